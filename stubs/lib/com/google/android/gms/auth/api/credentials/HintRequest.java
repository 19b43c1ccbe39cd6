// Stand-in for Google sign-in's hint request: which kinds of identifier the hint picker should offer.
package com.google.android.gms.auth.api.credentials;

public final class HintRequest {
    private final boolean emailAddressIdentifierSupported;

    private HintRequest(boolean emailAddressIdentifierSupported) {
        this.emailAddressIdentifierSupported = emailAddressIdentifierSupported;
    }

    public boolean isEmailAddressIdentifierSupported() {
        return emailAddressIdentifierSupported;
    }

    public static final class Builder {
        private boolean emailAddressIdentifierSupported;

        public Builder setEmailAddressIdentifierSupported(boolean supported) {
            emailAddressIdentifierSupported = supported;
            return this;
        }

        /**
         * Builds even with no identifier offered; the real builder then throws
         * IllegalStateException.
         */
        public HintRequest build() {
            return new HintRequest(emailAddressIdentifierSupported);
        }
    }
}
