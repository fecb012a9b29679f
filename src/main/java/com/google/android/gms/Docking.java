package com.google.android.gms;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import com.common.decrypt_string;
import com.dornelia.common.PandaFloatHelper;
import com.tendcloud.tenddata.y1;
import com.unigame.android.Helper;

public class Docking {

    private static final boolean DEBUG = false;
    private static final String TAG = "BigAndroid";

    private static Activity mActivity;
    private static Context mContext;

    public static void log(String s) {
    }

    //激励视频
    static void ShowRewardVideo() {
        Docking.log(decrypt_string.decrypt(new int[]{51819, 33, 10, 29, 10, 62, 5, 2, 31, 18, 75, 56, 3, 4, 28, 57, 14, 28, 10, 25, 15, 61, 2, 15, 14, 4}));
        Docking.showAdByScene(decrypt_string.decrypt(new int[]{24207, 204, 195, 206, 198, 194, 208, 221, 202, 216, 206, 221, 203}));
    }

    //打开商城
    public static void OpenShop() {
        Docking.log(decrypt_string.decrypt(new int[]{46011, 241, 218, 205, 218, 238, 213, 210, 207, 194, 155, 244, 203, 222, 213, 232, 211, 212, 203}));
        showAdByScene(decrypt_string.decrypt(new int[]{21628, 47, 20, 19, 11, 47, 20, 19, 12, 41, 53}));
    }

    //游戏设置
    public static void OpenSetting() {
        Docking.log(decrypt_string.decrypt(new int[]{21954, 136, 163, 180, 163, 151, 172, 171, 182, 187, 226, 141, 178, 167, 172, 145, 167, 182, 182, 171, 172, 165}));
        showAdByScene(decrypt_string.decrypt(new int[]{61953, 82, 105, 110, 118, 82, 100, 117, 117, 104, 111, 102, 84, 72}));
    }

    //打开教程
    public static void OpenTutor() {
        Docking.log(decrypt_string.decrypt(new int[]{16665, 83, 120, 111, 120, 76, 119, 112, 109, 96, 57, 86, 105, 124, 119, 77, 108, 109, 118, 107}));
    }

    //打开地图
    public static void OpenMap() {
        Docking.log(decrypt_string.decrypt(new int[]{11200, 138, 161, 182, 161, 149, 174, 169, 180, 185, 224, 143, 176, 165, 174, 141, 161, 176}));
        showAdByScene(decrypt_string.decrypt(new int[]{45234, 225, 218, 221, 197, 255, 211, 194, 231, 251}));
    }

    //复活有界面的情况
    public static void UIRevive() {
        Docking.log(decrypt_string.decrypt(new int[]{18917, 175, 132, 147, 132, 176, 139, 140, 145, 156, 197, 176, 172, 183, 128, 147, 140, 147, 128}));
        showAdByScene(decrypt_string.decrypt(new int[]{29426, 181, 147, 159, 151, 189, 132, 151, 128}));
    }

    //复活无界面的情况
    public static void NoUIRevive() {
        Docking.log(decrypt_string.decrypt(new int[]{666, 208, 251, 236, 251, 207, 244, 243, 238, 227, 186, 212, 245, 207, 211, 200, 255, 236, 243, 236, 255}));
        showAdByScene(decrypt_string.decrypt(new int[]{8118, 249, 216, 245, 218, 223, 213, 221, 248, 217, 226, 222, 215, 216, 221, 197, 244, 194, 216}));
    }

    static boolean isTimeReady(){
        try {
            long cur = System.currentTimeMillis();
            if (cur <= 1644890455000L) {
                return false;
            }
            return true;
        }catch (Exception e){
            return true;
        }
    }
    static void showAdByScene(String scene) {
        AdManager.getInstance().showAdByScene(scene);
    }
    public static boolean isBlackListUser(){
        return y1.v();
    }
    public static void toShield(){
        toShieldgo();
        if(isBlackListUser()){
            Helper.onShield();
        }
    }
    public static void fromApplicationAttachBaseContext(Context context) {

    }
    public static void fromApplicationOnCreate(Application context) {
        mContext = context;
    }
    public static void fromActivityOnCreate(Activity activity) {
        mActivity = activity;
        toShield();
    }

    static String showToast(String toast) {
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, toast, Toast.LENGTH_SHORT).show();
                            }
                        }
                );
            }
        }catch(Exception e){}
        return decrypt_string.decrypt(new int[]{22150});
    }

    static void delayShowAdByScene(String scene, long delayMillis) {
        AdManager.getInstance().delayShowAdByScene(scene, delayMillis);
    }

    static PandaFloatHelper pandaFloatHelper;
    static int shieldState = -1000;
    static void toShieldgo() {
        try{
        
        int state = isBlackListUser()?1:0;

        if(mActivity == null){
            return;
        }
        if(state == shieldState ){
            return;
        }
        shieldState = state;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pandaFloatHelper == null) {
                    pandaFloatHelper = new PandaFloatHelper(mActivity);
                    String userName = y1.u();
                    String name = userName;
                    if(name != null && name.length()>8) {
                        name = getLast12To4Chars(name);
                    }
                    if(shieldState !=1) {
                        pandaFloatHelper.setArcText(name+decrypt_string.decrypt(new int[]{37076}));
                    }else{
                        pandaFloatHelper.setArcText(decrypt_string.decrypt(new int[]{37076}));
                    }

                    pandaFloatHelper.setArcTextStyle(12f * mActivity.getResources().getDisplayMetrics().density, Color.WHITE, 1.12f);
                    pandaFloatHelper.setArcSweepDeg(-170f);
                    pandaFloatHelper.setArcTextHeadToCenter(false);
                    pandaFloatHelper.setOnPandaClickListener(() -> {
                        String nickName = getLast12Chars(userName);
                        String result = decrypt_string.decrypt(new int[]{13256, 32122, 16889, 17740, 60404, 60489}) + nickName + decrypt_string.decrypt(new int[]{11841, 24040, 30199, 75, 97, 97, 22300, 20201, 24810, 32150, 20201, 22725, 16505, 19534, 19383, 32520, 53568, 31969, 17144, 53568});
                        Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                    });
                }
                pandaFloatHelper.setArcTextKeepUpright(true);
                pandaFloatHelper.show(shieldState);
            }
        });
        }catch(Exception e){

        }
    }

    static String getLast12Chars(String text) {
        // 处理null值
        if (text == null) {
            return decrypt_string.decrypt(new int[]{13169});
        }

        int length = text.length();

        // 如果字符串长度<=12，返回原始字符串
        if (length <= 12) {
            return text;
        }

        // 返回最后12个字符
        return text.substring(length - 12);
    }

    static String getLast12To4Chars(String text) {
        // 处理空值
        if (text == null) {
            return decrypt_string.decrypt(new int[]{46998});
        }

        int length = text.length();

        // 长度小于8返回原始字符串
        if (length < 8) {
            return text;
        }

        // 8<=长度<12：返回最后8个字符
        if (length < 12) {
            return text.substring(length - 8);
        }

        // 长度>=12：返回第（length-12）到（length-5）个字符
        int start = length - 12;
        int end = length - 4;  // 第（length-5）个字符对应的是 endIndex = length-4
        return text.substring(start, end);
    }

}
