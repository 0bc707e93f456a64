/*
 * Plain mutable holder with public fields; iconRes holds an Android resource id for the icon.
 */
package com.talreren.permission.ui;

/**
 * 一项需要说明的权限: 权限名, 标题, 说明, 图标
 */
public class PermissionBean {

    public String permission;
    public String name;
    public String desc;
    public int iconRes;

    public PermissionBean(String permission, String name, String desc, int iconRes) {
        this.permission = permission;
        this.name = name;
        this.desc = desc;
        this.iconRes = iconRes;
    }
}
