/*
 * Holds a boolean flag and one optional listener that is notified after each write through isBoo.
 */
package com.zalnovik.brightfuture.model

class AppSettings(var bilingState: Boolean) {
    interface ChangeListener {
        fun onChange()
    }

    var isBoo: Boolean
        get() = bilingState
        set(state){
            bilingState = state
            listenerField?.onChange()
        }

    fun getListener(): ChangeListener{
        // Throws if setListener has not been called yet.
        return listenerField!!
    }

    fun setListener(listener: ChangeListener) {
        listenerField = listener
    }

    private var listenerField: ChangeListener? = null
}
