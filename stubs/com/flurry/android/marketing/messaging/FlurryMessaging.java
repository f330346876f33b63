/*
 * Stand-in for Flurry messaging (see FlurryAgent). Its static calls play the SDK's side of a push:
 * each passes the event to the registered listener, and a received Flurry message that the
 * listener leaves to the SDK (returns false) is posted as a notification on the default channel.
 */
package com.flurry.android.marketing.messaging;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.flurry.android.marketing.FlurryMarketingOptions;
import com.flurry.android.marketing.messaging.notification.FlurryMessage;

public class FlurryMessaging {
    private static Context appContext;
    private static FlurryMessagingListener listener;
    private static String channelId;
    private static int resumedActivities;
    private static int notificationId;

    public static void setUp(Context context, FlurryMarketingOptions options) {
        appContext = context.getApplicationContext();
        listener = options.getFlurryMessagingListener();
        channelId = options.getDefaultNotificationChannelId();
        resumedActivities = 0;
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Lifecycle());
        }
    }

    public static boolean isAppInForeground() {
        return resumedActivities > 0;
    }

    public static void messageReceived(FlurryMessage message) {
        if (!listener.onNotificationReceived(message)) {
            Notification notification = new Notification.Builder(appContext, channelId)
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getText())
                    .build();
            ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE))
                    .notify(++notificationId, notification);
        }
    }

    public static void nonFlurryMessageReceived(Object message) {
        listener.onNonFlurryNotificationReceived(message);
    }

    public static boolean notificationClicked(FlurryMessage message) {
        return listener.onNotificationClicked(message);
    }

    public static void notificationCancelled(FlurryMessage message) {
        listener.onNotificationCancelled(message);
    }

    public static void tokenRefreshed(String token) {
        listener.onTokenRefresh(token);
    }

    private static class Lifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivities++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
