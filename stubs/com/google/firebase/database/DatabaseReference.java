// Stand-in for the Firebase Realtime Database SDK's reference to one node of the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DatabaseReference extends Query {

    private static long pushCount;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** A new child with a unique key that sorts in creation order; nothing is written. */
    public DatabaseReference push() {
        return child(String.format("-%019d", ++pushCount));
    }

    public String getKey() {
        // At the root this gives an empty string; Firebase gives null.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Writes each given child under this node, creating it; a null value removes that child. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> node = node(true);
        for (Map.Entry<String, Object> child : update.entrySet()) {
            if (child.getValue() == null) {
                node.remove(child.getKey());
            } else {
                // Keys holding '/' stay literal here; Firebase splits them into paths.
                node.put(child.getKey(), child.getValue());
            }
        }
        return Tasks.forResult(null);
    }
}
