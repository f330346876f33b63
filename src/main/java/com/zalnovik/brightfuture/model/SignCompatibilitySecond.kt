/*
 * Room entity for table compatibilitySecond, keyed by sourceUrl.
 */
package com.zalnovik.brightfuture.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows may repeat a signName; only sourceUrl must be unique.
 */
@Entity(tableName = "compatibilitySecond")
data class SignCompatibilitySecond (
    var signName: String = "",
    var sortIndex: Int = 0,
    var compatibilitySigns: String = "",
    var signA: String = "",
    var signB: String = "",
    @PrimaryKey
    var sourceUrl: String = ""
)
