/*
 * Names a period, with its translation, and holds its list of categories.
 */
package com.zalnovik.brightfuture.model

data class Period(
    var name: String = "",
    var nameTranslation: String = "",
    var listOfCategories: MutableList<Category> = mutableListOf()
)
