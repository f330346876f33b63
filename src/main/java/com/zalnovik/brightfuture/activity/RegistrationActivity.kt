/*
 * Shows the birth-date screen for users who have none stored. It first makes sure the Room
 * database exists, then draws the background with Glide and hands the main layout to a
 * CustomDatePicker. On confirm it stores one User built from the picker's three ddmmyyyy elements
 * and moves on to HoroscopeMainActivity.
 */
package com.zalnovik.brightfuture.activity

import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.database.RoomInitialiser
import com.zalnovik.brightfuture.helper.ActivityStarter
import com.zalnovik.brightfuture.model.User
import com.zalnovik.brightfuture.utils.ZodiacFinder
import com.zalnovik.brightfuture.views.CustomDatePicker

class RegistrationActivity : AppCompatActivity() , ActivityStarter,ZodiacFinder{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by Android in a new process that never ran the splash, so Room is unset.
        if (RoomInitialiser.mDatabaseRoom == null) {
            // SplashActivity initialises Room and then routes back here or to the main screen.
            // Returning early keeps this instance from inflating a layout or touching the missing
            // database.
            startActivityAndFinishCurrent(this, SplashActivity::class.java)
            return
        }
        setContentView(R.layout.activity_registration)
        val backgroundImage = findViewById<ImageView>(R.id.registration_bg)
        Glide.with(this).load(R.drawable.bg_registration).centerCrop().into(backgroundImage)

        val mainLayout = findViewById<ConstraintLayout>(R.id.mainLayout)
        // The click listener below captures picker, so ddmmyyyy is read at tap time and holds
        // whatever the user has picked by then.
        val picker = CustomDatePicker(mainLayout)

        val registrationConfirm = findViewById<Button>(R.id.registrationConfirm)
        registrationConfirm.setOnClickListener {
            // mDatabaseRoom is set by SplashActivity, which onCreate makes sure of.
            // The key joins elements 0, 1 and 2 with no separator, e.g. 5, 3 and 1990 give
            // "531990".
            RoomInitialiser.mDatabaseRoom!!.objDAO.insertUser(
                User(
                    picker.ddmmyyyy[0],
                    picker.ddmmyyyy[1],
                    picker.ddmmyyyy[2],
                    "" + picker.ddmmyyyy[0] + picker.ddmmyyyy[1] + picker.ddmmyyyy[2],
                    ArrayList(),
                    0
                )
            )
            startBtnAnim()
            startActivityAndFinishCurrent(this, HoroscopeMainActivity::class.java)
        }
    }

    /**
     * Replaces the button's touch handling so that ACTION_DOWN shows the pressed drawable and
     * ACTION_UP restores the unpressed one. Other actions, such as ACTION_CANCEL, leave the
     * background as it is.
     */
    fun startBtnAnim(){
        val registrationConfirm = findViewById<Button>(R.id.registrationConfirm)
        registrationConfirm.setOnTouchListener { v, event ->
            when (event!!.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        v!!.background = resources.getDrawable(R.drawable.btn_registration_bg_klicked)
                    // Requests a redraw so the new background appears at once.
                    v!!.invalidate()
                }
                MotionEvent.ACTION_UP -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        v!!.background = resources.getDrawable(R.drawable.btn_registration_bg_unclicked)
                    v!!.invalidate()
                }
            }
            // Returning false leaves the event unconsumed, so the view's own press and click
            // handling still run after the background swap.
            false
        }
    }
}
