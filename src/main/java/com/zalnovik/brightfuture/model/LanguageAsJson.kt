/*
 * Room row in table horo: the id, stored in the title column, keys one language string.
 */
package com.zalnovik.brightfuture.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "horo")
class LanguageAsJson(@PrimaryKey @ColumnInfo(name = "title") var id: String = "", var language: String)
