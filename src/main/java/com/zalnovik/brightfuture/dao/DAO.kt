/*
 * Room access methods for the user and horo tables; the REPLACE inserts overwrite any row that has
 * the same primary key.
 */
package com.zalnovik.brightfuture.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zalnovik.brightfuture.model.LanguageAsJson
import com.zalnovik.brightfuture.model.User

@Dao
interface DAO {
    /**
     * Runs the query on each read and blocks the caller, which works on the main thread because
     * the database is built with allowMainThreadQueries.
     */
    @get:Query("SELECT * FROM user")
    val users: List<User>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUser(vararg user: User)

    @Query("DELETE FROM user")
    fun removeAllUsers()

    @Delete
    fun deleteUser(user: User)

    /**
     * Looks up a horo row by title; the LiveData emits again whenever that table changes.
     */
    @Query("SELECT * FROM horo WHERE title = :id")
    fun getHoroscopeLang(id: String): LiveData<LanguageAsJson>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLang(language: LanguageAsJson)

    @Delete
    fun deleteHoroscopeLang(language: LanguageAsJson)

    @Update
    fun updateUser(vararg user: User)
}
