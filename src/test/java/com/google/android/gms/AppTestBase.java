/*
 * Before each test, clears static state that would otherwise leak between tests run in the same
 * process. Also offers helpers that start MainActivity and wait until the activity has been handed
 * to the ad SDK. Further helpers find the content root and the floating button and count log
 * lines. startReady or awaitAdContext must run before a test reads the ad SDK's context or the
 * floating button.
 */
package com.google.android.gms;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dornelia.common.ArcTextImageView;
import com.dornelia.common.MainActivity;
import com.tendcloud.tenddata.y1;
import com.uniadsdk.plugin.YDUniAdSDK;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Resets the statics that outlive a test, and starts MainActivity as the host does. */
public abstract class AppTestBase {

    @Before
    public void resetStatics() throws Exception {
        Docking.pandaFloatHelper = null;
        Docking.shieldState = -1000;
        y1.blacklisted = false;
        YDUniAdSDK sdk = YDUniAdSDK.getInstance();
        sdk.setContext(null);
        sdk.scene = null;
        sdk.listener = null;
        // AdManager keeps its singleton in a private static field named instance; clearing it by
        // reflection leaves no manager behind from an earlier test.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts MainActivity and waits, up to 5 s, for its readiness poll to hand it to the ad SDK. */
    protected static ActivityController<MainActivity> startReady() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        awaitAdContext(controller.get());
        return controller;
    }

    protected static void awaitAdContext(MainActivity activity) throws InterruptedException {
        // Idles the main looper and sleeps 10 ms between checks, giving both posted work and other
        // threads time to run. It stops once the context is this activity or 5 s have passed.
        long deadline = System.currentTimeMillis() + 5000;
        while (YDUniAdSDK.getInstance().getContext() != activity && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Compared by identity, so an earlier activity left in the context fails the check.
        assertTrue(YDUniAdSDK.getInstance().getContext() == activity);
    }

    protected static ViewGroup content(MainActivity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The floating button: the only view of the layer that PandaFloatHelper adds last to the content root. */
    protected static ArcTextImageView button(MainActivity activity) {
        ViewGroup content = content(activity);
        // Relies on the button's layer being the last child of the content root; any view added
        // after it breaks these casts.
        ViewGroup layer = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        return (ArcTextImageView) layer.getChildAt(0);
    }

    /** Messages that a stand-in logged under its tag. */
    protected static long logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(message)).count();
    }
}
