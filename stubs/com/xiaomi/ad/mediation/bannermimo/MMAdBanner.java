// Stand-in for Xiaomi's ad mediation service, which is not rebuilt here: loads one banner ad.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> ads);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Context context, String adId) {}

    public void onCreate() {}

    /** Answers later on the main looper with one ad made from the config. */
    public void load(MMAdConfig config, BannerAdListener listener) {
        StandInAds.answer("banner ad", () -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config))));
    }
}
