/*
 * Robolectric tests of the virus scan flow: fake packages go into the shadow package manager,
 * VirusActivity runs until it finishes, and the VirusKillActivity it starts is built from that
 * intent. Checks cover the found-app list, the risk counts in the header texts, the screens each
 * fix button starts, and whether those screens reach FinishActivity. The helpers share one timing
 * rule. Background pool threads get a short real sleep, and then the main looper is advanced. The
 * static click guard is zeroed before each test so taps from different tests don't interact.
 */
package com.example.cleanappcoldmerge.ui.main.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.SpHelper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.example.cleanappcoldmerge.ui.main.software.SoftManagerActivity;
import com.qingli.ds.clear.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VirusActivityTest {

    /** The sample entry of the virus list the app ships (res/raw/mobile_virus_bean.json). */
    private static final String LISTED = "com.eicar.antivirus.testsample";

    /**
     * The app's package manager is where install and deletePackage act, so every test sees only
     * the packages it installs itself.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The 800 ms fast-click guard is static: another test's last tap must not swallow this test's. */
    @org.junit.Before
    public void resetClickGuard() {
        // ReflectionHelpers finds the field by name at run time, so renaming it in ClickUtils
        // makes this setup fail rather than the compiler.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.cleaner.ClickUtils.class, "lastClickTime", 0L);
    }

    /**
     * Only the package name and the non-localized label are filled, which is all the scan reads
     * from a package here. Installing the same name twice replaces the entry.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Only the looper step moves app time. Each call advances the main looper by ms, running every
     * task posted for that span; the 20 ms sleep is real time for other threads.
     */
    private static void idle(long ms) throws InterruptedException {
        Thread.sleep(20); // lets the pool threads (list save, list read) run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Throws ClassCastException if id is not a TextView, and NullPointerException if the page has
     * no such view.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the scan card's way in, lets the scan run, and opens the kill screen it starts. */
    private VirusKillActivity scanAndOpenKillScreen() throws InterruptedException {
        Activity scan = Robolectric.buildActivity(VirusActivity.class, new Intent(app, VirusActivity.class)).setup().get();
        // Polls in steps of 100 ms of looper time, up to 10 s in all, and stops as soon as the
        // scan screen finishes. The assert below fails the test if it never does.
        for (int i = 0; i < 100 && !scan.isFinishing(); i++) {
            idle(100);
        }
        assertTrue(scan.isFinishing());
        // getNextStartedActivity takes the intent off the shadow's queue, so the kill screen must
        // be the first activity the scan started.
        Intent kill = shadowOf(scan).getNextStartedActivity();
        assertEquals(VirusKillActivity.class.getName(), kill.getComponent().getClassName());
        VirusKillActivity page = Robolectric.buildActivity(VirusKillActivity.class, kill).setup().get();
        // Ten steps give the kill screen one second of looper time, plus real sleeps for the io
        // thread, before its list and texts are read.
        for (int i = 0; i < 10; i++) {
            idle(100); // the stored list is read on an io thread
        }
        return page;
    }

    /**
     * Returns the intent the click started, or null if it started none. Because the intent is
     * taken off the queue, each later tap sees only its own.
     */
    private static Intent tap(Activity page, int id) throws InterruptedException {
        idle(850); // past the 800 ms fast-click guard
        page.findViewById(id).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * Rebuilds the screen from the intent the kill screen produced, so its extras reach it
     * unchanged. It then runs 3.5 s of looper time and requires the screen to have finished and
     * started FinishActivity next.
     */
    private static void runToResultPage(Intent intent) throws InterruptedException {
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            // Rethrown as AssertionError so an unknown class fails the test without a checked
            // exception on the signature.
            throw new AssertionError(e);
        }
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        idle(3500);
        assertTrue(page.isFinishing());
        assertEquals(FinishActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanFindsTheListedAppAndTheKillScreenFixesEachRisk() throws Exception {
        // Only LISTED is on the shipped list, so of the two installed apps the adapter must hold
        // exactly one.
        install(LISTED, "Sample");
        install("com.example.notes", "Notes");
        VirusKillActivity page = scanAndOpenKillScreen();

        ListView apps = page.findViewById(R.id.a2j);
        assertEquals(View.VISIBLE, page.findViewById(R.id.a2e).getVisibility());
        assertEquals(1, apps.getAdapter().getCount());
        assertEquals(LISTED, ((android.support.v4.cleaner.InstalledApp) apps.getAdapter().getItem(0)).Ԩ());
        // The risk counts come from the extras the scan put on the intent, defaulting to 0. The
        // header adds one for the found app: with privacy 3 and internet 2 it must read 发现6项严重问题.
        int privacy = page.getIntent().getIntExtra("PRIVACY_DANGER", 0);
        int internet = page.getIntent().getIntExtra("INTERNET_DANGER", 0);
        assertEquals("发现" + (1 + privacy + internet) + "项严重问题", text(page, R.id.a23));
        assertEquals(privacy + "项隐私风险", text(page, R.id.a29));
        assertEquals(internet + "项网络风险", text(page, R.id.a2m));

        // Each tap waits out the guard and takes its own intent. The first two intents are kept so
        // their screens can be run to the end further down.
        Intent privacyFix = tap(page, R.id.a2b);
        assertEquals(VirusPrivacyAnimationActivity.class.getName(), privacyFix.getComponent().getClassName());
        Intent networkFix = tap(page, R.id.a2p);
        assertEquals(VirusInternetAnimationActivity.class.getName(), networkFix.getComponent().getClassName());
        assertEquals(SoftManagerActivity.class.getName(), tap(page, R.id.a2i).getComponent().getClassName());
        Intent clean = tap(page, R.id.a26);
        assertEquals(CleanVirusAnimationActivity.class.getName(), clean.getComponent().getClassName());
        // Only the clean button is shown to close the kill screen; this is checked after the last
        // tap.
        assertTrue(page.isFinishing());

        // The saved intents run in a different order from the taps. Each must still end on the
        // result page on its own.
        runToResultPage(networkFix);
        runToResultPage(clean);
        runToResultPage(privacyFix);
    }

    @Test
    public void anUninstalledListedAppLeavesTheKillScreen() throws Exception {
        install(LISTED, "Sample");
        VirusKillActivity page = scanAndOpenKillScreen();
        // The package leaves the shadow package manager and the removal broadcast is sent with a
        // package: uri. After 100 ms the list must be empty and the a2e block gone.
        shadowOf(app.getPackageManager()).deletePackage(LISTED);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + LISTED)));
        idle(100);
        assertEquals(0, ((ListView) page.findViewById(R.id.a2j)).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.a2e).getVisibility());
    }

    @Test
    public void withNoListedAppTheKillScreenShowsNoVirusApp() throws Exception {
        install("com.example.notes", "Notes");
        VirusKillActivity page = scanAndOpenKillScreen();
        assertEquals(View.GONE, page.findViewById(R.id.a2e).getVisibility());
        // With no found app the header total is just the sum of the two extras, without the extra
        // one.
        int risks = page.getIntent().getIntExtra("PRIVACY_DANGER", 0) + page.getIntent().getIntExtra("INTERNET_DANGER", 0);
        assertEquals("发现" + risks + "项严重问题", text(page, R.id.a23));
    }

    @Test
    public void aVirusListInThePrefsReplacesTheShippedOne() throws Exception {
        // The stored list names notes and mail. Only notes is installed from it, and LISTED,
        // though installed, is not shown, so the stored list is used instead of the shipped one,
        // not added to it.
        SpHelper.putString("MobileVirusBean", "{\"dangerous\":true,\"virusName\":\"com.example.notes,com.example.mail\"}");
        install(LISTED, "Sample");
        install("com.example.notes", "Notes");
        VirusKillActivity page = scanAndOpenKillScreen();
        ListView apps = page.findViewById(R.id.a2j);
        assertEquals(1, apps.getAdapter().getCount());
        assertEquals("com.example.notes", ((android.support.v4.cleaner.InstalledApp) apps.getAdapter().getItem(0)).Ԩ());
    }

    @Test
    public void theKillScreenCountsEachStoredRiskOnce() throws Exception {
        // Five risk flags are stored, and the extras 3 and 2 also sum to 5. The header must read
        // 5, not the 10 that counting both sources would give.
        for (String key : new String[]{"mobile_ip_whether_leak", "mobile_camera_do_not_peep",
                "mobile_chat_message_encrypt", "mobile_dns_security", "mobile_anti_hijacking"}) {
            PreferenceHelper.getInstance().putBooleanValue(key, true);
        }
        Intent intent = new Intent(app, VirusKillActivity.class)
                .putExtra("PRIVACY_DANGER", 3).putExtra("INTERNET_DANGER", 2);
        VirusKillActivity page = Robolectric.buildActivity(VirusKillActivity.class, intent).setup().get();
        idle(500);
        assertEquals("3项隐私风险", text(page, R.id.a29));
        assertEquals("2项网络风险", text(page, R.id.a2m));
        assertEquals("发现5项严重问题", text(page, R.id.a23));
        // The same total is also written to the prefs under this key.
        assertEquals(PreferenceHelper.getInstance().getInt("mobile_home_virus_kill_numbers"), 5);
    }
}
