/*
 * Formats the current moment with millisecond precision, in the default locale and time zone.
 */
package com.weldera.library.help;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description：时间工具
 */
public class TimeHelp {

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String getCurrentlyTime() {
        // A new SimpleDateFormat is made per call, so no formatter instance is shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }
}
