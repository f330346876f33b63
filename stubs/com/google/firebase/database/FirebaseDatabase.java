/*
 * Stand-in for Firebase Realtime Database (not served by any registry here). Its server is a JSON
 * file: database.json beside this class, or the file that the system property
 * "firebase.database.file" names. The file is read at each query.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase instance;
    private boolean persistenceEnabled;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * This stub only stores the flag, with no disk cache, and no error if called after
     * getReference, where Firebase throws.
     */
    public void setPersistenceEnabled(boolean isEnabled) {
        persistenceEnabled = isEnabled;
    }

    public boolean isPersistenceEnabled() {
        return persistenceEnabled;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /** The whole database as String, Long, Double, Boolean and key-ordered Map values. */
    Object read() throws IOException {
        String file = System.getProperty(FILE_PROPERTY);
        InputStream in = file != null
                ? new FileInputStream(file)
                : FirebaseDatabase.class.getResourceAsStream("database.json");
        if (in == null) {
            throw new IOException("database.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return toValue(JsonParser.parseReader(reader));
        } catch (RuntimeException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            Map<String, Object> map = new TreeMap<>(DataSnapshot.KEY_ORDER);
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (!entry.getValue().isJsonNull()) {
                    map.put(entry.getKey(), toValue(entry.getValue()));
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (element.isJsonArray()) {
            // This stub always turns arrays into index-keyed maps, whereas Firebase's getValue()
            // gives a List for array-like keys.
            Map<String, Object> map = new TreeMap<>(DataSnapshot.KEY_ORDER);
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                JsonElement item = element.getAsJsonArray().get(i);
                if (!item.isJsonNull()) {
                    map.put(String.valueOf(i), toValue(item));
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (element.isJsonNull()) {
            return null;
        }
        if (element.getAsJsonPrimitive().isBoolean()) {
            return element.getAsBoolean();
        }
        if (element.getAsJsonPrimitive().isNumber()) {
            double number = element.getAsDouble();
            return number == Math.rint(number) && Math.abs(number) < 9.0E18
                    ? (Object) element.getAsLong() : (Object) number;
        }
        return element.getAsString();
    }
}
