package com.google.firebase.auth;

/**
 * Stand-in for a signed-in Firebase user: only the phone number that the sign-in screen reads.
 * The host that signs someone in supplies the user.
 */
public abstract class FirebaseUser {
    public abstract String getPhoneNumber();
}
