/*
 * Tests the fast-charge detail page against simulated battery states. Each test first sends a
 * sticky ACTION_BATTERY_CHANGED with level, scale 100, plug source and status, then builds the
 * page and lets the main looper run. Taps go through tapBoost, which first waits out the 800 ms
 * click guard. The boost flag is read back through SpHelper, and toasts are read from the view
 * that ToastUtils fills. The static click guard and page stack are cleared before each test, and
 * the controller is paused, stopped and destroyed after it.
 */
package com.example.cleanappcoldmerge.ui.main.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.cleaner.BatteryUtil;
import android.support.v4.cleaner.ClickUtils;
import android.support.v4.cleaner.SpHelper;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.qingli.ds.clear.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FastChargeDetailActivityTest {

    /**
     * The 800 ms fast-click guard and the page stack are static: another test's last tap must not
     * swallow this test's, and its home screen must not count as open.
     */
    @org.junit.Before
    public void resetStaticState() {
        // The field is reached by reflection under its name, so renaming lastClickTime in
        // ClickUtils silently breaks this reset.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.support.v4.cleaner.ClickUtils.class, "lastClickTime", 0L);
        com.example.cleanappcoldmerge.common.baseapp.ActivityStack.getInstance().finishAll(null, false);
    }

    /** The text of the latest toast: utilcode's ToastUtils writes it into its own toast view. */
    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown, so a comparison against expected text fails instead
        // of throwing.
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FastChargeDetailActivity> controller;

    /**
     * The level is out of a scale of 100, so 40 reads as 40 %. Unplugged sends plug value 0
     * together with a discharging status, so both fields agree.
     */
    private void battery(int level, boolean plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0);
        intent.putExtra(BatteryManager.EXTRA_STATUS,
                plugged ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendStickyBroadcast(intent);
    }

    private FastChargeDetailActivity open() {
        controller = Robolectric.buildActivity(FastChargeDetailActivity.class,
                new Intent(app, FastChargeDetailActivity.class)).setup();
        // 600 ms of looper time lets work posted during creation and resume run before any view is
        // read.
        idle(600);
        return controller.get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the boost button as a user would, past the 800 ms fast-click guard. */
    private void tapBoost(FastChargeDetailActivity page) {
        // 850 ms clears the 800 ms guard since the previous tap or page start. The 1200 ms
        // afterwards lets the click's posted updates land before the assertions.
        idle(850);
        page.findViewById(R.id.ks).performClick();
        idle(1200);
    }

    private static String text(FastChargeDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @After
    public void close() {
        if (controller != null) {
            // Runs the page's teardown lifecycle in order, so one test's page does not stay alive
            // into the next.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void boostTurnsOnWhileChargingAndOffWhenUnplugged() throws Exception {
        battery(40, true);
        FastChargeDetailActivity page = open();
        assertEquals("40%", text(page, R.id.kz));
        assertEquals("充电时长:", text(page, R.id.kx));
        assertTrue(text(page, R.id.l0).startsWith("充满需"));
        assertEquals("开启极致快充（提升20%充电速度）", text(page, R.id.lp));

        tapBoost(page);
        assertEquals("极致充电中（点击可关闭）", text(page, R.id.lp));
        assertTrue(SpHelper.getBoolean("hasOpenSpeedCharge"));
        assertEquals("极致快充", text(page, R.id.a8y));
        controller.pause().resume();
        assertEquals("开启成功,充电速度提升20%", latestToastText());

        // An unplug is simulated twice over: a new sticky battery state and a separate
        // ACTION_POWER_DISCONNECTED broadcast.
        battery(40, false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle(600);
        assertFalse(SpHelper.getBoolean("hasOpenSpeedCharge"));
        assertEquals("可用时长:", text(page, R.id.kx));
        assertEquals("电池耗电中", text(page, R.id.a8y));
    }

    @Test
    public void aTapAfterUnpluggingWithBoostOnShowsNoChargingState() throws Exception {
        battery(40, true);
        FastChargeDetailActivity page = open();
        tapBoost(page);
        battery(40, false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle(600);
        // A tap made after the unplug must leave the discharging texts in place, with no
        // time-to-full line.
        tapBoost(page);
        assertEquals("电池耗电中", text(page, R.id.a8y));
        assertFalse(text(page, R.id.l0).startsWith("充满需"));
    }

    @Test
    public void boostIsRefusedWhenNotCharging() throws Exception {
        battery(40, false);
        FastChargeDetailActivity page = open();
        tapBoost(page);
        assertEquals("开启极致快充（提升20%充电速度）", text(page, R.id.lp));
        assertFalse(SpHelper.getBoolean("hasOpenSpeedCharge"));
        controller.pause().resume();
        assertEquals("充电下才能开启极致快充", latestToastText());
    }

    @Test
    public void aFullBatteryAsksToUnplugAndBackReturnsHome() {
        battery(100, true);
        FastChargeDetailActivity page = open();
        assertEquals("已充满,及时拔出充电线", text(page, R.id.l0));
        // Back is delivered straight to onKeyDown, so the page's own key handling must start the
        // home page and finish itself.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MobileHomeActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void timesComeFromRemainingCapacityAndSpeeds() throws Exception {
        battery(40, true);
        FastChargeDetailActivity page = open();
        double capacity = BatteryUtil.getCapacity(page);
        // Expected times are recomputed from BatteryUtil's own figures, not fixed numbers. For
        // example, with 1066 mAh left, 1066 / 53.3 = 20 whole minutes, and 20 × 60 = 1200 s is
        // passed to formatTime. The cast drops the fraction before multiplying by 60.
        double left = capacity - BatteryUtil.getStartCapacity();
        // normal: remaining mAh / 53.3 mA per minute; boosted: / (53.3 + 20%)
        assertEquals("充满需" + ClickUtils.formatTime((int) (left / 53.3f) * 60), text(page, R.id.l0));
        assertEquals("每分钟53.3mA", text(page, R.id.l1));
        tapBoost(page);
        // Boosted divisor: 53.3 + 10.66 = 63.96 per minute. The same 1066 mAh gives 16.67,
        // truncated to 16 minutes, so 960 s.
        assertEquals("充满需" + ClickUtils.formatTime((int) (left / (53.3f + 53.3f * 0.2)) * 60), text(page, R.id.l0));
        assertEquals("每分钟53.3mA+12.8mA", text(page, R.id.l1));
    }
}
