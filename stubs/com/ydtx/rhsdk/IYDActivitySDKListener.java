// Stand-in for the sign-in SDK's listener: the callbacks that the app overrides.
package com.ydtx.rhsdk;

import com.ydtx.rhsdk.verify.URealNameInfo;
import com.ydtx.rhsdk.verify.UToken;

public interface IYDActivitySDKListener {
    void onAuthResult(UToken result);

    void onRealNameResult(URealNameInfo info);

    void onResult(int code, String msg);

    void onCancelQuitResult();

    void onSureQuitResult();

    void onLoginResult(String callbackStr);

    void onLogout();

    void onSwitchAccount();

    void onSwitchAccount(String loginResult);
}
