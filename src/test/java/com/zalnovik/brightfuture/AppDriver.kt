package com.zalnovik.brightfuture

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.database.FirebaseInitialiser
import com.zalnovik.brightfuture.database.RoomInitialiser
import com.zalnovik.brightfuture.model.User
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Drives the app as Android and a user would under Robolectric, from the manifest's launcher. */
object AppDriver {

    /** The app's companions outlive a test in Robolectric's sandbox: back to a fresh install. */
    fun reset() {
        FirebaseInitialiser.mDatabaseFirebase = null
        HoroscopeMainActivity.appSettings.bilingState = false
        BillingClient.resetForTest()
    }

    /** Runs the main looper, letting background work (Room, Glide) post back, until done holds. */
    fun idleUntil(done: () -> Boolean = { false }, rounds: Int = 100) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    fun idleFor(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    /** Creates the manifest's launcher activity, as Android does at the app's start. */
    fun startLauncher(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    /** Starts each activity that the given one started, as Android would, and returns the last. */
    fun follow(activity: Activity): Activity {
        var current = activity
        while (true) {
            val intent = shadowOf(current).nextStartedActivity ?: return current
            if (intent.component == null) return current
            current = start(intent)
        }
    }

    private fun start(intent: android.content.Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** From the start to the main screen with this user stored by an earlier run. */
    fun startMain(user: User = User(1, 1, 1990, "111990", ArrayList(), 0)): HoroscopeMainActivity {
        RoomInitialiser.initRoomDatabase(RuntimeEnvironment.getApplication(), "db-users")
        RoomInitialiser.mDatabaseRoom!!.objDAO.insertUser(user)
        RoomInitialiser.mDatabaseRoom!!.close()
        val splash = startLauncher()
        idleFor(3)
        val main = follow(splash) as HoroscopeMainActivity
        idleUntil({ main.supportFragmentManager.findFragmentById(R.id.frgmCont) != null })
        idleUntil({ texts(main.window.decorView).size > 8 }, 20)
        return main
    }

    /** A finger's tap on row position of a list, as the touch events a screen delivers. */
    fun tapRow(list: RecyclerView, position: Int) {
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        touch(list, MotionEvent.ACTION_DOWN, row.x + row.width / 2, row.y + row.height / 2)
        touch(list, MotionEvent.ACTION_UP, row.x + row.width / 2, row.y + row.height / 2)
        idleUntil(rounds = 5)
    }

    fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /** The texts of the shown TextViews (buttons included), in layout order. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotEmpty() }
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    }
}
