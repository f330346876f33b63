/*
 * Tests the main screen reached from the launcher with AppDriver.startMain's stored user. It
 * covers the sign previews and promo card, the bottom bar's tabs and back handling, and the
 * subscription check made at start. reset runs before each test, since the app's companion state
 * outlives a test in the sandbox.
 */
package com.zalnovik.brightfuture

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.AdView
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.fragment.FragmentCopatibility
import com.zalnovik.brightfuture.fragment.FragmentNews
import com.zalnovik.brightfuture.fragment.FragmentSignPreviews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Before
    fun setUp() = AppDriver.reset()

    /**
     * The fragment now in the main container, which tells the tests which tab is showing.
     */
    private fun shown(main: HoroscopeMainActivity) = main.supportFragmentManager.findFragmentById(R.id.frgmCont)

    // Born 1 January 1990, the user is a capricorn and a horse
    @Test
    fun previewsShowTheUsersSignOfEachTypeThenThePromo() {
        val main = AppDriver.startMain()
        // 1 January gives monthDay 101, below every zodiac start, so the year's last start,
        // capricorn's, holds. 1990 − 1900 = 90, and 90 mod 12 = 6, which is horse.
        assertEquals(arrayListOf("Capricorn", "Horse"), HoroscopeMainActivity.currentUser!!.signList)
        assertEquals("Horse", main.findViewById<TextView>(R.id.navigationTextView).text)
        val list = main.findViewById<RecyclerView>(R.id.previews_recycler_view)
        // Three rows: one preview per horoscope type, then the promo card last.
        assertEquals(3, list.adapter!!.itemCount)
        val texts = AppDriver.texts(list)
        assertEquals("Chinese horoscope", texts[0])
        assertEquals("Horse, today steady work pays off; finish what you started before taking on " +
                "anything new, and ask a colleague for the one figure you still lack.", texts[1])
        assertEquals("Zodiac horoscope", texts[2])
        assertTrue(texts[3].startsWith("Capricorn, today"))
        assertEquals("Get your personal horoscope", texts[4])
        // The banner must have been sent a request.
        assertNotNull(main.findViewById<AdView>(R.id.adViewStartSigns).request)
    }

    @Test
    fun promoCardOpensTheLandingPage() {
        val main = AppDriver.startMain()
        // Row 2 is the promo card; tapping it must start a view intent for the landing page.
        AppDriver.tapRow(main.findViewById(R.id.previews_recycler_view), 2)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://landing.example/00000000-0000-0000-0000-000000000000", intent.dataString)
    }

    @Test
    fun bottomBarSwitchesScreensAndBackOnTheRootReturnsToTheFirstTab() {
        val main = AppDriver.startMain()
        val bar = main.findViewById<LinearLayout>(R.id.bottomBarLL)
        assertEquals(listOf("Menu", "News", "Compatibility"), AppDriver.texts(bar))
        val unpressed = bar.getChildAt(1).background
        bar.getChildAt(1).performClick()
        AppDriver.idleUntil({ shown(main) is FragmentNews })
        // itemPos holds the tab index, and the tapped tab's background changes.
        assertEquals(1, main.itemPos.get())
        assertNotEquals(unpressed, bar.getChildAt(1).background)
        bar.getChildAt(2).performClick()
        AppDriver.idleUntil({ shown(main) is FragmentCopatibility })
        assertEquals(2, main.itemPos.get())
        // Back on a tab root goes to tab 0, not to the tab seen before, and the News tab gets its
        // first background again.
        main.onBackPressed()
        AppDriver.idleUntil({ shown(main) is FragmentSignPreviews })
        assertEquals(0, main.itemPos.get())
        assertEquals(bar.getChildAt(1).background, unpressed)
    }

    @Test
    fun ownedSubscriptionUnlocksWithAToast() {
        // A purchase recorded before start is found by the check made at launch, which unlocks the
        // app and shows the toast.
        BillingClient.recordPurchaseForTest("subscription_1")
        AppDriver.startMain()
        assertTrue(HoroscopeMainActivity.appSettings.isBoo)
        assertEquals("Congratulations! You bought subscription.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unpaidUserStaysLocked() {
        AppDriver.startMain()
        assertFalse(HoroscopeMainActivity.appSettings.isBoo)
        // Without a purchase, no toast appears at all.
        assertEquals(null, ShadowToast.getLatestToast())
    }
}
