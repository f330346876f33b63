/*
 * Serves as the launch screen and sets up the data layers the other activities read. It shows a
 * rotating circle, initialises Firebase and the Room database named db-users, and registers itself
 * as the Firebase repository's callback before starting a data fetch. After a fixed three-second
 * delay it routes to registration when Room holds no users, or to the main horoscope screen
 * otherwise.
 */
package com.zalnovik.brightfuture.activity

import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.GenericTransitionOptions
import com.bumptech.glide.Glide
import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.database.FirebaseInitialiser
import com.zalnovik.brightfuture.database.RoomInitialiser
import com.zalnovik.brightfuture.helper.ActivityStarter
import com.zalnovik.brightfuture.repository.FirebaseRepository
import com.zalnovik.brightfuture.utils.Window

class SplashActivity : AppCompatActivity(),Window,ActivityStarter,FirebaseRepository.CallBackListener{
    /**
     * Left empty, so the timer below, not the Firebase result, decides when the splash ends.
     */
    override fun onCallBack(value: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the views inflated below use AppTheme.
        this.setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val circleSplash = findViewById<ImageView>(R.id.circle_splash_iv)
        Glide.with(this)
            .load(R.drawable.circle_splash)
            .override(getWindowsParams(windowManager!!)[0]/3*2,getWindowsParams(windowManager!!)[0]/3*2)
            .transition(GenericTransitionOptions.with(R.anim.rotation_anim)).into(circleSplash)
        FirebaseInitialiser.initFirebaseDatabase()
        RoomInitialiser.initRoomDatabase(this,"db-users")
        val mRepository = FirebaseInitialiser.mFirebaseRepository
        mRepository!!.callBackListener = this
        mRepository.firebaseDataGetter()
        // Handler() binds to this thread's looper, so the check runs on the main thread 3000 ms
        // later whether or not firebaseDataGetter has finished.
        Handler().postDelayed({
            if(RoomInitialiser.mDatabaseRoom!!.objDAO!!.users.isEmpty()) {
                // no stored user yet, so registration comes first
                startActivityAndFinishCurrent(this, RegistrationActivity::class.java)
            }else{
                startActivityAndFinishCurrent(this,HoroscopeMainActivity::class.java)
            }
        },3000)
    }
}
