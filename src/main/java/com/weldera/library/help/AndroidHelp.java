/*
 * Launches the system package installer for an APK at a file path, passing the file through this
 * app's FileProvider.
 */
package com.weldera.library.help;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Description：系统功能
 */
public class AndroidHelp {

    /**
     * 安装 APK，文件经应用的 FileProvider (包名.fileprovider) 交给安装程序
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The path must lie under one of the roots configured for that FileProvider, or
        // getUriForFile throws IllegalArgumentException.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)),
                "application/vnd.android.package-archive");
        // The read grant lets the installer open the content uri. NEW_TASK allows starting from a
        // context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
