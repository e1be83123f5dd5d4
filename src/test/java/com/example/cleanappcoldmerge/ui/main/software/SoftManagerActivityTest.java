/*
 * Tests the software manager screen against Robolectric's package manager. install registers
 * packages with a label and flags, the screen is built, and each pager fragment's list is polled
 * until rows appear; rowNames reads the label off each attached row view. The tests cover
 * switching between the user and system tabs, ticking and uninstalling an app through
 * ACTION_DELETE followed by a removal broadcast, and going past a ticked package that has already
 * vanished. Loading and the uninstall loop run off the main thread, so the helpers alternate real
 * sleeps with main-looper idling.
 */
package com.example.cleanappcoldmerge.ui.main.software;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qingli.ds.clear.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoftManagerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a minimal PackageInfo; FLAG_SYSTEM places an app on page 1, flags 0 on page 0, as the
     * first test expects.
     */
    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The rows are expected to show this label as the app name.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads only attached child views, so it sees the rows currently laid out, not every adapter
     * item.
     */
    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.uninstall_app_name)).getText().toString());
        }
        return names;
    }

    /** The list of pager page {@code index}, once its fragment has read the installed apps. */
    private static ListView loadedList(SoftManagerActivity page, int index) throws InterruptedException {
        ListView list = page.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.ad5);
        // Up to 50 rounds of a 50 ms sleep plus 100 ms of idling, about 2.5 s of real time; the
        // list is returned even if still empty, leaving the assertion to fail.
        for (int i = 0; i < 50 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            idle(100);
        }
        return list;
    }

    @Test
    public void eachTabShowsItsOwnAppsWhenTapped() throws Exception {
        install("com.example.notes", "Notes", 0);
        install("com.example.game", "Game", 0);
        install("com.example.dialer", "Dialer", ApplicationInfo.FLAG_SYSTEM);
        SoftManagerActivity page = Robolectric.buildActivity(SoftManagerActivity.class).setup().get();

        page.findViewById(R.id.b2b).performClick();
        // Only the FLAG_SYSTEM app is listed on page 1.
        assertEquals(Arrays.asList("Dialer"), rowNames(loadedList(page, 1)));
        // The views b2d and b2c swap visibility with each tab switch: b2d shows for page 1, b2c
        // for page 0.
        assertEquals(View.VISIBLE, page.findViewById(R.id.b2d).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.b2c).getVisibility());

        page.findViewById(R.id.install_app_tv).performClick();
        List<String> user = rowNames(loadedList(page, 0));
        assertTrue(user.contains("Notes") && user.contains("Game"));
        assertFalse(user.contains("Dialer"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.b2c).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.b2d).getVisibility());
    }

    @Test
    public void theTickedAppIsUninstalledAndLeavesTheListAndSummary() throws Exception {
        install("com.example.notes", "Notes", 0);
        install("com.example.game", "Game", 0);
        // as the kill screen's software-manager button starts it
        Intent intent = new Intent(app, SoftManagerActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SoftManagerActivity page = Robolectric.buildActivity(SoftManagerActivity.class, intent).setup().get();
        View tab = page.getSupportFragmentManager().getFragments().get(0).getView();
        ListView list = loadedList(page, 0);
        TextView summary = tab.findViewById(R.id.ad4);
        int count = list.getAdapter().getCount();
        // The summary must begin with R.string.aj formatted with the adapter count and an empty
        // second argument; the same check after removal uses count - 1.
        assertTrue(summary.getText().toString().startsWith(page.getString(R.string.aj, "" + count, "")));
        assertTrue(rowNames(list).contains("Notes"));
        assertTrue(rowNames(list).contains("Game"));
        TextView delete = tab.findViewById(R.id.ad6);
        // Delete stays disabled until a row is ticked.
        assertFalse(delete.isEnabled());

        View notes = list.getChildAt(rowNames(list).indexOf("Notes"));
        notes.findViewById(R.id.uninstall_app_check).performClick();
        assertTrue(delete.isEnabled());
        delete.performClick();

        Intent uninstall = awaitStarted(page);
        assertNotNull(uninstall);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
        // Exactly one page was started, for the one ticked app.
        assertNull(shadowOf(page).getNextStartedActivity());

        // the system removes the package and says so
        shadowOf(app.getPackageManager()).deletePackage("com.example.notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
        // 100 ms of idling delivers the broadcast to the screen's receiver and lets the list and
        // summary refresh.
        idle(100);
        assertFalse(rowNames(list).contains("Notes"));
        assertTrue(rowNames(list).contains("Game"));
        assertTrue(summary.getText().toString().startsWith(page.getString(R.string.aj, "" + (count - 1), "")));
    }

    @Test
    public void aTickedAppAlreadyGoneDoesNotHoldUpTheNextOne() throws Exception {
        install("com.example.a", "a", 0);
        install("com.example.b", "b", 0);
        SoftManagerActivity page = Robolectric.buildActivity(SoftManagerActivity.class).setup().get();
        ListView list = loadedList(page, 0);
        List<String> names = rowNames(list);
        list.getChildAt(names.indexOf("a")).findViewById(R.id.uninstall_app_check).performClick();
        list.getChildAt(names.indexOf("b")).findViewById(R.id.uninstall_app_check).performClick();
        // the first ticked row is removed elsewhere, with no broadcast yet
        boolean aFirst = names.indexOf("a") < names.indexOf("b");
        String gone = aFirst ? "a" : "b", next = aFirst ? "b" : "a";
        shadowOf(app.getPackageManager()).deletePackage("com.example." + gone);
        // With one ticked package no longer installed, delete must go on to start the uninstall
        // page for the other.
        page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ad6).performClick();

        Intent uninstall = awaitStarted(page);
        assertNotNull(uninstall);
        assertEquals("package:com.example." + next, uninstall.getDataString());
    }

    /** The uninstall loop runs on a worker: waits up to 2 s for the page it starts. */
    private Intent awaitStarted(SoftManagerActivity page) throws InterruptedException {
        Intent started = null;
        // Up to 40 rounds of a 50 ms sleep plus 50 ms of idling.
        for (int i = 0; i < 40 && started == null; i++) {
            Thread.sleep(50);
            idle(50);
            started = shadowOf(page).getNextStartedActivity();
        }
        return started;
    }
}
