// Stand-in for the Firebase Auth SDK's result of a sign-in.
package com.google.firebase.auth;

/**
 * No methods here, unlike the SDK's AuthResult, which has getUser.
 */
public interface AuthResult {
}
