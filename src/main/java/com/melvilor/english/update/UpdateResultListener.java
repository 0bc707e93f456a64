package com.melvilor.english.update;

public interface UpdateResultListener {
    void onComplete(UpdateInfo info);
}
