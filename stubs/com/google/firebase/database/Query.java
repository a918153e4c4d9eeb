// Stand-in for the Firebase Realtime Database SDK's query: a node, optionally narrowed to the children
// whose child orderKey equals a value.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String orderKey;
    private final Object equalValue;

    Query(FirebaseDatabase database, String path, String orderKey, Object equalValue) {
        this.database = database;
        this.path = path;
        this.orderKey = orderKey;
        this.equalValue = equalValue;
    }

    /** Names the child that equalTo compares; this stand-in orders nothing by it. */
    public Query orderByChild(String key) {
        return new Query(database, path, key, null);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderKey, value);
    }

    /** Reads the node once and hands it to the listener later on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(read())));
    }

    /** The node's children as a map, null where nothing is written. */
    @SuppressWarnings("unchecked")
    Map<String, Object> node(boolean create) {
        Map<String, Object> node = database.root;
        for (String name : path.split("/")) {
            if (name.isEmpty()) continue;
            Object child = node.get(name);
            // A leaf on the path reads as null here, whereas Firebase returns the leaf's value.
            if (!(child instanceof Map)) {
                if (!create) return null;
                child = new TreeMap<String, Object>();
                node.put(name, child);
            }
            node = (Map<String, Object>) child;
        }
        return node;
    }

    private Object read() {
        Map<String, Object> node = node(false);
        if (node == null || orderKey == null) return node;
        Map<String, Object> selected = new TreeMap<>();
        for (Map.Entry<String, Object> child : node.entrySet()) {
            // orderByChild alone keeps only children lacking that child, because equalValue stays
            // null; Firebase would return every child.
            if (child.getValue() instanceof Map
                    && Objects.equals(((Map<?, ?>) child.getValue()).get(orderKey), equalValue)) {
                selected.put(child.getKey(), child.getValue());
            }
        }
        return selected.isEmpty() ? null : selected;
    }
}
