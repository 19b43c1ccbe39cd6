/*
 * Gives each Robolectric test the same starting point and a set of helpers to drive screens.
 * Before every test it starts the local backend on port 8089 and resets it, resets the static
 * Constant fields, grants the phone-state and contacts permissions, and gives the telephony shadow
 * a device ID. The helpers idle the main looper in a polling loop, find views by id to read, type
 * into or click them, and capture what is printed to System.out. signIn chains SignInActivity and
 * SplashActivity, so subclasses call it first when a screen needs a session and start data.
 */
package com.ant.smasher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.ant.smasher.activity.SignInActivity;
import com.ant.smasher.activity.SplashActivity;
import com.ant.smasher.server.BackendServer;
import com.ant.smasher.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the backend replacement on 127.0.0.1:8089, reset to its
 * seed before each test. The seeded user signs in with SEED_MOBILE and SEED_PASSWORD.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The seeded user's mobile and password, which signInAs sends; other tests expect SEED_INVITE
     * to be shown as this user's referral code.
     */
    protected static final String SEED_MOBILE = "9876543210";
    protected static final String SEED_PASSWORD = "secret1";
    protected static final String SEED_INVITE = "ANT123";
    /**
     * Device ID returned by the shadowed TelephonyManager once setUpApp has run.
     */
    protected static final String IMEI = "356938035643809";

    protected BackendServer server;
    protected Context app;

    @Before
    public void setUpApp() {
        server = BackendServer.startOnce(8089);
        // Drops whatever users or task counts an earlier test added, so each test sees only the
        // seed data.
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // Every test starts from the same static Constant values, whatever an earlier test or
        // screen stored there.
        Constant.Auth_TOKEN = "ant-smasher-app";
        Constant.mainResp = null;
        Constant.IS_FIRST_TIME = false;
        Constant.IS_INSTALL = false;
        Constant.BANNER_ADS = Constant.INTERSTIAL_ADS = Constant.NATIVE_ADS = "";
        Constant.ADS_TYPE_BANNER = Constant.ADS_TYPE_INTERSTRIAL = Constant.ADS_TYPE_NATIVE = "";
        Constant.TELEGRAM = Constant.VIDEO = Constant.DESCRIPTION = "";
        // With both permissions granted, the screens' permission checks pass; SignInTest denies
        // READ_PHONE_STATE again to reach the request path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
    }

    /** Idles the main looper, letting replies from the server arrive, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 200 rounds of 25 ms sleep, which is about 5 seconds plus the time spent
        // idling. The looper is idled before each check, so even a condition that already holds
        // costs one idle.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met in time");
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        // A one-slot array lets the anonymous Callable hand the intent back, because it may only
        // capture final locals. getNextStartedActivity takes the intent off the shadow's queue, so
        // later calls will not see it again.
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Only the latest toast is compared, so a matching toast that is followed by another one is
     * missed.
     */
    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * The id must name a TextView or a subclass such as EditText, or the cast fails.
     */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events or focus changes.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing id fails here with an assertion instead of a NullPointerException inside
        // performClick.
        assertNotNull(view);
        view.performClick();
    }

    /** Signs in on SignInActivity and returns the screen that it opens. */
    protected static Intent signInAs(String mobile, String password) throws Exception {
        // setup() takes the activity through create, start and resume before the fields are
        // filled.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.etMobile, mobile);
        type(signIn, R.id.etPassword, password);
        click(signIn, R.id.tvSingIn);
        return nextStarted(signIn);
    }

    /** Runs the step and returns what was printed meanwhile, such as the server's SMS lines. */
    protected static String console(Callable<?> step) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(printed, true));
        try {
            step.call();
        } finally {
            // Restored in finally, so a failing step does not leave later output redirected.
            System.setOut(out);
        }
        return printed.toString();
    }

    /** Signs the seeded user in on SignInActivity, then lets SplashActivity fetch the start data. */
    protected void signIn() throws Exception {
        // The returned intent is ignored; the call only waits until SignInActivity has started its
        // next screen.
        signInAs(SEED_MOBILE, SEED_PASSWORD);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting for Splash to start its next screen means its start-data request has been
        // answered.
        nextStarted(splash);
    }
}
