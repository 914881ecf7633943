/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry here): one
 * in-memory tree shared by the process. Writes replace a path's value; value and child listeners
 * are called at once with what is there, then with each change, on the writing thread.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Map<String, Object> root = new TreeMap<>();
    private final List<Object[]> listeners = new ArrayList<>(); // {path, listener}
    private long pushCount;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized String nextPushKey() {
        return String.format("-K%018d", ++pushCount);
    }

    static Object valueAt(Map<String, Object> tree, String path) {
        Object node = tree;
        for (String key : keys(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    void set(String path, Object value) {
        Map<String, Object> before;
        List<Object[]> toCall;
        synchronized (this) {
            before = root;
            root = withValue(root, keys(path), 0, copy(value));
            toCall = new ArrayList<>(listeners);
        }
        for (Object[] entry : toCall) {
            String at = (String) entry[0];
            Object old = valueAt(before, at);
            Object now = valueAt(root, at);
            if (entry[1] instanceof ValueEventListener) {
                if (!Objects.equals(old, now)) {
                    ((ValueEventListener) entry[1]).onDataChange(new DataSnapshot(now));
                }
            } else {
                childChanges((ChildEventListener) entry[1], children(old), children(now));
            }
        }
    }

    void addValueListener(String path, ValueEventListener listener) {
        Object now;
        synchronized (this) {
            listeners.add(new Object[]{path, listener});
            now = valueAt(root, path);
        }
        listener.onDataChange(new DataSnapshot(now));
    }

    void addChildListener(String path, ChildEventListener listener) {
        Map<String, Object> now;
        synchronized (this) {
            listeners.add(new Object[]{path, listener});
            now = children(valueAt(root, path));
        }
        childChanges(listener, new TreeMap<String, Object>(), now);
    }

    synchronized void removeListener(Object listener) {
        listeners.removeIf(entry -> entry[1] == listener);
    }

    private static void childChanges(ChildEventListener listener, Map<String, Object> old, Map<String, Object> now) {
        String previous = null;
        for (Map.Entry<String, Object> child : now.entrySet()) {
            if (!old.containsKey(child.getKey())) {
                listener.onChildAdded(new DataSnapshot(child.getValue()), previous);
            } else if (!Objects.equals(old.get(child.getKey()), child.getValue())) {
                listener.onChildChanged(new DataSnapshot(child.getValue()), previous);
            }
            previous = child.getKey();
        }
        for (Map.Entry<String, Object> child : old.entrySet()) {
            if (!now.containsKey(child.getKey())) {
                listener.onChildRemoved(new DataSnapshot(child.getValue()));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>();
    }

    /** A copy of tree with the value at keys[i..] replaced; the old tree is left as it was. */
    private static Map<String, Object> withValue(Map<String, Object> tree, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value instanceof Map ? children(value) : new TreeMap<String, Object>();
        }
        Map<String, Object> copy = new TreeMap<>(tree);
        Object child = i + 1 == keys.length ? value : withValue(children(tree.get(keys[i])), keys, i + 1, value);
        if (child == null || (child instanceof Map && ((Map<?, ?>) child).isEmpty())) {
            copy.remove(keys[i]);
        } else {
            copy.put(keys[i], child);
        }
        return copy;
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put(String.valueOf(entry.getKey()), copy(entry.getValue()));
        }
        return copy;
    }

    private static String[] keys(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
