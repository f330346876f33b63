/*
 * Pages one PageFragment per period of currentSign, building each page from its position and
 * titling it with PageFragment.getTitle in upper case.
 */
package com.zalnovik.brightfuture.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.zalnovik.brightfuture.fragment.PageFragment
import com.zalnovik.brightfuture.model.Sign

class TabAdapter(
    private var context: Context,
    mgr: FragmentManager,
    var currentSign: Sign
) :
    FragmentPagerAdapter(mgr) {

    /**
     * The count is read from currentSign on each call, so replacing currentSign changes how many
     * pages are reported.
     */
    override fun getCount(): Int {
        return currentSign.listOfPeriods.size
    }

    override fun getItem(position: Int): Fragment {
        return PageFragment.newInstance(position)
    }

    override fun getPageTitle(position: Int): String {
        return PageFragment.getTitle(position).toUpperCase()
    }
}
