/*
 * Reads the permissions requested by the fixed package pageName and logs, one line per permission,
 * whether each is granted to that package. getPermission fetches the list through PackageManager
 * and calls isGetPermission for each entry. isGetPermission only logs and returns nothing.
 */
package com.yl.signature.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 权限检测工具
 *
 */
public class OSPermission {
    public static final String TAG = "permission";

    public static final String pageName = "com.yl.axdh";

    /**
     * 获得权限列表
     *
     * @param context
     * @return
     */
    public static String[] getPermission(Context context) {
        String[] permissions = null;
        try {
            // If the package is not installed, the exception is caught and null is returned, the
            // same result as when the package requests no permissions.
            PackageInfo p = context.getPackageManager().getPackageInfo(pageName, PackageManager.GET_PERMISSIONS);
            permissions = p.requestedPermissions;
            if (permissions != null && permissions.length > 0) {
                for (String permission : permissions) {
                    // 判断权限
                    isGetPermission(context, permission);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            permissions = null;
        }
        return permissions;
    }

    /**
     * 判断新权限是否已经开通
     *
     * @param context
     * @param permission
     */
    public static void isGetPermission(Context context, String permission) {

        PackageManager packageManager = context.getPackageManager();

        // Checks the grant for the package named by pageName, not for the calling app.
        boolean hasActPermission=(packageManager.checkPermission(permission,pageName)== PackageManager.PERMISSION_GRANTED);

        Log.i(TAG,permission+" -- is --"+hasActPermission);
    }

}
