/*
 * Builds the Room database under the given name and stores it in a companion field; each call
 * replaces the stored instance.
 */
package com.zalnovik.brightfuture.database

import android.content.Context
import androidx.room.Room

class RoomInitialiser{
    companion object{
        var mDatabaseRoom: RoomDatabase? = null

        fun initRoomDatabase(context: Context, name: String) {
            // Main-thread queries are allowed, and a version change with no migration drops and
            // recreates the tables, losing the stored data.
            mDatabaseRoom = Room.databaseBuilder(
                context, RoomDatabase::class.java, name
            ).allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
