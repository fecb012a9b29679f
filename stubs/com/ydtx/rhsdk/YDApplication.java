// Stand-in for the sign-in SDK's Application: it hands itself to YDSDK once its base is attached.
package com.ydtx.rhsdk;

import android.app.Application;
import android.content.Context;

public class YDApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YDSDK.getInstance().setApplication(this);
    }
}
