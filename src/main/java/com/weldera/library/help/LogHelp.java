/*
 * Writes debug log lines, under the tag LogHelp when the caller gives no tag.
 */
package com.weldera.library.help;

import android.util.Log;

/**
 * Description：日志工具
 */
public class LogHelp {
    private static final String TAG = "LogHelp";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
