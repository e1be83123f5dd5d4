/*
 * Robolectric tests drive the home page: the speed tab's memory figure and boost offer, each
 * feature card with the page and extras it opens, the tab bar and the mine tab's entries, and the
 * back-press sequence. They also cover the result page after a recent boost and the
 * storage-permission dialog in front of a card. setUp aligns the clock, clears the click
 * timestamps and the last boost time, finishes leftover pages and posts a sticky battery broadcast
 * before any page is built. tap advances the clock before each tap, and waitFor mixes real sleeps
 * with looper advances for work that runs in real time.
 */
package com.example.cleanappcoldmerge.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.cleaner.ClickUtils;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.cleanappcoldmerge.common.baseapp.ActivityStack;
import com.example.cleanappcoldmerge.ui.accelerate.CleanAccelerateAnimationActivity;
import com.example.cleanappcoldmerge.ui.clear.CleanDetailActivity;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.example.cleanappcoldmerge.ui.main.battery.BatteryCoolingActivity;
import com.example.cleanappcoldmerge.ui.main.charge.FastChargeDetailActivity;
import com.example.cleanappcoldmerge.ui.main.mine.AboutActivity;
import com.example.cleanappcoldmerge.ui.main.picclean.CleanPicCacheActivity;
import com.example.cleanappcoldmerge.ui.main.video.VideoSpecialCleanActivity;
import com.example.cleanappcoldmerge.ui.main.virus.VirusActivity;
import com.example.cleanappcoldmerge.ui.main.wechat.WxCleanDetailActivity;
import com.example.cleanappcoldmerge.ui.main.wifispeed.WifiSpeedAnimActivity;
import com.example.cleanappcoldmerge.ui.mine.SettingActivity;
import com.example.cleanappcoldmerge.ui.permissionrepair.view.NewMobilePermissionRepairActivity;
import com.example.cleanappcoldmerge.view.MobileBatteryView;
import com.qingli.ds.clear.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MobileHomeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // The app's android.* packages read Robolectric's clock: start it at today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ReflectionHelpers.setStaticField(ClickAndDayUtil.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        // the store outlives a test: no boost of an earlier test counts as recent
        PreferenceHelper.getInstance().putLong("mobile_last_send_too_much_memory", 0L);
        // Pages left from an earlier test would stay in the shared stack, so all are finished
        // first.
        ActivityStack.getInstance().finishAll(null, false);
        app = RuntimeEnvironment.getApplication();
        // Sticky, so the home page reads level 57 of scale 100 whenever it registers; the battery
        // view must later report 57.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Up to 400 rounds of a 10 ms sleep and a 25 ms looper advance: about 4 s of real and 10 s of
     * emulated time before the assert fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Taps a view after the fast-click guard's interval, returns the screen it opens. */
    private static Intent tap(Activity activity, int id) {
        // 600 ms of emulated time passes before each tap; the helper returns null when the tap
        // starts no page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void speedTabMeasuresMemoryOpensEachCardAndTabsAndDoubleBackExit() throws Exception {
        grantStorage();
        MobileHomeActivity home = Robolectric.buildActivity(MobileHomeActivity.class).setup().get();

        // The memory scan counts up to a whole figure between 601 and 950 MB, then offers the boost.
        // The count runs in real time (a step every 30 ms) and may end after the offer.
        waitFor(() -> text(home, R.id.amw).matches("\\d+") && text(home, R.id.an0).contains("一键"));
        // Reads the figure again after a 200 ms real pause until it stops changing; with a step
        // every 30 ms, a figure unchanged over 200 ms means the count has ended.
        String figure;
        do {
            figure = text(home, R.id.amw);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!figure.equals(text(home, R.id.amw)));
        int memory = Integer.parseInt(figure);
        assertTrue(memory >= 601 && memory <= 950);
        assertEquals("MB", text(home, R.id.amx));
        assertEquals(57, ((MobileBatteryView) home.findViewById(R.id.aum)).getPower());

        Intent boost = tap(home, R.id.an0);
        assertEquals(CleanAccelerateAnimationActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals("ACCELERATE", boost.getStringExtra("page"));
        // The size extra is a byte count in text; two divisions by 1024 give MB, compared with a
        // tolerance of 1, so 700 MB would arrive as 734003200.
        assertEquals(memory, Long.parseLong(boost.getStringExtra("size")) / 1024 / 1024, 1);
        assertTrue(boost.getBooleanExtra("isFromMainClick", false));

        assertEquals(CleanDetailActivity.class.getName(), tap(home, R.id.ate).getComponent().getClassName());
        Intent video = tap(home, R.id.atf);
        assertEquals(VideoSpecialCleanActivity.class.getName(), video.getComponent().getClassName());
        // The default of true makes this fail unless the card sends false explicitly.
        assertFalse(video.getBooleanExtra("comeFromSplashActivity", true));
        assertEquals(WxCleanDetailActivity.class.getName(), tap(home, R.id.atl).getComponent().getClassName());
        assertEquals(VirusActivity.class.getName(), tap(home, R.id.au4).getComponent().getClassName());
        Intent network = tap(home, R.id.anc);
        assertEquals(WifiSpeedAnimActivity.class.getName(), network.getComponent().getClassName());
        assertTrue(network.getBooleanExtra("key_wifi_from_main", false));
        assertEquals(BatteryCoolingActivity.class.getName(), tap(home, R.id.aua).getComponent().getClassName());
        assertEquals(CleanPicCacheActivity.class.getName(), tap(home, R.id.auf).getComponent().getClassName());
        assertEquals(FastChargeDetailActivity.class.getName(), tap(home, R.id.auk).getComponent().getClassName());
        assertEquals(NewMobilePermissionRepairActivity.class.getName(),
                tap(home, R.id.a3x).getComponent().getClassName());

        ViewPager pager = home.findViewById(R.id.vp_activity_main_view);
        // The news tab moves the pager to page 1 at once; the mine tab is idled before its page 2
        // is checked and its settings and about entries are tapped.
        home.findViewById(R.id.tab_activity_main_news_view).performClick();
        assertEquals(1, pager.getCurrentItem());
        home.findViewById(R.id.tab_activity_main_mine_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(SettingActivity.class.getName(), tap(home, R.id.mine_setting).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tap(home, R.id.mine_about).getComponent().getClassName());

        // The first back returns to the speed tab, the second only shows the exit toast, and the
        // third finishes the page.
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        home.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void boostWithinThreeMinutesOfTheLastOneOpensTheResultPage() throws Exception {
        grantStorage();
        // The last boost was a minute ago, so the boost tap opens the result page tagged as a
        // memory clean instead of the animation.
        PreferenceHelper.getInstance().putLong("mobile_last_send_too_much_memory",
                System.currentTimeMillis() - 60 * 1000);
        MobileHomeActivity home = Robolectric.buildActivity(MobileHomeActivity.class).setup().get();
        Intent result = tap(home, R.id.an0);
        assertEquals(FinishActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("page_from_memory_clean", result.getStringExtra("page_from"));
    }

    @Test
    public void aCardWithoutStoragePermissionAsksForItThenGoesOn() throws Exception {
        // No storage permission here: the garbage card shows a dialog and starts nothing.
        MobileHomeActivity home = Robolectric.buildActivity(MobileHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        home.findViewById(R.id.ate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(home).getNextStartedActivity() == null);

        // The permission is granted before the dialog's button is tapped, so the card then goes on
        // to its page.
        grantStorage();
        dialog.findViewById(R.id.a7m).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CleanDetailActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePictureCardWithoutStoragePermissionOpensItsPageOnceGranted() throws Exception {
        // The picture card takes the same route, with the grant before the dialog button, and
        // lands on its own page.
        MobileHomeActivity home = Robolectric.buildActivity(MobileHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        home.findViewById(R.id.auf).performClick();
        grantStorage();
        ShadowDialog.getLatestDialog().findViewById(R.id.a7m).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CleanPicCacheActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
