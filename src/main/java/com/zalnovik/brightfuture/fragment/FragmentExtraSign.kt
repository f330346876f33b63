/*
 * Shows a list of signs over a background image and hides a lock overlay once the subscription
 * flag isBoo is set. newInstance stores its arguments in companion fields, and onViewCreated reads
 * them when it builds the list. When isBoo is not yet set, the buy button either unlocks the list
 * straight away or starts the purchase and waits for a settings change. All three unlock paths do
 * the same steps: build a NewSignAdapter with false, hide lockIV, lock_bg and buy_btn, and swap
 * the adapter in.
 */
package com.zalnovik.brightfuture.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.adapter.NewSignAdapter
import com.zalnovik.brightfuture.billing.CheckBilling
import com.zalnovik.brightfuture.helper.GetURLFromDrawableName
import com.zalnovik.brightfuture.model.AppSettings
import com.zalnovik.brightfuture.model.Sign
import com.zalnovik.brightfuture.utils.ZodiacFinder
import com.zalnovik.brightfuture.views.CustomTopBar

class FragmentExtraSign : Fragment(), ZodiacFinder, GetURLFromDrawableName, CustomTopBar {

    /**
     * These fields are shared by every instance and outlive any one of them. onViewCreated
     * force-unwraps signsList and currentSign, so newInstance must run before the view is created,
     * or a NullPointerException is thrown.
     */
    companion object {
        var signsList: List<Sign>? = null
        var bgImageId: Int? = null
        var currentSign: Sign? = null

        /**
         * Returns a fragment with no arguments bundle, so its state lives only in the companion. A
         * later call overwrites the values seen by any instance whose view is created afterwards.
         */
        fun newInstance(
            bgImageId: Int, signsList: List<Sign>, currentSign: Sign
        ): FragmentExtraSign {
            this.signsList = signsList
            this.bgImageId = bgImageId
            this.currentSign = currentSign
            return FragmentExtraSign()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_add_extra_sign, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The top bar and context are force-unwrapped, so the activity must already have set
        // myTopBar and the fragment must be attached.
        topBarChanger(
            HoroscopeMainActivity.myTopBar!!,
            context!!.resources.getString(R.string.add_sign),
            false
        )
        Glide.with(this).load(bgImageId).centerCrop().into(view.findViewById<ImageView>(R.id.fragmentSignPreviewsIV))
        val recyclerView = view.findViewById<RecyclerView>(R.id.signs_recycler_view)
        val layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        // The list first gets an adapter whose second argument is true; one of the unlock paths
        // replaces it with an adapter built with false.
        recyclerView.adapter = NewSignAdapter(signsList!!, true, currentSign!!.signName)

        if (HoroscopeMainActivity.appSettings.isBoo) {
            var newSignAdapter = NewSignAdapter(
                signsList!!, false, currentSign!!.signName
            )
            requireView().findViewById<ImageView>(R.id.lockIV).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.lock_bg).visibility = View.GONE
            requireView().findViewById<Button>(R.id.buy_btn).visibility = View.GONE
            recyclerView.adapter = newSignAdapter
        } else {
            // The click checks isBoo again because the flag may have changed since the view was
            // created.
            requireView().findViewById<Button>(R.id.buy_btn).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (HoroscopeMainActivity.appSettings.isBoo) {
                        var newSignAdapter = NewSignAdapter(
                            signsList!!, false, currentSign!!.signName
                        )
                        requireView().findViewById<ImageView>(R.id.lockIV).visibility = View.GONE
                        requireView().findViewById<ImageView>(R.id.lock_bg).visibility = View.GONE
                        requireView().findViewById<Button>(R.id.buy_btn).visibility = View.GONE
                        recyclerView.adapter = newSignAdapter
                    } else {
                        // If the fragment is detached when the button is clicked, context is null
                        // and the cast throws.
                        CheckBilling.launchBilling(context as Activity, "subscription_1")
                        // Unlocks the list once the subscription state changes
                        HoroscopeMainActivity.appSettings.setListener(object :
                            AppSettings.ChangeListener {
                            // Unlocks on any change notification without checking isBoo again.
                            // requireView throws IllegalStateException if the view was destroyed
                            // before the change arrives.
                            override fun onChange() {
                                Log.i(
                                    "SUBSCRIPTION",
                                    "OK! ${HoroscopeMainActivity.appSettings.isBoo.toString()}"
                                )
                                var newSignAdapter = NewSignAdapter(
                                    signsList!!, false, currentSign!!.signName
                                )
                                requireView().findViewById<ImageView>(R.id.lockIV).visibility = View.GONE
                                requireView().findViewById<ImageView>(R.id.lock_bg).visibility = View.GONE
                                requireView().findViewById<Button>(R.id.buy_btn).visibility = View.GONE
                                recyclerView.adapter = newSignAdapter
                            }
                        })
                    }
                }
            })
        }
    }
}
