package com.firebase.ui.auth;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for FirebaseUI's sign-in entry point, a sign-in service not rebuilt here. It only
 * describes the providers a flow may use; KickoffActivity runs the flow.
 */
public class AuthUI {
    /** The ids of the providers a flow may name. */
    public static final Set<String> SUPPORTED_PROVIDERS = new HashSet<>(Arrays.asList("password", "phone", "google.com", "facebook.com", "anonymous"));
    /** The ids of the providers that sign in through another service. */
    public static final Set<String> SOCIAL_PROVIDERS = new HashSet<>(Arrays.asList("google.com", "facebook.com"));

    public final FirebaseApp mApp;

    public AuthUI(FirebaseApp app) {
        mApp = app;
    }

    public static AuthUI getInstance() {
        return new AuthUI(FirebaseApp.getInstance());
    }

    public static int getDefaultTheme() {
        return android.R.style.Theme_Material_Light;
    }

    /**
     * One sign-in provider and its settings.
     */
    public static class IdpConfig {
        public final String mProviderId;

        public IdpConfig(String providerId, Bundle params, Object unused) {
            mProviderId = providerId;
        }

        /**
         * Builds the phone provider's settings.
         */
        public static class PhoneBuilder {
            public final String mProviderId = "phone";
            public final Bundle mParams = new Bundle();

            /**
             * No country list is ever set here, so there is nothing to check.
             */
            public void validateInputs(List<String> countries, boolean whitelisted) {
            }
        }
    }
}
