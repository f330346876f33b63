package com.zalnovik.brightfuture.helper

import android.content.ContentResolver
import android.content.Context

interface GetURLFromDrawableName {

    //The android.resource address of the app's drawable with this name
    fun getURLForResource(context: Context, name: String): String {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/drawable/" + name
    }
}
