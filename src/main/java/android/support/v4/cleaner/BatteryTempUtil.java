/*
 * Reads the battery temperature in degrees Celsius from the sticky battery broadcast.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * 电池温度.
 */
public class BatteryTempUtil {

    /** 电池温度 (摄氏度), 取自粘性广播 ACTION_BATTERY_CHANGED (十分之一度); 读不到时为 0. */
    public static double Ԩ(Context context) {
        // A null receiver registers nothing and just returns the last sticky
        // ACTION_BATTERY_CHANGED intent.
        Intent intent = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return 0;
        }
        // The extra is in tenths of a degree, so 325 becomes 32.5.
        return intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
    }
}
