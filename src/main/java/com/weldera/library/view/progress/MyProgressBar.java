/*
 * Progress dialog with a fixed message that cannot be dismissed by back or by a tap outside it.
 */
package com.weldera.library.view.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Description：加载中对话框
 */
public class MyProgressBar extends ProgressDialog {

    public MyProgressBar(Context context, String message) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
