/*
 * Lists notifications fetched from the server. onCreate builds the toolbar, the
 * NotificationAdapter, the progress dialog and the RecyclerView, then calls getNotificationData.
 * That method posts the device and auth fields, with start set to 0, to URL_NOTIFCATION_LIST.
 * NotificationResponseHandler parses the reply with Gson into NotifcationResp and either adds its
 * rows to the adapter or shows the server's message. pd is dismissed when the request ends,
 * whichever way it ends.
 */
package com.ant.smasher.frag;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.adapter.NotificationAdapter;
import com.ant.smasher.gson.NotifcationResp;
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

import java.lang.reflect.Type;

import org.json.JSONObject;

public class FragNotification extends AppCompatActivity {
    ProgressDialog pd;
    RecyclerView rvNotification;

    NotificationAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_notification);
        initToolBar();



        // The adapter and pd are created before the request is sent because the handler uses both.
        adapter = new NotificationAdapter(this);
        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        rvNotification = findViewById(R.id.rvNotification);
        // The RecyclerView's own size does not depend on its contents, so adding rows does not
        // make it re-measure itself.
        rvNotification.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvNotification.setLayoutManager(layoutManager);

        rvNotification.setAdapter(adapter);

        getNotificationData();

    }

    /**
     * Unlike the other screens, this toolbar setup sets no title text, so tvTitle keeps whatever
     * the layout gives it.
     */
    public void initToolBar()
    {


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




    }

    public void getNotificationData()
    {
        if (Utils.isInternetConnected(this))
        {
            // pd is shown only when a request is actually sent, which keeps it paired with the
            // dismiss in onFinish.
            pd.show();

            RequestParams params = new RequestParams();
            params.put("user_imei", PreferenceManager.getIEMI());
            // start is fixed at 0, and nothing here sends any other value.
            params.put("start", "0");
            params.put("auth_key", PreferenceManager.getAuthKey());
            params.put("post_token", Constant.TOKEN);



            AsyncHttpClient client = new AsyncHttpClient();

            client.addHeader("Token", Constant.Auth_TOKEN);
            client.setTimeout(Constant.TIMEOUT);

            // The post is asynchronous; the handler's callbacks run after this method returns.
            client.post(URLs.URL_NOTIFCATION_LIST, params, new NotificationResponseHandler());

            Debug.e("URL_NOTIFCATION_LIST", params.toString()+"-");
        } else {

            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }


    }

    public class NotificationResponseHandler extends JsonHttpResponseHandler {

        @Override
        public void onFinish() {
            super.onFinish();
            // Called after success or failure, so the dialog closes in both cases.
            pd.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            super.onFailure(statusCode, headers, response, throwable);
            // A failure is only logged, and the list stays empty.
            Debug.e("Failed", response + " - ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject resp) {
            super.onSuccess(statusCode, headers, resp);

            Debug.e("URL_NOTIFCATION_LIST resp", resp + "- -");

            Gson gson = new Gson();
            Type type = new TypeToken<NotifcationResp>() {
            }.getType();
            // Gson maps the reply onto NotifcationResp; result picks between listing resultData
            // and showing responseMsg.
            NotifcationResp notificationResp = gson.fromJson(resp.toString(), type);
            try {

                if (notificationResp.result) {


                    adapter.addAll(notificationResp.resultData);

                } else {

                    Toast.makeText(FragNotification.this, notificationResp.responseMsg, Toast.LENGTH_SHORT).show();

                }
            }

            catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
