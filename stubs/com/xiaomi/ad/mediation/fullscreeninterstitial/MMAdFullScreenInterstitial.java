// Stand-in for Xiaomi's ad mediation service, which is not rebuilt here: loads one interstitial ad.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMAdFullScreenInterstitial {
    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    private boolean created;

    public MMAdFullScreenInterstitial(Context context, String adId) {}

    public void onCreate() {
        created = true;
    }

    /** Answers later on the main looper with one ad, or with an error when onCreate was not called first. */
    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        if (!created) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFullScreenInterstitialAdLoadError(new MMAdError(MMAdError.ERROR_NOT_CREATED)));
            return;
        }
        StandInAds.answer("interstitial ad", () -> listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd()));
    }
}
