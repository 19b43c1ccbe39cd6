/*
 * Screen that posts the typed mobile number to the forgot-password endpoint and toasts the
 * server's reply message. The submit button first refuses an empty field. forgotPassword then
 * checks connectivity and sends the form with the app-wide tokens. The toolbar's left image is
 * turned into a back arrow.
 */
package com.ant.smasher.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Sends the mobile number to the server, which answers whether a password reset is sent.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * Read on each submit, so the value sent is whatever the field holds at tap time.
     */
    EditText etMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        etMobile = findViewById(R.id.etMobile);
        // The shared toolbar's drawer image is reused as a back arrow that closes this screen.
        ImageView imgDrawer = findViewById(R.id.img_drawer);
        imgDrawer.setImageResource(R.drawable.ic_back);
        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText("Forgot Password");
        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is refused; a field of spaces passes and is sent as
                // typed.
                if (etMobile.getText().toString().equals("")) {
                    Toast.makeText(ForgotPasswordActivity.this, "Please enter Mobile No", Toast.LENGTH_LONG).show();
                } else {
                    forgotPassword();
                }
            }
        });
    }

    public void forgotPassword() {
        if (Utils.isInternetConnected(this)) {
            RequestParams params = new RequestParams();
            // post_token and the Token header carry the same app-wide values as the other
            // requests.
            params.put("mobile", etMobile.getText().toString());
            params.put("post_token", Constant.TOKEN);
            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Token", Constant.Auth_TOKEN);
            client.setTimeout(Constant.TIMEOUT);
            client.post(URLs.URL_FORGOT_PASSWORD, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Debug.e("forgot resp", response + "- -");
                    // The server's ResponseMsg is shown as sent; an absent key gives optString's
                    // empty string.
                    Toast.makeText(ForgotPasswordActivity.this, response.optString("ResponseMsg"), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Without an active connection nothing is sent.
            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }
    }
}
