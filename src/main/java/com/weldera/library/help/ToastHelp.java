/*
 * Shows a short-duration toast with the given message.
 */
package com.weldera.library.help;

import android.content.Context;
import android.widget.Toast;

/**
 * Description：Toast 工具
 */
public class ToastHelp {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
