/*
 * Robolectric tests of SplashActivity's start-up: whether a new day resets progress, where it
 * routes the user, how it fills Constant's static fields from the start reply, and how it handles
 * a refused start. State is shared through PreferenceManager, DatabaseHandler and the statics in
 * Constant and SplashActivity, which the assertions read after the activity has routed onward.
 */
package com.ant.smasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.ant.smasher.activity.GoogleActivity;
import com.ant.smasher.activity.Main_secActivity;
import com.ant.smasher.activity.SplashActivity;
import com.ant.smasher.database.DatabaseHandler;
import com.ant.smasher.gson.SmasherInfo;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestCase {

    @Test
    public void newUserOnANewDayGetsStartDataAndTheSignInEntry() throws Exception {
        // A date in the past makes this start count as a new day. The inserted row lets the count
        // of 0 show that the smasher table was cleared.
        PreferenceManager.setDate("01-01-2000");
        PreferenceManager.setLevel(2);
        PreferenceManager.setIndex(1);
        DatabaseHandler db = new DatabaseHandler(app);
        db.insertValue(new SmasherInfo());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);

        assertEquals(GoogleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, PreferenceManager.getLevel());
        assertEquals(0, PreferenceManager.getIndex());
        assertEquals(0, db.getSmasherCount());
        assertTrue(Constant.IS_FIRST_TIME);
        // These ad, link and ads_mb values must come from the start reply that setup triggers.
        assertEquals("banner-unit-1", Constant.BANNER_ADS);
        assertEquals("Google", Constant.ADS_TYPE_BANNER);
        assertEquals("rewarded-unit-1", Constant.NATIVE_ADS);
        assertEquals("https://t.me/antsmasher", Constant.TELEGRAM);
        assertEquals(3, Constant.mainResp.adSettingData.size());
        assertEquals(8, SplashActivity.ads_mb);
    }

    @Test
    public void sameDayKeepsProgressAndLoggedUserGoesHomeWithInviteCode() throws Exception {
        // Signing in on the current date keeps level 1. The user's invite code is copied to
        // "mysharedpref" under "User_invite".
        signIn();
        PreferenceManager.setLevel(1);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);

        assertEquals(Main_secActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, PreferenceManager.getLevel());
        assertEquals(SEED_INVITE, app.getSharedPreferences("mysharedpref", Context.MODE_PRIVATE).getString("User_invite", null));
    }

    @Test
    public void startReplyWithoutAdSettingsOrWithUnreadableSecondsStillGoesOn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Takes the start from setup off the queue, so the two checks below only see intents
        // started by the handler calls.
        nextStarted(splash);
        String rest = "\"Result\":true,\"ManageAddData\":[],\"NewsData\":[]";
        // StartDetailResponseHandler is an inner class, so it is created on this splash instance
        // and fed replies directly.
        splash.new StartDetailResponseHandler().onSuccess(200, null, new JSONObject("{" + rest + "}"));
        assertEquals(GoogleActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // An empty ads_second must neither stop routing nor move ads_mb away from 8.
        splash.new StartDetailResponseHandler().onSuccess(200, null, new JSONObject(
                "{" + rest + ",\"AdSettingData\":[{\"ads_second\":\"\"}]}"));
        assertEquals(GoogleActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(8, SplashActivity.ads_mb);
    }

    @Test
    public void refusedStartShowsTheMessageAndCloses() throws Exception {
        // A wrong token makes the server refuse the start. The splash then toasts the reply's
        // message and finishes, which waitUntil waits for because the reply arrives later.
        Constant.Auth_TOKEN = "not-the-app";
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> splash.isFinishing());
        assertEquals("Invalid token", ShadowToast.getTextOfLatestToast());
    }
}
