/*
 * Unity host activity that forwards each lifecycle callback to the YDSDK and YDUniAdSDK singletons
 * and plays an optional looping background track from assets. onCreate registers the SDK listener
 * and then starts a background thread that polls a stored flag. After that it calls YDSDK.init and
 * shows the ad floating view on the UI thread. A static MediaPlayer is shared by the static music
 * helpers: onResume creates or resumes it when the stored setting enables music, and onPause and
 * onStop release it. The back key leads to YDUser.exit when that feature is supported.
 */
package com.dornelia.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.common.decrypt_string;
import com.google.android.gms.AdManager;
import com.google.android.gms.Docking;
import com.tendcloud.tenddata.y1;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.report.td.TDEventContans;
import com.uniadsdk.utils.Consts;
import com.unity3d.player.UnityPlayerActivity;
import com.ydtx.rhsdk.IYDActivitySDKListener;
import com.ydtx.rhsdk.YDSDK;
import com.ydtx.rhsdk.plugin.YDUser;
import com.ydtx.rhsdk.utils.SimplePreference;
import com.ydtx.rhsdk.verify.URealNameInfo;
import com.ydtx.rhsdk.verify.UToken;

import java.io.IOException;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Static, so the player can outlive one activity instance. Null means no player exists. Every
     * release path sets it back to null so that startMusic builds a fresh one.
     */
    private static MediaPlayer player;
    /**
     * Set only by checkBgMusic, which never sets it back to false.
     */
    static boolean musicEnabled = false;
    private static AssetManager am;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call runs ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Docking.fromActivityOnCreate(this);
        // Only sets the musicEnabled flag; playback starts in onResume.
        checkBgMusic(this);

        // The listener is set before the SDK's onCreate and init calls, so it is already in place
        // for any result they report.
        setYDRHSDKListener();
        YDSDK.getInstance().onCreate();
        YDUniAdSDK.getInstance().onCreate();

        String TAG = decrypt_string.decrypt(new int[] {49325, 248, 227, 228, 236, 233, 254, 233, 230});
        // A non-null bundle means the activity is being recreated from saved state. In that case
        // -1 is stored under Consts.KEY_IS_OK and the ad SDK is re-initialised with this instance.
        if(savedInstanceState != null){
            Log.e(TAG,decrypt_string.decrypt(new int[] {39067, 51144, 51926, 65204, 26497, 58464, 58948, 52373, 52075, 52805, 64941, 52373, 2390, 52404, 5952, 51710, 217, 218, 248, 239, 242, 237, 242, 239, 226}));
            SimplePreference.putInt(Consts.KEY_IS_OK, -1, YDSDK.getInstance().getApplication());
            YDUniAdSDK.getInstance().reInit(this);
        }else{
            Log.e(TAG,decrypt_string.decrypt(new int[] {37025, 53234, 49900, 63118, 28603, 64450, 52889, 64992, 60074, 8058, 49604, 227, 224, 194, 213, 200, 215, 200, 213, 216}));
        }

        // Polling runs off the UI thread so the sleeps cannot freeze the screen. The SDK calls are
        // posted back to the UI thread afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isReady = false;
                int time = 0;
                // Poll the stored flag every 500 ms for up to 12 seconds.
                while (time < 12000){
                    Application application = YDSDK.getInstance().getApplication();
                    // A missing key reads as the default 1, so readiness is assumed unless another
                    // value was stored. Any other value keeps polling, for at most 24 checks: time
                    // goes 0, 500 and so on up to 11500.
                    int readyFlag = SimplePreference.getInt(decrypt_string.decrypt(new int[] {42173, 200, 211, 212, 220, 217, 226, 212, 206, 226, 210, 214}), 1, application);
                    if(readyFlag == 1){
                        isReady = true;
                        break;
                    }
                    try {
                        Thread.sleep(500);
                        time += 500;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt ends polling early with isReady still false.
                        break;
                    }

                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final boolean finalIsReady = isReady;
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both branches make the same three SDK calls, so initialisation also
                        // happens after a timeout. Only the timeout path also passes an event to
                        // y1.a.
                        if(finalIsReady){
                            YDSDK.getInstance().init(MainActivity.this);
                            YDUniAdSDK.getInstance().setContext(MainActivity.this);
                            YDUniAdSDK.getInstance().showFloatingView(MainActivity.this);
                        }else{
                            YDSDK.getInstance().init(MainActivity.this);
                            YDUniAdSDK.getInstance().setContext(MainActivity.this);
                            YDUniAdSDK.getInstance().showFloatingView(MainActivity.this);
                            y1.a(TDEventContans.TD_EVENT_REQUEST_AD_CONFIG, decrypt_string.decrypt(new int[] {59435, 88, 79, 64, 48885, 25640, 26030, 36317}), decrypt_string.decrypt(new int[] {33759}));
                        }
                    }
                });
            }
        }).start();
    }
    private void setYDRHSDKListener(){
        YDSDK.getInstance().setSDKListener(new IYDActivitySDKListener() {
            @Override
            public void onAuthResult(UToken result) {

            }

            @Override
            public void onRealNameResult(URealNameInfo info) {

            }

            @Override
            public void onResult(int code, String msg) {
                // Fixed label sent with every login report below.
                String method = decrypt_string.decrypt(new int[] {45763, 175, 172, 164, 170, 173, 156, 177, 166, 176, 182, 175, 183});
                switch (code){
                    // Code 4 reports status 1 with a fixed message, and code 5 reports status 0
                    // with the SDK's msg. Other codes are ignored. Report exceptions are caught
                    // and printed so the callback itself never throws.
                    case 4:

                        try {
                            AdManager.getInstance().doLoginReport(method,1, decrypt_string.decrypt(new int[] {8507, 22336, 32366, 17195, 29604}));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:

                        try {
                            AdManager.getInstance().doLoginReport(method,0,msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onCancelQuitResult() {

            }

            @Override
            public void onSureQuitResult() {

            }

            @Override
            public void onLoginResult(String callbackStr) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onSwitchAccount() {

            }

            @Override
            public void onSwitchAccount(String loginResult) {

            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        YDSDK.getInstance().onResume();
        YDUniAdSDK.getInstance().onResume();
        // musicEnabled is true only when the stored setting enabled music, so a new player is
        // created on every resume.
        if(musicEnabled) {
            startMusic(this);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        YDSDK.getInstance().onPause();
        YDUniAdSDK.getInstance().onPause();
        // Reset, release and null the shared player so the next resume opens a new one. Exceptions
        // are swallowed so pausing always continues to the end.
        try{
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        }catch (Exception e){

        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        YDSDK.getInstance().onStop();
        YDUniAdSDK.getInstance().onStop();
        try{
            // The same release again, which does nothing when onPause has already cleared player.
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        }catch (Exception e){

        }

    }
    @Override
    protected void onStart() {
        super.onStart();
        YDSDK.getInstance().onStart();
        YDUniAdSDK.getInstance().onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YDSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDSDK.getInstance().onDestroy();
        YDUniAdSDK.getInstance().onDestory();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YDSDK.getInstance().onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YDSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        YDUniAdSDK.getInstance().onScreenTouchEvent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // MOVE events also notify the ad SDK of touch activity, in addition to onUserInteraction.
        // Every event's coordinates are passed on before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            YDUniAdSDK.getInstance().onScreenTouchEvent();
        }

        YDUniAdSDK.getInstance().onScreenTouchEventXY(ev);
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Neither key method calls super, and onKeyUp returns true for every key, so the
        // activity's default back handling never runs. The back key's effect is whatever exit does
        // on the SDK's main-thread runner.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YDSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            });
        }
        return false;
    }
    public void exit(){

        // When YDUser does not report support for this feature, the back key does nothing.
        if (YDUser.getInstance().isSupport(decrypt_string.decrypt(new int[] {18837, 240, 237, 252, 225}))) {
            YDUser.getInstance().exit();
        }
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return true;
    }
    public void prepareMusic(){
        // Replaces the shared static player and the cached AssetManager.
        player = new MediaPlayer();
        am = getAssets();
        AssetFileDescriptor afd = null;
        try {
            afd = am.openFd(decrypt_string.decrypt(new int[] {58797, 204, 204, 131, 192, 221, 158}));
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The player holds its own copy of the descriptor, so ours is closed on every path.
            if (afd != null) try { afd.close(); } catch (IOException ignored) { }
        }
    }
    /**
     * The context argument is not used. This is the same release sequence as onPause, but without
     * the exception guard.
     */
    public static void stopMusic(Context context) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }
    public static void startMusic(Context context) {
        try {
            // An existing player is resumed instead of rebuilt. After a pause has released it,
            // player is null and a new one is opened from assets.
            if (player != null) {
                player.start();
                return;
            }
            player = new MediaPlayer();
            am = context.getAssets();
            AssetFileDescriptor afd = am.openFd(decrypt_string.decrypt(new int[] {51374, 207, 207, 128, 195, 222, 157}));
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
            player.start();
            // The track plays once first. When it finishes, this listener restarts it and turns
            // looping on, so later plays repeat without further completion callbacks.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.start();
                    player.setLooping(true);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void checkBgMusic(Context context) {
        // The preferences file name is the package name plus a fixed suffix. A missing key reads
        // as false, which leaves musicEnabled unchanged.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[] {64727, 249, 161, 229, 249, 167, 187, 182, 174, 178, 165, 167, 165, 178, 177, 164}), MODE_PRIVATE);
        boolean bgMusic = sharedPreferences.getBoolean(decrypt_string.decrypt(new int[] {50079, 253, 248, 242, 234, 236, 246, 252}), false);
        if (bgMusic) {
            musicEnabled = true;
        }
    }
}
