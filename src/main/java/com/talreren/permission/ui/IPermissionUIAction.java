package com.talreren.permission.ui;

/**
 * Callbacks from ZAPermissionUI buttons. unSelectedPermission holds the items left unchosen.
 */
public interface IPermissionUIAction {

    /**
     * called when the submit was clicked.
     */
    public void onSubmitClick(ZAPermissionUI displayer, String[] unSelectedPermission);

    /**
     * Called when the close button was clicked.
     */
    public void onCloseClick(ZAPermissionUI displayer);
}
