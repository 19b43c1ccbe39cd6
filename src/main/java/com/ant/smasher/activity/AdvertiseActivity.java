package com.ant.smasher.activity;

import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.database.DatabaseHandler;
import com.ant.smasher.utils.AlertMessages;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.inmobi.ads.InMobiBanner;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import es.dmoral.toasty.Toasty;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AdvertiseActivity extends AppCompatActivity implements AdListener, RewardedVideoAdListener, S2SRewardedVideoAdListener {

    AlertMessages messages;
    public static AdvertiseActivity finalActivity;
    Reciver packegeReceiver;

    private static final String SHARED_PREF_NAME = "mysharedpref";
    AVLoadingIndicatorView avLoadingIndicatorView;
    private static final String TAG = "AdvertiseActivity";
    TextView tv_message;
    int cnt = 0;
    int get_level;
    TextView tvMessage, tvCounter;
    boolean isSuccess;
    private RelativeLayout bannerAdContainer, bannerAdContainer_two;
    String adsId;
    static boolean isRegistered;

    // tracking ad special task or normal task
    boolean isSpecialTask;

    boolean isSuccessInstallClick;

    boolean isView;

    //for two banner ads
    TextView myButton1, myButton2;

    //calling fb two banner ads :-
    @Nullable
    private    com.facebook.ads.AdView  bannerAdView_one;

    String user_id, token;
    CountDownTimer initTimere;

    boolean isBannerInstall;
    boolean isLoadAds;
    boolean isInterstialInstall;
    String check_type_banner, check_type_instr, code, check_type_native;

    String check_task;
    private com.facebook.ads.RewardedVideoAd rewardedVideoAd;

    private com.facebook.ads.InterstitialAd interstitialAd;

    @Nullable
    private com.facebook.ads.AdView bannerAdView;

    boolean isCallApi = false;

    private InterstitialAd interstitial;
    FrameLayout llTwoAds;

    // inmobi ads
    private InMobiBanner mBannerAd,mbanner_bottom;

    CountDownTimer countDownTimer, countDownTimerFor3Second;
    boolean isResume = false;

    ProgressDialog pd;

    CountDownTimer countDownTimer1, countDownTimer2;

    int count = 0;
    boolean adsdownload;
    boolean adsClick;
    boolean ischeckads = false;
    private RewardedVideoAd mRewardedVideoAd;


    com.google.android.gms.ads.AdView mAdView3, mAdView1;

    static DatabaseHandler db;

    // acquired in onCreate and released in onDestroy
    PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise);
        finalActivity = this;
        isRegistered = false;

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        wakeLock.acquire();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        avLoadingIndicatorView = findViewById(R.id.avi);
        tv_message = findViewById(R.id.tvmessage);
        tvCounter = findViewById(R.id.tvCounter);
        progressBar = findViewById(R.id.circle_progress_normal);
        bannerAdContainer = findViewById(R.id.bannerAdContainer_top);
        bannerAdContainer_two = findViewById(R.id.bannerAdContainer);
        txt_wait = findViewById(R.id.txt_wait);

        try {
            check_task = getIntent().getExtras().getString("task");

            if (check_task.equalsIgnoreCase("special_install")) {
                avLoadingIndicatorView.setVisibility(View.INVISIBLE);
                tv_message.setVisibility(View.VISIBLE);
                tvCounter.setVisibility(View.GONE);
                tv_message.setText("Download same app as on the Ad not other app otherwise your task will fail");
                txt_wait.setVisibility(View.INVISIBLE);
            }
            if (check_task.equalsIgnoreCase("special_check")) {
                avLoadingIndicatorView.setVisibility(View.INVISIBLE);
                tv_message.setVisibility(View.VISIBLE);
                tvCounter.setVisibility(View.GONE);
                tv_message.setText("Complete your click task");
                txt_wait.setVisibility(View.INVISIBLE);
            }
            if (check_task.equalsIgnoreCase("not special")) {
                if (check_task.equalsIgnoreCase("not special")) {
                    avLoadingIndicatorView.setVisibility(View.INVISIBLE);
                    tv_message.setVisibility(View.GONE);
                    tvCounter.setVisibility(View.VISIBLE);
                    txt_wait.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            Log.e("Log", ex.toString());
        }
        check_type_banner = Constant.ADS_TYPE_BANNER;
        check_type_instr = Constant.ADS_TYPE_INTERSTRIAL;
        check_type_native = Constant.ADS_TYPE_NATIVE;

        // banner types - fb or google
        if (check_type_banner.equalsIgnoreCase("google")) {

            admobbanner();
        } else {
            admobbanner();
        }

        // code for banner & interstrial ads & native ------

        code = Constant.NATIVE_ADS;
        Log.e("video_code", code);


        llTwoAds = findViewById(R.id.llTwoAds);


        pd = new ProgressDialog(this);
        pd.setMessage("Loading...");
        pd.setCancelable(false);

        tvMessage = findViewById(R.id.tvMessage);
         db = new DatabaseHandler(this);
        messages = new AlertMessages(this);
        Debug.e("level_get_level", PreferenceManager.getLevel() + " - ");
        Debug.e("index", PreferenceManager.getIndex() + " - ");
        get_level = PreferenceManager.getLevel();

        // get user_id & token from shared preference
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);


        user_id = sharedPreferences.getString("User_Id", null);
        token = sharedPreferences.getString("Token", null);
        Debug.e("main_token_user", user_id);


        if (Constant.mainResp != null) {
            if (Constant.mainResp.adSettingData != null) {
                adsId = Constant.mainResp.adSettingData.get(PreferenceManager.getLevel()).ads_id;

                if (Constant.mainResp.adSettingData.get(PreferenceManager.getLevel()).ads_counter == PreferenceManager.getIndex()) {
                    isSpecialTask = true;
                    isView = false;
                } else {
                    isView = true;
                }
            }
        }
        // check if special task
        if (isSpecialTask && Constant.mainResp != null) {
            if (Constant.mainResp.adSettingData != null) {

                // check if install task
                if (Constant.mainResp.adSettingData.get(PreferenceManager.getLevel()).ads_task.equals("Install")) {

                    if (Constant.mainResp.adSettingData.get(PreferenceManager.getLevel()).ads_type.equals("Banner")) {

                        isBannerInstall = true;
                        if (check_type_banner.equalsIgnoreCase("google")) {

                            bannerAds();
                        } else {
                            bannerAds();
                        }
                    } else {

                        isInterstialInstall = true;
                        // load the banner after 5 seconds

                        countDownTimer2 = new CountDownTimer(5000, 1000) {
                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {

                                if (check_type_banner.equalsIgnoreCase("google")) {

                                    bannerAds();
                                } else {
                                    bannerAds();
                                }

                            }
                        }.start();
                    }
                } else {
                    if (check_type_banner.equalsIgnoreCase("google")) {

                        bannerAds();
                    } else {
                        bannerAds();
                    }
                    adsClick = true;
                }

            }
        }

        try {
            count = Constant.mainResp.adSettingData.get(PreferenceManager.getLevel()).ads_second;
        } catch (Exception ex) {
            Log.e("exp", ex.toString());
        }
        img_drawer = findViewById(R.id.img_drawer);
        img_title = findViewById(R.id.img_title);
        img_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        img_drawer.setImageResource(R.drawable.ic_back);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.VISIBLE);

        goToNextLevel();

    }

    TextView txt_wait;
    ProgressBar progressBar;
    ImageView img_drawer, img_title;
    TextView tvTitle;

    public void admobbanner() {

        mAdView1 = new com.google.android.gms.ads.AdView(this);
        mAdView1.setAdSize(AdSize.SMART_BANNER);
        bannerAdContainer.addView(mAdView1);

        mAdView1.setVisibility(View.VISIBLE);
        mAdView1.setAdUnitId(Constant.BANNER_ADS);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest);
        Log.e("yesss","admobbannercalling");
        mAdView3 = new com.google.android.gms.ads.AdView(this);
        mAdView3.setAdSize(AdSize.SMART_BANNER);
        bannerAdContainer_two.addView(mAdView3);
        mAdView3.setAdUnitId(Constant.BANNER_ADS);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView3.loadAd(adRequest1);


        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        myButton1 = new TextView(this);
        myButton1.setBackgroundColor(Color.TRANSPARENT);
        myButton2 = new TextView(this);
        myButton2.setBackgroundColor(Color.TRANSPARENT);


        myButton1.setLayoutParams(linearParams);
        myButton2.setLayoutParams(linearParams);
        bannerAdContainer_two.addView(myButton1);
        bannerAdContainer_two.addView(myButton2);


        // disable to click linear view on ads for not normal task
        if (check_task.equalsIgnoreCase("special_install") || check_task.equalsIgnoreCase("special_check")) {
            myButton1.setOnClickListener(OnClickListenerPrank);
            myButton2.setOnClickListener(OnClickListenerPrank);
        }

        if(check_task.equalsIgnoreCase("special_install")){
            adsdownload=true;
        }


        mAdView3.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if(check_task.equalsIgnoreCase("not special"))
                    callTimer();

                if(check_task.equalsIgnoreCase("special_check") || check_task.equalsIgnoreCase("special_install")){
                    pd.dismiss();
                    ischeckads=true;
                    Log.e("check_task","true"+ischeckads);
                }


            }
        });


    }

    private void setBannerLayoutParams() {

        int adWidth = 320;
        int adHeight = 50;
        int widthInPixels = toPixelUnits(adWidth);
        int heightInPixels = toPixelUnits(adHeight);
        // Center the banner ad in your view
        RelativeLayout.LayoutParams
                adParams = new RelativeLayout
                .LayoutParams(widthInPixels,
                heightInPixels);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mBannerAd.setLayoutParams(adParams);
    }


    private void setBannerLayoutParams_two() {

        int adWidth = 320;
        int adHeight = 50;
        int widthInPixels = toPixelUnits(adWidth);
        int heightInPixels = toPixelUnits(adHeight);
        // Center the banner ad in your view
        RelativeLayout.LayoutParams
                adParams = new RelativeLayout
                .LayoutParams(widthInPixels,
                heightInPixels);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mbanner_bottom.setLayoutParams(adParams);
    }


    private int toPixelUnits(int dipUnit) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }


    private void fbbannerspecial() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        bannerAdView = new com.facebook.ads.AdView(AdvertiseActivity.this, "YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerAdContainer.addView(bannerAdView);

        // Set a listener to get notified on changes or when the user interact with the ad.
        bannerAdView.setAdListener(this);

// Request an ad
        bannerAdView.loadAd();
    }


    private void fbbanner() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        bannerAdView = new com.facebook.ads.AdView(AdvertiseActivity.this, "YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerAdContainer.addView(bannerAdView);

        // Set a listener to get notified on changes or when the user interact with the ad.
        bannerAdView.setAdListener(this);

// Request an ad
        bannerAdView.loadAd();


        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 130);
        myButton1 = new TextView(this);
        myButton1.setBackgroundColor(Color.TRANSPARENT);
        myButton2 = new TextView(this);
        myButton2.setBackgroundColor(Color.TRANSPARENT);


        myButton1.setLayoutParams(linearParams);
        myButton2.setLayoutParams(linearParams);
        bannerAdContainer.addView(myButton1);
        bannerAdContainer_two.addView(myButton2);

        // disable to click linear view on ads for normal task
        if (!isSpecialTask) {
            myButton1.setOnClickListener(OnClickListenerPrank);
            myButton2.setOnClickListener(OnClickListenerPrank);
        }

    }


    private void loadAdTwoView() {
        if (bannerAdView_one != null) {
            bannerAdView_one.destroy();
            bannerAdView_one = null;
        }
        bannerAdView_one = new com.facebook.ads.AdView(AdvertiseActivity.this, "YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerAdContainer_two.addView(bannerAdView_one);

        // Set a listener to get notified on changes or when the user interact with the ad.
        bannerAdView_one.setAdListener(this);

// Request an ad
        bannerAdView_one.loadAd();


        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 130);
        myButton1 = new TextView(this);
        myButton1.setBackgroundColor(Color.TRANSPARENT);
        myButton2 = new TextView(this);
        myButton2.setBackgroundColor(Color.TRANSPARENT);


        myButton1.setLayoutParams(linearParams);
        myButton2.setLayoutParams(linearParams);
        bannerAdContainer.addView(myButton1);
        bannerAdContainer_two.addView(myButton2);


        // disable to click linear view on ads for normal task
        if (!isSpecialTask) {
            myButton1.setOnClickListener(OnClickListenerPrank);
            myButton2.setOnClickListener(OnClickListenerPrank);
        }

    }

    public void generate_randome() {

        /*=============interstial ads================================*/

        if (check_type_instr.equalsIgnoreCase("Google") && !isSpecialTask) {
            displayinterstrial();
        }
        /*===============interstial ads================================*/
        if (check_type_instr.equalsIgnoreCase("Facebook") || check_type_native.equalsIgnoreCase("Facebook")) {
            InterstitialFbLoad();
        }
    }
    /*============================end interstial================================*/

    public void WaitCounter(int millis) {
        countDownTimer = new CountDownTimer(millis, 50) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {


                Log.d("Call", "wait_finish_call");

            }
        }.start();
    }



    public void specialadmobi() {
        mBannerAd = new InMobiBanner(this, 1473189489298L);
        Log.e("placement_id","1473189489298");

        RelativeLayout layout = findViewById(R.id.bannerAdContainer_top);
        mBannerAd.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);

        setBannerLayoutParams();
        layout.addView(mBannerAd);

        mBannerAd.load();




        mbanner_bottom = new InMobiBanner(this, 1473189489298L);

        RelativeLayout layout1 = findViewById(R.id.bannerAdContainer);
        mbanner_bottom.setAnimationType(InMobiBanner.AnimationType.ANIMATION_ALPHA);

        setBannerLayoutParams_two();
        layout1.addView(mbanner_bottom);

        mbanner_bottom.load();


    }

    public void bannerAds() {
        if (Utils.isInternetConnected(this)) {
            pd.show();
            isLoadAds = true;
        } else {
            messages.showErrornInConnection();
        }

        mAdView3 = new com.google.android.gms.ads.AdView(this);
        mAdView3.setAdSize(AdSize.SMART_BANNER);
        bannerAdContainer_two.addView(mAdView3);
        mAdView3.setAdUnitId(Constant.BANNER_ADS);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView3.loadAd(adRequest);

        mAdView3.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (isLoadAds) {
                    pd.dismiss();

                }
                isLoadAds = false;
                if ((isBannerInstall || isInterstialInstall) && packegeReceiver == null) {

                    // set true so at correct  install
                    Constant.IS_INSTALL = true;

                    packegeReceiver = new Reciver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
                    intentFilter.addDataScheme("package");
                    registerReceiver(packegeReceiver, intentFilter);
                }

            }
        });


    }

    public void adsLoaded() {

        pd.dismiss();
        isLoadAds = false;
        if (isSpecialTask) {
            Debug.e("call", "Specil task");


        } else {

            Debug.e("call", "normal task");
        }
    }


    public void callTimer() {
        if (!isSpecialTask) {
            generate_randome();
        }

        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", 0, 50);

        anim.setDuration(8000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
        Log.e("yess", "call_timer_method");
        timer(8000);
    }


    public void timer(int millis) {
        countDownTimerFor3Second = new CountDownTimer(millis, 50) {
            public void onTick(long millisUntilFinished) {
                String hms = String.format("%d",
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );
                tvCounter.setText(hms);

            }

            public void onFinish() {
                progressBar.setProgress(cnt + 10);

                if (!isSpecialTask) {

                    isCallApi = true;
                    isSuccess = true;
                    pendingTask(Constant.SUCCESS_VIEW);
                    PreferenceManager.setIndex(PreferenceManager.getIndex() + 1);
                    Toasty.normal(AdvertiseActivity.this, "Success",  Toast.LENGTH_SHORT).show();
                    onBackPressed();

                }

            }
        }.start();

    }


    public void displayinterstrial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(Constant.INTERSTIAL_ADS);
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    /*============================end interstial================================*/


    @Override
    public void onBackPressed() {

        // If main task
        if (isView) {
            if (!isSuccess) {
                Toasty.normal(this, "Failed",  Toast.LENGTH_SHORT).show();
            }
            if (isSuccess) {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                    interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                        }
                    });
                }
                // Without an interstitial, finish() below closes the screen once the result is set.
            }
        }


        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Intent intent = new Intent();
        intent.putExtra("ads_id", adsId);
        if (isSpecialTask && isResume) {
            if (!isSuccessInstallClick) {
                if (isBannerInstall || isInterstialInstall) {
                    setResult(Constant.RESULT_REJECT_INSTALL, intent);
                } else {
                    setResult(Constant.RESULT_REJECT_CLICK, intent);
                }
            }

        } else {
            if (isLoadAds) {
                setResult(RESULT_FIRST_USER, intent);
            } else {
                if (!isSuccess) {
                    setResult(RESULT_CANCELED, intent);
                } else {
                    setResult(RESULT_OK, intent);
                }
            }
        }
        finish();

        overridePendingTransition(R.anim.anim_slide_out_right, R.anim.anim_slide_in_left);
    }

    @Override
    protected void onPause() {
        super.onPause();
       if (isSpecialTask) {
            isRegistered = true;
        }
        Log.e("logads",ischeckads+"");
        if (adsClick) {
            if(ischeckads) {
                countDownTimer = new CountDownTimer(25000, 1000) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        Toasty.normal(AdvertiseActivity.this, "Success",  Toast.LENGTH_SHORT).show();
                        pendingTask(Constant.SUCCESS_CLICK);

                    }
                }.start();
            }
        }

    }


    public void checkStatus(Context context) {

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterByStatus(DownloadManager.STATUS_FAILED | DownloadManager.STATUS_PAUSED |
                DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING |
                DownloadManager.STATUS_SUCCESSFUL);
        Cursor c = downloadManager.query(q);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Log.e("running", "running");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    break;
                case DownloadManager.STATUS_FAILED:
                    break;
            }
        }
        c.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adsClick) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        if (isRegistered) {
            isRegistered = false;
            Constant.IS_INSTALL = false;
            if (packegeReceiver != null) {
                try {
                    unregisterReceiver(packegeReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Debug.e("call", "back press");
            isResume = true;
            PreferenceManager.setIndex(0);
            PreferenceManager.setLevel(PreferenceManager.getLevel() + 1);
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakeLock.release();

        if (packegeReceiver != null) {
            try {
                unregisterReceiver(packegeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        if (countDownTimerFor3Second != null) {
            countDownTimerFor3Second.cancel();
        }
    }


    public void InterstitialFbLoad() {
        interstitialAd = new com.facebook.ads.InterstitialAd(this, Constant.INTERSTIAL_ADS);
        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });

        interstitialAd.loadAd();
    }


    public void fbrewardvideoLoad() {

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }

        rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(this, code);
        rewardedVideoAd.setAdListener(this);
        rewardedVideoAd.loadAd(true);

// Set the ad reward
        rewardedVideoAd.setRewardData(new com.facebook.ads.RewardData("YOUR_USER_ID", "YOUR_REWARD"));


    }

    private void rewardAds() {
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(code,
                new AdRequest.Builder().build());
    }


    private void setLabel(String text) {
    }

    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
        if (ad == bannerAdView) {
            // Ad error callback
            setLabel(
                    "Ad failed to load: "
                            + error.toString());
        }
    }

    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {

        if (ad == bannerAdView) {
            setLabel("");
            loadAdTwoView();
        }
        if (ad == rewardedVideoAd) {
            // RewardedVideoAd is loaded and can now be shown.
            Log.d("fb_video_load", "yessssss");
            showfbrewardvide();
        }
        Log.e("BAnnertwofb", "load banner two");
        if (!isSpecialTask) {
            Log.e("timer", "timer_call");
            callTimer();
        }
        if (isSpecialTask) {
            bannerAdView.setAdListener(this);
            bannerAdView_one.setAdListener(this);
            Log.e("special_call", "yes..i am call");
        }

        if (isLoadAds) {
            adsLoaded();
        }


    }


    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "onAdClicked");
        if (check_task.equalsIgnoreCase("special_install")) {
            Log.e("yess", "yes..install");
            if (isLoadAds) {
                pd.dismiss();

            }
            isLoadAds = false;
            if ((isBannerInstall || isInterstialInstall) && packegeReceiver == null) {

                // set true so at correct  install
                Constant.IS_INSTALL = true;

                packegeReceiver = new Reciver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
                intentFilter.addDataScheme("package");
                registerReceiver(packegeReceiver, intentFilter);
            }

        }
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {
        Log.d(TAG, "onLoggingImpression");
    }


    public void showfbrewardvide() {
        Log.d("fb_video_show", "yessssss");
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        }
    }



    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Constant.INTERSTIAL_ADS);

        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                if (isSpecialTask && isInterstialInstall) {
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Debug.e("errorCode", errorCode + " - ");

            }

            @Override
            public void onAdClosed() {
                if (countDownTimer1 != null) {
                    countDownTimer1.cancel();
                }
            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        Log.e("mInterstitialAd","call");
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            Log.e("mInterstitialAd","call_inside");
            mInterstitialAd.show();

        } else {
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
        }
    }

    InterstitialAd mInterstitialAd;

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void goToNextLevel() {
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }


    public void pendingTask(String task) {
        isCallApi = true;
        RequestParams params = new RequestParams();
        params.put("task_type", task);
        params.put("user_imei", PreferenceManager.getIEMI());
        params.put("ads_id", adsId);
        params.put("auth_key", PreferenceManager.getAuthKey());
        params.put("post_token", Constant.TOKEN);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Token", Constant.Auth_TOKEN);
        client.addHeader("User-Id", user_id);
        client.setTimeout(Constant.TIMEOUT);
        client.post(URLs.URL_PENDING_TASK, params, new PendingTaskResponseHandler());
        Debug.e("URL_PENDING_TASK_adver", task + "-");

    }


    View.OnClickListener OnClickListenerNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            onBackPressed();
        }
    };


    View.OnClickListener OnClickListenerPrank = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


        }
    };


    public void initTimer() {
        initTimere = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {


            }

            public void onFinish() {

                Toast.makeText(AdvertiseActivity.this, "Done", Toast.LENGTH_SHORT).show();
            }
        }.start();

    }


    @Override
    public void onRewardedVideoAdLoaded() {
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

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
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoClosed() {

    }

    @Override
    public void onRewardServerSuccess() {

    }

    @Override
    public void onRewardServerFailed() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    public class PendingTaskResponseHandler extends JsonHttpResponseHandler {


        public PendingTaskResponseHandler() {

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            super.onFailure(statusCode, headers, res, t);
            Debug.e("Failed", res + " - ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Debug.e("URL_PENDING_TASK resp_adver", response + "- -");
                if (!isCallApi) {

                    if (!adsClick) {
                        onBackPressed();
                    }
                }
            isCallApi = true;

                isSuccessInstallClick = true;

        }
    }

}
