// Stand-in for the sign-in SDK's entry point. It keeps the application, the listener and the
// activity it is given, so that a test can play the service's part; the lifecycle calls do nothing.
package com.ydtx.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class YDSDK {
    private static final YDSDK INSTANCE = new YDSDK();

    private Application application;
    private Activity activity;
    private IYDActivitySDKListener listener;

    public static YDSDK getInstance() {
        return INSTANCE;
    }

    void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public void setSDKListener(IYDActivitySDKListener listener) {
        this.listener = listener;
    }

    public IYDActivitySDKListener getSDKListener() {
        return listener;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
