// Stand-in for the bridge to the Unity game: it logs which reward callback the game gets.
package com.unigame.android;

import android.util.Log;

public class JavaUnity {
    public static final String TAG = "JavaUnity";

    public static void RewardCallBackSeccess() {
        Log.i(TAG, "RewardCallBackSeccess");
    }

    public static void RewardCallBackFail() {
        Log.i(TAG, "RewardCallBackFail");
    }
}
