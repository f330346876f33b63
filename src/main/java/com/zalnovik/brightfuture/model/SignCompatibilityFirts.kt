/*
 * Room entity for table compatibilityFirts, keyed by signName.
 */
package com.zalnovik.brightfuture.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Each row nests its SignCompatibilitySecond entries in a mutable list field.
 */
@Entity(tableName = "compatibilityFirts")
data class SignCompatibilityFirts (
    @PrimaryKey
    var signName: String = "",
    var sortIndex: Int = 0,
    var signCompatibilitySecondList: MutableList<SignCompatibilitySecond> = mutableListOf()
)
