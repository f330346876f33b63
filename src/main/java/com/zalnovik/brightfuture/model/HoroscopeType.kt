/*
 * Holds one horoscope's name, a nullable translation, and its list of signs.
 */
package com.zalnovik.brightfuture.model

data class HoroscopeType(
    var horoscopeName: String = "",
    var nameTranslation: String?="",
    var listOfSigns: MutableList<Sign> = mutableListOf()
)
