/*
 * Single-method callback that passes an UpdateEntity to its implementer.
 */
package com.melvilor.english.update;

public interface UpdateCallback {
    void onResult(com.melvilor.english.update.entity.UpdateEntity info);
}
