/*
 * Reads the device's ANDROID_ID and this app's version code.
 */
package com.weldera.library.help;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Description：应用信息
 */
public class AppHelp {

    /**
     * 设备标识 (ANDROID_ID)
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of the app's own package fails, version 0 is reported instead of an
            // exception.
            return 0;
        }
    }
}
