/*
 * Returns the versionName of the running app's own package from the package manager, or null when
 * the lookup throws NameNotFoundException.
 */
package com.we.woyaoqiangdan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取本应用的版本名
 */
public class GetAppVersion {
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
