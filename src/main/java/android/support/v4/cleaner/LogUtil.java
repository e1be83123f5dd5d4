/*
 * Forwards error and info messages to the Android log only while the static enabled flag is true,
 * which it is not by default; both methods check that flag.
 */
package android.support.v4.cleaner;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class LogUtil {

    public static boolean enabled = false;

    public static boolean infoEnabled;

    private static final File logFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/XYZLog.txt");

    public static void error(String tag, String content) {
        if (!enabled) return;
        Log.e(tag, content);
    }

    public static void info(String tag, String content) {
        if (!enabled) return;
        Log.i(tag, content);
    }
}
