/*
 * Checks the conditions under which the game activity's jobs happen or are held back: the sign-in
 * codes that go on, banner enabling and refresh delays, the shared wait between interstitial,
 * native and reward ads, native preloading, failed shows, memory trims and key handling. Changed
 * MiCommplatform answers rely on GameCase restoring them after each test.
 */
package com.galtatra.jyfxdzz.mi.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends GameCase
{
    @Test
    public void signInCancelAndInProgressStartNothingWhileFailureAndUnknownCodesGoOn() throws Exception
    {
        // Codes -12 and -18006 stop after sign-in, while -102 and the unknown 7 go on to
        // permissions and the game start.
        for (int code : new int[] {-12, -18006, -102, 7}) {
            MiCommplatform.loginCode = code;
            // Clearing the log makes each count belong to one code's run, and tearing down at the
            // end frees the activity before the next start.
            ShadowLog.clear();
            start();
            idle(2000);
            boolean goesOn = code == -102 || code == 7;
            assertEquals("code " + code, goesOn, shadowOf(activity).getLastRequestedPermission() != null);
            assertEquals("code " + code, goesOn ? 1 : 0, unity("SetAdTagToTrue"));
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void disabledBannerIsRemovedAndStaysAwayUntilEnabled() throws Exception
    {
        start();
        activity.ADShowBanner();
        idle(0);
        View banner = content().getChildAt(1);
        // Disabling removes the banner at once, without any idle; a show asked for while disabled
        // adds nothing, and enabling shows the banner by itself.
        activity.DisableShowBanner();
        assertNull(banner.getParent());
        activity.ADShowBanner();
        idle(0);
        assertEquals(1, content().getChildCount());
        activity.EnableShowBanner();
        idle(0);
        assertEquals(2, content().getChildCount());
    }

    @Test
    public void dismissalAndInterstitialQueueOneBannerRefreshIn40Seconds() throws Exception
    {
        start();
        activity.ADShowBanner();
        idle(0);
        ((ViewGroup) content().getChildAt(1)).getChildAt(0).performClick();
        assertEquals(1, content().getChildCount());
        activity.ADShowChaPing();
        idle(39999);
        assertEquals(1, content().getChildCount());
        idle(1);
        assertEquals(2, content().getChildCount());
        idle(40000);
        assertEquals(1, game("经过一段延迟，可以展示横幅了"));
    }

    @Test
    public void interstitialAndNativeWait50SecondsAndYieldToARewardAd() throws Exception
    {
        start();
        askForInterstitialAndNative(0);
        askForInterstitialAndNative(49999);
        // The second ask, and the interstitial that the game start asks for about 2 s in, both
        // fall within the 50 s wait, so each ad has still shown once.
        assertBothShown(1);
        idle(1);
        activity.ADShowReward("1");
        idle(0);
        askForInterstitialAndNative(0);
        // At exactly 50000 ms the wait is over, yet asks made in the same instant as a reward show
        // nothing; 35 ms later both go through.
        assertBothShown(1);
        idle(35);
        askForInterstitialAndNative(0);
        assertBothShown(2);
    }

    private void askForInterstitialAndNative(long thenIdle)
    {
        activity.ADShowChaPing();
        activity.ADShowNative();
        idle(thenIdle);
    }

    private static void assertBothShown(int times)
    {
        assertEquals(times, game("onAdShown() 插屏广告展示中"));
        assertEquals(times, game("onAdShow() 原生广告展示"));
    }

    @Test
    public void preloadedNativeAdIsShownWithoutALoadAndItsDismissalPreloadsTheNext() throws Exception
    {
        start();
        // By 12000 ms a native ad is preloaded, so this show uses it without a load; 50 s later a
        // new show loads afresh and takes the preloaded view off the screen.
        idle(12000);
        activity.ADShowNative();
        idle(0);
        assertEquals(1, game("因为已经存在原生广告对象"));
        assertEquals(0, game("因为不存在原生广告对象"));
        View preloaded = content().getChildAt(1);
        // Left on screen past the cooldown, the shown ad gives way to a freshly loaded one.
        idle(50000);
        activity.ADShowNative();
        idle(0);
        assertEquals(1, game("因为不存在原生广告对象"));
        assertEquals(2, game("onAdShow() 原生广告展示"));
        assertNull(preloaded.getParent());
        ViewGroup container = (ViewGroup) content().getChildAt(content().getChildCount() - 1);
        container.getChildAt(0).performClick();
        // Dismissing the shown native clears the preload flag, and the next preload sets it again
        // within 10000 ms.
        assertFalse(activity.isPreloadNative);
        idle(10000);
        assertTrue(activity.isPreloadNative);
    }

    @Test
    public void rewardAdThatFailsToShowSendsFailWithTheFailureToast() throws Exception
    {
        start();
        activity.ADShowReward("2");
        // Finishing before the load answer runs makes the show fail, and the activity then sends
        // fail to Unity and shows the failure toast.
        activity.finish();
        idle(500);
        assertEquals(1, unity("UnitySendMessage(ADEMPTY, ReceiveRewardFromAndroid, fail)"));
        assertEquals("广告播放失败,很遗憾,您未获取奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyCriticalTrimMemoryReachesThePlayer() throws Exception
    {
        start();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(0, unity("lowMemory()"));
        // RUNNING_LOW is passed over; only RUNNING_CRITICAL calls the player's lowMemory.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertEquals(1, unity("lowMemory()"));
    }

    @Test
    public void multipleKeysAndOtherKeyDownsAreInjectedAndBackOnlyAsksToQuit() throws Exception
    {
        MiCommplatform.exitCode = 0;
        start();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "abc", KeyCharacterMap.VIRTUAL_KEYBOARD, 0)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The multiple-character event and the A key down are both injected, while back is not.
        assertEquals(2, unity("injectEvent("));
        idle(0);
        // With exit answer 0 the activity stays open after the dialog's answer runs.
        assertFalse(activity.isFinishing());
    }
}
