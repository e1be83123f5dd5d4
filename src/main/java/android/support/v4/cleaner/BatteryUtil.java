/*
 * Reads battery state from the sticky ACTION_BATTERY_CHANGED intent, which batteryIntent fetches
 * again on every call. getLevel feeds both the getCapacity fallback and getStartCapacity. Capacity
 * comes first from the hidden PowerProfile class through reflection. If that gives nothing usable,
 * it is estimated as the charge counter divided by the current level.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;

/**
 * 电池信息: 电量 (0~1 的比例), 充电状态, 电池容量 (mAh).
 */
public class BatteryUtil {

    private BatteryUtil() {
    }

    /**
     * No receiver is registered; the call only returns the current sticky intent, or null.
     */
    private static Intent batteryIntent(Context context) {
        return context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * 当前电量占比, 0~1; 读不到时为 0.
     */
    public static float getLevel(Context context) {
        Intent intent = batteryIntent(context);
        if (intent == null) {
            return 0f;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras default to -1, and a zero scale would divide by zero, so both cases give
        // 0.
        if (level < 0 || scale <= 0) {
            return 0f;
        }
        // For example, level 45 with scale 100 gives 0.45.
        return level / (float) scale;
    }

    /**
     * 当前电量占比, 0~1 (首页用的名字).
     */
    public static float getBatteryLevel(Context context) {
        return getLevel(context);
    }

    /**
     * 是否正在充电 (充电中或已充满且接着电源).
     */
    public static boolean isCharging(Context context) {
        Intent intent = batteryIntent(context);
        if (intent == null) {
            return false;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // A plugged-in power source counts as charging even when the status is neither CHARGING
        // nor FULL.
        return status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL
                || plugged != 0;
    }

    /**
     * 电池设计容量 (mAh), 取系统 PowerProfile 中的 battery.capacity; 读不到时用电量计数推算.
     */
    public static double getCapacity(Context context) {
        double capacity = 0;
        // Catching Throwable covers a missing class and any reflection failure alike, leaving
        // capacity at 0 for the fallback.
        try {
            Class<?> cls = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = cls.getConstructor(Context.class).newInstance(context.getApplicationContext());
            capacity = (Double) cls.getMethod("getBatteryCapacity").invoke(profile);
        } catch (Throwable ignored) {
        }
        // A zero or negative reflected value also goes to the fallback.
        if (capacity <= 0) {
            BatteryManager bm = (BatteryManager) context.getApplicationContext()
                    .getSystemService(Context.BATTERY_SERVICE);
            float level = getLevel(context);
            // Requiring level > 0 keeps the division below from dividing by zero.
            if (bm != null && level > 0) {
                long chargeCounter = bm.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER); // µAh
                if (chargeCounter > 0) {
                    // The counter is in µAh: 2,250,000 µAh at level 0.5 gives 2250 / 0.5 = 4500
                    // mAh.
                    capacity = chargeCounter / 1000.0 / level;
                }
            }
        }
        return capacity;
    }

    /**
     * 当前剩余电量 (mAh) = 容量 × 电量占比.
     */
    public static double getStartCapacity() {
        // Uses the application instance instead of a passed Context, and returns 0 while that
        // instance is not yet set.
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return 0;
        }
        return getCapacity(context) * getLevel(context);
    }
}
