/*
 * Lists the user's group members fetched from the server, inside a screen with a navigation drawer
 * and a banner ad. onCreate wires the drawer and its header, which shows the stored contact number
 * and invite code, and starts the ads. It then builds the RecyclerView with a MyChainAdapter and
 * calls getMyChain, which posts the device and auth fields to URL_MY_CHAIN. MyChainResponseHandler
 * later parses the reply with Gson into MyChainResp and hands its rows to the adapter, so the
 * adapter and pd must exist before getMyChain runs. The progress dialog pd is shown before the
 * post and dismissed when the request ends.
 */
package com.ant.smasher.frag;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.activity.GoogleActivity;
import com.ant.smasher.activity.MainActivity;
import com.ant.smasher.activity.Reward;
import com.ant.smasher.activity.ShareActivity;
import com.ant.smasher.activity.TasktabActivity;
import com.ant.smasher.adapter.MyChainAdapter;
import com.ant.smasher.gson.MyChainResp;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.ShareUri;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class FragMyChain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    ProgressDialog pd;
    RecyclerView rcMyChain;
    MyChainAdapter adapter;

    private RelativeLayout bannerAdContainer;
    AdView admobsview;

    /**
     * Preference file read for the invite code; it is separate from the LoginPrefs file that
     * logout edits.
     */
    private static final String SHARED_PREF_NAME = "mysharedpref";
    View header;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button, and syncState makes the
        // button match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Set after syncState so the custom menu icon replaces the icon the toggle put there.
        toolbar.setNavigationIcon(R.drawable.menu_icon);



        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);



        SharedPreferences preferences = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
        // Null when no invite code has been stored; setText(null) then leaves the header field
        // empty.
        String share_refer_code = preferences.getString("User_invite", null);
        Debug.e("share_referal", share_refer_code);

        // The header views live in the NavigationView's header rather than the activity layout, so
        // they are looked up through header.
        header = navigationView.getHeaderView(0);


        TextView txt_mobile = header.findViewById(R.id.txt_mobile);
        txt_mobile.setText(PreferenceManager.getContactNo());

        TextView txt_refer = header.findViewById(R.id.txt_refer_code);
        txt_refer.setText(share_refer_code);




        // The container must be found before admobbanner runs, because the ad view is added to it.
        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        new Reward().rewardAds(this);
        admobbanner();

        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");

        initToolBar();

        adapter = new MyChainAdapter(this);

        rcMyChain = findViewById(R.id.rvMyChain);
        rcMyChain.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcMyChain.setLayoutManager(layoutManager);

        rcMyChain.setAdapter(adapter);



        getMyChain();
    }


    public void initToolBar() {


        ImageView imgDrawer = findViewById(R.id.img_drawer);


        ImageView imgTitle = findViewById(R.id.img_title);


        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        imgDrawer.setImageResource(R.drawable.ic_back);
        imgTitle.setImageResource(R.drawable.logo);

        TextView tv = findViewById(R.id.tvTitle);

        tv.setText("Group");

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each recognised id starts its own screen; an unmatched id falls through and only closes
        // the drawer.
        if (id == R.id.item_task ) {

            startActivity(new Intent(this, TasktabActivity.class));
        } else if (id == R.id.item_sub_earn) {

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.VIDEO)));

        } else if (id == R.id.item_ptm_redeem) {
            startActivity(new Intent(this, FragPaymentRequest.class));

        } else if (id == R.id.item_redeem_history) {
            startActivity(new Intent(this, HistoryActivity.class));

        } else if (id == R.id.item_group) {

            startActivity(new Intent(this, FragMyChain.class));


        }  else if (id == R.id.item_share) {

            startActivity(new Intent(this, ShareActivity.class));
        }

        else if (id == R.id.item_telegram) {



            telegram();
        }

        else if (id == R.id.item_rate) {

            ShareUri.rateUS(this);
        }

        else if (id == R.id.item_logout) {

            // The logged key is removed and committed synchronously before this activity finishes
            // and the sign-in screen opens.
            SharedPreferences.Editor editor = getSharedPreferences("LoginPrefs", MODE_PRIVATE).edit();
            editor.remove("logged");
            editor.commit();
            finish();
            startActivity(new Intent(this, GoogleActivity.class));
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled, so the drawer shows it as selected.
        return true;
    }



    void telegram()
    {

        // The link is opened only when the Telegram package is reported installed; a failed launch
        // is only logged.
        boolean installed = MainActivity.isAppAvailable(getApplicationContext(), "org.telegram.messenger");
        if (installed) {
            try {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.TELEGRAM)));
            } catch (Exception e) {
                Log.e("error",e.toString());
            }

        } else {
            Toast.makeText(this,"Telegram not Installed",Toast.LENGTH_SHORT).show();

        }

    }

    public void getMyChain()
    {
        // With no connection nothing is sent, the list stays empty and only a toast appears.
        if (Utils.isInternetConnected(this))
        {
            pd.show();

            RequestParams params = new RequestParams();
            // The body carries the stored device id and auth key plus a fixed post token; the
            // Token header is also taken from Constant.
            params.put("user_imei", PreferenceManager.getIEMI());
            params.put("auth_key", PreferenceManager.getAuthKey());
            params.put("post_token", Constant.TOKEN);



            // Each call uses a new client; the handler's callbacks arrive after this method has
            // returned.
            AsyncHttpClient client = new AsyncHttpClient();

            client.addHeader("Token", Constant.Auth_TOKEN);
            client.setTimeout(Constant.TIMEOUT);

            client.post(URLs.URL_MY_CHAIN, params, new MyChainResponseHandler());

            Debug.e("URL_MY_CHAIN", params.toString()+"-");
        } else
            {

            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }


    }


    public class MyChainResponseHandler extends JsonHttpResponseHandler {


        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish runs after both success and failure, so the dialog closes either way.
            pd.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            super.onFailure(statusCode, headers, response, throwable);
            // A failure is only logged, leaving the list as it was.
            Debug.e("Failed", response + " - ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject resp) {
            super.onSuccess(statusCode, headers, resp);

            Debug.e("URL_MY_CHAIN resp", resp + "- -");

            Gson gson = new Gson();
            Type type = new TypeToken<MyChainResp>() {
            }.getType();
            // Gson maps the JSON fields onto MyChainResp; result then decides between filling the
            // list and showing responseMsg.
            MyChainResp myChainResp = gson.fromJson(resp.toString(), type);
            // Exceptions thrown while applying the result are printed and otherwise ignored.
            try {

                if (myChainResp.result) {


                    adapter.addAll(myChainResp.resultData);

                } else {

                    Toast.makeText(FragMyChain.this, myChainResp.responseMsg, Toast.LENGTH_SHORT).show();

                }
            }

            catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void admobbanner(){
        // SMART_BANNER sizes the ad to the screen width; the ad unit id is set before loadAd,
        // which the ad view needs.
        admobsview = new AdView(this);
        admobsview.setAdSize(AdSize.SMART_BANNER);
        bannerAdContainer.addView(admobsview);
        admobsview.setAdUnitId(Constant.BANNER_ADS);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobsview.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {

        // Back always opens TasktabActivity, and the toolbar back image calls this too; because
        // super is not called, this activity is not finished and stays beneath the new one.
        startActivity(new Intent(this, TasktabActivity.class));

    }

}
