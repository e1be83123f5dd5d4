/*
 * Shows a Toast from any thread by running it on the main looper, using the application context
 * from BaseApplication.
 */
package android.support.v4.cleaner;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;

/**
 * 提示 (Toast), 可在任意线程调用.
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** duration 为 Toast.LENGTH_SHORT (0) 或 Toast.LENGTH_LONG (1). */
    public static void Ԩ(final String text, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getAppContext(), text, duration).show();
            }
        };
        // On the main thread the toast is shown at once. From any other thread it is posted to the
        // main Handler, because a Toast needs a Looper thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }

    public static void ԩ(String text) {
        Ԩ(text, Toast.LENGTH_SHORT);
    }

    public static void Ԫ(String text) {
        Ԩ(text, Toast.LENGTH_SHORT);
    }
}
