// Stand-in for Xiaomi's ad mediation service, which is not rebuilt here: loads one native template ad.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAds;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final Context context;

    public MMAdTemplate(Context context, String adId) {
        this.context = context;
    }

    public void onCreate() {}

    /** Answers later on the main looper with one ad made from the config. */
    public void load(MMAdConfig config, TemplateAdListener listener) {
        StandInAds.answer("template ad", () -> listener.onTemplateAdLoaded(
                Collections.singletonList(new MMTemplateAd(context, config))));
    }
}
