/*
 * Single-method callback that receives a list of permission names.
 */
package com.talreren.permission;

import java.util.List;

/**
 * 权限请求结果的回调
 */
public interface Action {

    void onAction(List<String> permissions);
}
