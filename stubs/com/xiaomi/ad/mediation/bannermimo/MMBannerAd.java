// Stand-in for Xiaomi's ad mediation service, which is not rebuilt here: a loaded banner ad.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    private final MMAdConfig config;
    private View placeholder;

    MMBannerAd(MMAdConfig config) {
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        if (StandInAds.cannotShowIn(config.activity)) {
            listener.onAdRenderFail(MMAdError.ERROR_ACTIVITY_GONE, "activity gone");
            return;
        }
        placeholder = StandInAds.showPlaceholder(config.container, Color.rgb(200, 90, 20),
                config.viewWidth, config.viewHeight, listener::onAdDismissed);
        listener.onAdShow();
    }

    public void destroy() {
        StandInAds.remove(placeholder);
    }
}
