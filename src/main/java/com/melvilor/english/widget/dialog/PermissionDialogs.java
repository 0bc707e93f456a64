/*
 * Shows a non-cancelable AlertDialog about a permission. One button hands the Context to
 * ZAPermission.goSettingPage, and the cancel button runs the caller's listener.
 */
package com.melvilor.english.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.melvilor.english.R;
import com.talreren.permission.lib.ZAPermission;

/**
 * 权限管理弹窗
 */

public class PermissionDialogs {

    /**
     * titleId and messageId are string resources; because setCancelable(false) is set, back and
     * outside taps do nothing, and one of the buttons must be chosen.
     */
    public static void showPermissionDialog(final Context context, int titleId, int messageId, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context).setCancelable(false)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZAPermission.goSettingPage(context);
                    }
                }).setNegativeButton(R.string.cancel, cancelListener).show();
    }
}
