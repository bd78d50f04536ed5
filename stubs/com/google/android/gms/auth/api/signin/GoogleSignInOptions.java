package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google Sign-In's options; only the default set is named.
 */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
}
