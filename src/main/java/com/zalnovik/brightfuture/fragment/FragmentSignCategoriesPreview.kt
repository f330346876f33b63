/*
 * Shows one horoscope type's preview for the signs the current user has saved, and lets the user
 * step through them with previous and next buttons or ask to add a sign. newInstance stores its
 * arguments in companion fields, and onResume reads them to build the sorted sign list, wire the
 * buttons and attach a TabAdapter for the chosen sign to the pager. onViewCreated must run before
 * any button is tapped because it creates the rewarded video ad and registers this fragment as its
 * listener. Every navigation or add tap calls showRewardedAd, and the listener callbacks request a
 * new ad after a close, a failure or a reward.
 */
package com.zalnovik.brightfuture.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity.Companion.myTopBar
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity.Companion.sysLang
import com.zalnovik.brightfuture.adapter.TabAdapter
import com.zalnovik.brightfuture.model.Language
import com.zalnovik.brightfuture.model.Sign
import com.zalnovik.brightfuture.model.User
import com.zalnovik.brightfuture.utils.ZodiacFinder
import com.zalnovik.brightfuture.views.CustomTopBar
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import kotlinx.android.synthetic.main.fragment_horoscope_shorts.*
import kotlinx.android.synthetic.main.fragment_horoscope_shorts.view.*

class FragmentSignCategoriesPreview : Fragment(), ZodiacFinder, CustomTopBar,
    RewardedVideoAdListener {

    // Created in onViewCreated; the !! uses in loadRewardedVideoAd and showRewardedAd depend on
    // that having run first.
    private var rewardedAd: RewardedVideoAd? = null
    // Index into the list returned by getSortedSignList; the next and prev buttons move it, and
    // onResume resets it to 0 while reloadValue is true.
    var currentSignPosInList: Int = 0

    // These fields are shared by every instance, so each fragment reads whatever the latest
    // newInstance call stored, not values tied to itself.
    companion object {
        var currentSign: Sign? = null
        var listOfHoroscopesLang: List<Language>? = null
        var bgImageId: Int? = null
        /**
         * Index into listOfHorosocopeTypes for the current language; it is also passed back to the
         * activity in onCallBackAddSign.
         */
        var position = 0
        var currentUser: User? = null

        fun newInstance(

            bgImageId: Int,
            currentSign: Sign,
            currentUser: User,
            position: Int,
            listOfHoroscopesLang: List<Language>
        ): FragmentSignCategoriesPreview {
            this.bgImageId = bgImageId
            this.currentSign = currentSign
            this.currentUser = currentUser
            this.position = position
            this.listOfHoroscopesLang = listOfHoroscopesLang
            return FragmentSignCategoriesPreview()
        }
    }

    private var callBackListener: CallBackListener? = null

    // Implemented by the hosting activity, which receives the shown sign when the add button is
    // tapped.
    interface CallBackListener {
        fun onCallBackAddSign(currentSign: Sign, position: Int)
    }

    // Closing, leaving the app, completing, rewarding and failing all request a fresh ad, so a
    // later showRewardedAd call can find one loaded.
    override fun onRewardedVideoAdClosed() {
        loadRewardedVideoAd()
    }


    override fun onRewardedVideoAdLeftApplication() {
        loadRewardedVideoAd()
    }

    // Nothing happens on load; showRewardedAd checks isLoaded itself when a button is tapped.
    override fun onRewardedVideoAdLoaded() {
    }

    override fun onRewardedVideoAdOpened() {
    }

    override fun onRewardedVideoCompleted() {
        loadRewardedVideoAd()
    }

    override fun onRewarded(reward: RewardItem?) {
        loadRewardedVideoAd()
    }

    override fun onRewardedVideoStarted() {
    }

    override fun onRewardedVideoAdFailedToLoad(p0: Int) {
        loadRewardedVideoAd()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_horoscope_shorts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val adRequestF = AdRequest.Builder().build()
        adViewPredictions.loadAd(adRequestF)
        // No ad is requested here, so the first tap that calls showRewardedAd only starts loading,
        // and a later tap can show it.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context)
        rewardedAd!!.setRewardedVideoAdListener(this)
        topBarChanger(myTopBar!!,resources.getString(R.string.zodiac_horoscope),false)
        Glide.with(this)
            .load(bgImageId)
            .centerCrop()
            .into(view.fragmentSignPreviewsIV)


    }

    private fun loadRewardedVideoAd() {
        rewardedAd!!.loadAd(

            "ca-app-pub-0000000000000000/0000000000",
            AdRequest.Builder().build()
        )
    }

    private fun showRewardedAd() {

        // A tap never waits for the ad: if none is ready, it starts a load and the button's own
        // action still runs right after.
        if (rewardedAd!!.isLoaded) {
            rewardedAd!!.show()
        } else {
            loadRewardedVideoAd()
        }
    }

    // True on first display and after an add tap, so the next onResume starts again from the first
    // saved sign; onResume sets it to false otherwise.
    var reloadValue: Boolean = true
    override fun onResume() {
        super.onResume()
        // The horoscope type is chosen by the system language index and position, always from the
        // first entry of listOfdataPartsTypes.
        val singList =
            getSortedSignList(listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].horoscopeName)
        // If the activity does not implement CallBackListener, the field stays null and add taps
        // skip the callback.
        if (activity is CallBackListener) {
            callBackListener = activity as CallBackListener
        }

        // With exactly one saved sign, only the add button gets a handler; next and prev keep no
        // listener here.
        if (currentUser!!.signList.size == 1) {
            add_sign_btn.setOnClickListener {
                showRewardedAd()
                if (callBackListener != null) {
                    callBackListener!!.onCallBackAddSign(currentSign!!, position)
                }
                reloadValue = true
            }
        } else {
            add_sign_btn.setOnClickListener {
                showRewardedAd()
                if (callBackListener != null) {
                    callBackListener!!.onCallBackAddSign(currentSign!!, position)
                }
                reloadValue = true
            }
            next_sign_btn.setOnClickListener {
                showRewardedAd()
                prev_sign_btn.visibility = View.VISIBLE
                next_sign_btn.visibility = View.VISIBLE
                add_sign_btn.visibility = View.GONE
                // The step is guarded, so at the last index a tap changes only the buttons'
                // visibility. Example: with 3 signs and index 1, the index becomes 2, which
                // satisfies 2 >= 2, so next is hidden and add is shown.
                if (currentSignPosInList < singList.size - 1) {
                    currentSignPosInList++
                    var i = 0
                    // The sorted list holds signs from getChineseSigns or getZodiacSigns, so the
                    // matching entry is found by lowercase name in the language-specific list.
                    // That entry supplies the sign shown by the pager.
                    while (i < listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns.size) {
                        if (listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns[i].signName == singList[currentSignPosInList].signName.toLowerCase()) {
                            sign_text.text =
                                singList[currentSignPosInList].signTranslation.capitalize()
                            currentSign =
                                listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns[i]
                            pager.adapter =
                                TabAdapter(
                                    view!!.context,
                                    childFragmentManager,
                                    currentSign!!
                                )
                        }
                        i++
                    }

                    if (currentSignPosInList >= singList.size - 1) {
                        next_sign_btn.visibility = View.GONE
                        add_sign_btn.visibility = View.VISIBLE
                    }
                }
            }
            prev_sign_btn.setOnClickListener {
                showRewardedAd()
                prev_sign_btn.visibility = View.VISIBLE
                next_sign_btn.visibility = View.VISIBLE
                add_sign_btn.visibility = View.GONE
                if (currentSignPosInList > 0) {
                    // Clamps an index that is past the end before stepping back. Example: 2 signs
                    // with the index at 5 gives 1, then 0.
                    if (currentSignPosInList >= singList.size) {
                        currentSignPosInList = singList.size - 1
                    }
                    currentSignPosInList--
                    var i = 0
                    while (i < listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns.size) {
                        if (listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns[i].signName == singList[currentSignPosInList].signName.toLowerCase()) {
                            sign_text.text =
                                singList[currentSignPosInList].signTranslation.capitalize()
                            currentSign =
                                listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns[i]
                            pager.adapter =
                                TabAdapter(
                                    view!!.context,
                                    childFragmentManager,
                                    currentSign!!
                                )
                        }
                        i++
                    }

                    if (currentSignPosInList <= 0) {
                        // INVISIBLE, not GONE, so the button keeps its space in the layout at the
                        // first sign.
                        prev_sign_btn.visibility = View.INVISIBLE
                    }
                }
            }
            prev_sign_btn.visibility = View.VISIBLE
            next_sign_btn.visibility = View.VISIBLE
            add_sign_btn.visibility = View.GONE
            // With a single sorted sign there is nowhere to move, so only the add button is shown.
            if (singList.size == 1) {
                prev_sign_btn.visibility = View.INVISIBLE
                next_sign_btn.visibility = View.GONE
                add_sign_btn.visibility = View.VISIBLE
            }
        }
        if (reloadValue) {
            currentSignPosInList = 0
            for (i in 0 until listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns.size) {
                // Reads singList[0], so this path expects the user to have at least one sign of
                // this horoscope type.
                if (listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns[i].signName == singList[currentSignPosInList].signName.toLowerCase()) {
                    sign_text.text =
                        listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns[i].signTranslation.capitalize()
                    currentSign =
                        listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns[i]
                    pager.adapter =
                        TabAdapter(view!!.context, childFragmentManager, currentSign!!)
                }
            }

            try {
                if (currentUser!!.userLang == 0) {
                    pager.currentItem = 0
                } else if (currentUser!!.userLang == 1) {
                    pager.currentItem = 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            reloadValue = false
        } else {
            // On later resumes the sign last chosen with next or prev is shown again instead of
            // the first one.
            sign_text.text = currentSign!!.signTranslation.capitalize()
            view!!.findViewById<ViewPager>(R.id.pager).adapter =
                TabAdapter(view!!.context, childFragmentManager, currentSign!!)
        }
        // Runs after both branches, so prev is hidden whenever the first sign is shown.
        if (currentSignPosInList == 0) {
            prev_sign_btn.visibility = View.INVISIBLE
        }

    }

    // Signs of the given horoscope type that the current user has saved, in the type's order
    private fun getSortedSignList(typehoroscopeName: String): List<Sign> {
        var type = 0
        // The type stays 0 when neither check matches, so any other name falls back to the Chinese
        // sign list.
        if (typehoroscopeName.contains("ChineseHoroscope", ignoreCase = true)) {
            type = 0
        } else if (typehoroscopeName.contains("Zodia\u0441Horoscope", ignoreCase = true)) {
            type = 1
        }
        val fullSignList: MutableList<Sign> =
            ArrayList()
        when (type) {
            0 -> {
                fullSignList.addAll(getChineseSigns())
            }
            1 -> {
                fullSignList.addAll(getZodiacSigns())
            }
        }
        val sortedSignList: MutableList<Sign> =
            ArrayList()
        var i = 0
        // The outer loop runs over the full list, so the result follows that list's order, not the
        // user's. Example: a full list of aries, taurus, gemini with a user list of Gemini, Aries
        // gives aries, gemini.
        while (i < fullSignList.size) {
            var j = 0
            while (j < currentUser!!.signList.size) {
                // The user's names are lowercased before they are compared, so a name that appears
                // twice in the user's list adds its sign twice. An empty user list gives an empty
                // result.
                if (fullSignList[i].signName == currentUser!!.signList[j].toLowerCase()) sortedSignList.add(
                    fullSignList[i]
                )
                j++
            }
            i++
        }
        return sortedSignList
    }

}
