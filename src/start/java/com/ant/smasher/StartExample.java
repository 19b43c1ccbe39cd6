/*
 * start brings up the local backend, then loops over screens. It builds each activity, polls until
 * that activity starts another, records it with show and moves on with the started intent. show
 * collects the visible texts through collect and renders the window to a PNG.
 */
package com.ant.smasher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.smasher.server.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: not a test. It does the host's part under Robolectric: launches the manifest's
 * launcher activity, idles the main looper and follows each activity the app starts, printing each
 * screen's texts and drawing it to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // Port 8089 matches the default base in URLs, so the app's requests reach this server.
        BackendServer.startOnce(8089);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // Giving the launch intent an explicit component lets the loop below load it by class
        // name, like any intent the app starts.
        Intent next = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        while (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start and resume, so its views exist and
            // its first requests go out.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            next = null;
            // Polls up to 100 times, 50 ms apart, about 5 seconds of real time. HTTP replies
            // arrive on other threads and only reach the activity when the main looper is idled.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                // getNextStartedActivity takes the intent off the shadow's queue, so each started
                // activity is seen once.
                next = shadowOf(activity).getNextStartedActivity();
            }
            show(activity);
            // An intent with no component, such as a browser view, names no app class, so the walk
            // ends there.
            if (next != null && next.getComponent() == null) {
                System.out.println("-> opens " + next + " (outside the app)");
                next = null;
            }
        }
    }

    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + ": " + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named by simple class name, so a screen visited twice keeps only its last
        // picture.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void collect(View view, List<String> texts) {
        // Hidden or gone views and everything under them are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
