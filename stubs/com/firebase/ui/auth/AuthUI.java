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
    public static final Set<String> າທຫາຂຍເາ = new HashSet<>(Arrays.asList("password", "phone", "google.com", "facebook.com", "anonymous"));
    /** The ids of the providers that sign in through another service. */
    public static final Set<String> ອຍດດຫຈ = new HashSet<>(Arrays.asList("google.com", "facebook.com"));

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
        public final Bundle mParams;

        public IdpConfig(String providerId, Bundle params, Object unused) {
            mProviderId = providerId;
            mParams = params;
        }

        /**
         * Builds the phone provider's settings; a country list may allow or block country codes.
         */
        public static class PhoneBuilder {
            public final String mProviderId = "phone";
            public final Bundle mParams = new Bundle();

            public void validateInputs(List<String> countries, boolean whitelisted) {
                if (countries.isEmpty()) {
                    throw new IllegalArgumentException("Empty " + (whitelisted ? "whitelist" : "blacklist") + " of countries");
                }
                for (String country : countries) {
                    if (!country.matches("[A-Za-z]{2}|\\+[0-9]{1,3}")) {
                        throw new IllegalArgumentException("Invalid input: you must provide a valid country code or iso: " + country);
                    }
                }
            }
        }
    }
}
