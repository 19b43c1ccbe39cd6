/*
 * Runs the daily ad-task screen. On creation it sets up the toolbar and navigation drawer and
 * reads the user id and token from shared preferences. It then requests today's task counts and
 * fills the view, click and install counters when the reply arrives. A banner from the ad network
 * named by Constant.ADS_TYPE_BANNER goes into the bottom container, and an interstitial is
 * preloaded. Tapping the start button compares the stored level and index from PreferenceManager
 * against Constant.mainResp.adSettingData to choose a plain view, a special click or a special
 * install, then opens AdvertiseActivity for a result. Reject results are reported to the
 * pending-task endpoint with the current ads_id, and onResume refreshes the counts whenever the
 * screen returns.
 */
package com.ant.smasher.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.database.DatabaseHandler;
import com.ant.smasher.frag.FragMyChain;
import com.ant.smasher.frag.FragPaymentRequest;
import com.ant.smasher.frag.HistoryActivity;
import com.ant.smasher.gson.TodayTaskResp;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.ShareUri;
import com.ant.smasher.utils.URLs;
import com.ant.smasher.utils.Utils;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.inmobi.ads.InMobiBanner;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.thekhaeng.pushdownanim.PushDownAnim;

import cz.msebera.android.httpclient.Header;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Type;
import java.net.URL;

import org.json.JSONObject;

public class TasktabActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdListener {

    /**
     * Name of the private preference file from which onCreate reads User_invite, User_Id and
     * Token.
     */
    private static final String SHARED_PREF_NAME = "mysharedpref";
    private static final String TAG = TasktabActivity.class.getSimpleName();
    String text;
    LinearLayout llMain;
    TextView tvShow;
    ImageView ivClick;
    LinearLayout llClick;
    TextView tvClick;

    /**
     * Last reply parsed by TodayTaskResponseHandler. It is null until the first successful
     * today-task request and is replaced on every later one.
     */
    TodayTaskResp dailyTaskResp;
    ImageView ivViewBill, ivPayBill, ivCheckBill;
    LinearLayout lnr_view, lnr_check, lnr_install;
    TextView text_diifclick, text_diifview, text_difinstall;
    LinearLayout lnr_first_view, lnr_sec_click, lnr_third_install;
    TextView txt_start_task;
    /**
     * isView, isPayBill and isCheckBill decide whether a task opens AdvertiseActivity or only
     * highlights a marker; isView starts true so the start button can open a plain view task.
     * isInstall, adsClick and isViewCheck are cleared and recomputed on each tap, and exactly one
     * of them ends up true whenever the stored level is still inside adSettingData.
     */
    boolean isView = true, isPayBill, isCheckBill, isInstall, adsClick, isViewCheck, isSpinnerCity, isSpinnerCollege;
    /**
     * Total and success counts per task kind, written from the today-task reply. The _check pair
     * is bound to the click views and shows click counts.
     */
    TextView tvSuccess_view, tvTotal_view, tvSuccess_check, tvTotal_check, tvSuccess_install, tvTotal_install;
    FrameLayout llTwoAds;
    /**
     * Round markers for view, click and install. The bill listeners paint the one matching the
     * current task kind with dark_green_circle and the other two with light_green_circle.
     */
    LinearLayout text_view_go, text_install_go, text_check_go;
    InterstitialAd mInterstitialAd;
    /**
     * Remaining and completed counts per task kind. Remaining subtracts rejects for clicks and
     * installs but not for views.
     */
    TextView txt_impress_remaining, txt_impress_complete;
    TextView txt_click_remaining, txt_click_complete;
    TextView txt_download_remaining, txt_download_complete;
    TextView txt_title;
    Spinner spinnerCity, spinnerCollege;
    TextView tvSpinnerCity, tvSpinnerCollege;
    TextView myButton1, myButton2;
    AdView mAdView1;
    View header;
    ImageView img_drawer;
    DatabaseHandler db;
    AdView admobsview;
    @Nullable
    private com.facebook.ads.AdView bannerAdView;
    private RelativeLayout bannerAdContainer;
    /**
     * Cancelled in onPause when set, so it does not keep ticking while the screen is hidden.
     */
    CountDownTimer countDownTimerFor3Second;
    int i;
    /**
     * Ad id of the task in progress. It is first taken from the launching intent, then overwritten
     * by each result from a child screen, and it is sent with reject reports in pendingTask.
     */
    String ads_id;
    /**
     * Optional status line for log; while it is null, log only prints to standard output.
     */
    protected TextView adStatusTextView;
    /**
     * Read from preferences in onCreate and sent as the User-Id header on every request this
     * screen makes, so it has to be loaded before the first request.
     */
    String user_id;
    AdView admobtop;
    String token;
    /**
     * InMobi banners for the top and bottom containers, created by setupBannerAd and
     * display_bottom.
     */
    private InMobiBanner mBannerAd;
    private InMobiBanner mbanner_bottom;
    private RelativeLayout bannerAdContainer_top;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        setSupportActionBar((android.support.v7.widget.Toolbar) findViewById(R.id.toolbar));
        db = new DatabaseHandler(this);
        SharedPreferences sharedPref = getSharedPreferences(
                SHARED_PREF_NAME, MODE_PRIVATE);
        // May be null when no referral code was stored; setText on the drawer header then shows an
        // empty field.
        String UserReferal = sharedPref.getString("User_invite", null);
        Debug.e("share_referal", UserReferal);

        // The toolbar is kept in a local variable because the drawer toggle and the navigation
        // icon below both need it.
        Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle opens and closes the drawer from the toolbar; syncState matches its icon to
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Set after syncState so the custom menu icon replaces the icon that the toggle installs.
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer's first header view shows the stored contact number and the referral code
        // read above.
        header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.txt_mobile)).setText(PreferenceManager.getContactNo());
        ((TextView) header.findViewById(R.id.txt_refer_code)).setText(UserReferal);

        Log.e("back_", "back from advertise special");
        Log.e("back__view", "back_from_view");

        // The extras are optional. When the screen is started without them, the bundle or the
        // reject_view string is null and the call throws; the catch logs this, and the fail dialog
        // is not shown.
        try {
            Bundle bundle = getIntent().getExtras();
            text = bundle.getString("reject_view");
            ads_id = bundle.getString("ads_id");
            Log.e("diaads", ads_id);

            // The comparison ignores case, so the reject_view value in any casing opens the fail
            // dialog.
            if (text.equalsIgnoreCase("reject_view")) {
                showdialog();
            }
        } catch (Exception e) {
            Log.e("Error", e.toString());
        }


        // user_id and token are read here, before getTodayTask, because the request sends user_id
        // as the User-Id header.
        SharedPreferences prefs = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
        user_id = prefs.getString("User_Id", null);
        token = prefs.getString("Token", null);

        Debug.e("smsher_token_user", user_id);

        // The reply is handled on the main thread only after onCreate returns, so the counter
        // views bound below are ready when the handler writes to them.
        getTodayTask();

        llMain = findViewById(R.id.llMain);
        tvShow = findViewById(R.id.tvShow);
        txt_title = findViewById(R.id.txt_title);
        lnr_view = findViewById(R.id.lnr_view);
        lnr_check = findViewById(R.id.lnr_check);
        lnr_install = findViewById(R.id.lnr_install);
        text_diifview = findViewById(R.id.tvdifference_view);
        text_diifclick = findViewById(R.id.tvdifference_click);
        text_difinstall = findViewById(R.id.tvdifference_install);

        lnr_first_view = findViewById(R.id.lnr_first_view);
        lnr_sec_click = findViewById(R.id.lnr_sec_click);
        lnr_third_install = findViewById(R.id.lnr_third_install);

        txt_start_task = findViewById(R.id.txt_start);
        txt_impress_remaining = findViewById(R.id.txt_impress_remaining);
        txt_impress_complete = findViewById(R.id.txt_impress_compelete);
        txt_click_remaining = findViewById(R.id.txt_click_remaining);
        txt_click_complete = findViewById(R.id.txt_click_complete);
        txt_download_remaining = findViewById(R.id.txt_download_remaining);
        txt_download_complete = findViewById(R.id.txt_download_complete);
        ivClick = findViewById(R.id.ivClick);
        llClick = findViewById(R.id.llClick);
        ivViewBill = findViewById(R.id.tvViewBill);
        ivPayBill = findViewById(R.id.ivPayBill);
        ivCheckBill = findViewById(R.id.tvCheckBill);
        img_drawer = findViewById(R.id.img_drawer);
        llTwoAds = findViewById(R.id.llTwoAds);
        tvSuccess_view = findViewById(R.id.tvSuccess_view);
        tvTotal_view = findViewById(R.id.tvTotal_view);
        tvSuccess_check = findViewById(R.id.tvSuccess_click);
        tvTotal_check = findViewById(R.id.tvTotal_click);
        tvSuccess_install = findViewById(R.id.tvSuccess_install);
        tvTotal_install = findViewById(R.id.tvTotal_install);
        tvClick = findViewById(R.id.tvClick);
        text_view_go = findViewById(R.id.text_view_go);
        text_check_go = findViewById(R.id.text_click_go);
        text_install_go = findViewById(R.id.text_install_go);
        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        bannerAdContainer_top = findViewById(R.id.bannerAdContainer_top);

        // The banner network comes from Constant.ADS_TYPE_BANNER: "facebook" in any case loads an
        // Audience Network banner, and any other value loads an AdMob banner. Both take their unit
        // id from Constant.BANNER_ADS and go into bannerAdContainer.
        if (Constant.ADS_TYPE_BANNER.equalsIgnoreCase("facebook")) {
            fbbanner();
        } else {
            admobbanner();
        }
        // Starts preloading an interstitial. Its close callback preloads the next one, so
        // showInterstitial usually finds an ad ready.
        goToNextLevel();

        // Requests the daily task list; the reply is only logged.
        dailyTask();

        // Gives the start button a press-down animation and routes its taps to
        // OnClickListenerClick.
        PushDownAnim.setPushDownAnimTo(txt_start_task).setOnClickListener(OnClickListenerClick);




    }

    /**
     * Returns false and shows a modal alert when the AppLovin SDK key still equals the placeholder
     * text YOUR_SDK_KEY, compared in any case. Otherwise it returns true.
     */
    private boolean checkSdkKey() {
        if ( "YOUR_SDK_KEY".equalsIgnoreCase( AppLovinSdk.getInstance( getApplicationContext() ).getSdkKey() ) )
        {
            new AlertDialog.Builder( this )
                    .setTitle( "ERROR" )
                    .setMessage( "Please update your sdk key in the manifest file." )
                    .setCancelable( false )
                    .setNeutralButton( "OK", null )
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Flag key and preference file used by maybePromptConfigFlags, kept apart from mysharedpref.
     */
    private static final String KEY_PROMPTED_CONFIG_FLAGS        = "com.applovin.apps.demo.shared_preferences.prompted_config_flags";
    private static final String KEY_SHARED_PREFERENCES_NAMESPACE = "com.applovin.apps.demo.shared_preferences";


    /**
     * Shows the configChanges reminder once. The flag is written right after the dialog is shown,
     * so every later call returns at the check until the app's data is cleared. apply writes the
     * flag in the background.
     */
    private void maybePromptConfigFlags() {
        final SharedPreferences prefs      = getSharedPreferences( KEY_SHARED_PREFERENCES_NAMESPACE, MODE_PRIVATE );
        final boolean           alreadySet = prefs.getBoolean( KEY_PROMPTED_CONFIG_FLAGS, false );

        if ( alreadySet )
        {
            return;
        }

        new AlertDialog.Builder( this )
                .setTitle( "IF you are using Android SDK 6.4.0 or above" )
                .setMessage( "In your manifest file, please set the \"android:configChanges\" attribute for com.applovin.adview.AppLovinInterstitialActivity to be \"orientation|screenSize\"" )
                .setCancelable( false )
                .setNeutralButton( "OK", null )
                .show();

        prefs.edit().putBoolean( KEY_PROMPTED_CONFIG_FLAGS, true ).apply();
    }

    public void displayMessage() {
        if (isInstall) {


        }
    }


    /**
     * Builds an InMobi banner for placement 1473189489298, sizes it through setBannerLayoutParams,
     * adds it to the top container and starts loading. It then also adds an AppLovin banner to
     * banner_container.
     */
    private void setupBannerAd() {

        mBannerAd = new InMobiBanner(this, 1473189489298L);
        Log.e("samsher_placement_id", "YOUR_PLACEMENT_ID");
        RelativeLayout bannerView = findViewById(R.id.bannerAdContainer_top);

        mBannerAd.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
        // setBannerLayoutParams sets parameters on mBannerAd, so it must run after the assignment
        // above or it throws a NullPointerException.
        setBannerLayoutParams();
        bannerView.addView(mBannerAd);
        mBannerAd.load();

        displayapplovinbanner();
    }


    /**
     * Each drawer item starts a screen or an action, and then the drawer is closed. Returning true
     * marks the item as selected, and ids not matched below only close the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.item_task) {
            // Starts a fresh copy of this screen on top of the current one.
            Intent intent = new Intent(TasktabActivity.this, TasktabActivity.class);
            startActivity(intent);
        } else if (id == R.id.item_sub_earn) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.VIDEO));
            startActivity(intent);
        } else if (id == R.id.item_ptm_redeem) {
            Intent intent = new Intent(TasktabActivity.this, FragPaymentRequest.class);
            startActivity(intent);
        } else if (id == R.id.item_redeem_history) {
            Intent intent = new Intent(TasktabActivity.this, HistoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.item_group) {
            Intent intent = new Intent(TasktabActivity.this, FragMyChain.class);
            startActivity(intent);
        } else if (id == R.id.item_share) {
            Intent intent = new Intent(TasktabActivity.this, ShareActivity.class);
            startActivity(intent);
        } else if (id == R.id.item_telegram) {
            telegram();
        } else if (id == R.id.item_rate) {
            ShareUri.rateUS(TasktabActivity.this);

        } else if (id == R.id.item_logout) {
            // Logout removes the logged key from LoginPrefs. commit writes synchronously, so the
            // flag is gone before this screen finishes and the login screen starts.
            SharedPreferences ref = getSharedPreferences("LoginPrefs",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = ref.edit();
            editor.remove("logged");
            editor.commit();
            finish();
            Intent ii = new Intent(this, GoogleActivity.class);
            startActivity(ii);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Opens Constant.TELEGRAM only when MainActivity.isAppAvailable reports the named package as
     * installed. A failure to start the view is logged, and a missing app gives a short toast.
     */
    void telegram() {
        if (MainActivity.isAppAvailable(getApplicationContext(), "org.telegram.messenger")) {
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

    /**
     * Follows the same steps as setupBannerAd for the bottom container, with a fade animation and
     * no AppLovin banner. setBannerLayoutParams_two reads mbanner_bottom, so it has to follow the
     * assignment.
     */
    public void display_bottom() {
        mbanner_bottom = new InMobiBanner(this, 1473189489298L);
        RelativeLayout bannerView = findViewById(R.id.bannerAdContainer);
        mbanner_bottom.setAnimationType(InMobiBanner.AnimationType.ANIMATION_ALPHA);
        setBannerLayoutParams_two();
        bannerView.addView(mbanner_bottom);
        mbanner_bottom.load();
    }

    /**
     * Makes a 320 by 50 dp slot aligned to the container's bottom and centred horizontally. At a
     * density of 2.0 it becomes 640 by 100 pixels.
     */
    private void setBannerLayoutParams() {
        final int bannerWidthInDp = 320;
        final int bannerHeightInDp = 50;
        int widthInPixels = toPixelUnits(bannerWidthInDp);
        int heightInPixels = toPixelUnits(bannerHeightInDp);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthInPixels, heightInPixels);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mBannerAd.setLayoutParams(params);
    }

    private void setBannerLayoutParams_two() {
        final int bannerWidthInDp = 320;
        final int bannerHeightInDp = 50;
        int widthInPixels = toPixelUnits(bannerWidthInDp);
        int heightInPixels = toPixelUnits(bannerHeightInDp);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthInPixels, heightInPixels);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mbanner_bottom.setLayoutParams(params);
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and rounding to the nearest
     * integer. At density 1.5, 50 dp gives 75 pixels and 320 dp gives 480.
     */
    private int toPixelUnits(int dipUnit) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }

    /**
     * Builds an AppLovin banner whose listeners only log each stage under the tag load_applovin,
     * adds it to banner_container and asks for the first ad. Calling it again adds a second banner
     * view to the same container.
     */
    public void displayapplovinbanner() {
        final AppLovinAdView adView = new AppLovinAdView(AppLovinAdSize.BANNER, "YOUR_ZONE_ID", this);

        adView.setAdLoadListener(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
                Log.d("load_applovin", "Banner loaded");
            }

            @Override
            public void failedToReceiveAd(final int errorCode) {
                Log.d("load_applovin", "Banner failed to load with error code " + errorCode);
            }
        });
        adView.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(final AppLovinAd ad) {
                Log.d("load_applovin", "Banner Displayed");
            }

            @Override
            public void adHidden(final AppLovinAd ad) {
                Log.d("load_applovin", "Banner Hidden");
            }
        });

        adView.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public void adClicked(final AppLovinAd ad) {
                Log.d("load_applovin", "Banner Clicked");
            }
        });

        adView.setAdViewEventListener(new AppLovinAdViewEventListener() {
            @Override
            public void adOpenedFullscreen(final AppLovinAd ad, final AppLovinAdView adView) {
                Log.d("load_applovin", "Banner opened fullscreen");
            }

            @Override
            public void adClosedFullscreen(final AppLovinAd ad, final AppLovinAdView adView) {
                Log.d("load_applovin", "Banner closed fullscreen");
            }

            @Override
            public void adLeftApplication(final AppLovinAd ad, final AppLovinAdView adView) {
                Log.d("load_applovin", "Banner left application");
            }

            @Override
            public void adFailedToDisplay(final AppLovinAd ad, final AppLovinAdView adView, final AppLovinAdViewDisplayErrorCode code) {
                Log.d("load_applovin", "Banner failed to display with error code " + code);
            }
        });

        // Bind the AdView to a container
        final LinearLayout adContainerView = findViewById(R.id.banner_container);
        // The AppLovin banner fills banner_container and is centred.
        final FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        adContainerView.addView(adView, adParams);

        // Start loading ads
        adView.loadNextAd();
    }

    /**
     * Destroys any earlier Audience Network banner before creating a new one. This activity is set
     * as the listener before loadAd, so the callbacks below receive this load's result.
     */
    private void fbbanner() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        Log.d("sms_banner_id", Constant.BANNER_ADS);
        bannerAdView = new com.facebook.ads.AdView(this, Constant.BANNER_ADS,
                AdSize.BANNER_HEIGHT_50);
        bannerAdContainer.addView(bannerAdView);
        bannerAdView.setAdListener(this);
        bannerAdView.loadAd();
    }


    /**
     * Logs only errors from the current banner; the reference comparison skips callbacks from any
     * other ad object.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        if (ad == bannerAdView) {
            Log.e("Error", adError.getErrorMessage() + adError.getErrorCode() + adError.toString());
        }
    }


    @Override
    public void onAdLoaded(Ad ad) {
        if (bannerAdView != null) {
        }
    }

    /**
     * The click and impression callbacks only log under TAG.
     */
    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "onLoggingImpression");
    }

    /**
     * Creates a smart banner that fits the screen width. The ad unit id is set before loadAd, as
     * the AdMob SDK requires, and it uses the same Constant.BANNER_ADS value as the Audience
     * Network path.
     */
    public void admobbanner() {
        admobsview = new AdView(this);
        admobsview.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
        bannerAdContainer.addView(admobsview);
        admobsview.setAdUnitId(Constant.BANNER_ADS);
        AdRequest adRequest = new AdRequest.Builder().build();

        admobsview.loadAd(adRequest);
    }

    /**
     * Produces a bounce curve 1 - e^(-t/amplitude) * cos(frequency * t) that starts at 0,
     * overshoots and settles toward 1. With amplitude 0.2 and frequency 20, t = 0.1 gives about 1
     * + 0.61 * 0.42 = 1.25, and t = 1 gives about 0.997.
     */
    class MyBounceInterpolator implements Interpolator {
        private double mAmplitude = 1;
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }

    /**
     * Plays R.anim.bounce on the start button with amplitude 0.2 and frequency 20. It uses the
     * package-level MyBounceInterpolator, not the inner class above.
     */
    private void requestanim() {
        Animation myAnim = AnimationUtils.loadAnimation(TasktabActivity.this, R.anim.bounce);
        com.ant.smasher.activity.MyBounceInterpolator interpolator = new com.ant.smasher.activity.MyBounceInterpolator(0.2, 20);
        myAnim.setInterpolator(interpolator);
        txt_start_task.startAnimation(myAnim);
    }

    /**
     * Handles the start button. It reads the level and index from PreferenceManager; when the
     * level equals the size of adSettingData, every level is done and the tap does nothing.
     * Otherwise the entry at that level decides: when its ads_counter equals the index, the task
     * is special, an install if ads_task is "Install" and a click otherwise. Any other index gives
     * a plain view. Every launch uses request code 10.
     */
    View.OnClickListener OnClickListenerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any exception in the block, such as a null Constant.mainResp or a stored level
            // beyond the list size, is caught and ignored, so the tap does nothing.
            try {
                if (Constant.mainResp.adSettingData != null) {
                    isInstall = false;
                    adsClick = false;
                    isViewCheck = false;
                    if (!(Constant.mainResp.adSettingData.size() == PreferenceManager.getLevel())) {
                        Debug.e("size_list", PreferenceManager.getLevel() + " - " + Constant.mainResp.adSettingData.size());
                        // Example: with ads_counter 5 and index 3 the task is a plain view. With
                        // index 5 and ads_task "Install" it is a special install, and with any
                        // other ads_task text a special click.
                        if (Constant.mainResp.adSettingData.get(PreferenceManager.getLevel()).ads_counter == PreferenceManager.getIndex()) {
                            if (Constant.mainResp.adSettingData.get(PreferenceManager.getLevel()).ads_task.equals("Install")) {
                                isInstall = true;
                            } else {
                                adsClick = true;
                            }
                        } else {
                            isViewCheck = true;
                        }

                        if (isViewCheck) {
                            // A plain view opens AdvertiseActivity only while isView is true. It
                            // is true from the start and is cleared only by the bill listeners.
                            if (isView) {
                                Intent intent = new Intent(TasktabActivity.this, AdvertiseActivity.class);
                                intent.putExtra("task", "not special");
                                startActivityForResult(intent, 10);
                            }
                        }
                        if (isInstall) {
                            // With isPayBill set, the install task opens AdvertiseActivity without
                            // a task extra; otherwise it passes special_install.
                            if (isPayBill) {
                                Intent intent = new Intent(TasktabActivity.this, AdvertiseActivity.class);
                                startActivityForResult(intent, 10);

                            } else {
                                Intent intent = new Intent(TasktabActivity.this, AdvertiseActivity.class);
                                intent.putExtra("task", "special_install");
                                startActivityForResult(intent, 10);
                            }
                        }
                        if (adsClick) {
                            // Mirrors the install branch: with isCheckBill set there is no task
                            // extra, and otherwise special_check is passed.
                            if (isCheckBill) {

                                Intent intent = new Intent(TasktabActivity.this, AdvertiseActivity.class);
                                startActivityForResult(intent, 10);

                            } else {
                                Intent intent = new Intent(TasktabActivity.this, AdvertiseActivity.class);
                                intent.putExtra("task", "special_check");
                                startActivityForResult(intent, 10);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    };


    /**
     * Refreshes today's counts each time the screen comes back to the front. On first launch this
     * follows onCreate's own call, so two today-task requests go out.
     */
    @Override
    public void onResume() {
        super.onResume();
        getTodayTask();

        // Hides mAdView1 when it has been set.
        if (mAdView1 != null) {
            mAdView1.setVisibility(View.GONE);
        }
        timer();


    }

    /**
     * Stops the countdown timer while the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (countDownTimerFor3Second != null) {
            countDownTimerFor3Second.cancel();
        }
    }

    /**
     * Switches to pay-bill mode (isView off, isPayBill on, isCheckBill off) and reruns the start
     * button's level decision. Because isView is now false, a view task only darkens the view
     * marker. An install task opens AdvertiseActivity with special_install, and a click task only
     * darkens the click marker. When every level is done, all three markers turn light.
     */
    View.OnClickListener OnClickListenerllPayBill = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isView = false;
            isPayBill = true;
            isCheckBill = false;

            // Unlike the start button handler, this one has no try block. Constant.mainResp must
            // therefore be non-null and the stored level no greater than the list size, or the tap
            // throws.
            if (Constant.mainResp.adSettingData != null) {
                isInstall = false;
                adsClick = false;
                isViewCheck = false;
                if (!(Constant.mainResp.adSettingData.size() == PreferenceManager.getLevel())) {
                    Debug.e("size_list", PreferenceManager.getLevel() + " - " + Constant.mainResp.adSettingData.size());
                    if (Constant.mainResp.adSettingData.get(PreferenceManager.getLevel()).ads_counter == PreferenceManager.getIndex()) {
                        if (Constant.mainResp.adSettingData.get(PreferenceManager.getLevel()).ads_task.equals("Install")) {
                            isInstall = true;
                        } else {
                            adsClick = true;
                        }
                    } else {
                        isViewCheck = true;
                    }

                    if (isViewCheck) {
                        if (isView) {
                            Intent intent = new Intent(TasktabActivity.this, AdvertiseActivity.class);
                            intent.putExtra("task", "not special");
                            startActivityForResult(intent, 10);
                        } else {
                            text_view_go.setBackgroundResource(R.drawable.dark_green_circle);
                            text_check_go.setBackgroundResource(R.drawable.light_green_circle);
                            text_install_go.setBackgroundResource(R.drawable.light_green_circle);
                        }
                    }
                    if (isInstall) {
                        // isPayBill was set true at the top of this handler, so an install task
                        // takes this branch each time.
                        if (isPayBill) {
                            Intent intent = new Intent(TasktabActivity.this, AdvertiseActivity.class);
                            intent.putExtra("task", "special_install");
                            startActivityForResult(intent, 10);
                        } else {
                            text_view_go.setBackgroundResource(R.drawable.light_green_circle);
                            text_check_go.setBackgroundResource(R.drawable.light_green_circle);
                            text_install_go.setBackgroundResource(R.drawable.dark_green_circle);
                        }
                    }
                    if (adsClick) {
                        if (isCheckBill) {

                            Intent intent = new Intent(TasktabActivity.this, AdvertiseActivity.class);
                            intent.putExtra("task", "special_check");
                            startActivityForResult(intent, 10);

                        } else {
                            text_view_go.setBackgroundResource(R.drawable.light_green_circle);
                            text_check_go.setBackgroundResource(R.drawable.dark_green_circle);
                            text_install_go.setBackgroundResource(R.drawable.light_green_circle);
                        }
                    }

                } else {
                    text_view_go.setBackgroundResource(R.drawable.light_green_circle);
                    text_check_go.setBackgroundResource(R.drawable.light_green_circle);
                    text_install_go.setBackgroundResource(R.drawable.light_green_circle);
                }
            }

        }
    };
    /**
     * Switches to check-bill mode, the mirror of the pay-bill handler. A click task opens
     * AdvertiseActivity with special_check, while view and install tasks only darken their own
     * markers. The same preconditions on Constant.mainResp and the level apply.
     */
    View.OnClickListener OnClickListenerllCheckBill = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isView = false;
            isPayBill = false;
            isCheckBill = true;
            if (Constant.mainResp.adSettingData != null) {
                isInstall = false;
                adsClick = false;
                isViewCheck = false;
                if (!(Constant.mainResp.adSettingData.size() == PreferenceManager.getLevel())) {
                    Debug.e("size_list", PreferenceManager.getLevel() + " - " + Constant.mainResp.adSettingData.size());
                    if (Constant.mainResp.adSettingData.get(PreferenceManager.getLevel()).ads_counter == PreferenceManager.getIndex()) {
                        if (Constant.mainResp.adSettingData.get(PreferenceManager.getLevel()).ads_task.equals("Install")) {
                            isInstall = true;
                        } else {
                            adsClick = true;
                        }
                    } else {
                        isViewCheck = true;
                    }

                    if (isViewCheck) {
                        if (isView) {
                            Intent intent = new Intent(TasktabActivity.this, AdvertiseActivity.class);
                            intent.putExtra("task", "not special");
                            startActivityForResult(intent, 10);
                        } else {
                            text_view_go.setBackgroundResource(R.drawable.dark_green_circle);
                            text_check_go.setBackgroundResource(R.drawable.light_green_circle);
                            text_install_go.setBackgroundResource(R.drawable.light_green_circle);
                        }
                    }
                    if (isInstall) {
                        if (isPayBill) {
                            Intent intent = new Intent(TasktabActivity.this, AdvertiseActivity.class);
                            intent.putExtra("task", "special_install");
                            startActivityForResult(intent, 10);
                        } else {
                            text_view_go.setBackgroundResource(R.drawable.light_green_circle);
                            text_check_go.setBackgroundResource(R.drawable.light_green_circle);
                            text_install_go.setBackgroundResource(R.drawable.dark_green_circle);
                        }
                    }
                    if (adsClick) {
                        // isCheckBill was set true at the top of this handler, so a click task
                        // launches here each time.
                        if (isCheckBill) {

                            Intent intent = new Intent(TasktabActivity.this, AdvertiseActivity.class);
                            intent.putExtra("task", "special_check");
                            startActivityForResult(intent, 10);

                        } else {
                            text_view_go.setBackgroundResource(R.drawable.light_green_circle);
                            text_check_go.setBackgroundResource(R.drawable.dark_green_circle);
                            text_install_go.setBackgroundResource(R.drawable.light_green_circle);
                        }
                    }

                } else {
                    text_view_go.setBackgroundResource(R.drawable.light_green_circle);
                    text_check_go.setBackgroundResource(R.drawable.light_green_circle);
                    text_install_go.setBackgroundResource(R.drawable.light_green_circle);
                }
            }
        }

    };
    /**
     * Opens the city spinner's dropdown as if it were tapped and records that it was opened;
     * spinnerCity must already be bound.
     */
    View.OnClickListener OnClickListenerSpinnerCity = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            spinnerCity.performClick();
            isSpinnerCity = true;
        }
    };
    /**
     * Does the same as the city handler for the college spinner, setting isSpinnerCollege.
     */
    View.OnClickListener OnClickListenerSpinnerCollege = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            spinnerCollege.performClick();
            isSpinnerCollege = true;
        }
    };

    /**
     * Shows a full-screen dialog with a transparent background, the message and the given icon.
     * The close icon, the OK text and the back key all dismiss it. requestWindowFeature must come
     * before setContentView, and the views are looked up in the dialog's own layout.
     */
    public void showMessage(String message, int drawableID) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_message);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        ImageView ivClose = dialog.findViewById(R.id.ivClose);
        TextView ivOK = dialog.findViewById(R.id.ivOK);
        ImageView ivLogo = dialog.findViewById(R.id.ivLogo);
        tvMessage.setText(message);
        ivLogo.setImageResource(drawableID);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ivOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds an AdMob interstitial for Constant.INTERSTIAL_ADS. On close, goToNextLevel swaps in a
     * new object and loads it. Load failures are ignored and leave isLoaded false.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Constant.INTERSTIAL_ADS);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                goToNextLevel();
            }
        });
        return interstitialAd;
    }

    /**
     * Shows the interstitial if a load has finished. Otherwise it shows a toast and starts a fresh
     * load, so a later call may find an ad ready.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(this, "Ad did not load", Toast.LENGTH_SHORT).show();
            goToNextLevel();
        }
    }

    /**
     * mInterstitialAd must already be assigned, and goToNextLevel does that just before this call.
     * The request agent string only tags the request.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Replaces the current interstitial with a new object and starts its load. An ad loaded into
     * the old object but never shown is dropped.
     */
    private void goToNextLevel() {
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();


    }

    /**
     * requestCode is not checked, so results from any child screen are handled the same way. When
     * data is present, ads_id is replaced by its ads_id extra, which is null if that extra is
     * absent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            try {

                ads_id = data.getStringExtra("ads_id");
                Log.e("ads", ads_id);

            } catch (Exception e) {
                Log.e("Exception", e.toString());
            }
        }

        // RESULT_OK and RESULT_CANCELED are ignored. Only the two reject codes from Constant
        // report the task, and any other code does nothing. Example:
        // Constant.RESULT_REJECT_INSTALL posts Constant.REJECT_INSTALL with the current ads_id and
        // shows a Failed toast.
        if (RESULT_CANCELED != resultCode && RESULT_OK != resultCode) {
            if (Constant.RESULT_REJECT_CLICK == resultCode) {
                pendingTask(Constant.REJECT_CLICK, ads_id);
                Toasty.normal(this, "Failed", Toast.LENGTH_SHORT).show();
            } else if (Constant.RESULT_REJECT_INSTALL == resultCode) {
                Toasty.normal(this, "Failed", Toast.LENGTH_SHORT).show();
                pendingTask(Constant.REJECT_INSTALL, ads_id);
            }

        }

    }

    /**
     * Shows the fail dialog, opened from onCreate when the launching intent carries reject_view. A
     * touch outside does not close it, but the button and the back key do.
     */
    public void showdialog() {
        final Dialog dialog = new Dialog(TasktabActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fail);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvTextFail = dialog.findViewById(R.id.tvMessage);
        tvTextFail.setText("Fail");
        tvTextFail.setTextColor(getResources().getColor(R.color.red));
        Button okButton = dialog.findViewById(R.id.button_close);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reports a task result by posting task_type, user_imei, ads_id, auth_key and post_token with
     * the Token and User-Id headers; the reply is only logged. Without a connection nothing is
     * sent, and a long toast is shown instead.
     */
    public void pendingTask(String type, String ads_id) {
        if (Utils.isInternetConnected(this)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("task_type", type);
            requestParams.put("user_imei", PreferenceManager.getIEMI());
            requestParams.put("ads_id", ads_id);
            requestParams.put("auth_key", PreferenceManager.getAuthKey());
            requestParams.put("post_token", Constant.TOKEN);

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Token", Constant.Auth_TOKEN);
            client.addHeader("User-Id", user_id);
            client.setTimeout(Constant.TIMEOUT);
            client.post(URLs.URL_PENDING_TASK, requestParams, new PendingTaskResponseHandler());
            Debug.e("URL_PENDING_TASK", requestParams.toString() + "-");
        } else {
            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the reply to pendingTask by logging it.
     */
    public class PendingTaskResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onFinish() {
            super.onFinish();
        }

        /**
         * Only failures whose body comes back as plain text reach this overload. The library
         * routes JSON bodies and failures without a body to other overloads, which are not
         * overridden here, so those are not logged.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Debug.e("Failed", responseString + " - ");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
            super.onSuccess(statusCode, headers, obj);
            Debug.e("URL_PENDING_TASK resp", obj + "- -");
        }
    }

    /**
     * Sends the same request shape as getTodayTask to the daily task list endpoint.
     * DailyTaskResponseHandler only logs the reply.
     */
    public void dailyTask() {
        if (Utils.isInternetConnected(this)) {

            RequestParams requestParams = new RequestParams();
            requestParams.put("user_imei", PreferenceManager.getIEMI());
            requestParams.put("auth_key", PreferenceManager.getAuthKey());
            requestParams.put("post_token", Constant.TOKEN);

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Token", Constant.Auth_TOKEN);
            client.addHeader("User-Id", user_id);
            client.setTimeout(Constant.TIMEOUT);
            client.post(URLs.URL_DAILY_TASK_LIST_SPLASH, requestParams, new DailyTaskResponseHandler());
            Debug.e("daily_task", requestParams.toString() + "-");
        } else {
            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }
    }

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
        public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
            super.onSuccess(statusCode, headers, obj);
            Debug.e("daily_task resp", obj + "- -");
        }
    }

    /**
     * Fetches today's counts. The handler is created on the main thread, so its callbacks run
     * there and may write to views directly.
     */
    public void getTodayTask() {
        if (Utils.isInternetConnected(this)) {

            RequestParams requestParams = new RequestParams();
            requestParams.put("user_imei", PreferenceManager.getIEMI());
            requestParams.put("auth_key", PreferenceManager.getAuthKey());
            requestParams.put("post_token", Constant.TOKEN);

            AsyncHttpClient client = new AsyncHttpClient();
            client.addHeader("Token", Constant.Auth_TOKEN);
            client.addHeader("User-Id", user_id);
            client.setTimeout(Constant.TIMEOUT);
            client.post(URLs.URL_DAILY_TODAY_TASK, requestParams, new TodayTaskResponseHandler());
            Debug.e("URL_DAILY_TODAY_TASK", requestParams.toString() + "-");
        } else {
            Toast.makeText(this, "Required Data for Use App", Toast.LENGTH_LONG).show();
        }
    }


    public class TodayTaskResponseHandler extends JsonHttpResponseHandler {
        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Debug.e("Failed", responseString + " - ");
        }

        /**
         * Parses the reply into TodayTaskResp with Gson. When result is true, it fills the
         * remaining, complete, total, success and difference views; otherwise it shows the
         * server's responseMsg. The counts arrive as strings, and each row has its own try, so a
         * missing or non-numeric value skips only that row.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject obj) {
            super.onSuccess(statusCode, headers, obj);
            Debug.e("URL_TODAY_TASK resp", obj + "- -");

            Gson gson = new Gson();

            Type type = new TypeToken<TodayTaskResp>() {
            }.getType();

            dailyTaskResp = gson.fromJson(obj.toString(), type);

            try {
                if (dailyTaskResp.result) {
                    try {
                        // Remaining views are today's views minus successful ones, so 20 today and
                        // 12 done show 8 remaining.
                        int remain_this = Integer.parseInt(dailyTaskResp.resultData.today_views) - Integer.parseInt(dailyTaskResp.resultData.success_views);
                        txt_impress_remaining.setText("" + remain_this);
                        txt_impress_complete.setText(dailyTaskResp.resultData.success_views);
                    } catch (Exception e) {
                        Log.e("Error", e.toString());
                    }

                    if (dailyTaskResp != null) {
                        try {
                            // Remaining installs subtract rejects as well: 10 today, 4 done and 1
                            // rejected leave 5.
                            int remain_this = Integer.parseInt(dailyTaskResp.resultData.today_install) - (Integer.parseInt(dailyTaskResp.resultData.success_install) + Integer.parseInt(dailyTaskResp.resultData.reject_install));
                            txt_download_remaining.setText("" + remain_this);
                            txt_download_complete.setText(dailyTaskResp.resultData.success_install);
                        } catch (Exception e) {
                            Log.e("Exception", e.toString());
                        }
                    }

                    if (dailyTaskResp != null) {
                        try {
                            // Clicks follow the same rule: 6 today, 2 done and 2 rejected leave 2.
                            int remain_this = Integer.parseInt(dailyTaskResp.resultData.today_click) - (Integer.parseInt(dailyTaskResp.resultData.success_click) + Integer.parseInt(dailyTaskResp.resultData.reject_click));
                            txt_click_remaining.setText("" + remain_this);
                            txt_click_complete.setText(dailyTaskResp.resultData.success_click);
                        } catch (Exception e) {
                            Log.e("exce", e.toString());
                        }
                    }
                    // The total, success and difference rows. Unlike the remaining counts above, the
                    // difference here leaves out rejects. For example, today 10 and success 4 show 6.
                    if (dailyTaskResp != null) {
                        try {
                            // Views have no reject count, so this difference always equals the
                            // remaining views shown above.
                            int view_total = Integer.parseInt(dailyTaskResp.resultData.today_views) - Integer.parseInt(dailyTaskResp.resultData.success_views);
                            tvTotal_view.setText(dailyTaskResp.resultData.today_views);
                            tvSuccess_view.setText(dailyTaskResp.resultData.success_views);
                            text_diifview.setText("" + view_total);
                            Log.e("view_total", "" + view_total);
                        } catch (Exception e) {
                            Log.e("Error", e.toString());

                        }
                    }
                    if (dailyTaskResp != null) {
                        try {
                            int install_total = Integer.parseInt(dailyTaskResp.resultData.today_install) - Integer.parseInt(dailyTaskResp.resultData.success_install);
                            tvTotal_install.setText(dailyTaskResp.resultData.today_install);
                            tvSuccess_install.setText(dailyTaskResp.resultData.success_install);
                            text_difinstall.setText("" + install_total);
                            Log.e("install_total", "" + install_total);
                        } catch (Exception e) {
                            Log.e("Exception", e.toString());
                        }
                    }
                    if (dailyTaskResp != null) {
                        try {
                            int click_total = Integer.parseInt(dailyTaskResp.resultData.today_click) - Integer.parseInt(dailyTaskResp.resultData.success_click);
                            tvTotal_check.setText(dailyTaskResp.resultData.today_click);
                            tvSuccess_check.setText(dailyTaskResp.resultData.success_click);
                            text_diifclick.setText("" + click_total);
                            Log.e("click_total", "" + click_total);
                        } catch (Exception e) {
                            Log.e("exce", e.toString());
                        }
                    }
                } else {
                    // The server reported failure, so its message is shown instead of the counts.
                    Toast.makeText(TasktabActivity.this, dailyTaskResp.responseMsg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void timer() {
    }

    /**
     * Writes the message to adStatusTextView on the UI thread through runOnUiThread, so it may be
     * called from any thread. It prints the message to standard output in every case.
     */
    protected void log(final String message) {
        if (adStatusTextView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adStatusTextView.setText(message);
                }
            });
        }

        System.out.println(message);
    }


    /**
     * Downloads an image from the first URL on a background thread and puts it into the given
     * ImageView. A failed download yields a null bitmap, which clears the image.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urlDisplay = urls[0];
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(new URL(urlDisplay).openStream());
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the main thread, where views may be changed.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Opens Main_secActivity instead of calling super, so the back key does not finish this screen
     * and it stays beneath the new one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Main_secActivity.class);
        startActivity(intent);
    }

}
