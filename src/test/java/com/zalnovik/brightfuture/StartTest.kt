/*
 * Robolectric tests of what happens before the user reaches a sign: what the Application sets up,
 * the splash's timing and stored languages, and routing to the main activity. Each test resets
 * through AppDriver first. restoreInANewProcess imitates Android bringing back an activity after
 * its process died: it saves the activity's state, clears the static holders a new process would
 * not have, recreates the activity from that state and follows it to the activity it starts
 * instead, which the restart test expects to lead back through the splash.
 */
package com.zalnovik.brightfuture

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.flurry.android.FlurryAgent
import com.google.android.gms.ads.MobileAds
import com.google.firebase.database.FirebaseDatabase
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.activity.RegistrationActivity
import com.zalnovik.brightfuture.activity.SplashActivity
import com.zalnovik.brightfuture.database.FirebaseInitialiser
import com.zalnovik.brightfuture.database.RoomInitialiser
import com.zalnovik.brightfuture.fragment.FragmentCopatibility
import com.zalnovik.brightfuture.fragment.FragmentSignPreviews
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

    @Test
    fun applicationSetsUpChannelFirebaseFlurryAndAds() {
        val app = RuntimeEnvironment.getApplication()
        // getNotificationChannel gives null when no channel has that id, so a missing channel
        // fails at the importance read.
        val channel = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .getNotificationChannel("horoscopeChannelID")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertTrue(FirebaseDatabase.getInstance().isPersistenceEnabled)
        assertEquals("FLURRY_API_KEY", FlurryAgent.getApiKey())
        assertEquals("ADMOB_APP_ID", MobileAds.getApplicationId())
    }

    // The launcher is the splash; it stores every language and opens registration after 3 s
    @Test
    fun splashStoresLanguagesAndOpensRegistrationAfterThreeSeconds() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).create().start().resume().get()
        // The two idles bracket the splash's 3000 ms delay: nothing has started at 2900 ms,
        // registration has by 3100 ms. peek leaves the start queued for the check below.
        shadowOf(app.mainLooper).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash).peekNextStartedActivity())
        shadowOf(app.mainLooper).idleFor(Duration.ofMillis(200))
        assertEquals(RegistrationActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        val language = RoomInitialiser.mDatabaseRoom!!.objDAO.getHoroscopeLang("en")
        var stored: String? = null
        // The language row comes back through LiveData, so an observer collects it and idling
        // continues until it is set.
        language.observeForever { stored = it?.language }
        AppDriver.idleUntil({ stored != null })
        assertTrue(stored!!.contains("ChineseHoroscope"))
    }

    @Test
    fun splashOpensMainScreenForStoredUser() {
        assertTrue(AppDriver.startMain() is HoroscopeMainActivity)
    }

    // Android restores a screen in a new process where the splash never ran: it starts there again
    @Test
    fun screensRestoredInANewProcessStartAgainFromTheSplash() {
        val splash = AppDriver.startLauncher()
        AppDriver.idleFor(3)
        assertTrue(restoreInANewProcess(AppDriver.follow(splash)) is SplashActivity)
        val main = AppDriver.startMain()
        // Child 2 of the bottom bar opens the compatibility screen, so the restore starts from a
        // screen other than the previews.
        main.findViewById<LinearLayout>(R.id.bottomBarLL).getChildAt(2).performClick()
        AppDriver.idleUntil({ main.supportFragmentManager.findFragmentById(R.id.frgmCont) is FragmentCopatibility })
        val again = restoreInANewProcess(main)
        AppDriver.idleFor(3)
        val restarted = AppDriver.follow(again) as HoroscopeMainActivity
        // The restarted main activity opens on the previews, not the compatibility screen it was
        // on, with Horse in the navigation bar.
        AppDriver.idleUntil({ restarted.supportFragmentManager.findFragmentById(R.id.frgmCont) is FragmentSignPreviews })
        assertEquals("Horse", restarted.findViewById<TextView>(R.id.navigationTextView).text)
    }

    /** Saves the screen's state, drops what lived only in its process, and lets Android restore it. */
    private fun restoreInANewProcess(screen: Activity): Activity {
        val state = Bundle()
        // Saved first, as a process is killed only after its activities have saved their state.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state)
        RoomInitialiser.mDatabaseRoom = null
        FirebaseInitialiser.mDatabaseFirebase = null
        FirebaseInitialiser.mFirebaseRepository = null
        HoroscopeMainActivity.myTopBar = null
        FragmentCopatibility.copatibilityList = null
        val restored = Robolectric.buildActivity(screen.javaClass, screen.intent).create(state).get()
        // The recreated activity finishes itself during create instead of showing; follow then
        // returns what it started.
        assertTrue(restored.isFinishing)
        return AppDriver.follow(restored)
    }
}
