// Stand-in for the analytics SDK's reporter: it logs each event, answers the blacklist flag that a
// test may set, and makes one user id a process.
package com.tendcloud.tenddata;

import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class y1 {
    public static final String TAG = "y1";
    public static boolean blacklisted = false;
    private static final String USER_ID = UUID.randomUUID().toString();

    public static void a(String event, String label, String value) {
        Log.i(TAG, event + " " + label + " " + value);
    }

    public static void a(Map<String, Object> event) {
        Log.i(TAG, String.valueOf(event));
    }

    public static boolean v() {
        return blacklisted;
    }

    public static String u() {
        return USER_ID;
    }
}
