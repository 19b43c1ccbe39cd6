/*
 * Opens the email hint picker as soon as the screen is created. When an account is picked, it
 * starts SplashActivity with the returned Credential as an extra; a cancelled or failed pick is
 * only logged and shown as a toast.
 */
package com.ant.smasher.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.ant.smasher.R;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;

public class TestActivity extends AppCompatActivity {

    CredentialsClient mCredentialsClient;
    Button btn_emim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        btn_emim = findViewById(R.id.txt_btn) ;
        mCredentialsClient= Credentials.getClient(this);

        // Called from onCreate, so the picker opens every time this activity is created.
        requestHint();
    }


    public void getemail() {

    }

    private void requestHint() {

        HintRequest hintRequest = new HintRequest.Builder()
                .setEmailAddressIdentifierSupported(true)
                .build();

        PendingIntent intent = mCredentialsClient.getHintPickerIntent(hintRequest);


        try {
            // Uses request code 1, the value onActivityResult checks. A SendIntentException is
            // only printed, and no result follows.
            startIntentSenderForResult(intent.getIntentSender(),
                    1, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
  }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {

                Credential credential= data.getParcelableExtra(Credential.EXTRA_KEY);

               // Hint Read: OK

                Log.e("email", credential.getId());
                Intent intent = new Intent(TestActivity.this,SplashActivity.class);
                // Credential is Parcelable, so it is passed whole under this extra key.
                intent.putExtra("com.mycompany.myapp.SIGNIN_HINTS",credential);
                startActivity(intent);


            } else {
              // Hint Read: NOT OK
                Log.e("error","Hint Read: NOT OK");

                Toast.makeText(this, "Hint Read Failed", Toast.LENGTH_SHORT).show();

            }
        }
    }
}
