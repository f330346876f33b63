package com.zalnovik.brightfuture.views

import android.view.View
import android.widget.TextView

import com.zalnovik.brightfuture.R

interface CustomTopBar {

    /**
     * A false showBookmark hides the bookmark with GONE, so it takes no space.
     */
    fun topBarChanger(view: View, title: String, showBookmark: Boolean){
        view.findViewById<TextView>(R.id.navigationTextView).text = title
        if(showBookmark){
            view.findViewById<TextView>(R.id.bavigationBookmark).visibility = View.VISIBLE
        }else{
            view.findViewById<TextView>(R.id.bavigationBookmark).visibility = View.GONE
        }

    }
}
