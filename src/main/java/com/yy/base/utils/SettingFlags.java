/*
 * Static getters over one private preferences file, reached through RuntimeContext's application
 * context.
 */
package com.yy.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.base.env.RuntimeContext;

/**
 * The app's setting flags: one SharedPreferences file of the application context.
 */
public class SettingFlags {
    public static final String PREF_NAME = "setting_flags";

    private static SharedPreferences prefs() {
        // The preferences are fetched on every call, not cached;
        // RuntimeContext.sApplicationContext must already be set.
        return RuntimeContext.sApplicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // Each getter returns the given default when the key is absent; a value stored under the
        // key with another type makes SharedPreferences throw ClassCastException.
        return prefs().getBoolean(key, defaultValue);
    }

    public static String getStringValue(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static int getIntValue(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }
}
