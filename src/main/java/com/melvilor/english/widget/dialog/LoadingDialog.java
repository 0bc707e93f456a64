/*
 * Shows and hides one progress dialog per Context through static methods. Each dialog is kept in a
 * weakly keyed map, so repeated calls with the same Context reuse and update it instead of
 * stacking new ones. The resource-id overloads resolve their text through the Context and funnel
 * into the CharSequence overload, which creates, configures and shows the dialog. dismissProgress
 * looks the same dialog up again to close it.
 */
package com.melvilor.english.widget.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.StringRes;

import com.melvilor.english.R;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * loading dialog.
 */

public class LoadingDialog {
    
    // Dialogs held weakly too: a dialog holds its Context, so a strong value would keep the key forever
    private static WeakHashMap<Context, WeakReference<ProgressDialog>> progressDialogs = new WeakHashMap<>();
    
    public static void showProgress(Context context, @StringRes int message) {
        // Defaults to cancelable; the Context must be non-null here because getText runs before
        // the null check in the main overload.
        showProgress(context, context.getText(message), true);
    }
    
    public static void showLoading(Context context) {
        showProgress(context, R.string.loading);
    }
    
    public static void showProgress(Context context, @StringRes int message, boolean cancelable) {
        showProgress(context, context.getText(message), cancelable);
    }
    
    public static void showProgress(Context context, CharSequence message, boolean cancelable) {
        if (context != null) {
            // A present key whose weak reference has been cleared yields null, so a fresh dialog
            // is built and replaces the stale entry.
            ProgressDialog progressDialog = progressDialogs.containsKey(context) ? progressDialogs.get(context).get() : null;
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialogs.put(context, new WeakReference<>(progressDialog));
            }
            // Message and cancelable are applied even to a dialog already showing, so a second
            // call updates the text in place.
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
            // Only an Activity that is not finishing gets the dialog shown; for any other Context
            // it is created and stored but stays hidden.
            if (!progressDialog.isShowing()
                    && progressDialog.getWindow() != null
                    && context instanceof Activity
                    && !((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        }
    }
    
    public static void dismissProgress(Context context) {
        ProgressDialog progressDialog = progressDialogs.containsKey(context) ? progressDialogs.get(context).get() : null;
        if (progressDialog != null) {
            if (progressDialog.isShowing() && progressDialog.getWindow() != null) {
                if (context != null) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        // The map entry is removed only after a real dismiss; if the Activity is
                        // finishing or destroyed, the entry stays and the dialog is left as is.
                        if (!activity.isDestroyed() && !activity.isFinishing()) {
                            progressDialog.dismiss();
                            progressDialogs.remove(context);
                        }
                    }
                }
            }
        }
    }

}
