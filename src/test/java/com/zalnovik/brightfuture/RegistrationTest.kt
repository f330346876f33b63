/*
 * Tests the registration screen reached from the launcher on a fresh install. It covers the day,
 * month and year pickers, how the days follow the month and leap years, and what confirm stores in
 * Room. pick sets a picker's value and calls its listener by hand; confirm clicks the button and
 * reads back the one stored user.
 */
package com.zalnovik.brightfuture

import android.view.MotionEvent
import android.widget.Button
import android.widget.NumberPicker
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.activity.RegistrationActivity
import com.zalnovik.brightfuture.database.RoomInitialiser
import com.zalnovik.brightfuture.model.User
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    private lateinit var registration: RegistrationActivity

    @Before
    fun setUp() {
        AppDriver.reset()
        // On a fresh install the splash leads here after its 3 seconds.
        val splash = AppDriver.startLauncher()
        AppDriver.idleFor(3)
        registration = AppDriver.follow(splash) as RegistrationActivity
    }

    private fun picker(id: Int) = registration.findViewById<NumberPicker>(id)

    /** Turns a picker to a value as a finger does, so that its listener hears of it. */
    private fun pick(id: Int, value: Int) {
        val picker = picker(id)
        val old = picker.value
        // Setting value in code does not call the listener, so the shadow's copy of it is called
        // with the old and new values.
        picker.value = value
        shadowOf(picker).onValueChangeListener.onValueChange(picker, old, value)
    }

    @Test
    fun confirmStoresThePickedBirthdayAndOpensTheMainScreen() {
        assertEquals("January", picker(R.id.picker_month).displayedValues[0])
        assertEquals(1940, picker(R.id.picker_year).minValue)
        // The year labels carry padding, hence the trim.
        assertEquals("1940", picker(R.id.picker_year).displayedValues[0].trim())
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker(R.id.picker_year).maxValue)
        // 1 January 1990 at first
        assertEquals(listOf(1, 1, 1990), listOf(R.id.picker_day, R.id.picker_month, R.id.picker_year).map { picker(it).value })
        pick(R.id.picker_day, 14)
        pick(R.id.picker_month, 7)
        pick(R.id.picker_year, 1985)
        val user = confirm()
        assertArrayEquals(arrayOf(14, 7, 1985), arrayOf(user.day, user.month, user.year))
        // Day, month and year are joined as text: 14, 7, 1985.
        assertEquals("1471985", user.compositeKey)
        assertTrue(registration.isFinishing)
        assertTrue(AppDriver.follow(registration) is HoroscopeMainActivity)
    }

    @Test
    fun daysFollowTheMonthAndLeapFebruaries() {
        val days = picker(R.id.picker_day)
        pick(R.id.picker_month, 4)
        assertEquals(30, days.maxValue)
        pick(R.id.picker_year, 1996)
        pick(R.id.picker_month, 2)
        // 1996 is divisible by 4, so February has 29 days; 1997 is not; 2000, divisible by 400, is
        // a leap year though it is also divisible by 100.
        assertEquals(29, days.maxValue)
        pick(R.id.picker_year, 1997)
        assertEquals(28, days.maxValue)
        pick(R.id.picker_year, 2000)
        assertEquals(29, days.maxValue)
        pick(R.id.picker_month, 12)
        assertEquals(31, days.maxValue)
        // a shorter month clamps the day that confirm stores
        pick(R.id.picker_day, 31)
        pick(R.id.picker_month, 11)
        // Day 31 in December followed by November stores 30, the picker's new maximum.
        assertEquals(30, confirm().day)
    }

    @Test
    fun aCommonYearClampsTheStoredLeapDay() {
        pick(R.id.picker_year, 1996)
        pick(R.id.picker_month, 2)
        pick(R.id.picker_day, 29)
        pick(R.id.picker_year, 1997)
        // 29 February 1996 becomes 28 once the year is 1997.
        assertEquals(28, confirm().day)
    }

    private fun confirm(): User {
        registration.findViewById<Button>(R.id.registrationConfirm).performClick()
        // single also checks that exactly one user was stored.
        return RoomInitialiser.mDatabaseRoom!!.objDAO.users.single()
    }

    @Test
    fun confirmButtonSwapsItsBackgroundWhilePressed() {
        val button = registration.findViewById<Button>(R.id.registrationConfirm)
        button.performClick()
        AppDriver.touch(button, MotionEvent.ACTION_DOWN, 1f, 1f)
        // Captured while the finger is down; the resource is read again after it lifts.
        val pressed = shadowOf(button.background).createdFromResId
        AppDriver.touch(button, MotionEvent.ACTION_UP, 1f, 1f)
        assertEquals(R.drawable.btn_registration_bg_klicked, pressed)
        assertEquals(R.drawable.btn_registration_bg_unclicked, shadowOf(button.background).createdFromResId)
        assertNotEquals(pressed, shadowOf(button.background).createdFromResId)
    }
}
