package com.mob;

/*
 * Stands for: MobSDK (com.mob:MobSDK), the set-up of Mob's ShareSDK, which is not served here.
 * The stand-in platforms need no app key or server, so there is nothing to set up.
 */

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
