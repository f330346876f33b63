package com.zalnovik.brightfuture.views

import android.view.View
import android.widget.TextView

import com.zalnovik.brightfuture.R

interface CustomTopBar {

    /**
     * A false b hides the bookmark with GONE, so it takes no space.
     */
    fun topBarChanger(view: View, s: String, b: Boolean){
        view.findViewById<TextView>(R.id.navigationTextView).text = s
        if(b){
            view.findViewById<TextView>(R.id.bavigationBookmark).visibility = View.VISIBLE
        }else{
            view.findViewById<TextView>(R.id.bavigationBookmark).visibility = View.GONE
        }

    }
}
