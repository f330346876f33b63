/* Stand-in for AdMob's banner AdView (see MobileAds): an empty view that keeps its last request. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    public AdRequest getRequest() {
        return request;
    }
}
