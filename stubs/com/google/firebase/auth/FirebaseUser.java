// Stand-in for the Firebase Auth SDK's signed-in user.
package com.google.firebase.auth;

import java.util.Locale;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String email) {
        // The uid is the email in lower case, so a Users record's "userid" can be written to match.
        uid = email.toLowerCase(Locale.ROOT);
    }

    /**
     * Real Firebase uids are opaque strings, not emails.
     */
    public String getUid() {
        return uid;
    }
}
