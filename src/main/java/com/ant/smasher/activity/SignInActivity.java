/*
 * Signs a user in by mobile number and password. The sign-in click checks that both fields are
 * non-empty, then either calls loginApi or requests phone-state and contacts permissions; a grant
 * replays the same click. loginApi shows the shared progress dialog and posts the credentials plus
 * device identifiers. SignInResponseHandler dismisses that dialog when the request ends and, on a
 * true result, stores the user data and a "logged" flag in LoginPrefs before opening
 * Main_secActivity. The forgot-password and register links only start their activities, and Back
 * brings up the home screen.
 */
package com.ant.smasher.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.gson.LoginResp;
import com.ant.smasher.utils.AlertMessages;
import com.ant.smasher.utils.CheckPermission;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class SignInActivity extends AppCompatActivity {

    TextView tvSignIn, img_forgotpassword;
    /**
     * Set on each sign-in click and used only for the empty checks; loginApi reads the EditTexts
     * again instead of these fields.
     */
    String userName;
    String password;
    EditText etUserName;
    EditText edPassword;
    AlertMessages messages;
    /**
     * Created once in onCreate, shown by loginApi and dismissed in SignInResponseHandler.onFinish,
     * so it must exist before any request starts.
     */
    ProgressDialog pd;
    LinearLayout tvRegister;

    /**
     * Preference file that a successful login writes "logged" into; SplashActivity opens the same
     * file name to decide whether to skip sign-in.
     */
    public static final String PREFS_NAME = "LoginPrefs";
    View.OnClickListener OnClickListenertForgotPassword = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent iHomeNew=new Intent(SignInActivity.this,ForgotPasswordActivity.class);
            startActivity(iHomeNew);

        }
    };

    View.OnClickListener OnClickListenertvRegister=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent iHomeNew=new Intent(SignInActivity.this,RegisterActivity.class);
            startActivity(iHomeNew);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        pd= new ProgressDialog(this);
        pd.setMessage("Loading...");
        tvSignIn = findViewById(R.id.tvSingIn);
        // The layout's mobile field holds the user name, and its text is sent as the "mobile"
        // parameter.
        etUserName = findViewById(R.id.etMobile);
        edPassword = findViewById(R.id.etPassword);
        tvRegister = findViewById(R.id.tvRegister);
        img_forgotpassword = findViewById(R.id.img_forgotpassword);

        messages=new AlertMessages(this);
        tvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userName = etUserName.getText().toString();
                password = edPassword.getText().toString();

                // The checks run in order, so an empty mobile number is reported first and the
                // password is checked only once the mobile field has text; whitespace-only input
                // passes both checks.
                if(userName.equals("")){
                    Toast.makeText(SignInActivity.this,"Please enter Mobile No",Toast.LENGTH_LONG).show();
                }else if(password.equals("")){
                    Toast.makeText(SignInActivity.this,"Please enter Password",Toast.LENGTH_LONG).show();
                }else{
                    // When CheckPermission.isReadPhoneState returns false the request is sent at
                    // once. When it returns true, both permissions are requested with code 10 and
                    // the login waits for onRequestPermissionsResult.
                    if(! CheckPermission.isReadPhoneState(SignInActivity.this)){

                    loginApi();
                   }else {
                   ActivityCompat.requestPermissions(SignInActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS}, 10);

                }
                }
            }
        });

        img_forgotpassword.setOnClickListener(OnClickListenertForgotPassword);
        tvRegister.setOnClickListener(OnClickListenertvRegister);
    }


    /**
     * Only the first grant result is read. In the request made by the sign-in click that is
     * READ_PHONE_STATE, so the contacts result has no effect on the retry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The retry re-reads both fields; a refusal leaves the form as it is.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Retry the sign-in once the phone permission is granted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // performClick runs the whole click listener again, so the permission check also
            // repeats before loginApi can be reached.
            tvSignIn.performClick();
        }
    }

    /**
     * Receives the reply to the asynchronous POST from loginApi. onFinish runs after either
     * outcome, so the dialog closes on success and on failure alike.
     */
    public class SignInResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onFinish() {
            super.onFinish();
            pd.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            // Failures are only logged: no toast appears and the user stays on the form to try
            // again.
            Debug.e("Failed", responseString + " - ");
        }


        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Debug.e("login resp", response + "- -");
            Gson gson = new Gson();
            // The whole JSON body is mapped onto LoginResp. Its result flag picks the branch
            // below, and responseMsg is shown as a toast in both branches.
            LoginResp resp = gson.fromJson(response.toString(), new TypeToken<LoginResp>() {
            }.getType());

            try {

                if (resp.result) {

                    PreferenceManager.setUserData(resp.resultData);
                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();


                    editor.putString("logged", "logged");
                    // commit writes synchronously, so the flag is on disk before Main_secActivity
                    // starts and a later SplashActivity launch sees it.
                    editor.commit();
                    Toast.makeText(SignInActivity.this, resp.responseMsg, Toast.LENGTH_SHORT).show();

                    Intent ins = new Intent(SignInActivity.this, Main_secActivity.class);
                    startActivity(ins);
                    // finish removes the sign-in screen, so Back from the main screen does not
                    // return here.
                    finish();
                } else {
                    Toast.makeText(SignInActivity.this, resp.responseMsg, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any exception thrown while storing data or navigating is printed, and the user
                // stays on this screen.
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the login request only when Utils.isInternetConnected is true; otherwise a toast
     * appears and no dialog is shown.
     */
    public void loginApi() {

        if (Utils.isInternetConnected(this)) {
            pd.show();
            TelephonyManager telephonyManager = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE));
            // The IMEI read here is sent as user_imei and saved through PreferenceManager.setIEMI;
            // SplashActivity later sends that saved value to the start endpoint.
            String imei = telephonyManager.getDeviceId();
            String android_id = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            RequestParams params = new RequestParams();
            params.put("mobile", etUserName.getText().toString());
            params.put("password", edPassword.getText().toString());
            params.put("device_id",android_id);
            params.put("device_type","0");
            params.put("user_imei", imei);
            AsyncHttpClient client =new AsyncHttpClient();
            client.addHeader("Token", Constant.Auth_TOKEN);

            client.setTimeout(Constant.TIMEOUT);
            // post returns at once and the reply arrives later in SignInResponseHandler, so the
            // lines below run before any response.
            client.post(URLs.URL_LOGIN, params, new SignInResponseHandler());
            Debug.e("user_login", etUserName.getText().toString() + "-");
            // This runs right after the request is queued rather than in the success callback, so
            // the IMEI is stored even when the login fails.
            PreferenceManager.setIEMI(imei);
        } else {
            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Overrides Back without calling super, so the activity is not finished. The home launcher
     * comes to the front and the sign-in screen stays in its task underneath.
     */
    @Override
    public void onBackPressed() {

        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
    }


}
