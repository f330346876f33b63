package com.zalnovik.brightfuture.model

/**
 * Not a data class, so equals compares references, not id and language.
 */
class LanguageAsJson(var id: String = "", var language: String)
