/*
 * Single-method listener that receives an UpdateEntity through onComplete.
 */
package com.melvilor.english.update;

public interface UpdateResultListener {
    void onComplete(com.melvilor.english.update.entity.UpdateEntity info);
}
