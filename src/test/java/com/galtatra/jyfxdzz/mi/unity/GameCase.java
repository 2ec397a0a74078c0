package com.galtatra.jyfxdzz.mi.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.galtatra.jyfxdzz.mi.Launch;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** What the tests share: the game activity started as the start does it, the clock and the log. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase
{
    ActivityController<UnityPlayerActivity> controller;
    UnityPlayerActivity activity;

    /** Starts the launcher activity and lets the sign-in answer arrive, at 0 s of the clock. */
    @SuppressWarnings("unchecked")
    void start() throws Exception
    {
        // The cast is unchecked: if the launcher is another activity, the next line throws
        // ClassCastException.
        controller = (ActivityController<UnityPlayerActivity>) Launch.start();
        activity = controller.get();
        // Idling 0 ms runs the tasks already due without moving the clock.
        idle(0);
    }

    static void idle(long millis)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** How many lines under the tag contain the text. */
    static long logged(String tag, String text)
    {
        // Matches substrings, so a line that holds the text inside a longer message counts too.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    static long unity(String text)
    {
        return logged(UnityPlayer.TAG, text);
    }

    static long game(String text)
    {
        return logged(UnityPlayerActivity.TAG, text);
    }

    ViewGroup content()
    {
        return activity.findViewById(android.R.id.content);
    }

    @After
    public void restoreAnswers()
    {
        // These statics outlive a test, so a test that changes them would otherwise pass its
        // answers on to later tests.
        MiCommplatform.loginCode = 0;
        MiCommplatform.exitCode = 10001;
    }
}
