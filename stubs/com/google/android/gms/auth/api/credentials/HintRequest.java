/*
 * Keeps only the phone flag; unlike Play services, build() never throws when no identifier type is
 * requested.
 */
package com.google.android.gms.auth.api.credentials;

/**
 * Stand-in for a hint picker request: whether phone numbers may be offered.
 */
public class HintRequest {
    public final boolean phoneNumberIdentifierSupported;

    public HintRequest(boolean phoneNumberIdentifierSupported) {
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
    }

    public static class Builder {
        public boolean phoneNumberIdentifierSupported;

        public Builder setPhoneNumberIdentifierSupported(boolean supported) {
            phoneNumberIdentifierSupported = supported;
            return this;
        }

        public HintRequest build() {
            return new HintRequest(phoneNumberIdentifierSupported);
        }
    }
}
