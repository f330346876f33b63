/*
 * Declares the Room schema at version 1, with User and LanguageAsJson as tables and DataConverter
 * for the fields stored as JSON.
 */
package com.zalnovik.brightfuture.database

import androidx.room.Database
import androidx.room.TypeConverters
import com.zalnovik.brightfuture.dao.DAO
import com.zalnovik.brightfuture.model.LanguageAsJson
import com.zalnovik.brightfuture.model.User

@Database(entities = [User::class, LanguageAsJson::class], version = 1)
@TypeConverters(DataConverter::class)
abstract class RoomDatabase : androidx.room.RoomDatabase() {
    abstract val objDAO: DAO
}
