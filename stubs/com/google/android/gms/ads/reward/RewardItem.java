/* Stand-in for AdMob's RewardItem (see MobileAds). */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
