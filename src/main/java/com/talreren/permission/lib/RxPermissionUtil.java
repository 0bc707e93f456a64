/*
 * Checks the permissions first and, if any is missing, adds a headless RequestFragment that asks
 * the system and reports to RxPermissionCallBack. A Fragment target uses its child manager; any
 * other target is cast to FragmentActivity. The fragment removes itself when it is recreated
 * without permissions or when it gets its result, then calls onGranted if nothing was denied and
 * onDenied with the denied names otherwise.
 */
package com.talreren.permission.lib;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talreren.permission.lib.listener.RxPermissionCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过 Activity 或 Fragment 上的无界面 Fragment 请求运行时权限
 */
public class RxPermissionUtil {

    private static final String TAG = "ZAPermissionRequest";

    public static void requestPermission(Object target, String[] permissions, RxPermissionCallBack callBack) {
        FragmentManager fragmentManager;
        Context context;
        if (target instanceof Fragment) {
            fragmentManager = ((Fragment) target).getChildFragmentManager();
            context = ((Fragment) target).requireContext();
        } else {
            fragmentManager = ((FragmentActivity) target).getSupportFragmentManager();
            // A target that is neither a Fragment nor a FragmentActivity fails this cast with
            // ClassCastException.
            context = (FragmentActivity) target;
        }
        // When all permissions are already granted, the callback fires at once and no fragment is
        // added.
        if (hasPermissions(context, permissions)) {
            callBack.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callBack = callBack;
        // The add runs synchronously and is allowed even after state has been saved.
        fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty array returns true, so the caller is told granted without any request.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x2A;

        String[] permissions;

        RxPermissionCallBack callBack;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Fields are not saved, so a fragment the system restores has null permissions and
            // removes itself without asking.
            if (permissions == null) {
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The fragment is removed before the callback runs.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> denied = new ArrayList<>();
            // Entries line up by index: grantResults[i] is the outcome for permissions[i].
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (grantResults.length == 0) {
                // 请求被系统取消，结果为空：未授予的权限都算被拒绝
                for (String permission : this.permissions) {
                    if (!hasPermissions(requireContext(), permission)) {
                        denied.add(permission);
                    }
                }
            }
            // Example: asking for camera and audio with only audio refused gives onDenied with
            // just the audio name.
            if (denied.isEmpty()) {
                callBack.onGranted();
            } else {
                callBack.onDenied(denied);
            }
        }
    }
}
