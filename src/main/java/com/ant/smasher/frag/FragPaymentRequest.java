/*
 * Shows the user's wallet totals and past redeem records and lets them submit a redeem request for
 * an amount to a mobile number. onCreate sets up the drawer, toolbar, ads and list, then starts
 * getBalance and getHistory as two independent asynchronous posts. A transfer click validates the
 * two fields and calls MakeString. MakeString builds a string from the device ID, the last four
 * digits of the mobile number and the stored IMEI, encrypts it into encryptedMsg, and only then
 * calls sendRequest, which posts it with methodName. initToolBar must run before any click because
 * it fills UDID, and the single progress dialog is shared by the balance and send requests.
 */
package com.ant.smasher.frag;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.activity.GoogleActivity;
import com.ant.smasher.activity.MCrypt;
import com.ant.smasher.activity.MainActivity;
import com.ant.smasher.activity.Reward;
import com.ant.smasher.activity.ShareActivity;
import com.ant.smasher.activity.TasktabActivity;
import com.ant.smasher.adapter.HistoryAdapter;
import com.ant.smasher.gson.HistoryResp;
import com.ant.smasher.gson.WalletResp;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.ShareUri;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class FragPaymentRequest extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Name of the preference file that holds the invite code, User_Id and Token read by onCreate,
     * sendRequest and getHistory.
     */
    private static final String SHARED_PREF_NAME = "mysharedpref";
    LinearLayout llRequest;
    RecyclerView rvHistory;
    EditText etAmount;
    TextView etMobile,ivTransfer,tvBalance,tvReferral,tvPaidbyUs;
    HistoryAdapter adapter;
    ProgressDialog pd;
    AdView admobsview;
    private RelativeLayout bannerAdContainer;
    /**
     * Sent as payment_method by sendRequest; it keeps this default unless one of the method
     * listeners below overwrites it.
     */
    String methodName = "977D773C-3561-480F-95B7-BF18C12F3450";
    /**
     * Filled once in initToolBar from Settings.Secure.ANDROID_ID and reused both in the encrypted
     * string and as the device_id parameter.
     */
    String UDID;
    /**
     * Hex result written by MakeString just before it calls sendRequest, which reads it as
     * enc_msg.
     */
    String encryptedMsg;
    String user_id,token;
    View header;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        toolbar.setNavigationIcon(R.drawable.menu_icon);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // If the invite code was never stored, getString returns null, and the header code view
        // then shows empty text.
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String share_invite = sharedPreferences.getString("User_invite",null);
        Debug.e("share_referal", share_invite);

        header = navigationView.getHeaderView(0);
        TextView tvMobile = header.findViewById(R.id.txt_mobile);
        tvMobile.setText(PreferenceManager.getContactNo());
        TextView tvCode = header.findViewById(R.id.txt_refer_code);
        tvCode.setText(share_invite);

        // Must run before any transfer click, since it sets UDID, which MakeString concatenates.
        initToolBar();

        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        admobbanner();
        // Reward().rewardAds(this) is called when the screen is created, before the form views are
        // bound.
        new Reward().rewardAds(this);

        llRequest = findViewById(R.id.llRequest);
        rvHistory = findViewById(R.id.rvHistory);
        etAmount = findViewById(R.id.etAmount);
        etMobile = findViewById(R.id.etMobile);
        ivTransfer = findViewById(R.id.ivTransfer);

        adapter = new HistoryAdapter(FragPaymentRequest.this);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(adapter);
        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");


        ivTransfer.setOnClickListener(OnClickListenerTransfer);
        // Prefills the mobile field with the stored contact number, so the empty check in the
        // transfer listener normally passes.
        etMobile.setText(PreferenceManager.getContactNo());

        tvBalance = findViewById(R.id.tvBalance);
        tvReferral = findViewById(R.id.tvReferral);
        tvPaidbyUs = findViewById(R.id.tvPaidbyUs);

        // The balance and history posts are fired back to back and may complete in either order;
        // only the balance call shows the progress dialog.
        getBalance();
        getHistory();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.item_task) {
            Intent i = new Intent(this, TasktabActivity.class);
            startActivity(i);
        } else if (id == R.id.item_sub_earn) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.VIDEO));
            startActivity(intent);
        } else if (id == R.id.item_ptm_redeem) {
            // Starts a fresh instance of this same screen on top of the current one rather than
            // reusing it.
            Intent i = new Intent(this, FragPaymentRequest.class);
            startActivity(i);

        } else if (id == R.id.item_redeem_history) {
            startActivity(new Intent(this, HistoryActivity.class));

        } else if (id == R.id.item_group) {
            Intent i = new Intent(this, FragMyChain.class);
            startActivity(i);

        } else if (id == R.id.item_share) {
            Intent i = new Intent(this, ShareActivity.class);
            startActivity(i);

        } else if (id == R.id.item_telegram) {
            telegram();

        } else if (id == R.id.item_rate) {
            ShareUri.rateUS(this);

        } else if (id == R.id.item_logout) {
            // Logout only removes the "logged" flag from LoginPrefs; commit writes synchronously,
            // so the flag is gone before the login screen starts.
            SharedPreferences sharedPreferences = getSharedPreferences("LoginPrefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("logged");
            editor.commit();
            finish();
            Intent i = new Intent(this, GoogleActivity.class);
            startActivity(i);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    void telegram() {
        // The Telegram link is opened only when the Telegram package is installed; otherwise a
        // toast is shown and no intent is fired.
        boolean installed = MainActivity.isAppAvailable(getApplicationContext(), "org.telegram.messenger");
        if (installed) {
            // startActivity can still throw if nothing handles the link, so the exception is
            // logged instead of crashing the screen.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.TELEGRAM));
                startActivity(intent);
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        } else {
            Toast.makeText(this, "Telegram not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    View.OnClickListener OnClickListenerTransfer = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The mobile field is checked before the amount, so with both empty only the mobile
            // message appears. The check is for an exactly empty string, so text of spaces passes
            // through.
            if (etMobile.getText().toString().equals("")) {
                Toast.makeText(FragPaymentRequest.this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
            } else if (etAmount.getText().toString().equals("")) {
                Toast.makeText(FragPaymentRequest.this, "Please enter amount", Toast.LENGTH_SHORT).show();
            } else {
                MakeString();
            }
        }
    };

    View.OnClickListener OnClickListenerRequest = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    public void getBalance() {
        // Offline, only a toast is shown and the dialog is never opened, so there is nothing for
        // onFinish to dismiss.
        if (Utils.isInternetConnected(this)) {
            Log.e("call","bal call...");
            pd.show();
            RequestParams params = new RequestParams();
            params.put("user_imei", PreferenceManager.getIEMI());
            params.put("auth_key", PreferenceManager.getAuthKey());
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Token", Constant.Auth_TOKEN);
            client.setTimeout(Constant.TIMEOUT);
            // The handler is built on the UI thread, so the AsyncHttpClient callbacks arrive there
            // and may touch views directly.
            client.post(URLs.URL_WALLET, params, new BalanceResponseHandler());
            Debug.e("getBalance", params.toString() + "-");
        } else {
            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the wallet reply: it dismisses the shared dialog in onFinish and fills the three
     * balance views on success.
     */
    public class BalanceResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after both success and failure, so the dialog shown in getBalance or
            // sendRequest is always closed here.
            pd.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Debug.e("Failed", responseString + " - ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Debug.e("balance resp", response + "- -");

            // Parses the reply into WalletResp through Gson, using the JSON text of the already
            // parsed object.
            WalletResp details = new com.google.gson.Gson().fromJson(response.toString(), new TypeToken<WalletResp>() {
            }.getType());

            try {
                if (details.result) {
                    // With "#0.00", total_earning 12.5 and balance 4 show as "12.50" and "4.00",
                    // and the referral view gets 12.5 - 4 = 8.5, shown as "8.50".
                    tvBalance.setText("" + new DecimalFormat("#0.00").format(details.total_earning));
                    tvPaidbyUs.setText(""+ new DecimalFormat("#0.00").format(details.balance));
                    tvReferral.setText(""+ new DecimalFormat("#0.00").format(details.total_earning-details.balance));
                } else {
                    // When result is false, the server's responseMsg is shown and the balance
                    // views keep their previous text.
                    Toast.makeText(FragPaymentRequest.this, details.responseMsg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Selects the payment method string that sendRequest sends, overwriting whatever value
     * methodName held before.
     */
    View.OnClickListener OnClickListenerPaytm = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            methodName = "977D773C-3561-480F-95B7-BF18C12F3450";
        }
    };

    /**
     * Selects the other payment method string; the last listener clicked decides the value that
     * sendRequest sends.
     */
    View.OnClickListener OnClickListenerFreecharge = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            methodName = "A1D08C25-06A6-4EB0-90E5-CEA153741003";
        }
    };

    public void initToolBar() {
        // The drawer image view is reused as a back button: its icon becomes ic_back and a tap
        // runs onBackPressed.
        final ImageView img_back = findViewById(R.id.img_drawer);
        ImageView img_title = findViewById(R.id.img_title);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        img_back.setImageResource(R.drawable.ic_back);

        // If the secure settings lookup throws, the exception is swallowed and UDID keeps its
        // previous value.
        try {
            UDID = Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the signed string: for mobile "9876543210", a stored IMEI ending in "1234" and UDID
     * "abc", the input becomes "abc32101234". It is encrypted with MCrypt, hex-encoded into
     * encryptedMsg, and then the request is sent.
     */
    public void MakeString() {
        String full_mobile = etMobile.getText().toString();
        // the last four digits of the mobile number are part of the signed string
        if (full_mobile.length() < 4) {
            Toast.makeText(this, "Please enter mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        String mobile = full_mobile.substring(full_mobile.length() - 4);
        String imei_no = PreferenceManager.getIEMI().substring(PreferenceManager.getIEMI().length() - 4);
        String en_str_final = UDID + mobile + imei_no;

        Log.e("different","\n"+UDID+"\n"+mobile +"\n"+imei_no);
        Log.e("string_final",en_str_final);

        try {
            MCrypt mcrypt = new MCrypt();
            encryptedMsg = MCrypt.bytesToHex(mcrypt.encrypt(en_str_final));

            Log.e("encrypt", encryptedMsg);

            // sendRequest is called inside the try, so if encryption throws, no request is sent
            // and the error is only printed.
            sendRequest();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Back always opens TasktabActivity as a new screen; super.onBackPressed is not called, so
        // this screen is not finished here.
        Intent i = new Intent(this, TasktabActivity.class);
        startActivity(i);
    }


    public void sendRequest() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // User_Id is reread from preferences on each send and goes out as the User-Id header.
        user_id = sharedPreferences.getString("User_Id", null);
        token = sharedPreferences.getString("Token", null);
        Log.e("payment_token_user",String.valueOf(user_id));
        if (Utils.isInternetConnected(this)) {
            pd.show();
            RequestParams params = new RequestParams();
            params.put("user_imei", PreferenceManager.getIEMI());
            params.put("ads_id", PreferenceManager.getUserId());
            // Amount and mobile are sent exactly as typed; the only checks on them are the empty
            // test and the four-character length test done before this point.
            params.put("recharge_amount", etAmount.getText().toString());
            params.put("recharge_mobile", etMobile.getText().toString());
            params.put("payment_method", methodName);
            params.put("device_id", UDID);
            params.put("enc_msg", encryptedMsg);
            params.put("auth_key", PreferenceManager.getAuthKey());
            // upi_name is always sent as an empty string from this screen.
            params.put("upi_name", "");
            params.put("post_token", Constant.TOKEN);

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Token", Constant.Auth_TOKEN);
            client.addHeader("User-Id", user_id);
            client.setTimeout(Constant.TIMEOUT);
            client.post(URLs.SEND_REQUEST,params, new SendReuestResponseHandler());
            Debug.e("SEND_REQUEST",params.toString()+"-");
        } else {
            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the redeem reply: it closes the shared dialog and, on success, refreshes the
     * balance.
     */
    public class SendReuestResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onFinish() {
            super.onFinish();
            pd.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Debug.e("Failed", responseString + " - ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Debug.e("SEND_REQUEST resp", response + "- -");
            try {
                // getString throws JSONException when Result is missing, which is caught below.
                // Values other than "true" or "false", in any letter case, produce no message.
                String success = response.getString("Result");
                if(success.equalsIgnoreCase("true")){
                    Toast.makeText(FragPaymentRequest.this, response.optString("ResponseMsg"), Toast.LENGTH_SHORT).show();
                    // Only the balance is reloaded after a successful request; the history list is
                    // not fetched again.
                    getBalance();
                }
                if(success.equalsIgnoreCase("false")){
                    Toast.makeText(FragPaymentRequest.this, "Please check redeem amount in notification", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the same identity fields as sendRequest but without the payment fields, and shows no
     * progress dialog.
     */
    public void getHistory() {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("User_Id", null);
        token = sharedPreferences.getString("Token", null);
        Log.e("payment_token_user",String.valueOf(user_id));
        if (Utils.isInternetConnected(this)) {
            RequestParams params = new RequestParams();
            params.put("user_imei", PreferenceManager.getIEMI());
            params.put("ads_id", PreferenceManager.getUserId());
            params.put("auth_key", PreferenceManager.getAuthKey());
            params.put("post_token", Constant.TOKEN);

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Token", Constant.Auth_TOKEN);
            client.addHeader("User-Id", user_id);
            client.setTimeout(Constant.TIMEOUT);
            client.post(URLs.HISTORY, params, new HistoryResponseHandler());
            Debug.e("HISTORY", params.toString() + "-");
        } else {
            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the history reply: on success the rows go to the adapter, otherwise responseMsg is
     * shown as a toast.
     */
    public class HistoryResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onFinish() {
            // No dialog to dismiss here, because getHistory never shows pd.
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Debug.e("Failed", responseString + " - ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Debug.e("HISTORY resp", response + "- -");

            // Parses the reply into HistoryResp through Gson; any exception thrown while handling
            // the parsed data below is caught and printed.
            HistoryResp details = new com.google.gson.Gson().fromJson(response.toString(), new TypeToken<HistoryResp>() {
            }.getType());

            try {
                if (details.result) {
                    // addAll replaces the adapter's rows with the ones in the reply.
                    adapter.addAll(details.resultData);

                } else {
                    Toast.makeText(FragPaymentRequest.this, details.responseMsg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void admobbanner() {
        // The banner is built in code and added to the container. SMART_BANNER sizes it to the
        // screen width, and the ad unit ID and size are set before loadAd as the Mobile Ads SDK
        // requires.
        admobsview = new AdView(this);
        admobsview.setAdSize(AdSize.SMART_BANNER);
        bannerAdContainer.addView(admobsview);
        admobsview.setAdUnitId(Constant.BANNER_ADS);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobsview.loadAd(adRequest);
    }
}
