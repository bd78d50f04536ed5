package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication, a sign-in service not rebuilt here. It signs nobody in:
 * the current user is whoever the host put there, and sign-out clears it.
 */
public class FirebaseAuth {
    public static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
