/* Stand-in for Flurry's marketing module (see FlurryAgent). */
package com.flurry.android.marketing;

import com.flurry.android.FlurryModule;

public class FlurryMarketingModule implements FlurryModule {
    private final FlurryMarketingOptions options;

    public FlurryMarketingModule(FlurryMarketingOptions options) {
        this.options = options;
    }

    public FlurryMarketingOptions getOptions() {
        return options;
    }
}
