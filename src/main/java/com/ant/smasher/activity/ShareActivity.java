/*
 * Shows the user's referral code, read from the "mysharedpref" file under "User_invite", with
 * buttons to share the app and to copy the code. It also shows a banner ad and a navigation
 * drawer. onCreate fills the drawer header with the contact number and code, starts the reward
 * ads, builds the banner, and wires the buttons; the copy action reuses the code captured into
 * text at that moment. Drawer items open other screens or outside links, and logout clears the
 * login flag and opens GoogleActivity. The back key opens TasktabActivity instead of closing this
 * screen.
 */
package com.ant.smasher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.smasher.R;
import com.ant.smasher.frag.FragMyChain;
import com.ant.smasher.frag.FragPaymentRequest;
import com.ant.smasher.frag.HistoryActivity;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.Debug;
import com.ant.smasher.utils.PreferenceManager;
import com.ant.smasher.utils.ShareUri;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.thekhaeng.pushdownanim.PushDownAnim;

public class ShareActivity extends AppCompatActivity implements  NavigationView.OnNavigationItemSelectedListener {

     /**
      * The preferences file that holds the referral code under "User_invite".
      */
     private static final String SHARED_PREF_NAME = "mysharedpref";
    View header;
    TextView txt_share,txt_copy,txt_reffreal;
    /**
     * The referral code as it stood when onCreate ran; copyToClipBoard copies this value.
     */
    String text;
    AdView admobsview;
    private RelativeLayout bannerAdContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharing);
        setSupportActionBar(findViewById(R.id.toolbar));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer and syncState matches its
        // icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.menu_icon);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
        // Null when no code has been stored, and the header and code views then show empty text.
        String id = sharedPreferences.getString("User_invite",null);
        Debug.e("share_referal", id);

         header = navigationView.getHeaderView(0);
        TextView txt_mobile = header.findViewById(R.id.txt_mobile);
        TextView txt_referal = header.findViewById(R.id.txt_refer_code);
        txt_mobile.setText(PreferenceManager.getContactNo());
        txt_referal.setText(id);
        bannerAdContainer =  findViewById(R.id.bannerAdContainer);
        // Called once per creation of this screen, with the activity as its argument.
        new Reward().rewardAds(this);
        admobbanner();
        txt_share = findViewById(R.id.txt_share);
        txt_copy = findViewById(R.id.txt_copy);
        txt_reffreal = findViewById(R.id.txt_refferal);
        txt_reffreal.setText(id);
        // Captured once here; later changes to the view are not seen by the copy action.
        text =txt_reffreal.getText().toString();
        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUri.shareApp(ShareActivity.this);

            }
        });

        // Tapping the referral code itself, or Copy, copies it.
        PushDownAnim.setPushDownAnimTo(txt_reffreal, txt_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipBoard();

            }
        });
        TextView txt_title = findViewById(R.id.tvTitle);
        txt_title.setText("Share App");
        ImageView img_drawer = findViewById(R.id.img_drawer);
        img_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.item_task) {
            Intent intent = new Intent(ShareActivity.this, TasktabActivity.class);
            startActivity(intent);
        }
        else if(id == R.id.item_sub_earn){
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(Constant.VIDEO));
            startActivity(intent);
        }else if(id == R.id.item_ptm_redeem){
            Intent intent = new Intent(ShareActivity.this, FragPaymentRequest.class);
            startActivity(intent);
        }else if(id == R.id.item_redeem_history){
            Intent intent = new Intent(ShareActivity.this, HistoryActivity.class);
            startActivity(intent);
        }else if(id == R.id.item_group){
            Intent intent = new Intent(ShareActivity.this, FragMyChain.class);
            startActivity(intent);
        }
        else if(id == R.id.item_share){
            // Opens a new copy of this same screen on top of the current one.
            Intent intent = new Intent(ShareActivity.this, ShareActivity.class);
            startActivity(intent);
        }
        else if(id == R.id.item_telegram){
            telegram();

        }  else if(id == R.id.item_rate){
            ShareUri.rateUS(this);
        }
        else if (id == R.id.item_logout) {
            // Removing "logged" from "LoginPrefs" clears the stored login flag. This activity is
            // finished before the sign-in screen is started.
            SharedPreferences.Editor editor = getSharedPreferences("LoginPrefs", MODE_PRIVATE).edit();
            editor.remove("logged");
            editor.commit();
            finish();
            Intent   intent = new Intent(ShareActivity.this, GoogleActivity.class);
            startActivity(intent);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;

    }

    void telegram(){
        // Opens the link only when that package is installed; otherwise a toast reports it
        // missing. If starting the intent fails, the error is logged and nothing else happens.
        if(MainActivity.isAppAvailable(getApplicationContext(),"org.telegram.messenger"))
        {

            try {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse(Constant.TELEGRAM));
                startActivity(intent);
            }catch (Exception e) {
                Log.e("error", e.toString());
            }
        }
        else
        {
            Toast.makeText(this, "Telegram not Installed", Toast.LENGTH_SHORT).show();

        }
    }
    private void copyToClipBoard() {
        // Below API 11 only the older text-based clipboard exists. Newer versions store a ClipData
        // labelled "Copied" holding the same text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            Toast.makeText(this, "Referral Code Copied", Toast.LENGTH_SHORT).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied",text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Referral Code Copied", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onBackPressed() {
        // Without a call to super, this screen stays on the back stack and TasktabActivity opens
        // on top of it.
        Intent intent = new Intent(ShareActivity.this, TasktabActivity.class);
        startActivity(intent);
    }
    public void admobbanner(){

        // A fresh AdView is built on each call and added to bannerAdContainer, so that container
        // must already be found before this runs.
        admobsview = new AdView(this);
        admobsview.setAdSize(AdSize.SMART_BANNER);
        bannerAdContainer.addView(admobsview);
        // The size and ad unit id are set before loadAd, which needs both before it can request an
        // ad.
        admobsview.setAdUnitId(Constant.BANNER_ADS);

        admobsview.loadAd(new AdRequest.Builder().build());


    }
}
