package com.firebase.ui.auth;

import android.content.Intent;

import com.firebase.ui.auth.data.model.User;

import java.io.Serializable;

/**
 * Stand-in for FirebaseUI's sign-in result, read from the result intent of KickoffActivity.
 * Nothing here signs anyone in: a response exists only when the host put one in the intent.
 */
public class IdpResponse implements Serializable {
    public static final String EXTRA_IDP_RESPONSE = "extra_idp_response";

    public User mUser;

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        return resultIntent == null ? null : (IdpResponse) resultIntent.getSerializableExtra(EXTRA_IDP_RESPONSE);
    }
}
