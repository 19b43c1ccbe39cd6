/*
 * Registers a user from a form, using two device identifiers and a derived, encrypted device
 * string. On creation it wires the submit button and reads the IMEI and ANDROID_ID, first asking
 * for phone-state permission if it has not been granted. Submit checks the mobile number, builds
 * and encrypts the device string, and posts the form with the hex result to the register URL. The
 * response handler parses a LoginResp. When its result is true, it stores the user data and opens
 * SignInActivity. The fields imeiNumber, UDID and encryptedMsg carry state between these steps,
 * and MakeString must set encryptedMsg before signUp sends it.
 */
package com.ant.smasher.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.gson.LoginResp;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class TestRegActivity extends AppCompatActivity {

    /**
     * Form inputs; signUp reads their text again at send time instead of reusing the values
     * MakeString checked.
     */
    EditText edit_email, edit_mobile, edit_name, edit_refer;
    Button btn_submit;
    /**
     * Stays null until the phone-state permission is granted and the read succeeds; MakeString
     * refuses to continue while it is null.
     */
    String imeiNumber;
    String UDID;
    /**
     * Hex text set by MakeString just before it calls signUp, which sends it as enc_msg.
     */
    String encryptedMsg;
    CredentialsClient mCredentialsClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_reg);
        edit_email = findViewById(R.id.edit_email);
        edit_mobile = findViewById(R.id.edit_mobile);
        edit_name = findViewById(R.id.edit_name);
        edit_refer = findViewById(R.id.edit_refer);
        btn_submit = findViewById(R.id.btn_register);
        // The click only starts MakeString; the network request follows only if validation and
        // encryption both pass.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeString();
            }
        });
        // If the permission is missing here, the read happens later, in
        // onRequestPermissionsResult.
        readDeviceIds();
    }

    /** Reads the IMEI and this device's ANDROID_ID, which MakeString signs. */
    public void readDeviceIds() {
        try {
            final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // Without READ_PHONE_STATE, this requests the permission and returns at once. That
            // leaves both imeiNumber and UDID unread on this pass, because the ANDROID_ID lookup
            // below is skipped too; onRequestPermissionsResult reads them once it is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 10);
                return;
            }
            // Any exception here is swallowed by the empty catch, which leaves imeiNumber as it
            // was.
            imeiNumber = tm.getDeviceId();
            Log.e("imei", imeiNumber);
        } catch (Exception e) {

        }
        // A separate try, so a failure reading the IMEI does not stop the ANDROID_ID read.
        try {
            UDID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. Any grant of the first requested permission reruns the
        // read, and an empty result (a cancelled request) does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readDeviceIds();
        }
    }

    /**
     * Builds the device token as ANDROID_ID + last 4 digits of the mobile + last 4 of the IMEI.
     * For example, mobile "9876543210" contributes "3210". A mobile under 4 characters, or an
     * IMEI that was not read (the permission refused, or none given by the system), sends nothing.
     */
    public void MakeString() {
        String mobile = edit_mobile.getText().toString();
        if (mobile.length() < 4) {
            edit_mobile.setError(getString(R.string.msg_enter_valid_mobile_number));
            return;
        }
        if (imeiNumber == null) {
            Toast.makeText(this, "Could not read this device's IMEI", Toast.LENGTH_LONG).show();
            return;
        }
        // The length check above guarantees at least four characters. For example, a 10-character
        // mobile gives substring(6).
        String mob_last4 = mobile.substring(mobile.length() - 4);


        String imei_last4 = imeiNumber.substring(imeiNumber.length() - 4);
        // If UDID was never read it is null, and Java string concatenation then begins the value
        // with the text "null".
        String str_final = UDID + mob_last4 + imei_last4;

        Log.e("different", "\n" + UDID + "\n" + mob_last4 + "\n" + imei_last4);
        Log.e("string_final", str_final);
        try {
            // The result of MCrypt.encrypt is turned into text by bytesToHex. If either call
            // throws, the stack trace is printed and signUp never runs.
            MCrypt mCrypt = new MCrypt();
            encryptedMsg = MCrypt.bytesToHex(mCrypt.encrypt(str_final));
            Log.e("encrypt", "" + encryptedMsg);

            signUp();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void signUp() {
        // When offline, only a toast appears and nothing is sent.
        if (Utils.isInternetConnected(TestRegActivity.this)) {

            RequestParams params = new RequestParams();
            // Referral code, email and name are sent as typed, empty strings included; only the
            // mobile was checked.
            params.put("mobile", edit_mobile.getText().toString());
            params.put("referral_code", edit_refer.getText().toString());
            params.put("user_email", edit_email.getText().toString());
            params.put("firstname", edit_name.getText().toString());
            params.put("device_id", UDID);
            params.put("enc_msg", encryptedMsg);
            // device_type is always sent as "0" from this screen.
            params.put("device_type", "0");
            params.put("user_imei", imeiNumber);

            AsyncHttpClient client = new AsyncHttpClient();
            // The auth token header and the timeout come from Constant, and the same values are
            // used on every request.
            client.addHeader("Token", Constant.Auth_TOKEN);
            client.setTimeout(Constant.TIMEOUT);
            // The post returns at once; the outcome arrives later through the
            // SignUpResponseHandler callbacks.
            client.post(URLs.URL_REGISTER, params, new SignUpResponseHandler());


        } else {
            Toast.makeText(TestRegActivity.this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * An inner class, so its callbacks can show toasts, start activities and finish this activity.
     */
    public class SignUpResponseHandler extends JsonHttpResponseHandler {

        @Override
        public void onFinish() {
            super.onFinish();

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            // Failure is only logged. The user sees no message and can submit again.
            super.onFailure(statusCode, headers, res, t);
            Debug.e("Failed", res + " - ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
            super.onSuccess(statusCode, headers, timeline);

            Debug.e("reg resp", timeline + "- -");

            Gson gson = new Gson();
            Type type = new TypeToken<LoginResp>() {
            }.getType();

            // This flag is set on every successful HTTP response, before the body is parsed and
            // whatever result it carries.
            Constant.IS_FIRST_TIME = true;

            // The JSONObject is turned back into a string so that Gson can map it onto LoginResp.
            LoginResp response = gson.fromJson(timeline.toString(), type);

            try {
                // A false result leaves the user on this screen with no message. Exceptions in
                // this block are printed and ignored.
                if (response.result) {
                    PreferenceManager.setUserData(response.resultData);
                    Toast.makeText(TestRegActivity.this, response.responseMsg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(TestRegActivity.this, SignInActivity.class);
                    startActivity(intent);
                    // Finishing removes registration from the back stack, so Back from sign-in
                    // does not return here.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled. On RESULT_OK the returned Credential is passed on to
        // SplashActivity as an extra.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Credential cred = data.getParcelableExtra(Credential.EXTRA_KEY);
                String id = cred.getId();

                Log.e("email", id);

                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("com.mycompany.myapp.SIGNIN_HINTS", cred);
                startActivity(intent);
            } else {
                Log.e("error", "Hint Read: NOT OK");
                Toast.makeText(this, "Hint Read Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
