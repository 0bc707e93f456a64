/*
 * Gives screen and system-bar measurements in pixels and converts dp to pixels. Methods that take
 * a Context read that context's resources, window manager or settings. dpToPx and getResources use
 * a static context instead, which setAppContext must store before they are called. Navigation bar
 * detection looks at the decor view of the top activity in ActivityStack, and getRealScreenHeight
 * combines the full display height with that check and with getNavigationBarHeight.
 */
package com.melvilor.english.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DisplayUtils {

    /**
     * Null until setAppContext runs; getResources and dpToPx throw NullPointerException before
     * then.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads an internal dimen resource id through reflection. Any failure in loading the
            // class, reading the field or parsing the value is caught and leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, not a size; getDimensionPixelSize converts that id to
            // pixels.
            int x = Integer.parseInt(field.get(obj).toString());
            if (x > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * 获取虚拟功能键高度
     */
    public static int getNavigationBarHeight(Context context) {
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics fills dm with the full display size, including system bars.
            method.invoke(display, dm);
            // The full height minus the height the app can use approximates the bar size, for
            // example 2400 − 2274 = 126 px.
            vh = dm.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //全面屏手势模式下不计虚拟按键高度
        if (isForceFullScreenNavBar(context)) {
            vh = 0;
        }
        return vh;
    }


    //是否为全面屏
    public static boolean isForceFullScreenNavBar(Context context) {
        // A missing "force_fsg_nav_bar" setting defaults to 0, which reads as false.
        return Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0;
    }


    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dpToPxFloat(dp) + 0.5F);
    }

    public static float dpToPxFloat(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    public static void setAppContext(Context context) {
        DisplayUtils.appContext = context;
    }


    /**
     * 获取对应手机的ActionBar高度
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the theme does not define actionBarSize, and the
        // result then stays 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    //判断有没虚拟导航栏
    public static boolean isNavigationBarShown() {
        return hasNavigationBarView();
    }

    public static boolean hasNavigationBarView()  {
        Activity act = ActivityStack.getInstance().getTopActivity();
        // With no top activity there is no window to inspect, so the bar counts as absent.
        if (act == null) {
            return false;
        }
        ViewGroup vp = (ViewGroup) act.getWindow().getDecorView();
        if (vp != null) {
            for (int i = 0; i < vp.getChildCount(); i++) {
                vp.getChildAt(i).getContext().getPackageName();
                // Views without an id are skipped before getResourceEntryName is called. A child
                // whose id entry is "navigationBarBackground" marks the bar as shown.
                if (vp.getChildAt(i).getId() != View.NO_ID
                        && "navigationBarBackground".equals(act.getResources().getResourceEntryName(vp.getChildAt(i).getId())))  {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 返回Activity可显示内容高度
     */
    public static int getRealScreenHeight(Context context) {
        int height = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(dm);
            height = dm.heightPixels;
            // The bar height is subtracted only when its background view is found in the current
            // top activity, so the result depends on which activity is on top.
            if (isNavigationBarShown()) {
                height -= getNavigationBarHeight(context);
            }
        } else {
            // Without a window manager, the method falls back to the height in the context's
            // display metrics.
            height = getScreenHeight(context);
        }
        return height;
    }
}
