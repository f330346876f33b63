/*
 * Shows one prediction for a sign. newInstance puts the background id, prediction, sign and
 * category name into companion fields that every instance shares, then returns a bare fragment.
 * onViewCreated later reads those fields to fill the top bar, header, body and sign image, so
 * newInstance must run first. The view also loads a banner ad and an interstitial, and onDestroy
 * shows the interstitial only if it has finished loading.
 */
package com.zalnovik.brightfuture.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.helper.GetURLFromDrawableName
import com.zalnovik.brightfuture.model.Prediction
import com.zalnovik.brightfuture.model.Sign
import com.zalnovik.brightfuture.utils.ZodiacFinder
import com.zalnovik.brightfuture.views.CustomTopBar
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

/*
 In this class we show the current horoscope prediction about the user's Zodiac/Horoscope sign.

* */

class FragmentSignPrediction : Fragment(), ZodiacFinder, GetURLFromDrawableName, CustomTopBar {

    /**
     * Created and loaded in onViewCreated, then shown from onDestroy once isLoaded reports it
     * ready.
     */
    private lateinit var mInterstitialAd: InterstitialAd

    companion object {

        /**
         * Each newInstance call overwrites these for every instance, so an older fragment that
         * recreates its view shows the newest values.
         */
        var bgImageId: Int? = null
        var currentPrediction: Prediction? = null
        var sign: Sign? = null
        var categoryName: String? = null

        fun newInstance(
            bgImageId: Int,
            currentPrediction: Prediction?,
            sign: Sign,
            categoryName: String
        ): FragmentSignPrediction {

            // Nothing goes into a Bundle: these fields stay null until newInstance runs, and the
            // !! reads in onViewCreated throw NullPointerException on null.
            Companion.bgImageId = bgImageId
            Companion.currentPrediction = currentPrediction
            Companion.sign = sign
            Companion.categoryName = categoryName
            return FragmentSignPrediction()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_prediction, container, false)

    }

    /**
     * Assigning mInterstitialAd here means onDestroy checks that this method has run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adRequest = AdRequest.Builder().build()
        requireView().findViewById<AdView>(R.id.adViewPredictionDetailed).loadAd(adRequest)
        mInterstitialAd = InterstitialAd(context)
        mInterstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        val adRequest1 = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest1)

        // capitalize upper-cases only the first character, so a category "daily love" becomes
        // "Daily love".
        topBarChanger(
            HoroscopeMainActivity.myTopBar!!,
            categoryName!!.capitalize(),
            false
        )

        // One Glide manager, tied to this fragment's lifecycle, serves both image loads below.
        val glide = Glide.with(this)

        // The background is the one shared with the sign previews screen
        glide.load(FragmentSignPreviews.bgImageId).centerCrop()
            .into(view.findViewById<ImageView>(R.id.fragmentSignPreviewsIV))

        view.findViewById<TextView>(R.id.prediction_body).text =
            currentPrediction!!.body.capitalize()
        view.findViewById<TextView>(R.id.prediction_header).text =
            sign!!.signTranslation.capitalize()

        // The sign's signName and the view's context go to getURLForResource, and Glide loads
        // whatever it returns into the sign image.
        val url = getURLForResource(view.context, sign!!.signName)
        glide.load(url)
            .into(view.findViewById<ImageView>(R.id.predictionImageView))

    }

    override fun onDestroy() {
        // isInitialized covers a fragment destroyed before onViewCreated ran. While the ad request
        // is still pending, isLoaded is false and only a log line is written.
        if (::mInterstitialAd.isInitialized && mInterstitialAd.isLoaded) {
            mInterstitialAd.show()
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.")
        }

        super.onDestroy()
    }

}
