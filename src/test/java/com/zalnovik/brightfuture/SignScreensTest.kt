/*
 * Robolectric tests that walk the main activity through a type card: its period tabs, a free and a
 * paid prediction, the subscription dialog and buying an extra sign. setUp resets through
 * AppDriver, starts the main activity and opens the card in the first row of the previews list, so
 * each test begins on the categories preview. The helpers read the fragment in the frgmCont
 * container and the pager's current page, so assertions follow whatever screen the last tap or
 * back press left. Purchases go through BillingClient, which here cancels each flow unless
 * completeNextFlowForTest was called first.
 */
package com.zalnovik.brightfuture

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.billingclient.api.BillingClient
import com.google.android.gms.ads.MobileAds
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.database.RoomInitialiser
import com.zalnovik.brightfuture.fragment.FragmentExtraSign
import com.zalnovik.brightfuture.fragment.FragmentSignCategoriesPreview
import com.zalnovik.brightfuture.fragment.FragmentSignPrediction
import com.zalnovik.brightfuture.fragment.FragmentSignPreviews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignScreensTest {

    private lateinit var main: HoroscopeMainActivity

    @Before
    fun setUp() {
        AppDriver.reset()
        main = AppDriver.startMain()
        // the Chinese type's card: the user's horse
        AppDriver.tapRow(main.findViewById(R.id.previews_recycler_view), 0)
        // Fragment transactions commit later on the main looper, so setUp waits for the categories
        // preview to fill the container.
        AppDriver.idleUntil({ shown() is FragmentSignCategoriesPreview })
    }

    private fun shown() = main.supportFragmentManager.findFragmentById(R.id.frgmCont)

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) {
        main.findViewById<Button>(id).performClick()
        // A fixed five idle rounds let work the click posts to the main thread, such as billing
        // answers, run before the next assertion.
        AppDriver.idleUntil(rounds = 5)
    }

    /** The category list of the pager's current page. */
    private fun page(): RecyclerView {
        val pager = main.findViewById<ViewPager>(R.id.pager)
        // With no page margin ViewPager places page n at n times the pager width and scrolls the
        // current page to scrollX, so with width 480 and item 1 the match is the child at left
        // 480; first throws if none matches.
        return (0 until pager.childCount).map { pager.getChildAt(it) }
            .filterIsInstance<RecyclerView>().first { it.left == pager.scrollX }
    }

    @Test
    fun typeCardShowsTheUsersSignWithOneTabPerPeriod() {
        assertEquals("Horse", text(R.id.sign_text))
        val pager = main.findViewById<ViewPager>(R.id.pager)
        assertEquals(listOf("TODAY", "WEEK"), (0..1).map { pager.adapter!!.getPageTitle(it) })
        // Read first so the assertion counts only the load this click triggers.
        val loads = MobileAds.getRewardedVideoAdInstance(main).loadCalls
        click(R.id.add_sign_btn)
        assertEquals(loads + 1, MobileAds.getRewardedVideoAdInstance(main).loadCalls)
        AppDriver.idleUntil({ shown() is FragmentExtraSign })
        main.onBackPressed()
        AppDriver.idleUntil({ shown() is FragmentSignCategoriesPreview })
        main.onBackPressed()
        AppDriver.idleUntil({ shown() is FragmentSignPreviews })
        assertEquals(View.GONE, main.findViewById<Button>(R.id.navigationBackBtn).visibility)
    }

    // A week's prediction is free
    @Test
    fun weekCategoryOpensItsPrediction() {
        // No smooth scroll, so scrollX lands exactly on page 1 and page() finds its child.
        main.findViewById<ViewPager>(R.id.pager).setCurrentItem(1, false)
        AppDriver.idleUntil(rounds = 5)
        val body = AppDriver.texts(page())[3]
        assertEquals("Horse, this week an old friend asks for your time; give it gladly....", body)
        AppDriver.tapRow(page(), 1)
        AppDriver.idleUntil({ shown() is FragmentSignPrediction })
        assertEquals("Love", text(R.id.navigationTextView))
        assertEquals("Horse", text(R.id.prediction_header))
        assertEquals("Horse, this week an old friend asks for your time; give it gladly.", text(R.id.prediction_body))
    }

    // Today's predictions need the subscription; the dialog's purchase opens the prediction
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun dayCategoryAsksForTheSubscriptionFirst() {
        val texts = AppDriver.texts(page())
        // 123 characters with the trailing '...' leave 120 of the body; the shorter week body is
        // kept whole and still gets '...'.
        assertEquals(123, texts[3].length)
        assertTrue(texts[3].endsWith("listen closely to the..."))
        // a translation that differs from its key, and a body longer than the screen
        val category = FragmentSignCategoriesPreview.currentSign!!.listOfPeriods[0].listOfCategories[1]
        category.nameTranslation = "Heart"
        // ' Read on.' is 9 characters, so 90 copies add 810.
        category.prediction.body += " Read on.".repeat(90)
        AppDriver.tapRow(page(), 1)
        val dialog = ShadowDialog.getLatestDialog()
        val buy = dialog.findViewById<Button>(R.id.buy_alert_btn)
        buy.performClick()
        // Until completeNextFlowForTest is called BillingClient cancels each flow; idling lets
        // that answer arrive, so the dialog is checked after it.
        AppDriver.idleUntil(rounds = 5)
        assertTrue(dialog.isShowing)
        assertFalse(HoroscopeMainActivity.appSettings.isBoo)
        BillingClient.completeNextFlowForTest()
        buy.performClick()
        AppDriver.idleUntil({ shown() is FragmentSignPrediction })
        assertFalse(dialog.isShowing)
        assertTrue(HoroscopeMainActivity.appSettings.isBoo)
        assertEquals("Heart", text(R.id.navigationTextView))
        val body = main.findViewById<TextView>(R.id.prediction_body)
        assertTrue(body.text.startsWith("Horse, today a warm word"))
        // the whole body is laid out and scrolls to its end
        assertTrue(body.height >= body.layout.height && (body.parent as View).canScrollVertically(1))
    }

    // A bought sign is saved, then next and previous step through the saved signs
    @Test
    fun boughtSignIsSavedAndSteppedTo() {
        click(R.id.add_sign_btn)
        AppDriver.idleUntil({ shown() is FragmentExtraSign })
        val signs = main.findViewById<RecyclerView>(R.id.signs_recycler_view)
        // The extra-sign screen lists twelve signs, locked until bought.
        assertEquals(12, signs.adapter!!.itemCount)
        assertEquals(View.VISIBLE, main.findViewById<ImageView>(R.id.lockIV).visibility)
        // A tap while locked saves nothing: the user still has two signs.
        signs.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(2, HoroscopeMainActivity.currentUser!!.signList.size)
        BillingClient.completeNextFlowForTest()
        click(R.id.buy_btn)
        assertEquals(View.GONE, main.findViewById<ImageView>(R.id.lockIV).visibility)
        assertEquals(View.GONE, main.findViewById<Button>(R.id.buy_btn).visibility)
        val unlocked = main.findViewById<RecyclerView>(R.id.signs_recycler_view)
        AppDriver.idleUntil({ unlocked.findViewHolderForAdapterPosition(2) != null })
        assertTrue(unlocked.findViewHolderForAdapterPosition(3)!!.itemView.isSelected)
        unlocked.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Read from the database, not the screen: the new sign is stored after the user's two
        // existing ones.
        assertEquals(listOf("Capricorn", "Horse", "Goat"), RoomInitialiser.mDatabaseRoom!!.objDAO.users[0].signList)
        AppDriver.idleUntil({ unlocked.findViewHolderForAdapterPosition(2)!!.itemView.isSelected })
        main.onBackPressed()
        AppDriver.idleUntil({ shown() is FragmentSignCategoriesPreview })
        // Prev is hidden on Horse although Capricorn is stored before it; next goes to Goat, and
        // the add button still shows there.
        assertEquals(View.INVISIBLE, main.findViewById<Button>(R.id.prev_sign_btn).visibility)
        click(R.id.next_sign_btn)
        assertEquals("Goat", text(R.id.sign_text))
        assertEquals(View.VISIBLE, main.findViewById<Button>(R.id.add_sign_btn).visibility)
        click(R.id.prev_sign_btn)
        assertEquals("Horse", text(R.id.sign_text))
    }
}
