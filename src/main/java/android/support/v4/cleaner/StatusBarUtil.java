/*
 * Sets the status-bar colour and icon contrast on an activity's window.
 */
package android.support.v4.cleaner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与文字颜色.
 */
public class StatusBarUtil {

    /** 状态栏设为 color, 再盖一层透明度为 alpha (0 到 255) 的黑色. */
    public static void Ԫ(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when translucent status is cleared and the window
        // draws the system-bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Darkens each channel by alpha. For example, red 200 with alpha 51 gives a = 0.8 and red
        // 160. The resulting alpha is the larger of color's alpha and alpha.
        float a = 1 - alpha / 255f;
        window.setStatusBarColor(Color.argb(Math.max(Color.alpha(color), alpha),
                (int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
    }

    /** 状态栏用深色文字 (API 23 起). */
    public static void ԫ(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
