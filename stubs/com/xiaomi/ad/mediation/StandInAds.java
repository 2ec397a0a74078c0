// Part of the stand-in for Xiaomi's ad mediation service, which is not rebuilt here: how its loads
// answer, and what banner and template ads show, a solid block with the word "AD"; tapping it is
// the player closing the ad.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandInAds {
    private static final String TAG = "MMAdStandIn";

    private StandInAds() {}

    /** Answers a load later on the main looper, as the service does, and logs it. */
    public static void answer(String ad, Runnable answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.d(TAG, ad + " loaded");
            answer.run();
        });
    }

    /** Whether an ad can't be shown in this context: it is no activity, or one finishing or destroyed. */
    public static boolean cannotShowIn(Context context) {
        return !(context instanceof Activity)
                || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
    }

    /** Puts the placeholder into the container; a tap takes it away and runs onClosed. */
    public static View showPlaceholder(ViewGroup container, int color, int width, int height, Runnable onClosed) {
        TextView view = new TextView(container.getContext());
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setOnClickListener(v -> {
            remove(v);
            onClosed.run();
        });
        container.addView(view, new FrameLayout.LayoutParams(width, height));
        return view;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
