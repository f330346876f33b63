/* Stand-in for Flurry's messaging listener (see FlurryAgent and FlurryMessaging). */
package com.flurry.android.marketing.messaging;

import com.flurry.android.marketing.messaging.notification.FlurryMessage;

public interface FlurryMessagingListener {
    boolean onNotificationReceived(FlurryMessage flurryMessage);

    boolean onNotificationClicked(FlurryMessage flurryMessage);

    void onNotificationCancelled(FlurryMessage flurryMessage);

    void onTokenRefresh(String token);

    void onNonFlurryNotificationReceived(Object nonFlurryMessage);
}
