package com.example.cleanappcoldmerge.ui.main.wechat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.cleaner.ClickUtils;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.WxScanner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/** WeChat-like files under Robolectric's external storage, and waiting for the app's background work. */
final class WxFiles {

    static final String ACCOUNT = "0123456789abcdef0123456789abcdef";
    static final long DAY = 24 * 60 * 60 * 1000L;

    private WxFiles() {
    }

    /** Puts the app's clock at the real time (file times are real) and clears the fast-click guards. */
    static void reset() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Field last = ClickAndDayUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
    }

    /** Releases the scan hub's static sets, as the detail screen does when it closes. */
    static void release() {
        WxScanner.Ԯ().Ԭ();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file of size bytes under external storage, last modified daysAgo days ago. */
    static File put(String path, int size, int daysAgo) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(System.currentTimeMillis() - daysAgo * DAY);
        return file;
    }

    static String account(String rest) {
        return "tencent/MicroMsg/" + ACCOUNT + "/" + rest;
    }

    /** Runs the hub's scan the way the detail screen starts it, and waits until every category is in. */
    static void scan() {
        WxScanner.Ԯ().ނ();
        WxScanner.Ԯ().ކ("test", null);
        waitFor(() -> WxScanner.ހ.ށ() && !WxScanner.Ԯ().ؠ());
    }

    /** Lets the next click pass the app's one-second fast-click guard. */
    static void nextClick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
