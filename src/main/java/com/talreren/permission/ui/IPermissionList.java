/*
 * Supplies the permission entries that a UI can offer for display.
 */
package com.talreren.permission.ui;

import java.util.List;

/**
 * 配置需要displayer的权限
 * [这里会列出所有可选权限]
 */
public interface IPermissionList {

    List<PermissionBean> listPermissions();

}
