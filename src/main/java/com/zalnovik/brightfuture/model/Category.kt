/*
 * Names a category, with its translation, and holds a single prediction.
 */
package com.zalnovik.brightfuture.model

data class Category(
    var name: String = "",
    var nameTranslation: String = "",
    var prediction: Prediction = Prediction("", "", 0, "")
)
