/* Stand-in for AdMob's RewardedVideoAd (see MobileAds): counts its load calls, never loads. */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private int loadCalls;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        loadCalls++;
    }

    public int getLoadCalls() {
        return loadCalls;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
