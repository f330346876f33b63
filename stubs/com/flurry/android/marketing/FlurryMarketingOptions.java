/* Stand-in for Flurry's marketing options (see FlurryAgent). */
package com.flurry.android.marketing;

import com.flurry.android.marketing.messaging.FlurryMessagingListener;

public class FlurryMarketingOptions {
    private final String defaultNotificationChannelId;
    private final FlurryMessagingListener listener;

    private FlurryMarketingOptions(Builder builder) {
        defaultNotificationChannelId = builder.channelId;
        listener = builder.listener;
    }

    public String getDefaultNotificationChannelId() {
        return defaultNotificationChannelId;
    }

    public FlurryMessagingListener getFlurryMessagingListener() {
        return listener;
    }

    public static class Builder {
        private String channelId;
        private FlurryMessagingListener listener;

        /**
         * Does nothing here; in Flurry it selects auto integration with push messaging.
         */
        public Builder setupMessagingWithAutoIntegration() {
            return this;
        }

        public Builder withDefaultNotificationChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder withFlurryMessagingListener(FlurryMessagingListener listener) {
            this.listener = listener;
            return this;
        }

        public FlurryMarketingOptions build() {
            return new FlurryMarketingOptions(this);
        }
    }
}
