// Stand-in for Xiaomi's ad mediation service, which is not rebuilt here: the settings of one ad
// request, and where its ad is to show.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public String rewardName;
    public String userId;

    /** The view a banner or template ad is put into. */
    public ViewGroup container;
    /** The activity a banner ad shows in. */
    public Activity activity;

    public void setBannerContainer(ViewGroup container) { this.container = container; }

    public void setTemplateContainer(ViewGroup container) { this.container = container; }

    public void setBannerActivity(Activity activity) { this.activity = activity; }

    public void setInsertActivity(Activity activity) { this.activity = activity; }

    public void setRewardVideoActivity(Activity activity) { this.activity = activity; }
}
