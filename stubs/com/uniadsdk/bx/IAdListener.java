// Stand-in for the ad SDK's listener: the events that the app handles.
package com.uniadsdk.bx;

public interface IAdListener {
    void onFailed(int error, String message);

    void onAdStyleReward();

    void onClicked();

    void onClosed();

    void onLoaded();

    void onLoaded(LoadAdData data);

    void onReward(String rm, int raw);

    void onShow();

    void onSkip();

    void onNativeReward(String rm, int raw);

    void onNativeAdLoaded(NativeAdData data);
}
