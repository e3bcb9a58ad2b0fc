/*
 * Checks both external storage permissions and requests them when needed, returning whether both
 * were already granted.
 */
package com.dy.csjdy.utlis;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {
    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * When storage is not granted, both permissions are requested and the answer comes to the
     * activity's onRequestPermissionsResult.
     */
    public static boolean isGrantExternalRW(Activity activity) {
        // Below API 23 the check is skipped and true is returned; from API 23 on, missing either
        // permission triggers the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (activity.checkSelfPermission(PERMISSIONS_STORAGE[0]) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(PERMISSIONS_STORAGE[1]) != PackageManager.PERMISSION_GRANTED)) {
            // Request code 1 is the code onRequestPermissionsResult receives; false here means the
            // answer is still pending.
            activity.requestPermissions(PERMISSIONS_STORAGE, 1);
            return false;
        }
        return true;
    }
}
