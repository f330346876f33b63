package com.zalnovik.brightfuture

import android.app.NotificationManager
import android.content.Context
import com.flurry.android.FlurryAgent
import com.google.android.gms.ads.MobileAds
import com.google.firebase.database.FirebaseDatabase
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.activity.RegistrationActivity
import com.zalnovik.brightfuture.activity.SplashActivity
import com.zalnovik.brightfuture.database.RoomInitialiser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Before
    fun setUp() = AppDriver.reset()

    // J1
    @Test
    fun applicationSetsUpChannelFirebaseFlurryAndAds() {
        val app = RuntimeEnvironment.getApplication()
        val channel = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotificationChannel("horoscopeChannelID")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertTrue(FirebaseDatabase.getInstance().isPersistenceEnabled)
        assertEquals("FLURRY_API_KEY", FlurryAgent.getApiKey())
        assertEquals("ADMOB_APP_ID", MobileAds.getApplicationId())
    }

    // J2: the launcher is the splash; it stores every language and opens registration after 3 s
    @Test
    fun splashStoresLanguagesAndOpensRegistrationAfterThreeSeconds() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).create().start().resume().get()
        shadowOf(app.mainLooper).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(app.mainLooper).idleFor(Duration.ofMillis(200))
        assertEquals(RegistrationActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        val language = RoomInitialiser.mDatabaseRoom!!.objDAO.getHoroscopeLang("en")
        var stored: String? = null
        language.observeForever { stored = it?.language }
        AppDriver.idleUntil({ stored != null })
        assertTrue(stored!!.contains("ChineseHoroscope"))
    }

    @Test
    fun splashOpensMainScreenForStoredUser() {
        assertTrue(AppDriver.startMain() is HoroscopeMainActivity)
    }
}
