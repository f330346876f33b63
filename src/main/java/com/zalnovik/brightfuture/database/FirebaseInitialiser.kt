/*
 * Sets up the Firebase database once and keeps the instance, its root reference and a
 * FirebaseRepository in companion fields for the rest of the app to read.
 */
package com.zalnovik.brightfuture.database

import com.zalnovik.brightfuture.repository.FirebaseRepository
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class FirebaseInitialiser{
    companion object {
        var mDatabaseFirebase: FirebaseDatabase? = null
        var mDatabaseFirebaseRef : DatabaseReference? = null
        var mFirebaseRepository: FirebaseRepository? = null

        fun initFirebaseDatabase() {
            // The null check means only the first call builds the reference and the repository,
            // and later calls do nothing.
            if (mDatabaseFirebase == null) {
                mDatabaseFirebase = FirebaseDatabase.getInstance()
                mDatabaseFirebaseRef= mDatabaseFirebase!!.reference
                // keepSynced(true) on the root keeps the whole tree cached on the device and kept
                // in sync.
                mDatabaseFirebaseRef!!.keepSynced(true)
                mFirebaseRepository = FirebaseRepository().initialise()
            }
        }
    }
}
