/*
 * Groups a list of horoscope types under one name; the list is empty by default.
 */
package com.zalnovik.brightfuture.model

data class DataParts(
    var name: String = "",
    var listOfHorosocopeTypes: MutableList<HoroscopeType> = mutableListOf()
)
