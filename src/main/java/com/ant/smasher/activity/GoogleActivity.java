/*
 * Opens the account hint picker as soon as the screen is created and passes the picked credential
 * to RegisterActivity. onCreate calls requestHint, which starts the picker under request code 1.
 * onActivityResult matches that code and either forwards the credential or opens the web
 * account-creation page.
 */
package com.ant.smasher.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.ant.smasher.R;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;

/**
 * Sign-in entry: asks the account hint picker and registers with the chosen account.
 */
public class GoogleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google);
        requestHint();
    }

    private void requestHint() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setEmailAddressIdentifierSupported(true)
                .build();
        PendingIntent intent = Credentials.getClient(this).getHintPickerIntent(hintRequest);
        try {
            // Request code 1 is the value onActivityResult checks; changing one without the other
            // drops the result.
            startIntentSenderForResult(intent.getIntentSender(), 1, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The picker returns its choice as a Credential parcel under Credential.EXTRA_KEY.
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                Intent intent = new Intent(GoogleActivity.this, RegisterActivity.class);
                // RegisterActivity must read the credential under this exact extra name.
                intent.putExtra("com.mycompany.myapp.SIGNIN_HINTS", credential);
                startActivity(intent);
            } else {
                // Any result but RESULT_OK, such as the user cancelling, sends the user to create
                // an account in the browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://accounts.google.com/signup/v2/webcreateaccount?service=mail&flowName=GlifWebSignIn&flowEntry=SignUp")));
                } catch (Exception e) {
                    // If no app can open the page, the failure is only logged.
                    Log.e("Exception", "" + e.toString());
                }
            }
        }
    }
}
