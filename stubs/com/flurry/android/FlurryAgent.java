/*
 * Stand-in for the Flurry SDK (its marketing module is not served by any registry here, and the
 * served analytics jar accepts only its own module types). build() keeps the settings and hands
 * the marketing module's listener and default channel to FlurryMessaging; no data is sent.
 */
package com.flurry.android;

import android.content.Context;

import com.flurry.android.marketing.FlurryMarketingModule;
import com.flurry.android.marketing.messaging.FlurryMessaging;

import java.util.ArrayList;
import java.util.List;

public class FlurryAgent {
    private static Builder settings;
    private static String apiKey;

    public static String getApiKey() {
        return apiKey;
    }

    public static class Builder {
        private boolean logEnabled;
        private boolean captureUncaughtExceptions;
        private long continueSessionMillis;
        private int logLevel;
        private final List<FlurryModule> modules = new ArrayList<>();

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder withModule(FlurryModule module) {
            modules.add(module);
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureUncaughtExceptions) {
            this.captureUncaughtExceptions = captureUncaughtExceptions;
            return this;
        }

        public Builder withContinueSessionMillis(long continueSessionMillis) {
            this.continueSessionMillis = continueSessionMillis;
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public void build(Context context, String key) {
            settings = this;
            apiKey = key;
            for (FlurryModule module : modules) {
                if (module instanceof FlurryMarketingModule) {
                    FlurryMessaging.setUp(context,
                            ((FlurryMarketingModule) module).getOptions());
                }
            }
        }
    }
}
