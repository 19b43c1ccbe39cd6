// Stand-in for Google sign-in's credentials client: builds the PendingIntent that opens the sign-in
// service's hint picker. The picker belongs to that service (the host) and is not rebuilt here; it
// answers with RESULT_OK and a Credential under Credential.EXTRA_KEY.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class CredentialsClient {
    /** Action of the sign-in service's hint picker activity. */
    public static final String ACTION_HINT_PICKER =
            "com.google.android.gms.auth.api.credentials.HINT_PICKER";
    /** Boolean extra: whether the picker should offer email addresses. */
    public static final String EXTRA_EMAIL_ADDRESS_IDENTIFIER_SUPPORTED =
            "com.google.android.gms.auth.api.credentials.EMAIL_ADDRESS_IDENTIFIER_SUPPORTED";
    /** Package of the sign-in service. */
    public static final String SERVICE_PACKAGE = "com.google.android.gms";

    private final Context context;

    CredentialsClient(Context context) {
        this.context = context;
    }

    public PendingIntent getHintPickerIntent(HintRequest request) {
        Intent intent = new Intent(ACTION_HINT_PICKER);
        intent.setPackage(SERVICE_PACKAGE);
        intent.putExtra(EXTRA_EMAIL_ADDRESS_IDENTIFIER_SUPPORTED,
                request.isEmailAddressIdentifierSupported());
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
