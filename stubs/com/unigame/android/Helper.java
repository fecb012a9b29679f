// Stand-in for the game plug-in's helper: it logs each call.
package com.unigame.android;

import android.app.Application;
import android.util.Log;

public class Helper {
    public static final String TAG = "Helper";

    public static void init(Application application) {
        Log.i(TAG, "init " + application.getClass().getName());
    }

    public static void onShield() {
        Log.i(TAG, "onShield");
    }
}
