// Stand-in for the Firebase Auth SDK, which no registry here serves: a plain sign-in with no account store.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Succeeds for any email holding "@" with a non-empty password, and signs that user in. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!email.contains("@")) {
            return Tasks.forException(new IllegalArgumentException("The email address is badly formatted."));
        }
        if (password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The password is empty."));
        }
        // No stored account is checked, unlike Firebase, and the result is null rather than an
        // AuthResult.
        currentUser = new FirebaseUser(email);
        return Tasks.forResult(null);
    }
}
