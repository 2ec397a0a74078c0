package com.galtatra.jyfxdzz.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start: Robolectric stands for Android, and this does the host's part. It starts the
 * manifest's launcher activity, prints the log, runs the main looper for 60 s of the clock and
 * finishes the activity. Run it with {@code mvn -q test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    /** Resolves the manifest's launcher intent and takes its activity through create, start and resume. */
    public static ActivityController<? extends Activity> start() throws ClassNotFoundException
    {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, and the next line then throws a
        // NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, launch).setup();
    }

    @Test
    public void run() throws Exception
    {
        // Set before start() so that the lines logged during onCreate are printed as well.
        ShadowLog.stream = System.out;
        ActivityController<? extends Activity> controller = start();
        // Runs every main-looper task due within the next 60 s of Robolectric's paused clock,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Called first so isFinishing() is true through the pause, stop and destroy below.
        controller.get().finish();
        controller.pause().stop().destroy();
    }
}
