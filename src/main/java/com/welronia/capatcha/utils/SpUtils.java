/*
 * Wraps one private preferences file named "qp_captcha". Each getInstance call builds a new
 * wrapper over that same file, so all wrappers see each other's writes.
 */
package com.welronia.capatcha.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The captcha library's own preferences.
 */
public class SpUtils {
    private final SharedPreferences mPreferences;

    private SpUtils(Context context) {
        mPreferences = context.getSharedPreferences("qp_captcha", Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(Context context) {
        return new SpUtils(context);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() saves in the background, but a read straight afterwards through any wrapper
        // already sees the new value in memory.
        mPreferences.edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }
}
