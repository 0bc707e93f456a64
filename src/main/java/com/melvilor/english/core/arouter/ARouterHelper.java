/*
 * Static pass-throughs to ARouter: init must be called with the Application before inject fills a
 * target object's routed fields.
 */
package com.melvilor.english.core.arouter;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

public class ARouterHelper {

    public static void init(Application application) {
        ARouter.init(application);
    }

    public static void inject(Object targetObject) {
        ARouter.getInstance().inject(targetObject);
    }
}
