package com.zalnovik.brightfuture.model

/**
 * Filled from a news node of the database; missing fields stay empty.
 */
data class News(
    var title: String = "",
    var body: String = ""
)
