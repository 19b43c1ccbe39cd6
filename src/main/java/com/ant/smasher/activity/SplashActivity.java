/*
 * Runs at app start. It resets daily progress when the stored day differs from today, then posts
 * the saved IMEI, a token and the saved auth key to the start endpoint. StartDetailResponseHandler
 * parses a successful reply into Constant.mainResp and copies ad settings, ad unit codes and news
 * links into Constant and the static ads_mb. It then routes to Main_secActivity or GoogleActivity,
 * based on the LoginPrefs "logged" flag and this activity's own "Register" preference. A false
 * Result shows the server message and closes the screen, while requestHint and onActivityResult
 * pass an email chosen from the hint picker on to RegisterActivity.
 */
package com.ant.smasher.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.database.DatabaseHandler;
import com.ant.smasher.gson.MainResp;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    String logout;
    /**
     * Day-month-year pattern with no time part, so two launches on the same calendar day give
     * equal strings and skip the reset.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
    DatabaseHandler db;
    Credential credential;
    CredentialsClient mCredentialsClient;
    /**
     * Preference file that receives the user_invite value from the start response.
     */
    private final static String SHARED_PREF_NAME = "mysharedpref";
    /**
     * Static, so its value outlives this activity. It is set from the start response's ads_second
     * and keeps its initial 0 until a readable value arrives.
     */
    public static int ads_mb = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);
        mCredentialsClient= Credentials.getClient(this);
        db = new DatabaseHandler(this);

        long date = System.currentTimeMillis();
        String report_date = df.format(date);

        // Compared by string equality on the formatted date, so any difference in day, month or
        // year triggers the reset.
        String savedDate = PreferenceManager.getDate();

        // Reset daily progress when the day has changed
        if (!savedDate.equals(report_date)){
            // Clears the local table and zeroes index and level before the new date is saved, so
            // later launches on the same day skip the reset.
            db.resetTable();
            PreferenceManager.setIndex(0);
            PreferenceManager.setLevel(0);
            Constant.IS_FIRST_TIME = true;
        }

        // Saved on every launch, whether or not a reset ran.
        PreferenceManager.setDate(report_date);

        // The logout value is only read and logged here; if reading it fails, the exception is
        // logged and the start request still runs.
        try{
            sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            logout = sharedPreferences.getString("logout","");
            Log.e("logout",logout);
        }catch (Exception e){

            Log.e("exception",e.toString());
        }

        startDetail();
    }

   public void startDetail() {

        // An offline launch only shows a toast: no request is sent, no navigation happens and the
        // splash stays open.
        if (Utils.isInternetConnected(this)) {

            try {
                RequestParams params = new RequestParams();
                // user_imei is the value SignInActivity saved through setIEMI during its last
                // login request.
                params.put("user_imei", PreferenceManager.getIEMI());
                params.put("post_token", Constant.TOKEN);
                params.put("auth_key", PreferenceManager.getAuthKey());
                AsyncHttpClient client = new AsyncHttpClient();

                client.setTimeout(Constant.TIMEOUT);
                client.addHeader("Token", Constant.Auth_TOKEN);
                // StartDetailResponseHandler handles the reply asynchronously; onCreate returns
                // before it arrives.
                client.post(URLs.URL_START, params, new SplashActivity.StartDetailResponseHandler());
                Debug.e("user_login", "-" + URLs.URL_START);

            } catch (Exception e) {
                Log.e("Exception",""+e.toString());
            }
        } else {
            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }
    }

    public class StartDetailResponseHandler extends JsonHttpResponseHandler {

        @Override
        public void onFinish() {
            super.onFinish();
                    }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Debug.e("Failed", responseString + " - ");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Debug.e("Failed", errorResponse + " - " + throwable.getMessage());
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Debug.e("Failed", errorResponse + " - " + throwable.getMessage());
       }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Debug.e("start detail resp_user_invite", response + "- -");
            // optBoolean gives false when "Result" is missing or not a boolean value, which takes
            // the else branch and closes the screen.
            boolean result = response.optBoolean("Result");
            if (result) {

                Gson gson = new Gson();
                // Kept in the static Constant.mainResp; the loops below read its manageAddData and
                // newsData lists.
                Constant.mainResp = gson.fromJson(response.toString(), new TypeToken<MainResp>() {
                }.getType());

                try {
                    SharedPreferences settings = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    try {
                        // getString throws JSONException when user_invite is missing. The
                        // exception is printed, and apply is skipped, so nothing is written.
                        editor.putString("User_invite", response.getString("user_invite"));
                        editor.apply();

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                catch (Exception e){}

                // Starts empty so that when AdSettingData is missing, the caught exception leaves
                // a zero-length array; the loop then does nothing and ads_mb keeps its previous
                // value.
                JSONArray jsonArray = new JSONArray();
                try {
                    jsonArray = response.getJSONArray("AdSettingData");
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Each entry overwrites ads_mb, so the last readable ads_second wins.
                for (int i = 0; i < jsonArray.length(); i++) {

                    try {
                        // A missing or non-numeric ads_second in one entry is logged and skipped,
                        // and the remaining entries are still read.
                        ads_mb = Integer.parseInt(jsonArray.getJSONObject(i).getString("ads_second"));
                        Log.d("counter_sec", "" + ads_mb);
                    } catch (JSONException | NumberFormatException e) {

                        e.printStackTrace();
                        Log.e("Exception",e.toString());
                    }

                }


                // Each type name is matched exactly and case-sensitively, so an entry with any
                // other ads_type is ignored. When a type repeats, the last matching entry sets
                // both the code and the source.
                for (int i = 0; i < Constant.mainResp.manageAddData.size(); i++) {


                    if (Constant.mainResp.manageAddData.get(i).ads_type.equals("Banner")) {
                        Constant.BANNER_ADS = Constant.mainResp.manageAddData.get(i).ads_code;
                        Constant.ADS_TYPE_BANNER = Constant.mainResp.manageAddData.get(i).source_code;
                    }

                    if (Constant.mainResp.manageAddData.get(i).ads_type.equals("Interstial")) {
                        Constant.INTERSTIAL_ADS = Constant.mainResp.manageAddData.get(i).ads_code;
                        Constant.ADS_TYPE_INTERSTRIAL = Constant.mainResp.manageAddData.get(i).source_code;
                    }

                    if (Constant.mainResp.manageAddData.get(i).ads_type.equals("Native")) {
                        Constant.NATIVE_ADS = Constant.mainResp.manageAddData.get(i).ads_code;
                        Constant.ADS_TYPE_NATIVE = Constant.mainResp.manageAddData.get(i).source_code;
                    }


                }

                // Every entry overwrites TELEGRAM and VIDEO, so only the last newsData item is
                // kept; with an empty list both keep their previous values.
                for (int i = 0; i < Constant.mainResp.newsData.size(); i++) {

                    Constant.TELEGRAM = Constant.mainResp.newsData.get(i).telegram;
                    Constant.VIDEO = Constant.mainResp.newsData.get(i).video_url;
                    Log.e("telegram", Constant.TELEGRAM.toString());
                    Log.e("video", Constant.VIDEO);
                }

                // LoginPrefs is the file SignInActivity marks with "logged" after a successful
                // login.
                SharedPreferences sharedPreferences = getSharedPreferences("LoginPrefs",Context.MODE_PRIVATE);

                // getPreferences opens a file private to this activity class, so the "Register"
                // key read here is separate from the other preference files.
                SharedPreferences reg_prefs1= getPreferences(Context.MODE_PRIVATE);
                String Register_yes = reg_prefs1.getString("Register","");

                // The three checks are independent ifs, but the first two need "logged" and the
                // third needs it empty, so at most one starts an activity. If logged, a Register
                // of "yes" (any case) or an empty one goes to Main_secActivity. If not logged, an
                // empty Register goes to GoogleActivity, while a Register of "yes" or any other
                // value starts nothing. The splash is not finished in this branch.
                if(sharedPreferences.getString("logged","").equals("logged")&&Register_yes.equalsIgnoreCase("yes")){
                    Intent intent = new Intent(SplashActivity.this, Main_secActivity.class);
                    startActivity(intent);
                    Log.e("status","firstif");
                }

                if(Register_yes.equalsIgnoreCase("")&&sharedPreferences.getString("logged","").equals("logged")){
                    Intent intent = new Intent(SplashActivity.this, Main_secActivity.class);
                    startActivity(intent);
                    Log.e("status","secif");
                }

                if (sharedPreferences.getString("logged","").equals("")&&Register_yes.equals("")){
                    Intent intent = new Intent(SplashActivity.this, GoogleActivity.class);
                    startActivity(intent);
                    Log.e("status","thirdif");
                }

            } else {

                // Shows the server's ResponseMsg, then closes the splash.
                Toast.makeText(SplashActivity.this, response.optString("ResponseMsg"), Toast.LENGTH_SHORT).show();
                finish();
            }


        }

    }




    /**
     * Builds a hint request for email identifiers and launches the picker with request code 1, the
     * code onActivityResult checks.
     */
    private void requestHint() {

        HintRequest hintRequest = new HintRequest.Builder()
                .setEmailAddressIdentifierSupported(true)
                .build();

        PendingIntent intent = mCredentialsClient.getHintPickerIntent(hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(),
                    1, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // A SendIntentException is only printed, so a failed launch leaves the screen as it is
            // and no result comes back.
            e.printStackTrace();
        }


    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1, the hint picker, is handled; any other result is left to super.
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {

                // On RESULT_OK the picked Credential comes from the EXTRA_KEY extra. Its id is the
                // email, and the id and name are passed to RegisterActivity.
                credential= data.getParcelableExtra(Credential.EXTRA_KEY);

               // Hint Read: OK
                Log.e("email", credential.getId());
                Log.e("photo", credential.getProfilePictureUri().toString() );


                Intent intent = new Intent(SplashActivity.this,RegisterActivity.class);
                intent.putExtra("email",credential.getId());
                intent.putExtra("name",credential.getName());
                startActivity(intent);



            } else {
              // Hint Read: NOT OK
                try {
                    // Any other result code, including a cancelled picker, opens a fixed web
                    // address in a viewing app; if that fails to start, the error is logged.
                    Intent newintent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("https://accounts.google.com/signup/v2/webcreateaccount?service=mail&continue=https%3A%2F%2Fmail.google.com%2Fmail%2Fe-11-157903e362b2e9cb45014f95db2f31c5-c47f82faaa299523fdda4601afdcb594a2195502&flowName=GlifWebSignIn&flowEntry=SignUp"));
                    startActivity(newintent);
                }
                catch (Exception e){
                    Log.e("Exception",""+e.toString());
                }

            }
        }
    }

    private native String show();
}
