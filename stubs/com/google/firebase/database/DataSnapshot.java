/*
 * Stand-in for Firebase Realtime Database's DataSnapshot (see FirebaseDatabase): one node of the
 * JSON file, its children in Firebase's key order.
 */
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    /** Keys that are whole numbers come first, by value; then the other keys as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asIndex(a);
        Integer y = asIndex(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    private static Integer asIndex(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long number = Long.parseLong(key);
        return number == (int) number ? (int) number : null;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        Gson gson = new Gson();
        return value == null ? null : gson.fromJson(gson.toJsonTree(value), valueType);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }
}
