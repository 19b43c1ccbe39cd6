/*
 * Shows the user's wallet figures fetched from the server. onCreate starts the reward ad, binds
 * the four amount TextViews and the progress dialog, then calls getBalance, which posts the device
 * and auth fields to URL_WALLET. BalanceResponseHandler parses the reply into WalletResp and fills
 * the views, deriving the referral amount as total earning minus balance. pd is dismissed when the
 * request finishes, whether it succeeded or failed.
 */
package com.ant.smasher.frag;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.activity.Reward;
import com.ant.smasher.gson.WalletResp;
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
import java.text.DecimalFormat;

import org.json.JSONObject;

public class FragMyWallet extends AppCompatActivity
{
    ProgressDialog pd;

    /**
     * These are filled only on a successful reply and otherwise keep their layout text.
     */
    TextView tvBalance,tvWalletBalance,tvReferral,tvPaidbyUs;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.frag_mywallet);
        new Reward().rewardAds(FragMyWallet.this);

        // The views and pd are set up before getBalance because the handler writes to them.
        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        tvBalance=findViewById(R.id.tvBalance);
        tvWalletBalance=findViewById(R.id.tvWalletBalance);
        tvReferral=findViewById(R.id.tvReferral);
        tvPaidbyUs=findViewById(R.id.tvPaidbyUs);
        initToolBar();

        getBalance();

    }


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

        TextView tv = findViewById(R.id.tvTitle);

        tv.setText("WALLET");

    }

    public void getBalance()
    {
        if (Utils.isInternetConnected(this))
        {
            pd.show();

            RequestParams params = new RequestParams();


            params.put("user_imei", PreferenceManager.getIEMI());
            params.put("auth_key", PreferenceManager.getAuthKey());
            params.put("post_token", Constant.TOKEN);

            AsyncHttpClient client = new AsyncHttpClient();

            client.addHeader("Token", Constant.Auth_TOKEN);
            client.setTimeout(Constant.TIMEOUT);

            client.post(URLs.URL_WALLET, params, new BalanceResponseHandler());

            Debug.e("getBalance", params.toString()+"-");
        } else {

            // Without a connection no request is made and the figures are never filled.
            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }


    }

    public class BalanceResponseHandler extends JsonHttpResponseHandler {

        @Override
        public void onFinish() {
            super.onFinish();
            // onFinish follows both success and failure, so the dialog never stays open after a
            // reply.
            pd.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            super.onFailure(statusCode, headers, response, throwable);
            Debug.e("Failed", response + " - ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject resp) {
            super.onSuccess(statusCode, headers, resp);

            Debug.e("balance resp", resp + "- -");

            Gson gson = new Gson();
            Type type = new TypeToken<WalletResp>() {
            }.getType();
            WalletResp mainResp = gson.fromJson(resp.toString(), type);
            try {

                if (mainResp.result) {

                    // The wallet balance is shown as raw concatenated text, while the other three
                    // figures use two decimals.
                    tvWalletBalance.setText(mainResp.balance+"");
                    // #0.00 keeps at least one integer digit and exactly two decimals: 1234.5
                    // becomes 1234.50 and 0.456 becomes 0.46.
                    tvBalance.setText(""+new DecimalFormat("#0.00").format(mainResp.total_earning));

                    tvPaidbyUs.setText(""+new DecimalFormat("#0.00").format(mainResp.balance));




                    // The referral amount is total earning minus balance, so 150 earned with a
                    // balance of 100 shows 50.00.
                    tvReferral.setText(""+new DecimalFormat("#0.00").format((mainResp.total_earning)-(mainResp.balance)));



                } else {

                    // A false result shows the server's message, and the figures stay unchanged.
                    Toast.makeText(FragMyWallet.this, mainResp.responseMsg, Toast.LENGTH_SHORT).show();

                }
            }

            catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
