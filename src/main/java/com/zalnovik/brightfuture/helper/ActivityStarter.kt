/*
 * Default methods that start an activity by class from a given context; one also finishes the
 * caller and one copies string pairs into the intent's extras.
 */
package com.zalnovik.brightfuture.helper

import android.app.Activity
import android.content.Context
import android.content.Intent

interface ActivityStarter {
    fun startActivity(context: Context, className: Class<*>){
        val intent = Intent(context, className)
        context.startActivity(intent)
    }
    /**
     * The context must be an Activity, or the cast throws ClassCastException after the new
     * activity has been started.
     */
    fun startActivityAndFinishCurrent(context: Context, className: Class<*>){
        val intent = Intent(context, className)
        context.startActivity(intent)
        (context as Activity).finish()
    }

    fun startActivityWithExtraParams(context: Context, className: Class<*>, collectParamsForAppStart: Map<String, String>){
        val intent = Intent(context, className)
        // Each map entry becomes a string extra under its key; an empty map starts the activity
        // with no extras.
        for (entry in collectParamsForAppStart.entries){
            intent.putExtra(entry.key, entry.value)
        }
        context.startActivity(intent)
    }

}
