/* Stand-in for AdMob's InterstitialAd (see MobileAds): never loaded, so never shown. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * isLoaded here is always false, unlike AdMob's, which turns true once an ad has loaded.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
