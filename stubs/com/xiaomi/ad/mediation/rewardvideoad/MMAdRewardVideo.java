// Stand-in for Xiaomi's ad mediation service, which is not rebuilt here: loads one rewarded video ad.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

public class MMAdRewardVideo {
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String adId) {}

    public void onCreate() {}

    /** Answers later on the main looper with one ad. */
    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        StandInAds.answer("reward video ad", () -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd()));
    }
}
