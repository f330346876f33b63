/*
 * Shows one page of a pager: the categories of one period of the sign held in currentSign, picked
 * by the page index passed through newInstance. onCreate reads that index, onViewCreated takes the
 * hosting activity as the callback when it implements CallBackListener, then builds a vertical
 * list. A tap either sends the category's prediction to the activity, or, for a period whose name
 * contains "day" while appSettings.isBoo is false, opens a dialog that starts billing and sends
 * the prediction once appSettings reports a change. currentSign must be set before a page is built
 * or titled, since every access uses !!.
 */
package com.zalnovik.brightfuture.fragment

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnovik.brightfuture.R
import com.zalnovik.brightfuture.activity.HoroscopeMainActivity
import com.zalnovik.brightfuture.adapter.RecyclerItemClickListener
import com.zalnovik.brightfuture.adapter.ShortsPreviewsAdapter
import com.zalnovik.brightfuture.billing.CheckBilling
import com.zalnovik.brightfuture.fragment.FragmentSignCategoriesPreview.Companion.currentSign
import com.zalnovik.brightfuture.model.AppSettings
import com.zalnovik.brightfuture.model.Category
import com.zalnovik.brightfuture.model.Prediction
import com.zalnovik.brightfuture.model.Sign

class PageFragment : Fragment() {

    var callBackListener: CallBackListener? = null

    companion object {

        /**
         * Stores the page index under "num", which onCreate reads back into pageNumber; that index
         * goes straight into currentSign's listOfPeriods, so it must be in range.
         */
        fun newInstance(page: Int): PageFragment {
            val fragment = PageFragment()
            val args = Bundle()

            args.putInt("num", page)
            fragment.arguments = args

            return fragment
        }

        // Get the fragment title
        fun getTitle(position: Int): String {
            // Position indexes listOfPeriods directly, so the pager must not ask for more titles
            // than there are periods; position 0 gives the first period's translated name.
            return currentSign!!.listOfPeriods[position].nameTranslation.capitalize()
        }
    }

    var pageNumber: Int = 0
    var clickCounter: Int = 0

    interface CallBackListener{
        fun onCallBackPrediction(currentPrediction: Prediction, categoryName: String, sign: Sign)
    }

        override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the page falls back to index 1, the second period rather than the
        // first.
        pageNumber = if (arguments != null) arguments!!.getInt("num") else 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_pager, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A host that does not implement CallBackListener leaves the callback null, and taps that
        // would forward a prediction then do nothing.
        if (activity is CallBackListener) {
            callBackListener = activity as CallBackListener
        }
        buildRecyclerView(view)
    }

    fun buildRecyclerView(view: View) {
        val shortsRecyclerView = view.findViewById<RecyclerView>(R.id.shorts_recycler_view)
        shortsRecyclerView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        // Copies the period's categories in order, so adapter positions match indices in
        // listOfCategories, which the click handlers rely on.
        val categories = arrayListOf<Category>()
        for (i in 0 until currentSign!!.listOfPeriods[pageNumber].listOfCategories.size){
            categories.add(currentSign!!.listOfPeriods[pageNumber].listOfCategories[i])
        }

        shortsRecyclerView.adapter = ShortsPreviewsAdapter(categories)

        shortsRecyclerView.addOnItemTouchListener(RecyclerItemClickListener(
            view.context,
            shortsRecyclerView,
            object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // Example: a period whose name contains "day" opens the dialog while isBoo is
                    // false and forwards at once when it is true; a period without "day" in its
                    // name always forwards. The match is case-sensitive.
                    if (currentSign!!.listOfPeriods[pageNumber].name.contains("day") && !HoroscopeMainActivity.appSettings.isBoo){
                        openDialog(position)
                    } else {
                        callBackListener?.onCallBackPrediction(currentSign!!.listOfPeriods[pageNumber].listOfCategories[position].prediction, currentSign!!.listOfPeriods[pageNumber].listOfCategories[position].nameTranslation, currentSign!!)
                    }
                }

                // Long presses are ignored.
                override fun onLongItemClick(view: View, position: Int) {

                }
            })
        )
    }

    fun openDialog(position: Int) {
        val dialog = Dialog(context!!, R.style.CustomDialog)
        dialog.setContentView(R.layout.dialog)
        // A transparent window background leaves only the dialog layout's own drawing visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        val buyAlertBtn: Button = dialog.findViewById<Button>(R.id.buy_alert_btn)
        buyAlertBtn.setOnClickListener {
            clickCounter++
            CheckBilling.launchBilling(context as Activity, "subscription_1")
            // The listener is registered only after the buy button is pressed; when appSettings
            // calls onChange, it logs isBoo, closes the dialog and sends the tapped category's
            // prediction to the callback.
            HoroscopeMainActivity.appSettings.setListener(object: AppSettings.ChangeListener{
                override fun onChange() {
                    Log.i("SUBSCRIPTION", "OK! ${HoroscopeMainActivity.appSettings.isBoo}")
                    dialog.dismiss()
                    callBackListener?.onCallBackPrediction(currentSign!!.listOfPeriods[pageNumber].listOfCategories[position].prediction, currentSign!!.listOfPeriods[pageNumber].listOfCategories[position].nameTranslation, currentSign!!)
                }
            })
        }
    }
}
