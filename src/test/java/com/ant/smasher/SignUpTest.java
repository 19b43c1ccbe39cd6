/*
 * Robolectric tests of sign-up, from the account picker in GoogleActivity and TestActivity to the
 * registration forms in RegisterActivity and TestRegActivity. The picked Credential travels from
 * the picker's result to the next activity under the HINTS extra, and register() starts the form
 * the same way. Each test builds an activity, types and clicks through it, then checks field
 * errors, toasts, the next started intent and what PreferenceManager has stored. Server replies
 * arrive later than the click, so those checks wait for a toast or the next started activity
 * instead of reading state at once.
 */
package com.ant.smasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.ant.smasher.activity.GoogleActivity;
import com.ant.smasher.activity.Main_secActivity;
import com.ant.smasher.activity.RegisterActivity;
import com.ant.smasher.activity.SignInActivity;
import com.ant.smasher.activity.SplashActivity;
import com.ant.smasher.activity.TestActivity;
import com.ant.smasher.activity.TestRegActivity;
import com.ant.smasher.utils.PreferenceManager;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTestCase {

    /**
     * Extra key under which a picked Credential is handed on. The form reads its id and name from
     * this extra to fill the e-mail and name fields.
     */
    private static final String HINTS = "com.mycompany.myapp.SIGNIN_HINTS";
    /**
     * Ten digits, which the mobile field accepts. Five digits ("91234") get the invalid-mobile
     * error.
     */
    private static final String NEW_MOBILE = "9123456789";
    /**
     * Exact toast text expected when the phone gives a null device id.
     */
    private static final String NO_IMEI = "Could not read this device's IMEI";

    /**
     * Runs before each test, so every activity reads the same non-empty Android ID from secure
     * settings.
     */
    @Before
    public void setAndroidId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** The hint picker's answer: the account picked there, as the sign-in service returns it. */
    private static Intent picked(String id, String name) {
        // Shapes the data intent that onActivityResult receives from the picker: a Credential
        // under Credential.EXTRA_KEY, with the e-mail as its id and an optional display name.
        return new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder(id).setName(name).build());
    }

    /** Checks that the activity asked the sign-in service's hint picker for e-mail accounts. */
    private void assertPickerAsked(Activity activity) {
        // Request code 1 is also the code every test passes back to onActivityResult, so the
        // activities must use the same value.
        assertEquals(1, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // The picker intent is read from the application shadow's started-activity queue rather
        // than the activity's, and reading it also removes it from that queue.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CredentialsClient.ACTION_HINT_PICKER, picker.getAction());
        // The default of false makes this check fail when the picker was not asked to accept
        // e-mail identifiers.
        assertTrue(picker.getBooleanExtra(CredentialsClient.EXTRA_EMAIL_ADDRESS_IDENTIFIER_SUPPORTED, false));
    }

    /**
     * Starts RegisterActivity with the credential under HINTS, as GoogleActivity passes it on.
     * setup() runs the create, start and resume steps, so the name and e-mail fields are already
     * filled when this returns.
     */
    private static RegisterActivity register(String id, String name) {
        Intent intent = new Intent().putExtra(HINTS, new Credential.Builder(id).setName(name).build());
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /** Fills the form with NEW_MOBILE, the password secret9 twice and the referral code. */
    private static void fill(RegisterActivity reg, String referral) {
        type(reg, R.id.edtMobileRegister, NEW_MOBILE);
        type(reg, R.id.edtPasswordRegister, "secret9");
        type(reg, R.id.edtConfirmPassRegister, "secret9");
        type(reg, R.id.edtReferCode, referral);
    }

    /**
     * Null means the field shows no error, which assertNull checks below.
     */
    private static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    @Test
    public void pickedAccountOpensRegistration() throws Exception {
        // Building the activity alone already sends the hint-picker request.
        GoogleActivity google = Robolectric.buildActivity(GoogleActivity.class).setup().get();
        assertPickerAsked(google);

        // A result of OK with a credential must start RegisterActivity, passing the id and name on
        // unchanged.
        google.onActivityResult(1, Activity.RESULT_OK, picked("ravi@example.com", "Ravi Kumar"));

        Intent next = shadowOf(google).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        Credential account = next.getParcelableExtra(HINTS);
        assertEquals("ravi@example.com", account.getId());
        assertEquals("Ravi Kumar", account.getName());
    }

    @Test
    public void cancelledPickOpensGoogleAccountSignUp() {
        GoogleActivity google = Robolectric.buildActivity(GoogleActivity.class).setup().get();
        // A cancel arrives with null data. The activity must not read the intent, and instead
        // opens the Google accounts site through ACTION_VIEW.
        google.onActivityResult(1, Activity.RESULT_CANCELED, null);

        Intent next = shadowOf(google).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("accounts.google.com", next.getData().getHost());
    }

    @Test
    public void accountRegistersWithTypedMobileAndOpensHome() throws Exception {
        RegisterActivity reg = register("ravi@example.com", "Ravi Kumar");
        assertEquals("Ravi Kumar", text(reg, R.id.edtUsernameRegister));
        assertEquals("ravi@example.com", text(reg, R.id.edtEmailRegister));

        // Checks run while typing: ten digits clear the mobile error, and five digits set
        // msg_enter_valid_mobile_number.
        type(reg, R.id.edtMobileRegister, NEW_MOBILE);
        assertNull(error(reg, R.id.edtMobileRegister));
        type(reg, R.id.edtMobileRegister, "91234");
        assertEquals(app.getString(R.string.msg_enter_valid_mobile_number), error(reg, R.id.edtMobileRegister));
        type(reg, R.id.edtMobileRegister, NEW_MOBILE);
        type(reg, R.id.edtPasswordRegister, "secret9");
        type(reg, R.id.edtConfirmPassRegister, "secret9");
        // Even with mobile and both passwords valid, submit stays disabled until the referral
        // field holds an accepted code.
        assertFalse(reg.findViewById(R.id.btnSubmitRegister).isEnabled());
        type(reg, R.id.edtReferCode, "ANT12");
        // A five-character code gets the six-digit message. SEED_INVITE is accepted and enables
        // submit.
        assertEquals("Enter 6 digit referral code", error(reg, R.id.edtReferCode));
        type(reg, R.id.edtReferCode, SEED_INVITE);
        assertTrue(reg.findViewById(R.id.btnSubmitRegister).isEnabled());
        click(reg, R.id.btnSubmitRegister);

        // A successful sign-up opens Main_secActivity, finishes the form, and saves the mobile and
        // a non-empty auth key. The new mobile and password must then sign in.
        assertEquals(Main_secActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
        assertTrue(reg.isFinishing());
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_MOBILE, PreferenceManager.getContactNo());
        assertFalse(PreferenceManager.getAuthKey().isEmpty());
        assertEquals(Main_secActivity.class.getName(), signInAs(NEW_MOBILE, "secret9").getComponent().getClassName());

        // A different e-mail with the same mobile is refused by the server. The refusal is shown
        // as a toast, and nothing is started.
        RegisterActivity again = register("other@example.com", "Ravi Kumar");
        fill(again, SEED_INVITE);
        click(again, R.id.btnSubmitRegister);
        waitForToast("Mobile number already registered");
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void unknownReferralCodeIsRefusedWithTheServerMessage() throws Exception {
        RegisterActivity reg = register("ravi@example.com", "Ravi Kumar");
        fill(reg, "ZZZ999");
        click(reg, R.id.btnSubmitRegister);

        // The server's message is shown as it is. The stored contact number stays empty, so
        // nothing was saved.
        waitForToast("Invalid referral code");
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertEquals("", PreferenceManager.getContactNo());
    }

    @Test
    public void submitChecksEachFieldInTurnAndSendsNothingUntilAllPass() {
        // A credential without a name leaves "Ant Smasher" in the name field.
        assertEquals("Ant Smasher", text(register("anon@example.com", null), R.id.edtUsernameRegister));

        // Each submit stops at the first failing field, in this order: name, mobile, password,
        // confirm password, then the match between the two passwords.
        RegisterActivity reg = register("jo@example.com", "Jo");
        type(reg, R.id.edtReferCode, SEED_INVITE);
        click(reg, R.id.btnSubmitRegister);
        assertEquals(app.getString(R.string.msg_enter_valid_name), error(reg, R.id.edtUsernameRegister));

        type(reg, R.id.edtUsernameRegister, "Jo Ann");
        click(reg, R.id.btnSubmitRegister);
        assertEquals(app.getString(R.string.msg_enter_valid_mobile_number), error(reg, R.id.edtMobileRegister));

        type(reg, R.id.edtMobileRegister, NEW_MOBILE);
        // "abc" fails the password check, while "secret1" passes. The confirm field is checked on
        // its own and gets the same message.
        type(reg, R.id.edtPasswordRegister, "abc");
        click(reg, R.id.btnSubmitRegister);
        assertEquals(app.getString(R.string.msg_enter_valid_passwd), error(reg, R.id.edtPasswordRegister));

        type(reg, R.id.edtPasswordRegister, "secret1");
        type(reg, R.id.edtConfirmPassRegister, "abc");
        click(reg, R.id.btnSubmitRegister);
        assertEquals(app.getString(R.string.msg_enter_valid_passwd), error(reg, R.id.edtConfirmPassRegister));

        type(reg, R.id.edtConfirmPassRegister, "secret2");
        click(reg, R.id.btnSubmitRegister);
        // A mismatch is reported as a toast, not as a field error.
        assertEquals(app.getString(R.string.please_enter_same_password), ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceManager.getIEMI()); // signUp stores it first: nothing was sent
    }

    @Test
    public void refusedPhoneIsNotAskedAgainAndNoImeiSendsNothing() {
        // Permission is denied before the form opens, so the submit asks for READ_PHONE_STATE.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        RegisterActivity reg = register("ravi@example.com", "Ravi Kumar");
        fill(reg, SEED_INVITE);
        click(reg, R.id.btnSubmitRegister);
        PermissionsRequest asked = shadowOf(reg).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        shadowOf(reg).getNextStartedActivity(); // the system's permission dialog
        // After the denial nothing further is started, so the permission is not requested again.
        reg.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(reg).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Permission is now granted, but the telephony shadow reports no device id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        click(reg, R.id.btnSubmitRegister);
        assertEquals(NO_IMEI, ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceManager.getIEMI());
    }

    @Test
    public void testRegSendsNothingWithAShortMobileOrWithoutTheImei() {
        // Denied permission leaves no IMEI, so a valid mobile still ends in the NO_IMEI toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        TestRegActivity reg = Robolectric.buildActivity(TestRegActivity.class).setup().get();
        // "12" is too short and gets the mobile error on the field itself.
        type(reg, R.id.edit_mobile, "12");
        click(reg, R.id.btn_register);
        assertEquals(app.getString(R.string.msg_enter_valid_mobile_number), error(reg, R.id.edit_mobile));

        type(reg, R.id.edit_mobile, NEW_MOBILE);
        click(reg, R.id.btn_register);
        assertEquals(NO_IMEI, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testRegAsksForThePhoneRegistersAndSignsInWithTheTextedPassword() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        final TestRegActivity reg = Robolectric.buildActivity(TestRegActivity.class).setup().get();
        // Unlike RegisterActivity, TestRegActivity asks for the phone permission as soon as it is
        // set up, before any submit.
        PermissionsRequest asked = shadowOf(reg).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        shadowOf(reg).getNextStartedActivity(); // the system's permission dialog
        // The shadow grant must come before the result callback, because the activity may check
        // the permission again when the result arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        reg.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        type(reg, R.id.edit_name, "Ravi Kumar");
        type(reg, R.id.edit_email, "ravi@example.com");
        type(reg, R.id.edit_mobile, NEW_MOBILE);
        type(reg, R.id.edit_refer, SEED_INVITE);
        // The click runs inside console, and sms holds the text console returns. The pattern below
        // must find the texted password in it.
        String sms = console(() -> {
            click(reg, R.id.btn_register);
            assertEquals(SignInActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
            return null;
        });
        assertTrue(reg.isFinishing());
        assertEquals("Registered successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_MOBILE, PreferenceManager.getContactNo());

        // Takes the first run of non-space characters after "password is" on a line addressed to
        // NEW_MOBILE. For example, "SMS to 9123456789: your password is Ab12" gives group(1)
        // "Ab12".
        Matcher texted = Pattern.compile("SMS to " + NEW_MOBILE + ": .*password is (\\S+)").matcher(sms);
        // Passing sms as the message prints the captured text if the match fails.
        assertTrue(sms, texted.find());
        assertEquals(Main_secActivity.class.getName(), signInAs(NEW_MOBILE, texted.group(1)).getComponent().getClassName());
    }

    @Test
    public void testActivityHandsPickedAccountToSplashAndToastsACancel() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertPickerAsked(test);

        // TestActivity hands a picked account to SplashActivity rather than to the registration
        // form.
        test.onActivityResult(1, Activity.RESULT_OK, picked("ravi@example.com", "Ravi Kumar"));
        Intent next = shadowOf(test).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ravi@example.com", ((Credential) next.getParcelableExtra(HINTS)).getId());

        // A cancel only shows a toast and starts nothing.
        test.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals("Hint Read Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(test).getNextStartedActivity());
    }
}
