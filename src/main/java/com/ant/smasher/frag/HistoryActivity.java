/*
 * Screen that lists the user's redeem history. onCreate builds the toolbar and attaches a
 * HistoryAdapter to a vertical list. getHistory then posts the stored device and account values to
 * the history endpoint and hands the parsed rows to the adapter. A false Result is shown as a
 * toast instead.
 */
package com.ant.smasher.frag;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.adapter.HistoryAdapter;
import com.ant.smasher.gson.HistoryResp;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Redeem history: the user's redeem requests from the server.
 */
public class HistoryActivity extends AppCompatActivity {

    /**
     * Same file name that PreferenceManager.setUserData writes, where User_Id is kept.
     */
    private static final String SHARED_PREF_NAME = "mysharedpref";
    RecyclerView rvHistory;
    HistoryAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initToolBar();
        adapter = new HistoryAdapter(this);
        rvHistory = findViewById(R.id.rvHistory);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(adapter);
        // Called after the adapter is attached, so the reply has a list to fill.
        getHistory();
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
        // The drawer image becomes a back arrow that closes this screen.
        imgDrawer.setImageResource(R.drawable.ic_back);
        imgTitle.setImageResource(R.drawable.logo);
        TextView tv = findViewById(R.id.tvTitle);
        tv.setText("Redeem History");
    }

    public void getHistory() {
        if (Utils.isInternetConnected(this)) {
            SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            RequestParams params = new RequestParams();
            // These PreferenceManager getters give empty strings when nothing is stored, so a user
            // who never signed in still sends the request.
            params.put("user_imei", PreferenceManager.getIEMI());
            params.put("ads_id", PreferenceManager.getUserId());
            params.put("auth_key", PreferenceManager.getAuthKey());
            params.put("post_token", Constant.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Token", Constant.Auth_TOKEN);
            // User_Id is only there after setUserData has run; before that the header value is
            // null.
            client.addHeader("User-Id", sharedPreferences.getString("User_Id", null));
            client.setTimeout(Constant.TIMEOUT);
            client.post(URLs.HISTORY, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Debug.e("HISTORY resp", response + "- -");
                    // Gson maps Result, ResponseMsg and ResultData; a missing Result stays false
                    // and takes the toast branch.
                    HistoryResp details = new Gson().fromJson(response.toString(), HistoryResp.class);
                    if (details.result) {
                        // Rows go to the adapter only when the server reports success.
                        adapter.addAll(details.resultData);
                    } else {
                        Toast.makeText(HistoryActivity.this, details.responseMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Offline, no request is made and the list stays empty.
            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }
    }
}
