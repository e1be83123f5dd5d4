/*
 * Robolectric UI tests of the boost animation page, opened either by tapping through the home
 * screen's speed tab or by building the intent that tab sends. Choreographer is paused and the
 * main looper is advanced in 25 ms slices so that the endless animations still let delayed
 * messages run. The tests check the countdown figure, the flying app icons, the completion text,
 * the extras passed to FinishActivity, the three-minute window after a recent boost, a page
 * destroyed early and a zero size. setUp resets the static tap guards, the last-boost time and the
 * app list; tearDown destroys every controller the tests built.
 */
package com.example.cleanappcoldmerge.ui.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cleanappcoldmerge.app.AppGlobals;
import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.qingli.ds.clear.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class CleanAccelerateAnimationActivityTest {

    /**
     * Sizes are passed in bytes while the page shows megabytes, so 350 * MB is compared with 350
     * on screen.
     */
    private static final long MB = 1024 * 1024;
    /**
     * Every built activity goes here so tearDown can destroy it; a test that destroys one itself
     * removes it first.
     */
    private final ArrayList<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the screen ignores a start within 750 ms of the previous one (ClickAndDayUtil); each test's clock starts anew
        Field lastClick = ClickAndDayUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // and so does the speed tab's own tap guard
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.cleaner.ClickUtils.class, "lastClickTime", 0L);
        // the store outlives a test: no boost of an earlier test counts as recent
        PreferenceHelper.getInstance().putLong("mobile_last_send_too_much_memory", 0L);
        // animations advance with the clock, frame by frame
        ShadowChoreographer.setPaused(true);
        // Empties the shared static list so entries from an earlier test do not carry over.
        AppGlobals.appInfoList.clear();
    }

    @After
    public void tearDown() {
        // stops the speed lines' timer
        for (ActivityController<?> controller : controllers) {
            // Pause, stop, destroy: the lifecycle order for tearing down a resumed activity.
            controller.pause().stop().destroy();
        }
    }

    /** The intent the speed tab's boost button sends (MobileSpeedFragment.openAccelerateAnimation). */
    private CleanAccelerateAnimationActivity openFromSpeedTab(long appMemorySize) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanAccelerateAnimationActivity.class);
        intent.putExtra("isWarning", true);
        intent.putExtra("homeBgColor", 0xffff960b);
        // The size travels as a decimal string of bytes.
        intent.putExtra("size", String.valueOf(appMemorySize));
        intent.putExtra("page", "ACCELERATE");
        intent.putExtra("isFromMainClick", true);
        intent.putStringArrayListExtra("key_finish_transformation",
                new ArrayList<>(Arrays.asList("xbagg_sjjs_finish_show_from_syyjjs", "xbagg_sjjs_finish_show_from_syjs")));
        ActivityController<CleanAccelerateAnimationActivity> controller =
                Robolectric.buildActivity(CleanAccelerateAnimationActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper in short steps until the condition holds (at most 10 s of screen time):
     * the screen's endless animations keep its delayed messages behind frame barriers within one
     * long idleFor.
     */
    private static void idleUntil(BooleanSupplier condition) {
        // At most 400 steps of 25 ms, or 10 s of looper time; the condition is checked before each
        // step and asserted after, so a condition that is never met fails the test.
        for (int step = 0; step < 400 && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Installs apps with labels. */
    private static void installApps(String... labels) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (int i = 0; i < labels.length; i++) {
            PackageInfo info = new PackageInfo();
            // Distinct package names com.demo.app0, com.demo.app1 and so on, labelled in argument
            // order.
            info.packageName = "com.demo.app" + i;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = labels[i];
            shadowOf(pm).installPackage(info);
        }
    }

    /**
     * Home screen, speed tab: once the memory figure stands, taps 一键加速 and starts the page it
     * opens at once, as a user's tap does.
     */
    private CleanAccelerateAnimationActivity boostFromHome() throws InterruptedException {
        // the speed tab (android.* package) reads Robolectric's clock: start it at today
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ActivityController<MobileHomeActivity> homeController = Robolectric.buildActivity(MobileHomeActivity.class).setup();
        controllers.add(homeController);
        MobileHomeActivity home = homeController.get();
        for (int i = 0; i < 400 && !(home.findViewById(R.id.an0) != null && text(home, R.id.an0).contains("一键")); i++) {
            // The real sleep moves wall-clock time, which idleFor alone does not; up to 400 rounds
            // wait for the view's text to contain 一键.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        home.findViewById(R.id.an0).performClick();
        // The started intent is only recorded, so the page is built from it here.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<CleanAccelerateAnimationActivity> controller =
                Robolectric.buildActivity(CleanAccelerateAnimationActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    @Test
    public void boostFromTheHomeScreenCountsTheFigureDownFliesTheAppsAndOpensTheResultPage() throws Exception {
        installApps("音乐", "相机", "地图");
        CleanAccelerateAnimationActivity page = boostFromHome();
        String figure = text(page, R.id.j4);
        int megabytes = Integer.parseInt(figure);
        // The starting figure must lie between 601 and 950 megabytes.
        assertTrue(megabytes >= 601 && megabytes <= 950);
        assertEquals("MB", text(page, R.id.j5));

        // the icons of the three installed apps fly, and no empty ones after them
        ViewGroup iconLayout = page.findViewById(R.id.t8);
        idleUntil(() -> iconLayout.getChildCount() > 0);
        // Exactly one icon per installed app.
        assertEquals(3, iconLayout.getChildCount());
        long start = SystemClock.uptimeMillis();
        // After 700 ms of looper time every icon has a drawable and the figure has dropped below
        // its start.
        idleUntil(() -> SystemClock.uptimeMillis() - start >= 700);
        for (int i = 0; i < iconLayout.getChildCount(); i++) {
            assertNotNull(((ImageView) iconLayout.getChildAt(i)).getDrawable());
        }
        assertTrue(Float.parseFloat(text(page, R.id.j4)) < megabytes);

        // The figure counts down to 0, then the result view appears with its completion text.
        idleUntil(() -> "0".equals(text(page, R.id.j4)));
        idleUntil(() -> page.findViewById(R.id.t_).getVisibility() == View.VISIBLE);
        assertEquals("加速已完成", text(page, R.id.td));

        idleUntil(page::isFinishing);
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), result.getComponent().getClassName());
        // The result intent carries from 10001, the starting figure with MB appended, and both
        // transformation keys the page was given.
        assertEquals(10001, result.getIntExtra("from", 0));
        assertEquals(figure + "MB", result.getStringExtra("totalSize"));
        assertEquals(2, result.getStringArrayListExtra("key_finish_transformation").size());
        // Building FinishActivity from that intent checks that it sets up with these extras.
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class, result).setup().get();
        assertNotNull(finish.findViewById(R.id.kd));
    }

    @Test
    public void withinThreeMinutesOfTheLastBoostTheCountdownIsSkipped() {
        // 170 000 ms is 2 min 50 s, inside the three-minute window: no countdown, straight to
        // completion and FinishActivity.
        PreferenceHelper.getInstance().putLong("mobile_last_send_too_much_memory", System.currentTimeMillis() - 170_000);
        CleanAccelerateAnimationActivity recent = openFromSpeedTab(350 * MB);
        assertEquals(View.GONE, recent.findViewById(R.id.t9).getVisibility());
        idleUntil(() -> "加速已完成".equals(text(recent, R.id.td)));
        idleUntil(recent::isFinishing);
        assertEquals(FinishActivity.class.getName(), shadowOf(recent).getNextStartedActivity().getComponent().getClassName());

        // 190 000 ms is 3 min 10 s, past the window: the countdown shows and runs below 350 while
        // the page stays open.
        PreferenceHelper.getInstance().putLong("mobile_last_send_too_much_memory", System.currentTimeMillis() - 190_000);
        CleanAccelerateAnimationActivity later = openFromSpeedTab(350 * MB);
        assertEquals(View.VISIBLE, later.findViewById(R.id.t9).getVisibility());
        idleUntil(() -> Float.parseFloat(text(later, R.id.j4)) < 350);
        assertFalse(later.isFinishing());
    }

    @Test
    public void aPageDestroyedBeforeItsCountdownStartsOpensNoResultPage() {
        CleanAccelerateAnimationActivity page = openFromSpeedTab(350 * MB);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Destroyed 100 ms in and removed from the list so tearDown does not destroy it twice; 10
        // s of further looper time must start no activity.
        controllers.remove(controllers.size() - 1).pause().stop().destroy();
        for (int step = 0; step < 400; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void nothingMeasuredEndsAtOnceWithZeroMegabytes() {
        // A zero size hides the countdown, finishes the page and reports 0MB.
        CleanAccelerateAnimationActivity page = openFromSpeedTab(0);
        assertEquals(View.GONE, page.findViewById(R.id.t9).getVisibility());
        idleUntil(page::isFinishing);
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals("0MB", result.getStringExtra("totalSize"));
    }
}
