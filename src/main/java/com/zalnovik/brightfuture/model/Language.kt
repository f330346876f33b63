/*
 * Names a language and holds its list of data parts.
 */
package com.zalnovik.brightfuture.model

data class Language(
    var languageName: String = "",
    var listOfdataPartsTypes: MutableList<DataParts> = mutableListOf()
)
