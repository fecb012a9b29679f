// Stand-in for the sign-in SDK's preference helper: ints kept in the app's SharedPreferences.
package com.ydtx.rhsdk.utils;

import android.content.Context;

public class SimplePreference {
    public static final String NAME = "SimplePreference";

    public static void putInt(String key, int value, Context context) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defaultValue, Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
