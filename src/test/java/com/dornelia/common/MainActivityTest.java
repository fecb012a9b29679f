package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.Window;

import com.google.android.gms.AppTestBase;
import com.tendcloud.tenddata.y1;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.utils.Consts;
import com.unigame.android.Helper;
import com.ydtx.rhsdk.IYDActivitySDKListener;
import com.ydtx.rhsdk.YDSDK;
import com.ydtx.rhsdk.utils.SimplePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void startsThroughBaseAppWithoutTitleAndHandsItselfToTheAdSdk() throws Exception {
        ActivityController<MainActivity> controller = startReady();
        MainActivity activity = controller.get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
        // Exactly one "init" line means Helper.init ran once for the test's application.
        assertEquals(1, logged(Helper.TAG, "init"));
        assertTrue(activity.isResumed());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotNull(YDSDK.getInstance().getSDKListener());
        assertNotNull(button(activity));
    }

    @Test
    public void recreatedActivityResetsTheStoredFlagAndReinitsTheAdSdk() throws Exception {
        ActivityController<MainActivity> controller = startReady();
        // recreate destroys and rebuilds the activity, so the wait below must see the new instance
        // reach the ad SDK, not the old one.
        controller.recreate();
        awaitAdContext(controller.get());
        // The key is read with a default of 0, so -1 shows it was written rather than absent.
        assertEquals(-1, SimplePreference.getInt(Consts.KEY_IS_OK, 0, RuntimeEnvironment.getApplication()));
        assertEquals(1, logged(YDUniAdSDK.TAG, "reInit"));
    }

    @Test
    public void backKeyExitsThroughTheUserPluginAndKeyUpIsConsumed() throws Exception {
        MainActivity activity = startReady().get();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The exit runs only after the main looper is idled, so it is queued rather than done
        // inside onKeyDown.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, down));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void signInResultsFourAndFiveAreReportedAndOthersAreNot() throws Exception {
        startReady();
        IYDActivitySDKListener listener = YDSDK.getInstance().getSDKListener();
        // Only codes 4 and 5 should produce analytics events, in that order; code 3 must log
        // nothing under y1's tag.
        listener.onResult(4, "ignored");
        listener.onResult(5, "declined");
        listener.onResult(3, "other");
        List<String> events = new ArrayList<>();
        ShadowLog.getLogsForTag(y1.TAG).forEach(item -> events.add(item.msg));
        assertEquals(2, events.size());
        // The event map is logged through String.valueOf, so each entry reads key=value followed
        // by a comma or closing brace. Code 4 carries a value of 1 and leaves out its message;
        // code 5 carries 0 and its message.
        assertTrue(events.get(0).matches("(?s).*=1[,}].*") && !events.get(0).contains("ignored"));
        assertTrue(events.get(1).matches("(?s).*=0[,}].*") && events.get(1).matches("(?s).*=declined[,}].*"));
    }
}
