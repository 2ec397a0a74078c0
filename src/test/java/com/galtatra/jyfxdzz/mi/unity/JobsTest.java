/*
 * Drives the game activity under Robolectric with one test per feature, and checks each by the
 * view tree, by shadow state or by log lines. Every test calls GameCase.start(), which resumes the
 * launcher activity and idles the main looper for 0 ms so that the sign-in answer runs. Later idle
 * calls move one shared clock forward, so the delays within a test add up. UnityPlayer log lines
 * count calls into the engine, and the activity's own tag counts its messages.
 */
package com.galtatra.jyfxdzz.mi.unity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtatra.jyfxdzz.mi.R;
import com.galtatra.jyfxdzz.mi.privacyview.PrivacyPolicyActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;

/** One test for each job of the game activity. */
public class JobsTest extends GameCase
{
    @Test
    public void launchShowsTheFocusedUnityPlayerInAWindowWithoutTitle() throws Exception
    {
        start();
        // The Unity player has to be both the first child of the content frame and the focused
        // view, so that input reaches it from launch.
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertSame(activity.mUnityPlayer, content().getChildAt(0));
        assertTrue(activity.mUnityPlayer.isFocused());
    }

    @Test
    public void analyticsStartThreeSecondsAfterCreate() throws Exception
    {
        // Umeng keeps its state for the life of the JVM: an earlier test may have set it.
        UMConfigure.isInit = false;
        UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION = MobclickAgent.PageMode.AUTO;
        long created = SystemClock.uptimeMillis();
        start();
        // The clock moves on while the activity is set up: the 3 s count from onCreate.
        idle(created + 2999 - SystemClock.uptimeMillis());
        // Idling to 2999 ms after creation leaves analytics unstarted, and one more millisecond,
        // 3000 in all, starts it, which pins the delay exactly.
        assertFalse(UMConfigure.isInit);
        idle(1);
        assertTrue(UMConfigure.isInit);
        assertEquals(UnityPlayerActivity.Umkey, UMConfigure.sAppkey);
        assertEquals("XIAOMI", UMConfigure.sChannel);
        // The page mode was set to AUTO before start, so LEGACY_MANUAL here shows that the delayed
        // init chose manual page collection.
        assertEquals(MobclickAgent.PageMode.LEGACY_MANUAL, UMConfigure.AUTO_ACTIVITY_PAGE_COLLECTION);
    }

    @Test
    public void signInGoesOnIntoPermissionsAndGameStart() throws Exception
    {
        start();
        // The default sign-in answer succeeds, and before start() returns the activity has logged
        // the user id, requested permissions and logged the delayed game start.
        assertEquals(1, game("uid = 1000001"));
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(1, game("DelayTODO()"));
    }

    @Test
    public void permissionsNotGrantedAreRequestedWithTheWholeList() throws Exception
    {
        String[] listed = {
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS, Manifest.permission.WAKE_LOCK,
                Manifest.permission.REQUEST_INSTALL_PACKAGES, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.INTERNET};
        // Granting the first 9 leaves only INTERNET missing, yet the request must list all 10 in
        // order: one missing permission is enough for the whole list to be asked for, with code
        // 101.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Arrays.copyOf(listed, 9));
        start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(listed, request.requestedPermissions);
        assertEquals(101, request.requestCode);
        assertEquals(1, game("动态申请权限 : "));
    }

    @Test
    public void gameStartTagsTheGameShowsAnInterstitialAndPreloadsANativeAd() throws Exception
    {
        start();
        // The sign-in answer comes while the activity is set up, a few ms of the clock before start() ends.
        idle(1900);
        // The tag is unsent after 1900 ms and sent, along with an interstitial, after 2000 ms, so
        // the game-start work runs in that window after start() returns.
        assertEquals(0, unity("SetAdTagToTrue"));
        idle(100);
        assertEquals(1, unity("UnitySendMessage(ADEMPTY, SetAdTagToTrue, )"));
        assertEquals(1, game("onAdShown() 插屏广告展示中"));
        // The preload flag turns on between 11900 and 12000 ms after start() returns.
        idle(9900);
        assertFalse(activity.isPreloadNative);
        idle(100);
        assertTrue(activity.isPreloadNative);
    }

    @Test
    public void bannerIsShownAtTheBottomOverTheUnityPlayer() throws Exception
    {
        start();
        activity.ADShowBanner();
        // Ad loads answer on the main looper, so idle(0) has to run before the banner exists as
        // the content frame's second child, above the player.
        idle(0);
        ViewGroup banner = (ViewGroup) content().getChildAt(1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void interstitialIsLoadedAndShown() throws Exception
    {
        start();
        // An idle of 0 ms lets the load answer run; the shown ad then plays through at once, so it
        // logs shown and closed once each.
        activity.ADShowChaPing();
        idle(0);
        assertEquals(1, game("onAdShown() 插屏广告展示中"));
        assertEquals(1, game("onAdClosed() 插屏广告已关闭"));
    }

    @Test
    public void nativeAdIsShownCentredInItsPaddedContainer() throws Exception
    {
        start();
        activity.ADShowNative();
        idle(0);
        ViewGroup container = (ViewGroup) content().getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The native container is fixed at 1280 by 1080, centred, with 100 px of top padding above
        // the one ad view it holds.
        assertEquals(1280, params.width);
        assertEquals(1080, params.height);
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(100, container.getPaddingTop());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void rewardSendsTheIndexToUnityAndThanksThePlayer() throws Exception
    {
        start();
        activity.ADShowReward("3");
        idle(0);
        // The index string passed in, here 3, reaches Unity unchanged as the reward argument, and
        // the thanks toast is up by 2000 ms later.
        assertEquals(1, unity("UnitySendMessage(ADEMPTY, ReceiveRewardFromAndroid, 3)"));
        idle(2000);
        assertEquals("恭喜您,成功获取奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyOpensTheExitDialogAndConfirmingEndsTheGame() throws Exception
    {
        start();
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager turns exit into a SecurityException
        // and allows every other check.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission permission) {}

            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            // Back is consumed and opens the exit dialog; idle(0) runs the default exit answer,
            // which confirms, so the activity finishes and its exit call surfaces as this
            // exception.
            assertThrows(SecurityException.class, () -> idle(0));
        } finally {
            // Restoring in finally keeps later tests on the previous manager even when an
            // assertion fails.
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyOpensWithItsText() throws Exception
    {
        start();
        activity.YinSiZhengCe();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The intent has to resolve to a declared activity; built from it, the policy screen shows
        // the policy string as the first text inside its scroll view.
        assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) scroll.getChildAt(0)).getText().toString();
        assertEquals(policy.getString(R.string.privacy_policy), text);
        assertTrue(text.contains("友盟"));
    }

    @Test
    public void lifecycleMemoryAndInputReachTheUnityPlayer() throws Exception
    {
        start();
        controller.pause().resume();
        activity.onLowMemory();
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(false);
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        MotionEvent scroll = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 5, 5, 0);
        scroll.setSource(InputDevice.SOURCE_MOUSE);
        // The mouse source makes this a pointer event, which Android routes by position rather
        // than to the focused view.
        assertTrue(activity.dispatchGenericMotionEvent(scroll));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        controller.pause().stop().destroy();
        // Each call is checked as logged at least once, not exactly once, because setup already
        // resumes the activity; quit comes from the destroy above.
        for (String call : new String[] {"pause()", "resume()", "lowMemory()", "configurationChanged(",
                "windowFocusChanged(false)", "quit()"}) {
            assertTrue(call, unity(call) > 0);
        }
        // Exactly three events are injected: the touch, the scroll and the key.
        assertEquals(3, unity("injectEvent("));
    }
}
