/*
 * Room entity for table sign, keyed by signName, so no two rows share a name.
 */
package com.zalnovik.brightfuture.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sign")
data class Sign(
    @PrimaryKey
    var signName: String = "",
    var signTranslation: String = "",
    var listOfPeriods: List<Period> = mutableListOf(),
    var sortIndex: Int = 0
)
