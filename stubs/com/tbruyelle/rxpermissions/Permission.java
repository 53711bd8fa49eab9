/*
 * Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions, not served): the answer for
 * one asked permission.
 */
package com.tbruyelle.rxpermissions;

public class Permission {

    public final boolean granted;

    /**
     * True when the permission was denied but Android would still show the prompt again
     * (false after "never ask again").
     */
    public final boolean shouldShowRequestPermissionRationale;

    Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
