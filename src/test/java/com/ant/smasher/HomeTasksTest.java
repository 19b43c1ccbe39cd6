/*
 * Checks the home screen (Main_secActivity) and the task screen (TasktabActivity) after the seeded
 * user signs in. The tests cover the news text and Telegram link that come from the server, the
 * start buttons, which task kind the task screen's start button chooses from the stored level and
 * index, how rejected ad results are reported and counted, and the navigation drawer items. Each
 * test calls signIn first so that the screens find a session.
 */
package com.ant.smasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.ant.smasher.activity.AdvertiseActivity;
import com.ant.smasher.activity.GoogleActivity;
import com.ant.smasher.activity.Main_secActivity;
import com.ant.smasher.activity.ShareActivity;
import com.ant.smasher.activity.TasktabActivity;
import com.ant.smasher.frag.FragMyChain;
import com.ant.smasher.frag.FragPaymentRequest;
import com.ant.smasher.frag.HistoryActivity;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.PreferenceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeTasksTest extends AppTestCase {

    @Test
    public void homeShowsTheNewsAndStartsTheTasks() throws Exception {
        signIn();
        final Main_secActivity home = Robolectric.buildActivity(Main_secActivity.class).setup().get();
        // The link only takes the seeded value once the start-detail reply has been applied, so
        // waiting on it also covers the description checked next.
        waitUntil(() -> "https://t.me/antsmasher".equals(text(home, R.id.txt_link)));
        assertEquals("Smash ads daily to earn", text(home, R.id.txt_discription));

        click(home, R.id.txt_start);
        assertEquals(TasktabActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void homeTakesAStartReplyWithoutAdSettings() throws Exception {
        signIn();
        final Main_secActivity home = Robolectric.buildActivity(Main_secActivity.class).setup().get();
        waitUntil(() -> "https://t.me/antsmasher".equals(text(home, R.id.txt_link)));
        // Feeds the handler a reply with an empty ManageAddData array, to show that NewsData is
        // still applied when there are no ad settings. The inner handler is built from the live
        // activity with home.new, and the headers are passed as null.
        home.new StartDetailResponseHandler().onSuccess(200, null, new JSONObject(
                "{\"Result\":true,\"ManageAddData\":[],\"NewsData\":[{\"telegram\":\"https://t.me/other\",\"news_description\":\"News\"}]}"));
        assertEquals("https://t.me/other", text(home, R.id.txt_link));
    }

    @Test
    public void telegramLinkOpensOnlyWithTelegramInstalled() throws Exception {
        signIn();
        Main_secActivity home = Robolectric.buildActivity(Main_secActivity.class).setup().get();
        // By default Robolectric's package manager does not list the Telegram package, so the
        // click only shows a toast and starts nothing.
        click(home, R.id.txt_link);
        assertEquals("Telegram not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        // Once the package is registered, the same click opens the link with an ACTION_VIEW
        // intent.
        shadowOf(app.getPackageManager()).installPackage(telegram);
        click(home, R.id.txt_link);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://t.me/antsmasher", open.getDataString());
    }

    @Test
    public void tasksShowTodaysCountsAndStartAViewTask() throws Exception {
        signIn();
        final TasktabActivity tasks = Robolectric.buildActivity(TasktabActivity.class).setup().get();
        // Waits for the task counts to arrive. The seed gives 5 views, 1 click and 2 installs,
        // with none done yet.
        waitUntil(() -> "5".equals(text(tasks, R.id.txt_impress_remaining)));
        assertEquals("0", text(tasks, R.id.txt_impress_compelete));
        assertEquals("1", text(tasks, R.id.txt_click_remaining));
        assertEquals("0", text(tasks, R.id.txt_click_complete));
        assertEquals("2", text(tasks, R.id.txt_download_remaining));
        assertEquals("0", text(tasks, R.id.txt_download_complete));
        // Total and difference labels come in pairs for each kind. With nothing done, each
        // difference equals its total.
        int[] rows = {R.id.tvTotal_view, R.id.tvdifference_view, R.id.tvTotal_click, R.id.tvdifference_click,
                R.id.tvTotal_install, R.id.tvdifference_install};
        String[] counts = {"5", "5", "1", "1", "2", "2"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(counts[i], text(tasks, rows[i]));
        }

        // With no level or index stored yet, start opens AdvertiseActivity for a plain view task.
        click(tasks, R.id.txt_start);
        Intent start = shadowOf(tasks).getNextStartedActivity();
        assertEquals(AdvertiseActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("not special", start.getStringExtra("task"));
    }

    @Test
    public void startPicksTheTaskByLevelAndIndex() throws Exception {
        signIn();
        TasktabActivity tasks = Robolectric.buildActivity(TasktabActivity.class).setup().get();
        // Each row gives a level, an index and the expected "task" extra. For example, level 0
        // with index 2 gives special_check, and level 2 with index 1 gives special_install.
        String[][] cases = {{"0", "1", "not special"}, {"0", "2", "special_check"},
                {"1", "2", "special_install"}, {"2", "1", "special_install"}};
        for (String[] c : cases) {
            PreferenceManager.setLevel(Integer.parseInt(c[0]));
            PreferenceManager.setIndex(Integer.parseInt(c[1]));
            click(tasks, R.id.txt_start);
            // Each started intent is taken off the queue here, so the next case reads only its own
            // intent.
            assertEquals(c[2], shadowOf(tasks).getNextStartedActivity().getStringExtra("task"));
        }

        PreferenceManager.setLevel(3); // every level done
        PreferenceManager.setIndex(0);
        click(tasks, R.id.txt_start);
        // Level 3 is past the last level in the table above, so the click starts nothing.
        assertNull(shadowOf(tasks).getNextStartedActivity());
    }

    @Test
    public void rejectedClickAndInstallAreReportedAndCounted() throws Exception {
        signIn();
        // The controller is kept so that waitForLabel can pause and resume the screen.
        ActivityController<TasktabActivity> c = Robolectric.buildActivity(TasktabActivity.class).setup();
        TasktabActivity tasks = c.get();
        // A real start is needed so that receiveResult has a request to answer.
        click(tasks, R.id.txt_start);
        Intent started = shadowOf(tasks).getNextStartedActivity();

        ShadowToast.reset();
        // A normal result with ads_id 1 shows no toast, which tells it apart from the rejections
        // below.
        shadowOf(tasks).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("ads_id", "1"));
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(tasks).receiveResult(started, Constant.RESULT_REJECT_CLICK, new Intent().putExtra("ads_id", "1"));
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        // Reset between the rejections, so the second "Failed" must come from the install
        // rejection.
        ShadowToast.reset();
        shadowOf(tasks).receiveResult(started, Constant.RESULT_REJECT_INSTALL, new Intent().putExtra("ads_id", "2"));
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());

        // Each rejection uses up one remaining task without counting it as done: clicks go from 1
        // to 0 and installs from 2 to 1. The completed counts stay at 0 and impressions stay at 5.
        // The labels only change after the screen reloads, which is why waitForLabel is used.
        waitForLabel(c, R.id.txt_click_remaining, "0");
        waitForLabel(c, R.id.txt_download_remaining, "1");
        assertEquals("0", text(tasks, R.id.txt_click_complete));
        assertEquals("0", text(tasks, R.id.txt_download_complete));
        assertEquals("5", text(tasks, R.id.txt_impress_remaining));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLogoutSignsOut() throws Exception {
        signIn();
        TasktabActivity tasks = Robolectric.buildActivity(TasktabActivity.class).setup().get();
        Menu menu = ((NavigationView) tasks.findViewById(R.id.nav_view)).getMenu();
        // Each menu item is paired by index with the screen it should open.
        int[] items = {R.id.item_task, R.id.item_ptm_redeem, R.id.item_redeem_history, R.id.item_group,
                R.id.item_share};
        Class<?>[] screens = {TasktabActivity.class, FragPaymentRequest.class, HistoryActivity.class,
                FragMyChain.class, ShareActivity.class};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        }
        // These three items do not open app screens. Two of them open URLs, and Telegram, which is
        // still not installed here, only gets a toast.
        menu.performIdentifierAction(R.id.item_sub_earn, 0);
        assertEquals("https://www.youtube.com/watch?v=antsmasher", shadowOf(tasks).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.item_rate, 0);
        assertEquals("market://details?id=com.ant.smasher", shadowOf(tasks).getNextStartedActivity().getDataString());
        menu.performIdentifierAction(R.id.item_telegram, 0);
        assertEquals("Telegram not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tasks).getNextStartedActivity());

        // signIn left the "logged" flag in LoginPrefs. Logout removes it, finishes the screen and
        // opens GoogleActivity.
        assertEquals("logged", app.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).getString("logged", null));
        menu.performIdentifierAction(R.id.item_logout, 0);
        assertNull(app.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE).getString("logged", null));
        assertTrue(tasks.isFinishing());
        assertEquals(GoogleActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    /** Waits, bringing the task screen back to the front each time, until the label reads expected. */
    private static void waitForLabel(final ActivityController<TasktabActivity> c, final int id,
            final String expected) throws Exception {
        // The label is checked before pausing, so a value that is already right ends the wait at
        // once. Otherwise the pause and resume make the screen reload before waitUntil idles the
        // looper again.
        waitUntil(() -> {
            if (expected.equals(text(c.get(), id))) {
                return true;
            }
            c.pause().resume();
            return false;
        });
    }
}
