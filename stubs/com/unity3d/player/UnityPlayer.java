// Stand-in for the Unity engine's player view, which is not rebuilt here: a plain focusable view
// that logs each call the activity makes into the engine, so that a run shows what reached it.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
    public static final String TAG = "UnityPlayer";

    public UnityPlayer(Activity activity)
    {
        super(activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(Color.rgb(32, 48, 64));
    }

    /**
     * Only logs, unlike Unity, which calls the method on the named game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg)
    {
        Log.d(TAG, "UnitySendMessage(" + gameObject + ", " + method + ", " + arg + ")");
    }

    public void pause() { Log.d(TAG, "pause()"); }

    public void resume() { Log.d(TAG, "resume()"); }

    public void quit() { Log.d(TAG, "quit()"); }

    public void lowMemory() { Log.d(TAG, "lowMemory()"); }

    public void configurationChanged(Configuration newConfig) { Log.d(TAG, "configurationChanged(" + newConfig + ")"); }

    public void windowFocusChanged(boolean hasFocus) { Log.d(TAG, "windowFocusChanged(" + hasFocus + ")"); }

    public boolean injectEvent(InputEvent event)
    {
        Log.d(TAG, "injectEvent(" + event + ")");
        return true;
    }
}
