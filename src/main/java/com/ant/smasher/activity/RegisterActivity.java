/*
 * Runs the sign-up screen: it prefills name and email from a Credential passed in the launching
 * intent, validates the form, and posts it with device identifiers and an encrypted token. Submit
 * calls registerApi, which validates and then calls MakeString. MakeString needs READ_PHONE_STATE,
 * reads the IMEI and ANDROID_ID, builds and encrypts a string from them and the mobile, then calls
 * signUp. The fields getmobile, imeiNumber, UDID and encryptedMsg carry values between these
 * steps, so those steps must run in that order. SignUpResponseHandler parses the reply and, on
 * success, stores the user and opens Main_secActivity.
 */
package com.ant.smasher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.gson.LoginResp;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;

import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    Context ctx;
    Activity act;
    TextView btnSubmitRegister;
    TextView edtEmailRegister;
    EditText edtMobileRegister, edtConfirmPassRegister, edtpaaswordRegister, edtReferCode;
    TextView edtUsernameRegister;
    SharedPreferences pref;
    /**
     * Hex text of the encrypted device string. MakeString sets it and signUp sends it as enc_msg.
     */
    String encryptedMsg;
    /**
     * registerApi copies the trimmed, validated mobile into getmobile before MakeString reads it.
     * MakeString fills imeiNumber from the telephony service.
     */
    String imeiNumber, getmobile;
    /**
     * The device's ANDROID_ID. It is sent as device_id and also starts the string that gets
     * encrypted.
     */
    String UDID;
    ProgressDialog progressDialog;
    ImageView img_drawer;
    ImageView img_logo;
    ProgressBar progressBar;
    /**
     * Taken from the launching intent's extra. It is null when the extra is absent.
     */
    Credential credential;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);

        ctx = this;
        act = this;
        progressBar = findViewById(R.id.progressBar);
        // A preferences file named after the app_name string resource, shared across the app and
        // read through getPrefValue.
        pref = ctx.getSharedPreferences(act.getResources().getString(R.string.app_name), MODE_PRIVATE);
        progressDialog = new ProgressDialog(act);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the back key cannot close it; only hideDilaog dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait..");
        img_drawer = findViewById(R.id.img_drawer);
        edtUsernameRegister = findViewById(R.id.edtUsernameRegister);
        edtMobileRegister = findViewById(R.id.edtMobileRegister);
        edtEmailRegister = findViewById(R.id.edtEmailRegister);
        edtpaaswordRegister = findViewById(R.id.edtPasswordRegister);
        edtConfirmPassRegister = findViewById(R.id.edtConfirmPassRegister);
        edtReferCode = findViewById(R.id.edtReferCode);
        btnSubmitRegister = findViewById(R.id.btnSubmitRegister);
        img_logo = findViewById(R.id.img_profile_pic);

        // With no credential extra, credential is null and the first call on it throws. The catch
        // only logs, so the name and email fields keep whatever the layout gives them.
        try {
            Intent  intent = getIntent();
            credential = intent.getParcelableExtra("com.mycompany.myapp.SIGNIN_HINTS");
            if(credential.getProfilePictureUri()==null){
                img_logo.setImageResource(R.drawable.logo);
                edtEmailRegister.setText(credential.getId());
                edtUsernameRegister.setText(credential.getName());
            }else {
                // The picture is fetched off the main thread, and the result is put into img_logo
                // once the task finishes.
                new DownloadImageTask(findViewById(R.id.imgProfilePic))
                        .execute(credential.getProfilePictureUri().toString());
                edtEmailRegister.setText(credential.getId());
                edtUsernameRegister.setText(credential.getName());
            }if (credential.getName() ==null){
                edtUsernameRegister.setText(R.string.app_name);
                edtEmailRegister.setText(credential.getId());
            }else {
                edtUsernameRegister.setText(credential.getName());
                edtEmailRegister.setText(credential.getId());
            }
        } catch (Exception e) {


            Log.e("Error", e.toString());

        }
        edtReferCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters enable Submit. Any other length, including deleting from
                // six down to five, only sets the error; the button is never disabled here.
                if (s.length() == 6) {
                    btnSubmitRegister.setEnabled(true);
                    btnSubmitRegister.setClickable(true);

                } else {
                    edtReferCode.setError("Enter 6 digit referral code");
                }
            }
        });
        edtMobileRegister.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows no error, so clearing it is not flagged. For example,
                // "98765" is flagged while "9876543210" is not.
                if (s.length() != 0) {
                    if (!isValidMobileNo(s.toString())) {
                        edtMobileRegister.requestFocus();
                        edtMobileRegister.setError(ctx.getString(R.string.msg_enter_valid_mobile_number));
                    }
                }
            }
        });
        btnSubmitRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerApi();
            }
        });

    }

    private void showChallenge()
    {

            progressBar.setVisibility(ProgressBar.GONE);

    }


    /**
     * Checks stop at the first failing field, which gets focus and the error. When every check
     * passes, the typed mobile is signed and sent by MakeString.
     */
    public void registerApi() {

    {

            // Each value is trimmed before it is checked, so "  Ann  " is validated as "Ann".
            String username = edtUsernameRegister.getText().toString().trim();
            String mobile = edtMobileRegister.getText().toString().trim();
            String password = edtpaaswordRegister.getText().toString().trim();
            String mConfirmpassword = edtConfirmPassRegister.getText().toString().trim();

            if (!isValidName(username))
            {
                edtUsernameRegister.requestFocus();
                edtUsernameRegister.setError(ctx.getString(R.string.msg_enter_valid_name));
            }
            else if (!isValidMobileNo(mobile)) {
                edtMobileRegister.requestFocus();
                edtMobileRegister.setError(ctx.getString(R.string.msg_enter_valid_mobile_number));
            }
            else if (!isValidPassword(password)) {
                edtpaaswordRegister.requestFocus();
                edtpaaswordRegister.setError(ctx.getString(R.string.msg_enter_valid_passwd));
            }
            else if (!isValidPassword(mConfirmpassword)) {
                edtConfirmPassRegister.requestFocus();
                edtConfirmPassRegister.setError(ctx.getString(R.string.msg_enter_valid_passwd));
            }
            else if (!edtConfirmPassRegister.getText().toString().equals(edtpaaswordRegister.getText().toString())) {
                display_Toast_Msg(getString(R.string.please_enter_same_password));

            }
            else {
                // MakeString reads getmobile, even when the permission callback calls MakeString
                // again later, so the value must be stored first.
                getmobile = mobile;
                MakeString();
            }
        }
    }

    public void display_Toast_Msg(String msg) {

        Toast.makeText(ctx, "" + msg, Toast.LENGTH_LONG).show();
    }

    public void showDilaog() {
        // Does nothing while the activity is finishing, and never shows the dialog twice.
        if (!act.isFinishing() && !progressDialog.isShowing())
            progressDialog.show();
    }

    public void hideDilaog() {
        // Dismisses only a dialog that is showing, and only while the activity is not finishing.
        if (!act.isFinishing() && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void loggerrr(String loggerr_msg) {
        Debug.e("---------", "----" + loggerr_msg);
    }

    public boolean isValidName(String username) {
        // Accepts 3 to 30 characters of letters and spaces only. For example, "Al" fails on length
        // and "Ann-Lee" fails on the hyphen, while "Ann Lee" passes.
        if (username.length() > 2 && username.length() < 31 && username.matches("[a-zA-Z ]+"))
            return true;
        else
            return false;
    }

    public boolean isValidPassword(String password) {
        // Accepts 5 to 20 characters of any kind. For example, "abcd" fails and "abcde" passes.
        if (password.length() > 4 && password.length() < 21)
            return true;
        else
            return false;
    }

    public boolean isValidMobileNo(CharSequence mobile) {
        // Only the length is checked, not the characters, so "98765-4321" (ten characters) passes.
        if (mobile.length() == 10 || mobile.length() == 12)
            return true;
        else
            return false;
    }

    public String getPrefValue(String KEY) {
        // A missing key returns an empty string rather than null.
        return pref.getString(KEY, "");
    }

    public void MakeString() {
        TelephonyManager telephonyManager;
        try {

            telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the permission, this asks for it and returns. onRequestPermissionsResult
            // calls back into this method once it is granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, 10);
                return;
            }
            // Runs only once READ_PHONE_STATE is granted. An exception here is swallowed and
            // leaves imeiNumber as it was.
            imeiNumber = telephonyManager.getDeviceId();
            Log.e("imei", imeiNumber);
        } catch (Exception e) {

        }
        if (imeiNumber == null) {
            // getDeviceId gives null, or throws, where the system gives no IMEI: nothing is sent.
            display_Toast_Msg("Could not read this device's IMEI");
            return;
        }
        try {
            // If this throws, UDID keeps its previous value.
            UDID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        } catch (Exception e) {
        }
         // registerApi lets only a 10- or 12-character mobile through, and imeiNumber is set here.
         // For example, UDID "ab12", mobile "9876543210" and IMEI ending "5555" give "ab1232105555".
          String last4 = getmobile.substring(getmobile.length()-4);
          String imei_lst4 =imeiNumber.substring(imeiNumber.length()-4);
          // The pieces are joined in a fixed order: the device id, then the mobile digits, then
          // the IMEI digits.
          String string_final = UDID+last4+imei_lst4;
        Log.e("different","\n"+UDID+"\n"+last4+"\n"+imei_lst4);
        Log.e("string_final",string_final);
        try {
            // If encryption or hex conversion throws, the trace is printed and signUp is never
            // called, so nothing is posted.
            MCrypt mcrypt = new MCrypt();
            /* Encrypt */
            encryptedMsg = MCrypt.bytesToHex( mcrypt.encrypt(string_final));

            Log.e("encrypt",encryptedMsg);
            signUp();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void signUp() {
        // When offline, only a toast is shown and no request is made.
        if (Utils.isInternetConnected(this)) {

            // Every value is taken from fields filled earlier in the chain or from the form at the
            // moment it is sent.
            RequestParams params = new RequestParams();

            params.put("mobile", getmobile);
            params.put("referral_code",edtReferCode.getText().toString());
            params.put("user_email",edtEmailRegister.getText().toString());
            params.put("firstname",edtUsernameRegister.getText().toString());
            params.put("password",edtpaaswordRegister.getText().toString());
            params.put("device_id",UDID);
            params.put("enc_msg",encryptedMsg);
            params.put("device_type","0");
            params.put("user_imei",imeiNumber);
            // The IMEI is stored before any reply arrives, so it is kept even if registration
            // later fails.
            PreferenceManager.setIEMI(imeiNumber);

            AsyncHttpClient client = new AsyncHttpClient();
            // Each request carries the fixed Token header and the shared timeout from Constant.
            client.addHeader("Token", Constant.Auth_TOKEN);
            client.setTimeout(Constant.TIMEOUT);
            client.post(URLs.URL_REGISTER,params,
                    new SignUpResponseHandler());
        } else {
            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is acted on without looking at requestCode.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retries once the permission is granted; a refusal sends nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MakeString();
        }
    }

    private void verifyAnswer() {
    }

    /**
     * Handles the registration reply and turns it into a screen change or an error toast.
     */
    public class SignUpResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            super.onFailure(statusCode, headers, response, throwable);
            Debug.e("Failed", response + " - ");

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            Debug.e("reg resp",response+"- -");


            Gson gson = new Gson();
            Type type = new TypeToken<LoginResp>() {
            }.getType();
            // Set before parsing and whatever the result, so even a rejected registration marks
            // it.
            Constant.IS_FIRST_TIME = true;
            // Parses the whole JSON reply into LoginResp. If profile comes back null, the next
            // access throws and the catch below prints it.
            LoginResp profile = gson.fromJson(response.toString(), type);
            try {
                if (profile.result) {

                    PreferenceManager.setUserData(profile.resultData);
                    Toast.makeText(RegisterActivity.this, profile.responseMsg, Toast.LENGTH_SHORT).show();
                    // getPreferences uses a file private to this activity, separate from pref and
                    // from PreferenceManager.
                    SharedPreferences settings = RegisterActivity.this.getPreferences(Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("Register", "yes");
                    editor.commit();
                    Intent intent = new Intent(RegisterActivity.this, Main_secActivity.class);
                    startActivity(intent);
                    // Finishing removes the form from the back stack, so the back key does not
                    // return to it.
                    finish();


                } else {
                    // The server's message explains the refusal; the form stays open for another
                    // try.
                    display_Toast_Msg(profile.responseMsg);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads one bitmap from a URL on a worker thread and shows it in img_logo.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            // The stream is closed by try-with-resources. Any failure, such as a bad URL or no
            // network, leaves bitmap null.
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Debug.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread. A null result clears the image.
            img_logo.setImageBitmap(result);
        }
    }
}
