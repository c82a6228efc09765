/*
 * Reads and writes string, boolean and long values in one private preferences file, share_data.
 * The overload is chosen by the type of the default or the value. Writes use apply, so they are
 * visible in memory at once and reach disk in the background.
 */
package com.weldera.library.help;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Description：SharedPreferences 存取，全部保存在一个文件
 */
public class SharedPreferencesHelp {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        // Looked up on every call; Android returns the same instance per file name, so values
        // written here are seen by later reads.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }

    /**
     * An int literal default such as 0 widens to this long overload. getLong throws
     * ClassCastException if the key holds another type.
     */
    public static long get(Context context, String key, long defaultValue) {
        return sp(context).getLong(key, defaultValue);
    }

    public static void put(Context context, String key, String value) {
        // A null value removes the key, so later reads return their default.
        sp(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
