package android.support.v4.cleaner;

import android.os.Build;

/**
 * 设备信息.
 */
public class DeviceUtil {

    /** 手机品牌 (厂商名, 如 "Xiaomi", "vivo"). */
    public static String Ϳ() {
        return Build.MANUFACTURER;
    }
}
