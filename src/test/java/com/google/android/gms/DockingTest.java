/*
 * Tests Docking, the static bridge between the game and the SDKs. It covers the floating button's
 * label, toast, dragging, clamping and docking, and the shield decision for blacklisted users. It
 * also covers the name-cutting helpers and the mapping of each game call to its own ad scene.
 * Touches go through the activity's dispatchTouchEvent, using screen coordinates from
 * getLocationOnScreen. After each release the main looper is idled for 500 ms so that docking
 * completes before positions are read.
 */
package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.dornelia.common.ArcTextImageView;
import com.dornelia.common.MainActivity;
import com.dornelia.common.PandaFloatHelper;
import com.tendcloud.tenddata.y1;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unigame.android.Helper;
import com.unigame.android.JavaUnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DockingTest extends AppTestBase {

    /**
     * Down time and event time are both now, and the final 0 is the meta state; the event is
     * recycled because MotionEvent.obtain takes it from a pool.
     */
    private static void touch(MainActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void floatingButtonShowsTheNameOnClickMovesClampedAndDocksToTheNearerSide() throws Exception {
        MainActivity activity = startReady().get();
        ArcTextImageView button = button(activity);
        int size = button.getLayoutParams().width;
        int width = content(activity).getWidth();
        String id = y1.u();
        assertTrue(button.getArcText().startsWith(id.substring(id.length() - 12, id.length() - 4)));
        // The button starts docked to the right, half off-screen: with a content width of 1080 and
        // a size of 120, x is 1020.
        assertEquals(width - size / 2f, button.getX(), 0.01f);

        int[] loc = new int[2];
        button.getLocationOnScreen(loc);
        float x = loc[0] + size / 2f;
        float y = loc[1] + size / 2f;
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        // A 5 px shift between press and release still counts as a click, so a toast appears.
        touch(activity, MotionEvent.ACTION_UP, x + 5, y + 5);
        String toast = ShadowToast.getTextOfLatestToast().toString();
        // The toast shows the id's last 12 characters but never the whole id.
        assertTrue(toast.contains(Docking.getLast12Chars(id)) && !toast.contains(id));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        button.getLocationOnScreen(loc);
        x = loc[0] + size / 2f;
        y = loc[1] + size / 2f;
        float top = button.getY();
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        // A drag far up and to the left is clamped: x stops at minus half the size and y at 0.
        touch(activity, MotionEvent.ACTION_MOVE, x - 10000, y - 10000);
        assertEquals(-size / 2f, button.getX(), 0.01f);
        assertEquals(0f, button.getY(), 0.01f);
        // Each move shifts the button by the change since the previous event, applied to its
        // clamped position. From (-size/2, 0), +80 and +top give x = -size/2 + 80 and y back at
        // top.
        touch(activity, MotionEvent.ACTION_MOVE, x - 10000 + 80, y - 10000 + top);
        assertEquals(-size / 2f + 80, button.getX(), 0.01f);
        touch(activity, MotionEvent.ACTION_UP, x - 10000 + 80, y - 10000 + top);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Released with its centre nearer the left edge, the button docks there half off-screen
        // and keeps its height.
        assertEquals(-size / 2f, button.getX(), 0.01f);
        assertEquals(top, button.getY(), 0.01f);

        // A navigation bar 100px tall below the content, as a device's window manager reports it
        // (the stand-in hides the service's name): the button stays inside the content.
        Field real = PandaFloatHelper.class.getDeclaredField("realScreenHeight");
        real.setAccessible(true);
        // Set by reflection on the live helper, so the next move uses it without relaunching.
        real.setInt(Docking.pandaFloatHelper, content(activity).getHeight() + 100);
        button.getLocationOnScreen(loc);
        touch(activity, MotionEvent.ACTION_DOWN, loc[0] + size / 2f, loc[1] + size / 2f);
        touch(activity, MotionEvent.ACTION_MOVE, loc[0] + size / 2f, loc[1] + 10000);
        // The drag is clamped to the content height rather than the taller screen: y stops at the
        // content height minus the button's size.
        assertEquals(content(activity).getHeight() - size, button.getY(), 0.01f);
    }

    @Test
    public void blacklistedUserIsShieldedAndShownAgainOnlyWhenThatChanges() throws Exception {
        // Set before start, so the shield decision at launch sees a blacklisted user.
        y1.blacklisted = true;
        MainActivity activity = startReady().get();
        String id = y1.u();
        // A shielded user's label lacks the id cut that the first test expects.
        assertFalse(button(activity).getArcText().contains(id.substring(id.length() - 12, id.length() - 4)));
        assertEquals(1, logged(Helper.TAG, "onShield"));
        assertEquals(1, Docking.shieldState);

        Object helper = Docking.pandaFloatHelper;
        int layers = content(activity).getChildCount();
        // Repeating toShield while the flag is unchanged calls onShield again but builds no new
        // helper and adds no layer.
        Docking.toShield();
        assertEquals(2, logged(Helper.TAG, "onShield"));
        assertSame(helper, Docking.pandaFloatHelper);
        assertEquals(layers, content(activity).getChildCount());

        y1.blacklisted = false;
        // Once the flag clears, shieldState becomes 0 and onShield is not called again.
        Docking.toShield();
        assertEquals(0, Docking.shieldState);
        assertEquals(2, logged(Helper.TAG, "onShield"));
    }

    @Test
    public void namesAreCutAtTheirLengths() {
        // From 12 characters up, it keeps positions length-12 to length-5; for example, 16
        // characters give positions 4 to 11. Shorter names keep their last 8 characters, or all of
        // them if fewer: 11 characters give positions 3 to 10.
        assertEquals("abcdefg", Docking.getLast12To4Chars("abcdefg"));
        assertEquals("defghijk", Docking.getLast12To4Chars("abcdefghijk"));
        assertEquals("abcdefgh", Docking.getLast12To4Chars("abcdefghijkl"));
        assertEquals("efghijkl", Docking.getLast12To4Chars("abcdefghijklmnop"));
        // getLast12Chars returns the whole string at 12 characters and drops the first one at 13.
        assertEquals("abcdefghijkl", Docking.getLast12Chars("abcdefghijkl"));
        assertEquals("bcdefghijklm", Docking.getLast12Chars("abcdefghijklm"));
    }

    @Test
    public void eachSceneReachesTheAdSdkAndRewardThenCloseReachesTheGame() throws Exception {
        startReady();
        YDUniAdSDK sdk = YDUniAdSDK.getInstance();
        // Six game calls, each expected to ask for its own scene; the Set checks that no two share
        // one.
        Runnable[] calls = {Docking::ShowRewardVideo, Docking::OpenShop, Docking::OpenSetting,
                Docking::OpenMap, Docking::UIRevive, Docking::NoUIRevive};
        Set<String> scenes = new HashSet<>();
        for (Runnable call : calls) {
            // Cleared each round, so a call that asks for no ad cannot pass on the previous call's
            // scene.
            sdk.scene = null;
            call.run();
            ShadowLooper.idleMainLooper();
            assertNotNull(sdk.scene);
            scenes.add(sdk.scene);
        }
        assertEquals(calls.length, scenes.size());
        sdk.scene = null;
        // OpenTutor must ask for no ad.
        Docking.OpenTutor();
        ShadowLooper.idleMainLooper();
        assertNull(sdk.scene);

        // This is the listener of the last ad asked for. A close with no reward before it gives no
        // success callback, while reward then close gives exactly one.
        sdk.listener.onClosed();
        assertEquals(0, logged(JavaUnity.TAG, "RewardCallBackSeccess"));
        sdk.listener.onReward("coin", 1);
        sdk.listener.onClosed();
        assertEquals(1, logged(JavaUnity.TAG, "RewardCallBackSeccess"));
    }

    @Test
    public void delayedAdReachesTheAdSdkAfterItsDelay() {
        // Runs without startReady. The request is posted with its delay, so at 999 ms the scene is
        // still unset and at 1000 ms it is set.
        Docking.delayShowAdByScene("scene", 1000);
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertNull(YDUniAdSDK.getInstance().scene);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("scene", YDUniAdSDK.getInstance().scene);
    }
}
