package com.we.modoo.permission;

import java.util.List;

/**
 * Hands the permission dialog's result to the one who asked for it.
 */
public class PermissionCallbackManager {

    public interface PermissionCallback {
        void onResult(boolean allGranted, List<String> deniedPermissions);
    }

    public static PermissionCallback callback;

    /** The asker registers before it starts the dialog; the next result goes to it, once. */
    public static void setCallback(PermissionCallback permissionCallback) {
        callback = permissionCallback;
    }

    public static void notifyResult(boolean allGranted, List<String> deniedPermissions) {
        PermissionCallback current = callback;
        callback = null;
        if (current != null) {
            current.onResult(allGranted, deniedPermissions);
        }
    }
}
