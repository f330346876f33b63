/*
 * Holds one prediction's body, title, source URL and timestamp; the timestamp defaults to zero.
 */
package com.zalnovik.brightfuture.model

data class Prediction(
    var body: String = "",
    var dataSourceUrl: String = "",
    var timeStamp: Long = 0,
    var title: String = ""
)
