/*
 * Tests the screens that list or share the seeded user's data after sign-in: the group list of
 * users who registered with the invite code, the share screen, notifications and how-to-use.
 * RecyclerView cells are read through cell, which forces a layout pass before a view holder is
 * looked up.
 */
package com.ant.smasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ant.smasher.activity.ShareActivity;
import com.ant.smasher.activity.SignInActivity;
import com.ant.smasher.activity.TestRegActivity;
import com.ant.smasher.frag.FragHowToUse;
import com.ant.smasher.frag.FragMyChain;
import com.ant.smasher.frag.FragNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestCase {

    private static TextView cell(RecyclerView rv, int position, int id) {
        // A RecyclerView only creates view holders while it lays itself out, so it is measured and
        // laid out at a fixed 480 by 800 first. A position that does not fit in that height has no
        // holder, and the lookup would return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void groupListsTheUsersWhoJoinedWithTheInviteCode() throws Exception {
        // Both registrations below run with this ANDROID_ID set in secure settings.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        for (String[] user : new String[][] {{"Ravi", "9123456780"}, {"Meena", "9123456781"}}) {
            TestRegActivity reg = Robolectric.buildActivity(TestRegActivity.class).setup().get();
            // Each new user names the seeded user's invite code, and a successful registration
            // sends them to SignInActivity.
            type(reg, R.id.edit_refer, SEED_INVITE);
            type(reg, R.id.edit_mobile, user[1]);
            type(reg, R.id.edit_email, user[0] + "@example.com");
            type(reg, R.id.edit_name, user[0]);
            click(reg, R.id.btn_register);
            assertEquals(SignInActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
        }
        signIn();

        FragMyChain chain = Robolectric.buildActivity(FragMyChain.class).setup().get();
        final RecyclerView rv = chain.findViewById(R.id.rvMyChain);
        // After the reset only these two users have joined. txt_id shows each row's number from 1,
        // in registration order.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Ravi", cell(rv, 0, R.id.tvTitle).getText().toString());
        assertEquals("1", cell(rv, 0, R.id.txt_id).getText().toString());
        assertEquals("Meena", cell(rv, 1, R.id.tvTitle).getText().toString());
        assertEquals("2", cell(rv, 1, R.id.txt_id).getText().toString());
    }

    @Test
    public void shareShowsTheCodeSharesTheStoreLinkAndCopiesTheCode() throws Exception {
        signIn();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        // The referral code appears both in the screen body and in the drawer header, with the
        // user's mobile next to it.
        assertEquals(SEED_INVITE, text(share, R.id.txt_refferal));
        View header = ((NavigationView) share.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(SEED_INVITE, ((TextView) header.findViewById(R.id.txt_refer_code)).getText().toString());
        assertEquals(SEED_MOBILE, ((TextView) header.findViewById(R.id.txt_mobile)).getText().toString());

        click(share, R.id.txt_share);
        // Sharing wraps an ACTION_SEND intent in a chooser; the inner intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.ant.smasher"));

        // Copying puts the code in the primary clip and confirms it with a toast.
        click(share, R.id.txt_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SEED_INVITE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Referral Code Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsShowTheServersListNewestFirst() throws Exception {
        signIn();
        FragNotification notes = Robolectric.buildActivity(FragNotification.class).setup().get();
        final RecyclerView rv = notes.findViewById(R.id.rvNotification);
        // The seed holds two notifications, and the row with the later timestamp is expected at
        // position 0.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Redeem requests are paid within 48 hours.", cell(rv, 0, R.id.tvMessage).getText().toString());
        assertEquals("2020-01-02 09:00:00", cell(rv, 0, R.id.tvDate).getText().toString());
        assertEquals("2020-01-01 09:00:00", cell(rv, 1, R.id.tvDate).getText().toString());
    }

    @Test
    public void howToUseShowsTheNewsTextAndEmbedsTheVideo() throws Exception {
        signIn();
        FragHowToUse how = Robolectric.buildActivity(FragHowToUse.class).setup().get();
        assertEquals("Smash ads daily to earn", text(how, R.id.tvText));
        WebView web = how.findViewById(R.id.waveLoadingView);
        // The page reaches the WebView through loadDataWithBaseURL, so its HTML is checked for the
        // embed iframe source.
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("src=\"https://www.youtube.com/embed/antsmasher\""));
    }
}
