/*
 * A dialog that, when created, fills a ListView from IPermissionList and forwards both buttons to
 * IPermissionUIAction, passing itself.
 */
package com.talreren.permission.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.talreren.permission.R;

/**
 * 列出需要的权限(图标, 标题, 说明), 通过 IPermissionUIAction 回报提交与关闭
 */
public class ZAPermissionUI extends Dialog {

    private final IPermissionList permissionList;
    private final IPermissionUIAction action;

    public ZAPermissionUI(Context context, IPermissionList permissionList, IPermissionUIAction action) {
        super(context);
        this.permissionList = permissionList;
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_dialog);
        ConcretePermissionAdapter adapter = new ConcretePermissionAdapter(getContext(), R.layout.permission_list_item);
        // The list is read once in onCreate, so later changes to it are not shown.
        adapter.setData(permissionList.listPermissions());
        ((ListView) findViewById(R.id.lvPermissions)).setAdapter(adapter);
        // Submit always passes an empty permission array, whatever the list holds.
        findViewById(R.id.tvSubmit).setOnClickListener(v -> action.onSubmitClick(this, new String[0]));
        findViewById(R.id.tvClose).setOnClickListener(v -> action.onCloseClick(this));
    }
}
