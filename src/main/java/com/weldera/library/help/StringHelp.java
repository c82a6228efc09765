/*
 * String helpers: a test for null or empty, and reading a TextView's text as a String.
 */
package com.weldera.library.help;

import android.widget.TextView;

/**
 * Description：字符串工具
 */
public class StringHelp {

    public static boolean isEmpty(String str) {
        // Whitespace counts as content, so " " is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 获取 TextView 的文本
     */
    public static String getText(TextView textView) {
        return textView.getText().toString();
    }
}
