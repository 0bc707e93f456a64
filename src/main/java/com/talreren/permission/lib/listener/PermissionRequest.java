package com.talreren.permission.lib.listener;

/**
 * Starts a request for the given permission names.
 */
public interface PermissionRequest {

    /**
     * To request permission.
     * @param permissions
     */
    void request(String[] permissions);

}
