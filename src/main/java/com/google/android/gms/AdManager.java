package com.google.android.gms;

import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.tendcloud.tenddata.y1;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unigame.android.JavaUnity;
import com.ydtx.rhsdk.YDSDK;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    private static volatile AdManager instance;
    private static final String TAG = "AdManager";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static AdManager getInstance(){
        if(instance==null){
            synchronized (AdManager.class) {
                if(instance==null){
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void showAdByScene(String scene){
        if (decrypt_string.decrypt(new int[]{52041, 10, 5, 8, 0, 4, 22, 27, 12, 30, 8, 27, 13}).equals(scene)) {
            Docking.showToast(decrypt_string.decrypt(new int[]{48502, 58400, 61383, 58121, 59708, 60933, 57712, 57974, 58557, 88, 88, 88}));
        }
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (y1.v()) {
                    if (decrypt_string.decrypt(new int[]{48606, 157, 146, 159, 151, 147, 129, 140, 155, 137, 159, 140, 154}).equals(scene) && YDUniAdSDK.getInstance().getContext() != null) {
                        new SafeCount3Dialog(YDUniAdSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{62379, 43773, 41242, 44500, 42977, 41176, 44973, 44203, 43616, 133, 133, 133}), false).show();
                    }
                }

                YDUniAdSDK.getInstance().showAdByScene(
                        YDUniAdSDK.getInstance().getContext(),
                        scene,
                        new IAdListener() {
                            @Override
                            public void onFailed(int error, String message) {
                                if (scene.equals(decrypt_string.decrypt(new int[]{50036, 55, 56, 53, 61, 57, 43, 38, 49, 35, 53, 38, 48}))) {
                                    MAIN_HANDLER.removeCallbacks(delayFailRunnable);
                                    MAIN_HANDLER.postDelayed(delayFailRunnable, 800);
                                }
                            }

                            @Override
                            public void onAdStyleReward() {
                                isReward = true;
                            }

                            @Override
                            public void onClicked() {
                            }

                            @Override
                            public void onClosed() {
                                if (isReward) {
                                    JavaUnity.RewardCallBackSeccess();
                                } else {
                                    if (scene.equals(decrypt_string.decrypt(new int[]{60675, 64, 79, 66, 74, 78, 92, 81, 70, 84, 66, 81, 71}))) {
                                        JavaUnity.RewardCallBackFail();

                                        if(y1.v() && YDUniAdSDK.getInstance().getContext() != null){
                                            new SafeCount3Dialog(YDUniAdSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{45310, 61057, 58548, 55252, 54355, 60274})).show();
                                        }
                                    }
                                }
                                if (scene.equals(decrypt_string.decrypt(new int[]{60675, 64, 79, 66, 74, 78, 92, 81, 70, 84, 66, 81, 71}))) {
                                    isReward = false;
                                }
                            }

                            @Override
                            public void onLoaded() {
                            }

                            @Override
                            public void onLoaded(LoadAdData data) {
                            }

                            @Override
                            public void onReward(String rm, int raw) {
                                isReward = true;
                            }

                            @Override
                            public void onShow() {
                                if (scene.equals(decrypt_string.decrypt(new int[]{27558, 229, 234, 231, 239, 235, 249, 244, 227, 241, 231, 244, 226}))) {
                                    MAIN_HANDLER.removeCallbacks(delayFailRunnable);
                                }
                            }

                            @Override
                            public void onSkip() {
                            }

                            @Override
                            public void onNativeReward(String rm, int raw) {
                            }

                            @Override
                            public void onNativeAdLoaded(NativeAdData data) {
                            }

                        }
                );
            }
        });
    }

    public void delayShowAdByScene(String scene, long delayMillis){
        YDUniAdSDK.getInstance().delayShowAdByScene(
                YDUniAdSDK.getInstance().getContext(),
                scene,
                delayMillis,
                new IAdListener() {
                    @Override
                    public void onFailed(int error, String message) {
                    }

                    @Override
                    public void onAdStyleReward() {
                    }

                    @Override
                    public void onClicked() {
                    }

                    @Override
                    public void onClosed() {
                    }

                    @Override
                    public void onLoaded() {
                    }

                    @Override
                    public void onLoaded(LoadAdData data) {
                    }

                    @Override
                    public void onReward(String rm, int raw) {
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSkip() {
                    }

                    @Override
                    public void onNativeReward(String rm, int raw) {

                    }

                    @Override
                    public void onNativeAdLoaded(NativeAdData data) {

                    }

                }
        );
    }

    public void doLoginReport(String userId, int loginType, String payLoad){
        Map<String, Object> map = new HashMap<>();
        map.put(decrypt_string.decrypt(new int[]{8228, 65, 82, 65, 74, 80, 106, 69, 73, 65}), userId);
        map.put(decrypt_string.decrypt(new int[]{53371, 9, 30, 8, 14, 23, 15, 56, 20, 31, 30}), loginType);
        map.put(decrypt_string.decrypt(new int[]{60918, 132, 147, 133, 131, 154, 130, 187, 133, 145}), payLoad);
        y1.a(map);
    }

    private boolean isReward = false;
    private Runnable delayFailRunnable = new Runnable() {
        @Override
        public void run() {
            isReward = false;
            JavaUnity.RewardCallBackFail();

            if(y1.v() && YDUniAdSDK.getInstance().getContext() != null){
                new SafeCount3Dialog(YDUniAdSDK.getInstance().getContext()).show();
            }else{
                Docking.showToast(decrypt_string.decrypt(new int[]{41334, 63520, 62407, 8897, 62112, 65140, 65358, 24186, 10881, 56187, 62840, 61691, 10915}));
            }
        }
    };

}
