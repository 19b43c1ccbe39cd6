/*
 * Tests SignInActivity and ForgotPasswordActivity against the seeded backend, driving each screen
 * directly instead of through signIn. The tests cover a successful sign-in and the session values
 * it stores, how sign-in waits for the phone-state permission, the local field checks and the
 * server's refusal of a wrong password, and the forgot-password replies. The printed SMS line is
 * read through console.
 */
package com.ant.smasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ant.smasher.activity.ForgotPasswordActivity;
import com.ant.smasher.activity.Main_secActivity;
import com.ant.smasher.activity.SignInActivity;
import com.ant.smasher.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestCase {

    /**
     * Returns null when sign-in never stored the flag.
     */
    private String logged() {
        return app.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).getString("logged", null);
    }

    @Test
    public void seededUserSignsInAndIsRemembered() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.etMobile, SEED_MOBILE);
        type(signIn, R.id.etPassword, SEED_PASSWORD);
        click(signIn, R.id.tvSingIn);

        // A successful sign-in finishes this screen and stores the flag, the mobile number and the
        // auth key from the server's reply.
        assertEquals(Main_secActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
        assertTrue(signIn.isFinishing());
        assertEquals("logged", logged());
        assertEquals(SEED_MOBILE, PreferenceManager.getContactNo());
        assertEquals("seed-auth-key-0001", PreferenceManager.getAuthKey());
    }

    @Test
    public void signInGoesOnOnlyOnceThePhoneIsAllowed() throws Exception {
        // Undoes the grant from setUpApp, so the click asks for the permission instead of signing
        // in.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        type(signIn, R.id.etMobile, SEED_MOBILE);
        type(signIn, R.id.etPassword, SEED_PASSWORD);
        click(signIn, R.id.tvSingIn);
        PermissionsRequest asked = shadowOf(signIn).getLastRequestedPermission();
        // The permission request is recorded as a started activity; taking it off the queue leaves
        // only the app's own starts for the checks that follow.
        shadowOf(signIn).getNextStartedActivity(); // the system's permission dialog
        // One result per requested permission. With both denied, nothing is started.
        signIn.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(signIn).getNextStartedActivity());

        // Granting the permission first means that a permission check inside the handler passes as
        // well as the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        signIn.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(Main_secActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
    }

    @Test
    public void missingFieldsAndWrongPasswordAreRefused() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The empty fields are checked in order, mobile first and then password, and the toasts
        // appear without any server call.
        click(signIn, R.id.tvSingIn);
        assertEquals("Please enter Mobile No", ShadowToast.getTextOfLatestToast());

        type(signIn, R.id.etMobile, SEED_MOBILE);
        click(signIn, R.id.tvSingIn);
        assertEquals("Please enter Password", ShadowToast.getTextOfLatestToast());

        type(signIn, R.id.etPassword, "wrong1");
        click(signIn, R.id.tvSingIn);
        // A wrong password needs a server reply, so the test waits for the toast. No screen opens
        // and no flag is stored.
        waitForToast("Invalid mobile number or password");
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertNull(logged());
    }

    @Test
    public void forgotPasswordAnswersWithTheServerMessage() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.img_forgotpassword);
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

        // Building from the recorded intent gives the screen any extras that sign-in put in it.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        click(forgot, R.id.tvSubmit);
        assertEquals("Please enter Mobile No", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.etMobile, SEED_MOBILE);
        // The backend prints the SMS it would send, and the printed line is expected to carry the
        // mobile and the stored password.
        String sms = console(() -> {
            click(forgot, R.id.tvSubmit);
            waitForToast("Password sent to your registered mobile");
            return null;
        });
        assertTrue(sms, sms.contains("SMS to " + SEED_MOBILE + ": Your Ant Smasher password is " + SEED_PASSWORD));

        // A number with no account gets a different server message and no SMS line.
        type(forgot, R.id.etMobile, "9000000000");
        click(forgot, R.id.tvSubmit);
        waitForToast("Mobile number not registered");
    }
}
