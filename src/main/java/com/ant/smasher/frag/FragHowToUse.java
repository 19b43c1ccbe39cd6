/*
 * Shows the how-to screen, taking both its HTML description text and its video link from the first
 * news entry cached in Constant.mainResp. onCreate renders the description and embeds the video as
 * a YouTube iframe in a WebView. The video id is the link's v parameter, extracted by videoId. The
 * same helper feeds the YouTube player callbacks, which cue that video on a fresh start or report
 * an initialization error.
 */
package com.ant.smasher.frag;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.utils.Constant;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public class FragHowToUse extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

    private static final int RECOVERY_REQUEST = 1;


    TextView tvText;
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.frag_howtouse);
        initToolBar();
        tvText = findViewById(R.id.tvText);

        // Html.fromHtml turns the description's markup into styled text; get(0) needs newsData to
        // hold at least one entry before this activity starts.
        tvText.setText(Html.fromHtml(Constant.mainResp.newsData.get(0).news_description));

        webView = findViewById(R.id.waveLoadingView);

        // JavaScript is switched on so the embed page loaded inside the iframe can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Embeds the tutorial video in an iframe instead of the native player
        String videoId = videoId();
        // A missing link gives an empty id; htmlEncode escapes characters such as quotes and angle
        // brackets before the id is placed inside the src attribute.
        String encodedVideoId = videoId == null ? "" : TextUtils.htmlEncode(videoId);
        webView.loadDataWithBaseURL("", "<iframe width=\"100%\"  src=\"https://www.youtube.com/embed/"+encodedVideoId+"\" frameborder=\"0\" allow=\"autoplay; encrypted-media\" allowfullscreen></iframe>", "text/html", "UTF-8", "");

    }


    /** The video id: the v parameter of the video_url link, the same link the drawers open. */
    private static String videoId() {
        String link = Constant.mainResp.newsData.get(0).video_url;
        // For example, a link ending in watch?v=abc yields abc, while a link with no v parameter
        // yields null.
        return link == null ? null : Uri.parse(link).getQueryParameter("v");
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

        tv.setText("HOW TO WORK");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

        // When the player restores its own state it already holds the video, so cueing only
        // happens on a fresh start; cueVideo loads the video without starting playback.
        if (!wasRestored) {
            youTubePlayer.cueVideo(videoId());
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's own dialog, opened with RECOVERY_REQUEST as its
        // request code; any other error is shown as a long toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            String error = String.format("Error", errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }


}
