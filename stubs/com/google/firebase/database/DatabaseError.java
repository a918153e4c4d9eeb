// Stand-in for the Firebase Realtime Database SDK's read error; the in-memory tree never fails a read.
package com.google.firebase.database;

/**
 * Only a message here; Firebase's DatabaseError also has getCode.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
