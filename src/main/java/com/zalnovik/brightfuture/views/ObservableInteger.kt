/*
 * Holds an integer index and calls its single listener on each set, even when the value is
 * unchanged.
 */
package com.zalnovik.brightfuture.views

open class ObservableInteger {

    var itemIndex: Int = 0
    var listener: OnIntegerChangeListener? = null


    fun setOnIntegerChangeListener (listener: OnIntegerChangeListener){
        this.listener = listener
    }

    fun get (): Int {
        return itemIndex
    }

    fun set (index: Int){
        itemIndex = index
        listener?.onIntegerChanged(itemIndex)
    }
}
