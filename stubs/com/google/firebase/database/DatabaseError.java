/* Stand-in for Firebase Realtime Database's DatabaseError (see FirebaseDatabase). */
package com.google.firebase.database;

/**
 * Unlike Firebase's DatabaseError, this stub has no getCode or getMessage.
 */
public class DatabaseError {
    private final String message;
    private final String details;

    DatabaseError(String message, Exception cause) {
        this.message = message;
        this.details = cause.toString();
    }

    public String getDetails() {
        return details;
    }

    public DatabaseException toException() {
        return new DatabaseException(message + ": " + details);
    }
}
