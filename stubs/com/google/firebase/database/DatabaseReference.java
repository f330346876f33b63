/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (see FirebaseDatabase): a path into
 * the JSON file. Answers come later on the main thread, as Firebase's do.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;
    private boolean synced;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Unlike Firebase, this stub keeps a slash in pathString as part of one key rather than
     * splitting it into path segments.
     */
    public DatabaseReference child(String pathString) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = pathString;
        return new DatabaseReference(database, childPath);
    }

    public void keepSynced(boolean keepSynced) {
        synced = keepSynced;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        try {
            // This stub reads the file on the calling thread; only the callback is posted.
            Object node = database.read();
            for (String key : path) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
            final DataSnapshot snapshot =
                    new DataSnapshot(path.length == 0 ? null : path[path.length - 1], node);
            mainThread.post(() -> listener.onDataChange(snapshot));
        } catch (IOException e) {
            final DatabaseError error = new DatabaseError("The database could not be read", e);
            mainThread.post(() -> listener.onCancelled(error));
        }
    }
}
