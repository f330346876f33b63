/*
 * Gson converters that let Room store a Language or an ArrayList<String> as JSON text in a single
 * column. Each pair must round-trip, for example the list a, b becomes ["a","b"] and is read back
 * as the same list.
 */
package com.zalnovik.brightfuture.database

import androidx.room.TypeConverter
import com.zalnovik.brightfuture.model.Language
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

// Gson-based Room type converters
class DataConverter {
    @TypeConverter
    fun fromList(lang: Language): String {
        val gson = Gson()
        // The TypeToken keeps the full type so Gson can build a Language from the JSON text.
        val type = object : TypeToken<Language>() {
        }.type
        return gson.toJson(lang, type)
    }

    @TypeConverter
    fun toList(str: String): Language {
        val gson = Gson()
        println(gson)
        val type = object : TypeToken<Language>() {
        }.type
        return gson.fromJson(str, type)
    }

    @TypeConverter
    fun fromString(value: String): ArrayList<String> {
        val listType = object : TypeToken<ArrayList<String>>() {

        }.type

        return Gson().fromJson(value, listType)
    }

    @TypeConverter
    fun fromArrayList(list: ArrayList<String>): String {
        val gson = Gson()
        return gson.toJson(list)
    }
}
