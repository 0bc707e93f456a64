package com.talreren.permission.lib.listener;

import java.util.List;

/**
 * Receives the outcome of one permission request.
 */
public interface RxPermissionCallBack {

    /**
     * all permissions are granted.
     */
    void onGranted();

    /**
     * the permission are denied.
     * @param deniedPermissions all the denied permissions are here.
     */
    void onDenied(List<String> deniedPermissions);
}
