/*
 * Builds a permission request fluently: a static with() binds either a fragment or an activity,
 * the chained setters record the permissions, callbacks and overlay flag, and start() runs the
 * request once everything is set. start() takes one of two paths. The overlay path checks for the
 * float window permission and applies for it when it is missing. Every other request goes to
 * RxPermissionUtil, whose callback is turned into the granted or denied Action. Static helpers
 * check permissions or open the app's settings page without a builder.
 */
package com.talreren.permission.lib;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talreren.permission.Action;
import com.talreren.permission.lib.listener.RxPermissionCallBack;
import com.talreren.permission.lib.overlay.FloatWindowPremissionManager;
import com.talreren.permission.ui.ApplicationDetailsSetting;
import com.talreren.permission.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZAPermission {

    /**
     * Each constructor sets only one of this field and mFragment, and start() picks its host from
     * whichever is non-null.
     */
    private FragmentActivity mFragmentActivity;
    private Fragment mFragment;
    private String[] mPermissionItems;
    /**
     * Both actions are optional, and a null action means that outcome is silently dropped.
     */
    private Action mDeniedAction;
    private Action mGrantedAction;
    /**
     * Once overlay() sets this it stays true, and start() then ignores mPermissionItems entirely.
     */
    private boolean isOverlay = false;

    private ZAPermission(Fragment fragment) {
        this.mFragment = fragment;
    }

    private ZAPermission(FragmentActivity activity) {
        this.mFragmentActivity = activity;
    }

    public static ZAPermission with(Fragment fragment) {
        return new ZAPermission(fragment);
    }

    public static ZAPermission with(FragmentActivity activity) {
        return new ZAPermission(activity);
    }

    /**
     * a permission that is denied will call back
     */
    public ZAPermission onDenied(Action deniedAction) {
        this.mDeniedAction = deniedAction;
        return this;
    }

    /**
     * a permission that is granted will call back
     */
    public ZAPermission onGranted(Action grantedAction) {
        this.mGrantedAction = grantedAction;
        return this;
    }

    /**
     * to request overlay
     */
    public ZAPermission overlay() {
        isOverlay = true;
        return this;
    }

    public ZAPermission permission(String... permissionItems) {
        // This replaces any earlier list rather than adding to it, so the last permission() call
        // wins.
        this.mPermissionItems = permissionItems;
        return this;
    }

    /**
     * Multiple permission sets
     */
    public ZAPermission permission(String[]... permissionGroups) {
        // Utils merges the groups into one array, which is then stored through the plain varargs
        // overload.
        String[] permissionItems = Utils.getPermissions(permissionGroups);
        return permission(permissionItems);
    }

    private ArrayList getGrantedPermissions(String[] permissionItems, Context context) {

        ArrayList<String> grantedPermissionList = new ArrayList<>();

        for (String permission : permissionItems) {

            if (permission == null || permission.trim().length() == 0) {
                continue;
            }

            if ((permission.contains("android.permission.READ_EXTERNAL_STORAGE") || permission.contains("android.permission.WRITE_EXTERNAL_STORAGE"))
                    && Utils.isStorageCanUse(context)) {
                grantedPermissionList.add("android.permission.READ_EXTERNAL_STORAGE");
                grantedPermissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }

            if (permission.contains("android.permission.RECORD_AUDIO") && Utils.isAudioCanUse(context)) {
                grantedPermissionList.add("android.permission.RECORD_AUDIO");
            }

            if (permission.contains("android.permission.CAMERA") && Utils.isCameraCanUse()) {
                grantedPermissionList.add("android.permission.CAMERA");
            }

        }

        return grantedPermissionList;

    }

    public void start() {

        if (isOverlay) {//顯示在別的App上面的權限請求

            Context context = null;

            // A fragment that is not attached to a host returns a null context, and that ends
            // start() below with no callback at all.
            if (mFragment != null) {
                context = mFragment.getContext();
            } else {
                context = mFragmentActivity;
            }

            if (context == null) {
                return;
            }

            if (FloatWindowPremissionManager.hasFloatWindowPremission(context)) {
                if (mGrantedAction != null) {
                    mGrantedAction.onAction(null);
                }
            } else {
                // The denied action fires as soon as applyPermission returns, not after any answer
                // from the user, and like the granted action above it gets null instead of a list.
                FloatWindowPremissionManager.applyPermission(context);
                if (mDeniedAction != null) {
                    mDeniedAction.onAction(null);
                }
            }

            return;

        }

        //other permissions requests

        Object object = mFragmentActivity == null ? mFragment : mFragmentActivity;

        // The activity is preferred, and the host is null only when the argument given to with()
        // was itself null; then nothing is requested and nothing is called back.
        if (object == null) {
            return;
        }

        RxPermissionUtil.requestPermission(object, mPermissionItems, new RxPermissionCallBack() {
            @Override
            public void onGranted() {
                if (mGrantedAction != null) {
                    // The callback carries no list on success, so every requested item is reported
                    // as granted.
                    mGrantedAction.onAction(Arrays.asList(mPermissionItems));
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                if (mDeniedAction != null) {
                    // Only the items the request reports as denied are passed on.
                    mDeniedAction.onAction(deniedPermissions);
                }
            }
        });

    }

    /**
     * This is a static check that needs no builder and passes straight to RxPermissionUtil.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        return RxPermissionUtil.hasPermissions(context, permissions);
    }

    /**
     * The groups are flattened the same way as in permission(String[]...) before the merged array
     * is checked.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String[]... permissionGroups) {
        String[] permissionItems = Utils.getPermissions(permissionGroups);
        return hasPermissions(context, permissionItems);
    }

    public static void goSettingPage(@NonNull Context context) {
        ApplicationDetailsSetting.goSetting(context);
    }

    public static void goSettingPage(@NonNull Context context, int requestCode) {
        ApplicationDetailsSetting.goSetting(context, requestCode);
    }

}
