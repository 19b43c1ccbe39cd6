// Stand-in for Google sign-in's credentials entry point: hands out a client bound to the caller's context.
package com.google.android.gms.auth.api.credentials;

import android.content.Context;

public final class Credentials {
    private Credentials() {
    }

    public static CredentialsClient getClient(Context context) {
        return new CredentialsClient(context);
    }
}
