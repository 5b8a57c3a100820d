/*
 * Small stand-in for the unserved TedPermission library (com.gun0912.tedpermission): the
 * callback that TedPermission's check() answers.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

/** Told whether every requested permission is granted. */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
