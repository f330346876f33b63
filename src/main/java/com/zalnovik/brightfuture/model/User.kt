/*
 * Room entity for table user, storing a date as separate day, month and year.
 */
package com.zalnovik.brightfuture.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "user")
data class User(
    var day: Int,
    var month: Int,
    var year: Int,
    @PrimaryKey(autoGenerate = false)
    val compositeKey: String,
    val signList: ArrayList<String>,
    val userLang: Int = 0
)
