/*
 * Fills each row of the given layout from a PermissionBean, binding its icon, name and
 * description.
 */
package com.talreren.permission.ui;

import android.content.Context;

import com.talreren.permission.R;

public class ConcretePermissionAdapter extends AdapterBase<PermissionBean> {

    public ConcretePermissionAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, PermissionBean permissionBean, int position) {

        // Each setter returns the holder, which lets the icon, title and description bindings
        // chain in one statement.
        holder.setImageResource(R.id.ivPermissionTypeIcon, permissionBean.iconRes)
                .setText(R.id.tvTitle, permissionBean.name)
                .setText(R.id.tvDesc, permissionBean.desc);
    }

}
