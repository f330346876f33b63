/*
 * Tests the app's Flurry messaging listener through FlurryMessaging's static entry points. A
 * received message must become one notification, and the other callbacks must write their log
 * lines. Results are read from Robolectric's notification manager shadow and ShadowLog.
 */
package com.zalnovik.brightfuture

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.flurry.android.marketing.messaging.FlurryMessaging
import com.flurry.android.marketing.messaging.notification.FlurryMessage
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushMessagesTest {

    @Test
    fun receivedMessageIsLeftToFlurryAndPostedOnTheHoroscopeChannel() {
        val app = RuntimeEnvironment.getApplication()
        FlurryMessaging.messageReceived(FlurryMessage("Full moon", "A night to finish things"))
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications.single()
        assertEquals("horoscopeChannelID", posted.channelId)
        assertEquals("Full moon", posted.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun listenerLogsTokensCancelsAndFirebaseMessages() {
        // A click is reported as not handled.
        assertFalse(FlurryMessaging.notificationClicked(FlurryMessage("a", "b")))
        FlurryMessaging.tokenRefreshed("token-1")
        FlurryMessaging.notificationCancelled(FlurryMessage("a", "b"))
        FlurryMessaging.nonFlurryMessageReceived(RemoteMessage())
        // Only the RemoteMessage counts as a Firebase message; the plain string must add no such
        // line, hence exactly one.
        FlurryMessaging.nonFlurryMessageReceived("not a Firebase message")
        val logs = ShadowLog.getLogs().map { it.msg }
        assertTrue(logs.contains("Token refreshed - token-1"))
        assertTrue(logs.contains("Notification cancelled!"))
        assertEquals(1, logs.count { it == "A non-flurry message was received from firebase." })
    }
}
