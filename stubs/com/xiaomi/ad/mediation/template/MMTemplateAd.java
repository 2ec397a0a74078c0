// Stand-in for Xiaomi's ad mediation service, which is not rebuilt here: a loaded native template ad.
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    private final Context context;
    private final MMAdConfig config;
    private View placeholder;

    MMTemplateAd(Context context, MMAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        if (StandInAds.cannotShowIn(context)) {
            listener.onAdRenderFailed();
            return;
        }
        placeholder = StandInAds.showPlaceholder(config.container, Color.rgb(30, 110, 200),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, listener::onAdDismissed);
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        StandInAds.remove(placeholder);
    }
}
