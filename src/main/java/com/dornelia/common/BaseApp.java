/*
 * Application class that loads a native library once, when the class is first loaded. It then
 * hands attachBaseContext and onCreate to Helper and Docking, always after the YDApplication
 * superclass has handled each call.
 */
package com.dornelia.common;

import android.content.Context;

import com.common.decrypt_string;
import com.google.android.gms.Docking;
import com.unigame.android.Helper;
import com.ydtx.rhsdk.YDApplication;

public class BaseApp extends YDApplication {

    static {
        System.loadLibrary(decrypt_string.decrypt(new int[] {58153, 71, 72, 93, 64, 95, 76, 4, 69, 64, 75}));
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Helper.init(this);
        Docking.fromApplicationAttachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Docking.fromApplicationOnCreate(this);
    }
}
