package com.umeng.commonsdk;

/*
 * Stands for: UMeng analytics set-up (com.umeng.commonsdk.UMConfigure), not served here.
 * Plain stand-in: accepts the set-up and sends nothing anywhere.
 */

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
