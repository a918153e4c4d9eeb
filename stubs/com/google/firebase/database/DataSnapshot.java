// Stand-in for the Firebase Realtime Database SDK's snapshot of one node as it was read.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /** A new instance whose fields are filled from the children of the same names. */
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        try {
            T instance = type.getDeclaredConstructor().newInstance();
            // A non-map value throws ClassCastException here, whereas Firebase returns a leaf
            // value for getValue(String.class).
            Map<?, ?> children = (Map<?, ?>) value;
            for (Field field : type.getDeclaredFields()) {
                if (children.containsKey(field.getName())) {
                    field.setAccessible(true);
                    field.set(instance, children.get(field.getName()));
                }
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
