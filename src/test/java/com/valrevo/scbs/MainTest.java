/*
 * Checks MainActivity's tabs: each tab shows only its own fragment with a black label, and a
 * repeat tap reuses the fragment. An EventBus type-4 event, or switchTabWithArg, must open the
 * material list, with the argument sent as a query. After recreate the restored fragments are
 * checked. The update check must open a dialog only once the stub data has changed.
 */
package com.valrevo.scbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valrevo.scbs.activity.MainActivity;

import common.platform.app.fragment.MaterialFragment;
import common.platform.app.helper.EventMessage;

import java.nio.file.Files;
import java.nio.file.Path;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: tabs, material list, update check. */
public class MainTest extends AppTest {
    /**
     * Null until that tab's fragment has been added.
     */
    private static Fragment shown(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** xUtils drops a click that comes within 300 ms of the one before. */
    private static void tap(MainActivity main, int id) throws InterruptedException {
        Thread.sleep(350);
        main.findViewById(id).performClick();
        // Commits the tab switch at once so fragment lookups see it.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void tabsShowOneFragmentEachAndColourTheirLabel() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        String[] tags = {"mainFragment", "materialFragment", "foundFragment", "myFragment"};
        int[] tabs = {R.id.main_rl, R.id.material_rl, R.id.found_rl, R.id.my_rl};
        int[] labels = {R.id.main_tv, R.id.material_tv, R.id.found_tv, R.id.my_tv};
        int black = main.getColor(R.color.main_text_black);
        // After tapping tab i, only fragment i is present and visible and only label i is black;
        // other fragments are absent or hidden.
        for (int i = 0; i < 4; i++) {
            tap(main, tabs[i]);
            for (int j = 0; j < 4; j++) {
                Fragment f = shown(main, tags[j]);
                assertEquals(i == j, f != null && !f.isHidden());
                assertEquals(i == j, ((TextView) main.findViewById(labels[j])).getCurrentTextColor() == black);
            }
        }
        Fragment first = shown(main, "mainFragment");
        tap(main, R.id.main_rl);
        // A repeat tap on the same tab must keep the same fragment instance.
        assertSame(first, shown(main, "mainFragment"));
    }

    @Test
    public void eventFourAndTabArgumentOpenTheMaterialList() throws Exception {
        // Set up, then paused and stopped, so the event arrives with the screen in the background;
        // resuming must show the material list with its first 10 items.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        EventBus.getDefault().post(new EventMessage(4));
        MainActivity main = screen.start().resume().get();
        ListView all = (ListView) shown(main, "materialFragment").getView();
        idleUntil(() -> all.getCount() > 0);
        assertEquals(10, all.getCount());
        main.switchTab(0);
        // The argument must reload the list filtered to fewer items, with the tab name sent
        // URL-encoded as the tab query parameter.
        main.switchTabWithArg(1, "头像");
        main.getSupportFragmentManager().executePendingTransactions();
        MaterialFragment material = (MaterialFragment) shown(main, "materialFragment");
        assertEquals("头像", material.getArguments().getString("tab"));
        idleUntil(() -> all.getCount() < 10);
        assertTrue(all.getCount() > 0);
        assertTrue(server.log.contains("GET /api/material?tab=%E5%A4%B4%E5%83%8F"));
        // Recreate must restore exactly two fragments, with the material one hidden.
        main = screen.recreate().get();
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(main, "materialFragment").isHidden());
    }

    @Test
    public void updateDialogOnlyForANewerVersion() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Waits for the upgrade request to be logged; its channel must be official, and with the
        // usual data no dialog opens.
        idleUntil(() -> server.log.stream().anyMatch(r -> r.startsWith("GET /api/upgrade")));
        assertTrue(server.log.toString(), server.log.contains("GET /api/upgrade?ch=official"));
        assertNull(ShadowDialog.getLatestDialog());
        Path newer = Files.createTempFile("data", ".json");
        // Serves a temporary copy of the stub data with one value raised by one, after which a
        // fresh MainActivity must show a dialog.
        Files.writeString(newer, Files.readString(Path.of("stubs/server/data.json")).replace("2000006", "2000007"));
        String old = server.dataFile;
        server.dataFile = newer.toString();
        // The finally block restores the usual data file even if the wait throws, so later tests
        // are unaffected.
        try {
            start(MainActivity.class, null);
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            server.dataFile = old;
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog's message must come from the served data.
        assertEquals("修复问题，优化体验", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
