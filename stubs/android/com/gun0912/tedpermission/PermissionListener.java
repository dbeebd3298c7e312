/*
 * Stand-in for the TedPermission library's listener (no registry here serves that library):
 * told whether every asked permission was granted, or which were denied.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
