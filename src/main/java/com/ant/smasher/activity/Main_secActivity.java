/*
 * Screen reached after sign-in: it records login flags, shows AdMob banners, may play a rewarded
 * video, and fetches start details from the server. startDetail posts the device IMEI and auth key
 * with the stored user id. StartDetailResponseHandler parses the reply into Constant.mainResp and
 * copies ad unit ids, ad sources, the Telegram link, video URL and description into static
 * Constant fields, which the link button and other screens read. The start button passes the
 * sign-in Credential on to TasktabActivity, and the back button asks before ending the whole
 * process.
 */
package com.ant.smasher.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.gson.MainResp;
import com.ant.smasher.utils.CheckPermission;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import com.loopj.android.http.RequestParams;
import com.thekhaeng.pushdownanim.PushDownAnim;

import cz.msebera.android.httpclient.Header;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main_secActivity extends AppCompatActivity implements RewardedVideoAdListener {

    TextView txt_link, txt_start,txt_description;
    private RelativeLayout bannerAdContainer,bannerAdContainer_top;// banner locations on the screen
    AdView admobsview,admobtop;
    /**
     * Sign-in hint taken from the launching intent and passed unchanged to TasktabActivity.
     */
    Credential credential;
    /**
     * Preferences file used for the user_id lookup and for the User_invite and Counter values
     * written from the start response.
     */
    private static final String SHARED_PREF_NAME = "mysharedpref";
    String user_id,parameter,check_type_instr;
    /**
     * Created only when the launching intent carries flag=true. Otherwise it stays null, which
     * onDestroy checks.
     */
    private RewardedVideoAd mRewardedVideoAd;
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_sec);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        bannerAdContainer_top = findViewById(R.id.bannerAdContainer_top);

        txt_link = findViewById(R.id.txt_link);
        txt_start = findViewById(R.id.txt_start);
        txt_description=findViewById(R.id.txt_discription);

        Intent intent=getIntent();
        // Null if the extra is absent, and it is still forwarded as it is.
        credential=intent.getParcelableExtra("com.mycompany.myapp.SIGNIN_HINTS");

        // getPreferences is this activity's own private file, separate from LoginPrefs and
        // mysharedpref. commit writes synchronously before the next step.
        SharedPreferences pref = this.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Register", "yes");
        editor.commit();

        SharedPreferences.Editor editor2 = getSharedPreferences("LoginPrefs", MODE_PRIVATE).edit();
        editor2.putString("logged","logged");
        editor2.commit();

        // Takes the interstitial source as Constant holds it now, before any start response
        // arrives.
        check_type_instr= Constant.ADS_TYPE_INTERSTRIAL;

        // getExtras() returns null when the intent has no extras. The resulting exception is
        // caught and logged, so no rewarded ad is requested.
        try{
            if(getIntent().getExtras().getBoolean("flag")){

                rewardAds();
            }
        }catch (Exception e){
            Log.e("Exception",e.toString());
        }


        // Reads the banner source held in Constant at this moment. startDetail's reply updates
        // ADS_TYPE_BANNER asynchronously afterwards, so that update cannot change this check. Any
        // source other than "facebook", ignoring case, gets AdMob banners.
        if (!Constant.ADS_TYPE_BANNER.equalsIgnoreCase("facebook")) {

            admobbanner();

        }


        // Must be read before startDetail, which sends it as the User-Id header. It is null when
        // no User_Id was saved.
        user_id = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE).getString("User_Id", null);
        startDetail();

        txt_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telegram();
            }
        });


        // PushDownAnim adds a press animation. The click opens TasktabActivity with the same
        // credential extra key this activity received.
        PushDownAnim.setPushDownAnimTo(txt_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {

                Intent intent=new Intent(Main_secActivity.this,TasktabActivity.class);
                intent.putExtra("com.mycompany.myapp.SIGNIN_HINTS",credential);
                startActivity(intent);
            }
        });


        // When CheckPermission.isReadContact returns true, this asks for phone-state and contacts
        // permissions together under request code 10.
        if (CheckPermission.isReadContact(this)) {
            ActivityCompat.requestPermissions(Main_secActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_CONTACTS},10);
        }


        // The daily task list is fetched only while Constant.IS_FIRST_TIME is set, and this class
        // never clears that flag.
        if(Constant.IS_FIRST_TIME){
            dailyTask();
        }
    }



    /**
     * Builds two independent SMART_BANNER AdViews, one for the bottom container and one for the
     * top, both using Constant.BANNER_ADS. The unit id has to be set before loadAd, which is why
     * each setAdUnitId comes before its request.
     */
    public  void admobbanner(){
        admobsview=new AdView(this);
        admobsview.setAdSize(AdSize.SMART_BANNER);
        bannerAdContainer.addView(admobsview);
        admobsview.setAdUnitId(Constant.BANNER_ADS);
        AdRequest adRequest=new AdRequest.Builder().build();
        admobsview.loadAd(adRequest);

        admobtop=new AdView(this);
        admobtop.setAdSize(AdSize.SMART_BANNER);
        bannerAdContainer_top.addView(admobtop);
        admobtop.setAdUnitId(Constant.BANNER_ADS);
        AdRequest adRequest1=new AdRequest.Builder().build();
        admobtop.loadAd(adRequest1);
    }



    /**
     * Opens Constant.TELEGRAM with ACTION_VIEW only when MainActivity.isAppAvailable reports the
     * Telegram package. If startActivity fails, for example because no activity matches, the error
     * is logged instead of crashing. The link comes from the latest start response, or from
     * whatever Constant held before it.
     */
    public void telegram(){
        if (MainActivity.isAppAvailable(getApplicationContext(), "org.telegram.messenger")) {
            try {
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(Constant.TELEGRAM));
                startActivity(i);
            }catch(Exception e){
                Log.e("error",e.toString());
            }
        } else {
            Toast.makeText(this, "Telegram not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces normal back navigation with a confirmation dialog. "Nope" has a null listener, so
     * it only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);

        builder.setTitle("Closing Application")
                .setMessage("Are you sure you want to close this Application?")
                .setPositiveButton("Yeah", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Moves the task to the background, then ends the process outright with
                        // killProcess and System.exit instead of finishing activities normally.
                        moveTaskToBack(true);
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                })
                .setNegativeButton("Nope", null).show();
    }


    /**
     * Posts IMEI and auth key to the daily-task endpoint with the Token header. The request is
     * asynchronous, and DailyTaskResponseHandler only logs the reply. Without a connection it only
     * shows a toast.
     */
    public void dailyTask() {
        if (Utils.isInternetConnected(Main_secActivity.this)) {

            RequestParams params = new RequestParams();
            params.put("user_imei", PreferenceManager.getIEMI());
            params.put("auth_key", PreferenceManager.getAuthKey());


            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Token", Constant.Auth_TOKEN);
            client.setTimeout(Constant.TIMEOUT);
            client.post(URLs.URL_DAILY_TASK_LIST_SPLASH, params, new DailyTaskResponseHandler());

            Debug.e("daily_task", params.toString() + "-");
            parameter = params.toString();
        } else {
            Toast.makeText(Main_secActivity.this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Logs failures and JSON-object replies and does nothing else. Other callbacks keep
     * JsonHttpResponseHandler defaults.
     */
    public class DailyTaskResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Debug.e("daily_task Failed", responseString + " - ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Debug.e("daily_task resp", response + "- -");

        }
    }

    /**
     * Gets the shared rewarded-video instance, registers this activity for its callbacks, then
     * starts loading. The ad shows itself from onRewardedVideoAdLoaded.
     */
    private void rewardAds(){
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }
    }

    /**
     * Requests an ad using the unit id in Constant.NATIVE_ADS as it stands when this is called.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(Constant.NATIVE_ADS,
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Shows the video as soon as it finishes loading, with no user action.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    /**
     * This callback and the ones below do nothing, so a closed video, a reward or a failed load
     * leaves the screen as it is.
     */
    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }


    /**
     * Sends IMEI and auth key, plus Token and User-Id headers, to URLs.URL_START, and
     * StartDetailResponseHandler handles the reply. Exceptions while building the request are
     * printed. With no connection only a toast appears.
     */
    public void startDetail() {
        if (Utils.isInternetConnected(Main_secActivity.this)) {
            try {
                RequestParams params = new RequestParams();
                params.put("user_imei", PreferenceManager.getIEMI());
                params.put("auth_key", PreferenceManager.getAuthKey());

                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(Constant.TIMEOUT);
                client.addHeader("Token", Constant.Auth_TOKEN);
                client.addHeader("User-Id", user_id);
                client.post(URLs.URL_START, params, new StartDetailResponseHandler());
                Debug.e("user_login", params.toString() + "-" + URLs.URL_START);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(Main_secActivity.this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Processes the start reply. The three onFailure overloads cover text, JSON array and JSON
     * object error bodies, and they only log.
     */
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

            // optBoolean yields false when Result is missing or not a boolean. Such replies take
            // the else branch, which shows ResponseMsg in a toast and finishes this activity.
            boolean status = response.optBoolean("Result");
            if (status) {

                // Gson maps the whole reply into MainResp, which is stored statically. The loops
                // below read its manageAddData and newsData lists.
                Constant.mainResp = new Gson().fromJson(response.toString(), new TypeToken<MainResp>() {

                }.getType());

                try {
                    SharedPreferences.Editor editor = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
                            .edit();

                    // A missing user_invite throws JSONException, which is printed, and any
                    // earlier stored value stays in place.
                    try {
                        editor.putString("User_invite",response.getString("user_invite"));
                        editor.apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                }

                // Starts as an empty array, so a missing AdSettingData key simply skips the loop.
                JSONArray result1 = new JSONArray();
                try {
                    result1 = response.getJSONArray("AdSettingData");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Every entry writes ads_second to the same Counter key, so the last entry wins.
                // For example, entries with 10 and 30 leave "30".
                for (int i = 0; i < result1.length(); i++) {
                    JSONObject jo = null;
                    try {

                        jo = result1.getJSONObject(i);
                        String counter_sec = jo.getString("ads_second");

                        Log.d("counter_sec", counter_sec);

                        SharedPreferences.Editor editor = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE)
                                .edit();

                        editor.putString("Counter", counter_sec);
                        editor.apply();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Matches ads_type case-sensitively against "Banner", "Interstial" and "Native",
                // and ignores other types. A later entry of the same type overwrites an earlier
                // one.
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

                // Each news entry overwrites the Telegram link, video URL and description. With
                // two entries, the fields and both text views end up holding the second entry's
                // values. An empty list leaves them unchanged.
                for (int i = 0; i < Constant.mainResp.newsData.size(); i++) {
                    Constant.TELEGRAM = Constant.mainResp.newsData.get(i).telegram;
                    Constant.VIDEO = Constant.mainResp.newsData.get(i).video_url;
                    Constant.DESCRIPTION = Constant.mainResp.newsData.get(i).news_description;
                    txt_link.setText(Constant.TELEGRAM);
                    // Html.fromHtml renders the description's HTML markup as styled text.
                    txt_description.setText(Html.fromHtml(Constant.DESCRIPTION));
                }
            } else {
                Toast.makeText(Main_secActivity.this, response.optString("ResponseMsg"), Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        }
    }


}
