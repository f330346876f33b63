/*
 * Receives callbacks from the Flurry messaging SDK and mostly only logs them. Both notification
 * callbacks that return a Boolean always return false. A message that did not come from Flurry is
 * logged only when it is a Firebase RemoteMessage. Cancellation and token refresh are logged under
 * LOG_TAG.
 */
package com.zalnovik.brightfuture.notifications

import android.content.ContentValues.TAG
import android.content.Context
import android.util.Log
import com.flurry.android.marketing.messaging.FlurryMessaging
import com.flurry.android.marketing.messaging.notification.FlurryMessage
import com.google.firebase.messaging.RemoteMessage

class MyFlurryMessagingListener(internal var context: Context) : com.flurry.android.marketing.messaging.FlurryMessagingListener {
    override fun onNonFlurryNotificationReceived(nonFlurryMessage: Any) {
        if (nonFlurryMessage is RemoteMessage) {
            Log.d(TAG, "A non-flurry message was received from firebase.")
        }
    }
    companion object {
        internal val LOG_TAG = MyFlurryMessagingListener::class.java.canonicalName
    }
    override fun onNotificationClicked(flurryMessage: FlurryMessage): Boolean {
        return false
    }



    override fun onNotificationReceived(flurryMessage: FlurryMessage): Boolean {
        FlurryMessaging.isAppInForeground()
        return false
    }


    override fun onNotificationCancelled(flurryMessage: FlurryMessage) {
        Log.d(LOG_TAG, "Notification cancelled!")
    }

    override fun onTokenRefresh(refreshedToken: String) {
        Log.d(LOG_TAG, "Token refreshed - $refreshedToken")
    }

}
