/*
 * Tests the News and Compatibility tabs of a main screen started fresh before each test. It covers
 * the news cards, the life of the news screen's background work, and the two sign dials driven by
 * drag gestures. tab clicks a bottom-bar button and idles; drag replays one finger gesture on a
 * dial button.
 */
package com.zalnovik.brightfuture

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewsCompatibilityTest {

    private lateinit var main: HoroscopeMainActivity

    @Before
    fun setUp() {
        AppDriver.reset()
        main = AppDriver.startMain()
    }

    private fun tab(index: Int) {
        main.findViewById<LinearLayout>(R.id.bottomBarLL).getChildAt(index).performClick()
        AppDriver.idleUntil(rounds = 5)
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    /** One finger gesture on a dial: down at the first point, then a move to each next one. */
    private fun drag(button: Int, vararg points: Pair<Float, Float>) {
        val view = main.findViewById<ImageButton>(button)
        AppDriver.touch(view, MotionEvent.ACTION_DOWN, points[0].first, points[0].second)
        points.drop(1).forEach { AppDriver.touch(view, MotionEvent.ACTION_MOVE, it.first, it.second) }
        AppDriver.touch(view, MotionEvent.ACTION_UP, points.last().first, points.last().second)
    }

    @Test
    fun newsTabShowsOneCardPerNewsItem() {
        tab(1)
        // Waits for loading to end, then for rows to be laid out.
        AppDriver.idleUntil({ main.findViewById<ProgressBar>(R.id.newsProgressBar).visibility == View.GONE })
        val list = main.findViewById<RecyclerView>(R.id.news_recycler_view)
        AppDriver.idleUntil({ list.childCount > 0 })
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals(listOf("Full moon on Friday", "The full moon rises late on Friday evening; a good night to finish what you began."),
            AppDriver.texts(list).take(2))
    }

    @Test
    fun newsWorkerPostsOnceAndEndsWhenTheScreenIsLeftBeforeItsPostRuns() {
        val errors = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        try {
            // Opens News, then Compatibility, at once, running each transaction and sleeping
            // briefly, so the news screen is gone before the main looper runs whatever its worker
            // posted.
            for (index in listOf(1, 2)) {
                main.findViewById<LinearLayout>(R.id.bottomBarLL).getChildAt(index).performClick()
                main.supportFragmentManager.executePendingTransactions()
                Thread.sleep(20)
            }
            val looper = shadowOf(Looper.getMainLooper())
            var tasks = 0
            // Runs queued tasks one by one to count them; a worker that kept posting would push
            // the count past 50.
            while (!looper.isIdle) {
                looper.runOneTask()
                tasks++
            }
            Thread.sleep(20)
            // An exception thrown on any thread lands in errors through the default handler
            // swapped in above.
            assertEquals(emptyList<Throwable>(), errors)
            assertTrue("$tasks tasks", tasks < 50)
        } finally {
            // The previous handler comes back even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun dialsStepTheirSignsAndShowThePairsText() {
        tab(2)
        assertEquals(listOf("ARIES", "ARIES"), listOf(text(R.id.tv_sign_1), text(R.id.tv_sign_2)))
        // A 75-pixel move left steps the second dial one sign forward, aries to taurus, and turns
        // its circle 30 degrees, a twelfth of a turn.
        drag(R.id.button2, 100f to 60f, 25f to 60f)
        assertEquals("TAURUS", text(R.id.tv_sign_2))
        assertEquals(30f, main.findViewById<ImageView>(R.id.circle2).rotation)
        assertEquals("Aries and Taurus: an easy friendship that can grow into more.", text(R.id.tv_signs_compare))
        // Left 72 pixels and back right 72 makes two steps, aries to gemini.
        drag(R.id.button1, 92f to 60f, 20f to 60f, 92f to 60f)
        assertEquals("GEMINI", text(R.id.tv_sign_1))
        assertEquals(0f, main.findViewById<ImageView>(R.id.circle1).rotation)
        assertEquals("Gemini and Taurus: different tempos, shared goals: plan together.", text(R.id.tv_signs_compare))
        // both lines show in full above the bottom bar
        val pair = main.findViewById<TextView>(R.id.tv_signs_compare)
        assertEquals(2, pair.lineCount)
        // The height equals the text layout plus padding, so neither line is cut off.
        assertEquals(pair.layout.height + pair.totalPaddingTop + pair.totalPaddingBottom, pair.height)
        assertTrue(pair.bottom <= (pair.parent as View).height)
    }

    @Test
    fun dialsLatchTheFirstDirectionWrapAndIgnoreSmallMoves() {
        tab(2)
        // A 65-pixel move up is too short to step.
        drag(R.id.button1, 60f to 92f, 60f to 27f)
        assertEquals("ARIES", text(R.id.tv_sign_1))
        // up latches -1 for the whole gesture, down included; 0 wraps to 11
        drag(R.id.button1, 60f to 92f, 60f to 20f, 60f to 92f)
        assertEquals("AQUARIUS", text(R.id.tv_sign_1))
        // left latches +1, right included; 11 wraps to 0
        drag(R.id.button1, 92f to 60f, 20f to 60f, 92f to 60f)
        assertEquals("ARIES", text(R.id.tv_sign_1))
        // A gesture that starts with a 98-pixel move right leaves the sign as it was.
        drag(R.id.button1, 92f to 60f, 190f to 60f)
        assertEquals("ARIES", text(R.id.tv_sign_1))
    }
}
