// Stand-in for Xiaomi's ad mediation service, which is not rebuilt here: the reward a watched video
// earns.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {}
