/*
 * Lists the user's sign for each horoscope type in the current language and passes a tapped row to
 * the hosting activity. newInstance stores the background id, language list and user in shared
 * companion fields. onViewCreated loads a banner ad and the background, then builds the list
 * through recyclerViewCreator, and only then registers the activity as listener. The list covers
 * every horoscope type in the first data part of language sysLang, with the user's sign worked out
 * from their birthday. A tap finds that type's sign whose name matches the user's sign and sends
 * it to the callback; any exception opens a web page instead.
 */
package com.zalnovik.brightfuture.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity.Companion.sysLang
import com.zalnovik.brightfuture.adapter.RecyclerItemClickListener
import com.zalnovik.brightfuture.adapter.SignPreviewsAdapter
import com.zalnovik.brightfuture.model.Language
import com.zalnovik.brightfuture.model.Sign
import com.zalnovik.brightfuture.model.User
import com.zalnovik.brightfuture.utils.ZodiacFinder
import com.zalnovik.brightfuture.views.CustomTopBar
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/*
* This class is used to display the horoscope sign preview. In the horoscope part, each sign contains current
* image and signName.
**/
class FragmentSignPreviews : Fragment(), ZodiacFinder, CustomTopBar {

    /**
     * Stays null unless the host activity implements CallBackListener; in that case taps find
     * their sign but report nothing.
     */
    private var callBackListener: CallBackListener? = null

    interface CallBackListener {
        /**
         * Receives the Sign object from the language data rather than the computed one, the tapped
         * row index, and the whole language list.
         */
        fun onCallBack(currentSign: Sign, position: Int, listOfHoroscopesLang: List<Language>)
    }

    companion object {

        /**
         * FragmentSignPrediction also reads bgImageId from here for its background, so this value
         * is used past this screen.
         */
        var bgImageId: Int? = null
        var listOfHoroscopesLang: List<Language>? = null
        var currentUser: User? = null

        fun newInstance(
            bgImageId: Int,
            listOfHoroscopesLang: List<Language>,
            currentUser: User
        ): FragmentSignPreviews {

            // Every value is shared by all instances; recyclerViewCreator reads them with !!, so
            // this must be called before the view is created.
            Companion.bgImageId = bgImageId
            Companion.listOfHoroscopesLang = listOfHoroscopesLang
            Companion.currentUser = currentUser
            return FragmentSignPreviews()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_sign_previews, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adRequest = AdRequest.Builder().build()
        requireView().findViewById<AdView>(R.id.adViewStartSigns).loadAd(adRequest)
        val glide = Glide.with(this)

        glide.load(bgImageId).centerCrop()
            .into(view.findViewById<ImageView>(R.id.fragmentSignPreviewsIV))

        // Replaces the inflated view's layout params with FrameLayout params that fill the parent
        // in both directions.
        view.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        recyclerViewCreator(view)

        // Registered after the list is built, which still comes before any tap can arrive.
        if (activity is CallBackListener)
            callBackListener = activity as CallBackListener?

    }

    /*
    * Using this function we create RecyclerView from which we can click to a sign and get appropriated prediction.
    * */

    fun recyclerViewCreator(view: View) {

        val recyclerView = view.findViewById<RecyclerView>(R.id.previews_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        val previewsAdapter: RecyclerView.Adapter<*>
        val listOfSigns = ArrayList<Sign>()
        // sysLang is used directly as a list index and must lie within the language list. Each
        // type's sign is computed from the user's day, month and year, and !! throws if none is
        // found.
        for (i in 0 until listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes.size) {
            val mCurrentHorosocopeTypeName =
                listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[i].horoscopeName
            listOfSigns.add(
                getZodiacSignByUserBirthday(
                    mCurrentHorosocopeTypeName,
                    currentUser!!.day,
                    currentUser!!.month,
                    currentUser!!.year
                )!!
            )
        }
        // One empty Sign is appended, so with 3 types the adapter receives 4 signs. If the adapter
        // shows a row for it, tapping that row gives position 3 and indexes past the types list.
        // The resulting exception lands in the catch below.
        listOfSigns.add(Sign())

        // listOfSigns[0] always exists because of the appended Sign, even when there are no types.
        topBarChanger(
            HoroscopeMainActivity.myTopBar!!,
            listOfSigns[0].signTranslation,
            false
        )

        previewsAdapter = SignPreviewsAdapter(
            listOfSigns,
            listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes
        )
        recyclerView.adapter = previewsAdapter

        recyclerView.addOnItemTouchListener(
            RecyclerItemClickListener(view.context, recyclerView, object :
                RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {

                    try {
                        // Every sign of the tapped type is compared case-insensitively with the
                        // user's sign for that type, and each match fires the callback. A null
                        // computed sign matches nothing.
                        for (j in 0 until listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns.size) {

                            val mCurrentSignName = listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns[j].signName
                            val mCurrentHorosocopeTypeName = listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].horoscopeName
                            val mUserZodiacSign = getZodiacSignByUserBirthday(
                                mCurrentHorosocopeTypeName,
                                currentUser!!.day,
                                currentUser!!.month,
                                currentUser!!.year
                            )?.signName

                            if (mCurrentSignName.equals(
                                    mUserZodiacSign,
                                    ignoreCase = true
                                )
                            ) {
                                if (callBackListener != null) {
                                    callBackListener!!.onCallBack(
                                        listOfHoroscopesLang!![sysLang].listOfdataPartsTypes[0].listOfHorosocopeTypes[position].listOfSigns[j],
                                        position,
                                        listOfHoroscopesLang!!
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Reached by any exception thrown in the lookup or in the callback itself,
                        // which replaces the callback with a browser view of this address.
                        val url =
                            "http://landing.example/00000000-0000-0000-0000-000000000000"
                        // ACTION_VIEW lets the system pick an app for the address. startActivity
                        // runs outside the try, so an exception from it is not caught here.
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(url)
                        startActivity(i)
                    }

                }

                // Long presses are ignored.
                override fun onLongItemClick(view: View, position: Int) {

                }
            })
        )
    }
}
