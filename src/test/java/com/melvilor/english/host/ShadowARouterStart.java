package com.melvilor.english.host;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvilor.english.utils.ApplicationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's process start: on a device each start of the app is a new process, so ARouter.init binds the
 * router to that process' Application. Robolectric starts a new Application for every test in one JVM, where
 * ARouter's static "already initialised" flags would keep the first test's Application; they are cleared so
 * that ARouter.init (from BaseApplication) runs for each start as it would on a device. The Application that
 * ApplicationUtils keeps is cleared at the same point, as a new process would have none.
 */
@Implements(ARouter.class)
public class ShadowARouterStart {

    @Implementation
    protected static void init(Application application) throws ClassNotFoundException {
        ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        ReflectionHelpers.setStaticField(ApplicationUtils.class, "sApp", null);
        reflector(ARouterReflector.class).init(application);
    }

    @ForType(ARouter.class)
    interface ARouterReflector {
        @Static
        @Direct
        void init(Application application);
    }
}
