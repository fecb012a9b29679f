// Stand-in for the ad SDK's entry point. It keeps its context, and the scene and listener of the
// last ad asked for, so that a test can play the ad's events; the other calls do nothing.
package com.uniadsdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;

import com.uniadsdk.bx.IAdListener;

public class YDUniAdSDK {
    public static final String TAG = "YDUniAdSDK";
    private static final YDUniAdSDK INSTANCE = new YDUniAdSDK();

    private Context context;
    public String scene;
    public IAdListener listener;

    public static YDUniAdSDK getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void showAdByScene(Context context, String scene, IAdListener listener) {
        this.scene = scene;
        this.listener = listener;
    }

    public void delayShowAdByScene(Context context, String scene, long delayMillis, IAdListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> showAdByScene(context, scene, listener), delayMillis);
    }

    public void reInit(Activity activity) {
        Log.i(TAG, "reInit");
    }

    public void onCreate() {
    }

    public void showFloatingView(Activity activity) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestory() {
    }

    public void onScreenTouchEvent() {
    }

    public void onScreenTouchEventXY(MotionEvent event) {
    }
}
