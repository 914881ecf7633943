/*
 * Stand-in for the Firebase Realtime Database client: the value found at a path.
 */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(value instanceof Map ? FirebaseDatabase.valueAt(castMap(value), path) : null);
    }

    /** A String (or whatever leaf was written), a Map for a node with children, null for nothing. */
    public Object getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }
}
