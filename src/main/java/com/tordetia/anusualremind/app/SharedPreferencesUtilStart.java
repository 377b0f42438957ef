package com.tordetia.anusualremind.app;

import android.content.Context;

/**
 * Start-up settings (first run, splash choice), usable before SharedPreferencesUtil.init.
 */
public class SharedPreferencesUtilStart {

    private static final String FILE_NAME = "SharedPreferencesUtilStart";

    public static void setBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
