/*
 * Robolectric tests of the ad task screen's timing and install rules, each run after signIn. A
 * test opens AdvertiseActivity with a task extra through open, moves the main looper's clock with
 * idleFor, and checks the result code, toasts and stored index and level. install fakes a package
 * install. waitForLabel checks that the task screen's counters show the server's updated numbers.
 */
package com.ant.smasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.ant.smasher.activity.AdvertiseActivity;
import com.ant.smasher.activity.TasktabActivity;
import com.ant.smasher.frag.FragMyWallet;
import com.ant.smasher.utils.Constant;
import com.ant.smasher.utils.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class AdTasksTest extends AppTestCase {

    @Test
    public void viewTaskIsRewardedAfterEightSeconds() throws Exception {
        signIn();
        // Frames come only when the test moves the clock on: otherwise each idle would play the
        // view task's 8-second progress animation through, moving the clock 8 s on with it.
        ShadowChoreographer.setPaused(true);
        // "not special" opens the view task, which is expected to finish with RESULT_OK after 8
        // seconds.
        AdvertiseActivity ad = open("not special").get();
        // After 7 of the 8 seconds the screen is still open; the eighth second finishes it.
        idleFor(7);
        assertFalse(ad.isFinishing());
        idleFor(1);

        assertTrue(ad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        assertEquals("1", shadowOf(ad).getResultIntent().getStringExtra("ads_id"));
        // The stored index is expected to move from 0 to 1 once the view task is rewarded.
        assertEquals(1, PreferenceManager.getIndex());
        waitForLabel(R.id.txt_impress_compelete, "1");
        final FragMyWallet wallet = Robolectric.buildActivity(FragMyWallet.class).setup().get();
        // The wallet is expected to read 50.5 once the server counts the view.
        waitUntil(() -> "50.5".equals(text(wallet, R.id.tvWalletBalance)));
    }

    @Test
    public void leavingAViewTaskEarlyFailsIt() throws Exception {
        signIn();
        ShadowChoreographer.setPaused(true);
        ActivityController<AdvertiseActivity> c = open("not special");
        idleFor(3);
        // Leaving at 3 s is expected to give the Failed toast and RESULT_CANCELED.
        click(c.get(), R.id.img_drawer); // the back arrow
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(c.get()).getResultCode());
        c.pause().stop().destroy();
        // Destroying the screen must release the wake lock it held for the task.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Ten more seconds pass the 8-second mark, and the index stays 0, so no reward timer
        // outlives the screen.
        idleFor(10);
        assertEquals(0, PreferenceManager.getIndex());
    }

    @Test
    public void clickTaskCountsAfterTwentyFiveSecondsAway() throws Exception {
        signIn();
        // Index 2 with "special_check" selects the click task in these tests.
        PreferenceManager.setIndex(2);
        ActivityController<AdvertiseActivity> c = open("special_check");
        // Pausing and stopping stands for the user leaving the app to visit the ad.
        c.pause().stop();
        idleFor(25);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        waitForLabel(R.id.txt_click_complete, "1");
    }

    @Test
    public void comingBackBeforeTwentyFiveSecondsRejectsTheClick() throws Exception {
        signIn();
        PreferenceManager.setIndex(2);
        ActivityController<AdvertiseActivity> c = open("special_check");
        c.pause().stop();
        idleFor(20);
        // Returning after 20 of the 25 seconds.
        c.restart().resume();

        AdvertiseActivity ad = c.get();
        assertTrue(ad.isFinishing());
        assertEquals(Constant.RESULT_REJECT_CLICK, shadowOf(ad).getResultCode());
        assertEquals("1", shadowOf(ad).getResultIntent().getStringExtra("ads_id"));
        // A rejected click is expected to leave level 1 and index 0 in the stored values.
        assertEquals(1, PreferenceManager.getLevel());
        assertEquals(0, PreferenceManager.getIndex());
        ShadowToast.reset();
        // No toast in the next 10 seconds shows that the pending 25-second success was dropped.
        idleFor(10);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void installTaskJudgesTheInstalledAppBySize() throws Exception {
        signIn();
        PreferenceManager.setLevel(2); // an Interstial level: its banner, with a loading dialog, comes after 5 s
        PreferenceManager.setIndex(1);
        open("special_install");
        // Counted before the wait, so the assert after it sees exactly one new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        idleFor(5);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 9 * 1024 = 9216 bytes is above 8 KB (8192), so this install passes the size check.
        install("com.example.sameapp", 9 * 1024);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        waitForLabel(R.id.txt_download_complete, "1");

        install("com.example.otherapp", 8 * 1024); // not more than ads_mb (8) KB
        assertEquals("Fail! Because You didn't install same app", ShadowToast.getTextOfLatestToast());
        waitForLabel(R.id.txt_download_remaining, "0");
    }

    /** Opens the ad screen with the task extra, as TasktabActivity starts it, and lets its banner load. */
    private ActivityController<AdvertiseActivity> open(String task) {
        Intent intent = new Intent(app, AdvertiseActivity.class).putExtra("task", task);
        ActivityController<AdvertiseActivity> c = Robolectric.buildActivity(AdvertiseActivity.class, intent).setup();
        // Idling once lets the banner load before the test moves the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Installs a package whose file has the given size and tells the app as the system would. */
    private void install(String name, int bytes) throws Exception {
        // The temp file's length is the size the app reads through publicSourceDir.
        File apk = File.createTempFile(name, ".apk");
        apk.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[bytes]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        // The broadcast with a package: data URI is how the app learns of the new package; the
        // idle that follows delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + name)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the task screen and waits, bringing it back to the front each time, until the label reads expected. */
    private static void waitForLabel(final int id, final String expected) throws Exception {
        ShadowChoreographer.setPaused(false);
        idleFor(1); // lets the paused frame lift its barrier, so the server's replies get through
        final ActivityController<TasktabActivity> c = Robolectric.buildActivity(TasktabActivity.class).setup();
        waitUntil(() -> {
            // waitUntil repeats this check, and returning true ends the wait.
            if (expected.equals(text(c.get(), id))) {
                return true;
            }
            c.pause().resume();
            return false;
        });
    }
}
