/*
 * Tests parts of the app that need no server reply: the wakeful receiver that starts the intent
 * service, the SQLite DatabaseHandler of smasher rows, and NameAdapter's list rows. It still
 * extends AppTestCase, so the backend reset and the static setup run before each test.
 */
package com.ant.smasher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ant.smasher.activity.MyIntentService;
import com.ant.smasher.activity.MyWakefulReceiver;
import com.ant.smasher.activity.NameAdapter;
import com.ant.smasher.database.DatabaseHandler;
import com.ant.smasher.gson.SmasherInfo;
import com.ant.smasher.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LocalPartsTest extends AppTestCase {

    @Test
    public void wakefulBroadcastStartsTheIntentService() {
        // An explicit intent sends the broadcast straight to MyWakefulReceiver. Idling the looper
        // delivers it, and the shadow application records the service that the receiver starts.
        app.sendBroadcast(new Intent(app, MyWakefulReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf((Application) app).getNextStartedService();
        assertEquals(MyIntentService.class.getName(), started.getComponent().getClassName());
    }

    private static SmasherInfo smasher(String name, int level) {
        SmasherInfo info = new SmasherInfo();
        info.smasherName = name;
        // The crash name is derived from the name, so the test can see that it is stored and read
        // back separately.
        info.crashSmasherName = name + "-crash";
        info.level = level;
        return info;
    }

    @Test
    public void databaseKeepsFlagsCountsAndResets() {
        DatabaseHandler db = new DatabaseHandler(app);
        // Rows get ids 1, 2 and 3 in insert order, as the checks on ant2 below show. Two rows are
        // at level 1 and one is at level 2.
        db.insertValue(smasher("ant1", 1));
        db.insertValue(smasher("ant2", 1));
        db.insertValue(smasher("ant3", 2));
        assertEquals(3, db.getSmasherCount());

        // Each update reports one changed row. isCrash is true for row 1, which has the crash
        // flag, and also for row 2, which has only the reject flag. It is false for the untouched
        // row 3 and for an id that does not exist.
        assertEquals(1, db.updateValue(1, 1));
        assertEquals(1, db.updateRejectValue(1, 2));
        assertTrue(db.isCrash(1));
        assertTrue(db.isCrash(2));
        assertFalse(db.isCrash(3));
        assertFalse(db.isCrash(99));

        SmasherInfo second = db.getInstallAndClick(2);
        assertEquals("ant2", second.smasherName);
        assertEquals("ant2-crash", second.crashSmasherName);
        // Row 2 carries only the reject flag; isCrash(2) above was true even though isCrash is
        // false here.
        assertTrue(second.isReject);
        assertFalse(second.isCrash);
        // getSmasher filters by level: level 1 returns ant1 and ant2, with the flagged ant1 first.
        List<SmasherInfo> levelOne = db.getSmasher(1);
        assertEquals(2, levelOne.size());
        assertTrue(levelOne.get(0).isCrash);
        assertEquals("ant3", db.getSmasher(2).get(0).smasherName);

        // resetTable empties the table and also sets the stored index back to 0.
        PreferenceManager.setIndex(5);
        db.resetTable();
        assertEquals(0, db.getSmasherCount());
        assertEquals(0, PreferenceManager.getIndex());
    }

    @Test
    public void nameAdapterShowsEachNameInADialogRow() {
        NameAdapter adapter = new NameAdapter(app, new ArrayList<>(Arrays.asList("Asha", "Ravi")));
        FrameLayout parent = new FrameLayout(app);
        // With a null convertView the adapter inflates a new row. Passing that row back for
        // position 1 reuses the same view and binds the second name into it.
        View row = adapter.getView(0, null, parent);
        assertEquals("Asha", ((TextView) row.findViewById(R.id.text_dialog)).getText().toString());
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.text_dialog)).getText().toString());
        assertEquals(2, adapter.getCount());
    }
}
