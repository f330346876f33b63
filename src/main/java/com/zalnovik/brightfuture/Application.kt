/*
 * Runs once when the process starts, before any activity, to set up app-wide services. On Android
 * 8.0 and later it registers a high-importance notification channel. It then turns on Firebase
 * Realtime Database disk persistence and configures Flurry analytics with push messaging that
 * posts to that same channel and passes incoming messages to MyFlurryMessagingListener. Last, it
 * starts the Mobile Ads SDK.
 */
package com.zalnovik.brightfuture

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import com.zalnovik.brightfuture.notifications.MyFlurryMessagingListener
import com.flurry.android.FlurryAgent
import com.flurry.android.marketing.FlurryMarketingModule
import com.flurry.android.marketing.FlurryMarketingOptions
import com.google.android.gms.ads.MobileAds
import com.google.firebase.database.FirebaseDatabase

class Application : android.app.Application() {
    companion object {
        /**
         * Used both to create the channel and as Flurry's default channel ID. Changing it gives
         * existing installs a second channel rather than renaming the first.
         */
        val NOTIFICATION_CHANNEL_ID = "horoscopeChannelID"
        val NOTIFICATION_CHANNEL_NAME = "horoscopeChannelName"
        val NOTIFICATION_CHANNEL_DESCRIPTION = "Horoscope notification channel"
    }

    override fun onCreate() {
        super.onCreate()

        // NotificationChannel exists only from API 26, so older devices get no channel and post
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Android fixes a channel's importance, lights and vibration once the channel exists,
            // so edits to these settings reach only fresh installs.
            if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                val channel = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH
                )
                channel.description = NOTIFICATION_CHANNEL_DESCRIPTION
                channel.enableLights(true)
                channel.enableVibration(true)
                channel.lockscreenVisibility =
                    Notification.VISIBILITY_PUBLIC//open for every user to see
                notificationManager.createNotificationChannel(channel)
            }
        }
        //keep a local copy of the Firebase data on the device
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)

        val marketingOptions = FlurryMarketingOptions.Builder()
            .setupMessagingWithAutoIntegration()
                //this is where we get default notification channel for horoscope updates
            .withDefaultNotificationChannelId(NOTIFICATION_CHANNEL_ID)
            .withFlurryMessagingListener(MyFlurryMessagingListener(applicationContext))
            .build()

        // The module wraps the messaging options and is passed to the agent builder through
        // withModule. This means messaging is registered before build starts Flurry.
        val messagingModule = FlurryMarketingModule(marketingOptions)

        val flurryAgentBuilder = FlurryAgent.Builder()
            .withLogEnabled(true)
            .withModule(messagingModule)
            .withCaptureUncaughtExceptions(true)
            .withContinueSessionMillis(10000)//returning within 10 secs continues the same session
            .withLogLevel(Log.VERBOSE)
        //initialize flurry and register push notifications with the Flurry API key
        flurryAgentBuilder.build(this, "FLURRY_API_KEY")

        MobileAds.initialize(this, "ADMOB_APP_ID")
    }
}
