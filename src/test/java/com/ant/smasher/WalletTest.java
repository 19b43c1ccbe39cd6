/*
 * Robolectric tests of redeem requests and the screens that show them: FragPaymentRequest,
 * HistoryActivity, FragNotification, FragMyWallet and HistoryAdapter. A signed-in user starts with
 * 50.00. After a redeem request the tests wait for the server's figures, then check the history
 * rows, notification text and wallet totals. RecyclerView rows are read through cell(), which
 * forces a layout so the rows are bound.
 */
package com.ant.smasher;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ant.smasher.adapter.HistoryAdapter;
import com.ant.smasher.frag.FragMyWallet;
import com.ant.smasher.frag.FragNotification;
import com.ant.smasher.frag.FragPaymentRequest;
import com.ant.smasher.frag.HistoryActivity;
import com.ant.smasher.gson.HistoryInfo;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTestCase {

    /**
     * Differs from SEED_MOBILE, so the history rows show which mobile the request named.
     */
    private static final String OTHER_MOBILE = "9000000001";

    /**
     * Signs in, opens the redeem screen and waits until tvPaidbyUs shows 50.00, meaning the wallet
     * reply has arrived. Callers depend on these starting figures.
     */
    private FragPaymentRequest openRedeem() throws Exception {
        signIn();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        final FragPaymentRequest redeem = Robolectric.buildActivity(FragPaymentRequest.class).setup().get();
        waitUntil(() -> text(redeem, R.id.tvPaidbyUs).equals("50.00"));
        return redeem;
    }

    /**
     * A RecyclerView binds no view holders until it is measured and laid out. The exact 480x800
     * size gives on-screen positions a holder; an off-screen position would return null here.
     */
    private static TextView cell(RecyclerView rv, int position, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Counts adapter items, not laid-out views, so it works before any layout.
     */
    private static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void redeemIsRequestedAndShowsInWalletHistoryAndNotifications() throws Exception {
        final FragPaymentRequest redeem = openRedeem();
        assertEquals("50.00", text(redeem, R.id.tvBalance));
        assertEquals("0.00", text(redeem, R.id.tvReferral));
        assertEquals(SEED_MOBILE, text(redeem, R.id.etMobile));

        // Redeeming 20 moves tvPaidbyUs from 50.00 to 30.00 and tvReferral from 0.00 to 20.00,
        // while tvBalance stays at 50.00.
        type(redeem, R.id.etMobile, OTHER_MOBILE);
        type(redeem, R.id.etAmount, "20");
        click(redeem, R.id.ivTransfer);
        waitForToast("Request sent successfully");
        waitUntil(() -> text(redeem, R.id.tvPaidbyUs).equals("30.00"));
        assertEquals("50.00", text(redeem, R.id.tvBalance));
        assertEquals("20.00", text(redeem, R.id.tvReferral));

        final HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        final RecyclerView rv = history.findViewById(R.id.rvHistory);
        waitUntil(() -> rows(rv) == 1);
        assertEquals("20 Rupees", cell(rv, 0, R.id.tvAmount).getText().toString());
        TextView status = cell(rv, 0, R.id.tvStatus);
        assertEquals("Pending", status.getText().toString());
        // A Pending status is shown in black.
        assertEquals(ContextCompat.getColor(app, R.color.black), status.getCurrentTextColor());
        // The request date is shown as today's ISO date.
        assertEquals(LocalDate.now().toString(), cell(rv, 0, R.id.tvDate).getText().toString());
        assertEquals(OTHER_MOBILE, cell(rv, 0, R.id.tvmobile_no).getText().toString());

        // A second redeem screen lists the same request in its own rvHistory.
        final RecyclerView own = Robolectric.buildActivity(FragPaymentRequest.class).setup().get()
                .findViewById(R.id.rvHistory);
        waitUntil(() -> rows(own) == 1);
        assertEquals("20 Rupees", cell(own, 0, R.id.tvAmount).getText().toString());
        assertEquals(OTHER_MOBILE, cell(own, 0, R.id.tvmobile_no).getText().toString());

        FragNotification notes = Robolectric.buildActivity(FragNotification.class).setup().get();
        final RecyclerView list = notes.findViewById(R.id.rvNotification);
        // There are three notification rows, and position 0 holds the redeem notice naming
        // OTHER_MOBILE and the Pending status.
        waitUntil(() -> rows(list) == 3);
        assertEquals("Redeem request of 20 via 977D773C-3561-480F-95B7-BF18C12F3450 to " + OTHER_MOBILE
                + " received; status Pending.", cell(list, 0, R.id.tvMessage).getText().toString());
    }

    @Test
    public void historyRowShowsADateThatHasNoTime() {
        HistoryInfo info = new HistoryInfo();
        info.recharge_amount = "20";
        info.recharge_status = "Complete";
        info.payment_method = "";
        // A date with no time part must be shown unchanged.
        info.recharge_request = "2020-01-02";
        HistoryAdapter adapter = new HistoryAdapter(app);
        adapter.addAll(new ArrayList<>(Collections.singletonList(info)));
        // A bare FrameLayout is enough as the parent to inflate one row and bind position 0.
        HistoryAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("2020-01-02", ((TextView) row.itemView.findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void redeemRefusesMissingFieldsAndReportsAnAmountOverTheBalance() throws Exception {
        final FragPaymentRequest redeem = openRedeem();
        type(redeem, R.id.etMobile, "");
        type(redeem, R.id.etAmount, "20");
        click(redeem, R.id.ivTransfer);
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
        // A three-digit mobile gets the same toast as an empty one.
        type(redeem, R.id.etMobile, "321");
        click(redeem, R.id.ivTransfer);
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());
        type(redeem, R.id.etMobile, SEED_MOBILE);
        type(redeem, R.id.etAmount, "");
        click(redeem, R.id.ivTransfer);
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());

        // 500 exceeds the 50.00 balance. The request still gets a reply toast, but tvPaidbyUs
        // stays at 50.00, and the failure appears in the notifications.
        type(redeem, R.id.etAmount, "500");
        click(redeem, R.id.ivTransfer);
        waitForToast("Please check redeem amount in notification");
        assertEquals("50.00", text(redeem, R.id.tvPaidbyUs));

        FragNotification notes = Robolectric.buildActivity(FragNotification.class).setup().get();
        final RecyclerView list = notes.findViewById(R.id.rvNotification);
        waitUntil(() -> rows(list) == 3);
        assertEquals("Redeem request of 500 failed: Insufficient balance.",
                cell(list, 0, R.id.tvMessage).getText().toString());
    }

    @Test
    public void walletShowsTheServersFigures() throws Exception {
        FragPaymentRequest redeem = openRedeem();
        // Redeeming 12.5 out of 50: the wallet balance shows "37.5" as the reply gives it, while
        // the other fields show two decimals (37.50 and 12.50).
        type(redeem, R.id.etAmount, "12.5");
        click(redeem, R.id.ivTransfer);
        waitForToast("Request sent successfully");

        final FragMyWallet wallet = Robolectric.buildActivity(FragMyWallet.class).setup().get();
        waitUntil(() -> text(wallet, R.id.tvWalletBalance).equals("37.5"));
        assertEquals("50.00", text(wallet, R.id.tvBalance));
        assertEquals("37.50", text(wallet, R.id.tvPaidbyUs));
        assertEquals("12.50", text(wallet, R.id.tvReferral));
    }

    @Test
    public void walletWithoutAUserShowsTheRefusal() throws Exception {
        // With no sign-in there is no auth key, and the server's refusal is shown as a toast.
        Robolectric.buildActivity(FragMyWallet.class).setup();
        waitForToast("Invalid auth key");
    }
}
