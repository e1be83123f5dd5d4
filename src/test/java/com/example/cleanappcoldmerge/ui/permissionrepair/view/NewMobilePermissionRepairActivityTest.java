/*
 * Tests the permission repair screen against five permission sources set through system shadows.
 * grant sets each source; open builds the screen and runs the looper work already due. rows reads
 * the title and state of each laid-out list row, and comeBack runs the lifecycle of leaving to a
 * settings page and returning. The tests check that the missing count, the rows and the dialogs
 * follow which permissions are withheld, and that the repair button starts a settings intent
 * together with the guide. freshClickGuard zeroes ClickAndDayUtil's static lastClickTime first, so
 * every test starts with the guard's stored time at zero.
 */
package com.example.cleanappcoldmerge.ui.permissionrepair.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qingli.ds.clear.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * rows() reads only laid-out children, so the screen needs room for all five rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NewMobilePermissionRepairActivityTest {

    /**
     * Op number passed to the AppOps shadow for grant's popUp flag.
     */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    @Before
    public void freshClickGuard() {
        // A static field keeps its value across tests in one JVM, so it is reset through
        // reflection.
        ReflectionHelpers.setStaticField(ClickAndDayUtil.class, "lastClickTime", 0L);
    }

    /** Grants (true) or withholds each of the five permissions through the system's shadows. */
    private void grant(boolean popUp, boolean overlay, boolean usage, boolean notify, boolean listener) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        int uid = Process.myUid();
        shadowOf(ops).setMode(OP_BACKGROUND_START_ACTIVITY, uid, pkg, popUp ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
        ShadowSettings.setCanDrawOverlays(overlay);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, pkg, usage ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(notify);
        // The listener is granted by naming the package's NotifyListener component in the secure
        // setting; an empty list withholds it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                listener ? pkg + "/" + pkg + ".NotifyListener" : "");
    }

    /** Opens the screen the way the speed tab does: startActivity(NewMobilePermissionRepairActivity.class). */
    private ActivityController<NewMobilePermissionRepairActivity> open() {
        ActivityController<NewMobilePermissionRepairActivity> controller = Robolectric.buildActivity(
                NewMobilePermissionRepairActivity.class, new Intent(app, NewMobilePermissionRepairActivity.class)).setup();
        // idle(0) runs tasks already due without advancing the clock.
        idle(0);
        return controller;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** "title|state" of each row the list shows. */
    private static List<String> rows(NewMobilePermissionRepairActivity activity) {
        RecyclerView list = activity.findViewById(R.id.g9);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.permission_title)).getText() + "|"
                    + ((TextView) list.getChildAt(i).findViewById(R.id.permission_state)).getText());
        }
        return rows;
    }

    private static String text(NewMobilePermissionRepairActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void comeBack(ActivityController<NewMobilePermissionRepairActivity> controller) {
        // pause, stop, restart, resume is the sequence of going to a settings page and back, so
        // the screen checks the permissions again.
        controller.pause().stop().restart().resume();
        idle(0);
    }

    @Test
    public void repairsTheMissingPermissionsOneByOne() {
        grant(false, true, false, false, true);
        ActivityController<NewMobilePermissionRepairActivity> controller = open();
        NewMobilePermissionRepairActivity activity = controller.get();

        // first open of the day: the help dialog, closed by its button
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof AnimatedPermissionDialog);
        help.findViewById(R.id.a8f).performClick();
        // 1100 ms lets the dialog's closing work finish before its state is checked.
        idle(1100);
        assertFalse(help.isShowing());

        // Three are missing here, popUp, usage and notify, matching the three rows.
        assertEquals("3", text(activity, R.id.afh));
        assertEquals(List.of("实时监控，优化后台进程|去修复", "使用情况访问权限|去修复", "清理提醒失效|去修复"), rows(activity));

        activity.findViewById(R.id.uh).performClick();
        // started last, the guide is on top of the settings page (the shadow hands back the latest first)
        Intent guideIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobilePermissionRepairGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + pkg, settings.getDataString());
        // created only: once attached, its endless hint animation would keep the paused main looper busy
        MobilePermissionRepairGuideActivity guide = Robolectric.buildActivity(MobilePermissionRepairGuideActivity.class, guideIntent).create().get();
        assertEquals("修复后可提升300%清理效果", ((TextView) guide.findViewById(R.id.fi)).getText().toString());

        // Only popUp changes; after the return its row stays in the list with state 已开启 and the
        // count drops from 3 to 2.
        grant(true, true, false, false, true);
        comeBack(controller);
        assertEquals("2", text(activity, R.id.afh));
        assertEquals(List.of("实时监控，优化后台进程|已开启", "使用情况访问权限|去修复", "清理提醒失效|去修复"), rows(activity));

        grant(true, true, true, true, true);
        comeBack(controller);
        // With every permission granted, afk shows the all-done message, and the rows stay listed
        // as 已开启.
        assertEquals("非常棒，权限都已经开启成功了!", text(activity, R.id.afk));
        assertEquals(List.of("实时监控，优化后台进程|已开启", "使用情况访问权限|已开启", "清理提醒失效|已开启"), rows(activity));
    }

    @Test
    public void listsEachMissingPermissionFromItsOwnSystemCheck() {
        grant(false, false, false, false, false);
        NewMobilePermissionRepairActivity activity = open().get();
        // With all five withheld, every row is listed and the count is 5.
        assertEquals("5", text(activity, R.id.afh));
        assertEquals(List.of("实时监控，优化后台进程|去修复", "悬浮球点击受限|去修复", "使用情况访问权限|去修复",
                "清理提醒失效|去修复", "通知使用权|去修复"), rows(activity));

        grant(true, false, true, false, true);
        // A fresh open lists only the two still missing, whereas a return from settings keeps the
        // rows and changes their state.
        NewMobilePermissionRepairActivity second = open().get();
        assertEquals(List.of("悬浮球点击受限|去修复", "清理提醒失效|去修复"), rows(second));
    }

    @Test
    public void aPermissionStillMissingOnReturnOffersTheRepairAgain() {
        // Only notify is withheld, so the repair button leads to the app notification settings.
        grant(true, true, true, false, true);
        ActivityController<NewMobilePermissionRepairActivity> controller = open();
        NewMobilePermissionRepairActivity activity = controller.get();
        // The first-open help dialog is dismissed directly so it does not stand over the screen.
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.uh).performClick();
        // The first intent returned is the guide, discarded here; the settings intent comes
        // second.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        comeBack(controller);
        // Returning with notify still withheld shows RestPermissionDialog rather than the help
        // dialog.
        Dialog rest = ShadowDialog.getLatestDialog();
        assertTrue(rest instanceof RestPermissionDialog);
        // Its a8i button closes the dialog and starts the same guide-plus-settings pair again.
        rest.findViewById(R.id.a8i).performClick();
        assertFalse(rest.isShowing());
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
