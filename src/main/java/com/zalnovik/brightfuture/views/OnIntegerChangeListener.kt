/*
 * Callback that ObservableInteger.set calls with the value just stored.
 */
package com.zalnovik.brightfuture.views

interface OnIntegerChangeListener {
    fun onIntegerChanged(newValue: Int)
}
