// Stand-in for the sign-in SDK's user plug-in: it supports every call, and exit finishes the
// activity that YDSDK.init was given.
package com.ydtx.rhsdk.plugin;

import android.app.Activity;

import com.ydtx.rhsdk.YDSDK;

public class YDUser {
    private static final YDUser INSTANCE = new YDUser();

    public static YDUser getInstance() {
        return INSTANCE;
    }

    public boolean isSupport(String method) {
        return true;
    }

    public void exit() {
        Activity activity = YDSDK.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
