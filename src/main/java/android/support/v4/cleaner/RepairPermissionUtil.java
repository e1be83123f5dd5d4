/*
 * Checks five permissions and opens the system settings page for each one. The checks mix public
 * APIs, a reflective AppOps call and a notification-listener lookup. Each opener builds an Intent
 * and passes it to start, which asks AppUtil.Ԭ whether the context is an activity; ށ then launches
 * it either for a result or in a new task.
 */
package android.support.v4.cleaner;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Method;

/**
 * 权限修复用到的五项权限: 检查是否已开启, 打开各自的系统设置页.
 * 后台弹出界面 (Ԩ), 悬浮窗 (ԯ), 使用情况访问 (Ԯ), 通知 (Ϳ), 通知使用权 (ؠ).
 */
public class RepairPermissionUtil {

    /** MIUI 的 "后台弹出界面" 权限在 AppOps 中的编号. */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;
    /** 打开设置页时用的请求码. */
    private static final int REQUEST_SETTINGS = 1001;

    /** 是否允许通知. */
    public static boolean Ϳ(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** 是否允许后台弹出界面; 系统没有这项权限 (AppOps 不认识该编号) 时视为已允许. */
    public static boolean Ԩ(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // The int-op overload of checkOpNoThrow is hidden from the public SDK, so it is found
            // by reflection. Any failure, including an unknown op or a missing method, returns
            // true.
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (Integer) check.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /** 是否有使用情况访问权限. */
    public static boolean Ԯ(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // MODE_DEFAULT means AppOps defers to the manifest permission, so a runtime check on
        // PACKAGE_USAGE_STATS decides the result.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** 是否可显示悬浮窗. */
    public static boolean ԯ(Context context) {
        // Before API 23 there is no overlay check here, and the permission counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /** 是否已开启通知使用权 (本应用在已启用的通知监听者中). */
    public static boolean ؠ(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /** 打开设置页的请求码. */
    public static int ހ() {
        return REQUEST_SETTINGS;
    }

    /** 启动页面: context 是页面时按请求码启动, 否则在新任务中启动. */
    public static void ށ(Context context, Intent intent, int requestCode, boolean isActivity) {
        // When isActivity is true, context must be an Activity or the cast throws; the result then
        // arrives in its onActivityResult under requestCode.
        if (isActivity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and
            // requestCode is unused on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** 悬浮窗设置页. */
    public static void ނ(Context context, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(context));
        start(context, intent, requestCode);
    }

    /** 通知设置页. */
    public static void ރ(Context context, int requestCode) {
        Intent intent;
        // API 26 and later can open this app's notification settings directly; older versions fall
        // back to the app details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = appDetails(context);
        }
        start(context, intent, requestCode);
    }

    /** 后台弹出界面的设置页: MIUI 的应用权限编辑页, 其他系统为应用详情页. */
    public static void ޅ(Context context, int requestCode) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        // The vendor editor is kept only when DeviceUtil.Ϳ() matches the literal ignoring case and
        // some activity resolves the action. A null device string also falls back, because
        // equalsIgnoreCase is called on the literal.
        if (!"xiaomi".equalsIgnoreCase(DeviceUtil.Ϳ()) || intent.resolveActivity(context.getPackageManager()) == null) {
            intent = appDetails(context);
        }
        start(context, intent, requestCode);
    }

    /** 使用情况访问设置页. */
    public static void ކ(Context context, int requestCode) {
        start(context, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
    }

    /** 通知使用权设置页. */
    public static void ԭ(Context context, int requestCode) {
        start(context, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), requestCode);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        // Every settings opener goes through here, so the launch mode depends on
        // AppUtil.Ԭ(context).
        ށ(context, intent, requestCode, AppUtil.Ԭ(context));
    }

    private static Intent appDetails(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri(context));
    }

    private static Uri packageUri(Context context) {
        // The package: scheme URI names this app, so the overlay and details screens open on its
        // entry.
        return Uri.parse("package:" + context.getPackageName());
    }
}
