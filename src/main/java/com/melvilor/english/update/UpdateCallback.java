package com.melvilor.english.update;

public interface UpdateCallback {
    void onResult(UpdateInfo info);
}
