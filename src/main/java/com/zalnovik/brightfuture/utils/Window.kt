package com.zalnovik.brightfuture.utils

import android.util.DisplayMetrics
import android.view.WindowManager

interface Window {

    //The display's width (index 0) and height (index 1) in pixels
    fun getWindowsParams(windowManager: WindowManager): IntArray {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}
