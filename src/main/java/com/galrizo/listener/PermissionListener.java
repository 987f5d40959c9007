/*
 * Receives the result of a runtime permission request.
 */
package com.galrizo.listener;

import java.util.List;

/**
 * The answer to BaseActivity.requestRunPermisssion.
 */
public interface PermissionListener {
    void onGranted();

    /**
     * Receives only the permissions that were refused.
     */
    void onDenied(List<String> deniedPermission);
}
