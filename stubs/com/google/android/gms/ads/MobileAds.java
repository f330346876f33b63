/*
 * Stand-in for Google AdMob (play-services-ads, which no registry here serves): no ad is ever
 * filled. Load calls are kept, isLoaded stays false, show does nothing, no listener is called.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static String applicationId;
    private static final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd();

    public static void initialize(Context context, String appId) {
        applicationId = appId;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return rewardedVideoAd;
    }
}
