/*
 * Keeps one configuration object per activity or dialog in a static map, collects status bar
 * color, dark-text choice and title bar through chained setters, and ސ writes them to the window:
 * colored or transparent bar, content laid out under it, the light-status-bar flag and a one-time
 * title bar raise. Activity entries are removed by a lifecycle callback registered on the first ࢢ
 * call, dialog entries by Ԭ. ࢢ, ࢣ and Ԭ synchronize on the class, as the callback does, so their
 * map changes do not interleave.
 */
package android.support.v4.cleaner;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 沉浸式状态栏: 状态栏透明 (或指定颜色), 内容延伸到状态栏下, 标题栏加高一个状态栏高度,
 * 可选深色状态栏文字. 先用各配置方法设置, 再调用 ސ() 生效.
 * 每个页面 (或对话框) 一个实例: ࢢ(activity) 多次取到的是同一个.
 */
public class ImmersiveStatusBar {

    private static final Map<Object, ImmersiveStatusBar> BARS = new WeakHashMap<>();
    /** 已加高过的标题栏, 避免重复加高. */
    private static final Set<View> RAISED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    /** 页面销毁时释放它的配置. */
    private static final Application.ActivityLifecycleCallbacks RELEASE = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity a, Bundle b) { }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        // Only activity keys are removed here; dialog entries need Ԭ.
        @Override public void onActivityDestroyed(Activity a) {
            synchronized (ImmersiveStatusBar.class) {
                BARS.remove(a);
            }
        }
    };
    /**
     * Makes RELEASE register with the Application once, however many activities call ࢢ.
     */
    private static boolean watching;

    private final Context activity;
    private final Window window;
    private View titleBar;
    private int statusBarColor = Color.TRANSPARENT;
    private boolean darkFont;
    /**
     * Darkening fraction from 0 to 1, used by ސ only below API 23.
     */
    private float statusAlpha;

    private ImmersiveStatusBar(Context activity, Window window) {
        this.activity = activity;
        this.window = window;
    }

    /** 页面的状态栏配置. */
    public static synchronized ImmersiveStatusBar ࢢ(Activity activity) {
        ImmersiveStatusBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersiveStatusBar(activity, activity.getWindow());
            BARS.put(activity, bar);
            if (!watching) {
                watching = true;
                activity.getApplication().registerActivityLifecycleCallbacks(RELEASE);
            }
        }
        return bar;
    }

    /** 对话框窗口的状态栏配置. */
    public static synchronized ImmersiveStatusBar ࢣ(Context activity, Dialog dialog) {
        ImmersiveStatusBar bar = BARS.get(dialog);
        if (bar == null) {
            bar = new ImmersiveStatusBar(activity, dialog.getWindow());
            BARS.put(dialog, bar);
        }
        return bar;
    }

    /** 对话框关闭时释放它的配置. */
    public static synchronized void Ԭ(Context activity, Dialog dialog) {
        BARS.remove(dialog);
    }

    /** 标题栏加高一个状态栏高度 (高度与上内边距), 其内容落在状态栏下方. */
    public static void ޱ(Context activity, View view) {
        // Set.add returns false for a view already raised, so calling ސ twice raises the title bar
        // once.
        if (view == null || !RAISED.add(view)) {
            return;
        }
        int height = statusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed positive height grows; MATCH_PARENT, WRAP_CONTENT (negative constants) and
        // 0 keep their value and rely on the extra top padding.
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int statusBarHeight(Context context) {
        Resources res = context.getResources();
        // Reads the platform dimension status_bar_height; when it is absent the height is 0 and
        // nothing is raised.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** 状态栏颜色 (颜色资源). */
    public ImmersiveStatusBar ࡤ(int colorRes) {
        statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** 状态栏文字是否用深色. */
    public ImmersiveStatusBar ࡦ(boolean darkFont) {
        return ࡧ(darkFont, 0f);
    }

    /** 状态栏文字是否用深色; 系统不支持深色文字时, 状态栏按 statusAlpha 加深, 以免看不清. */
    public ImmersiveStatusBar ࡧ(boolean darkFont, float statusAlpha) {
        this.darkFont = darkFont;
        this.statusAlpha = statusAlpha;
        return this;
    }

    /** 标题栏 (按 id 在窗口中查找). */
    public ImmersiveStatusBar ࡨ(int viewId) {
        // Searches the decor view, so call after the content view is set; a missing id stores null
        // and no title bar is raised.
        return ࡩ(window.getDecorView().findViewById(viewId));
    }

    /** 标题栏: 生效时加高一个状态栏高度. */
    public ImmersiveStatusBar ࡩ(View view) {
        titleBar = view;
        return this;
    }

    /** 使配置生效. */
    public void ސ() {
        if (window == null) {
            return;
        }
        int color = statusBarColor;
        if (darkFont && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 dark text is unavailable, so the bar is darkened instead: alpha becomes
            // at least statusAlpha × 255 and each channel is scaled by 1 − statusAlpha. With the
            // default transparent color and statusAlpha 0.2, a is 51 and the result is black at
            // alpha 51.
            int a = Math.round(255 * statusAlpha);
            color = Color.argb(Math.max(Color.alpha(color), a),
                    Math.round(Color.red(color) * (1 - statusAlpha)),
                    Math.round(Color.green(color) * (1 - statusAlpha)),
                    Math.round(Color.blue(color) * (1 - statusAlpha)));
        }
        // Translucent status is cleared and system bar backgrounds are enabled, which
        // setStatusBarColor needs to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Existing visibility flags are kept; LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content
        // under the status bar, which is why the title bar is raised afterwards.
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Cleared otherwise, so an earlier dark setting does not linger on the decor view.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        if (titleBar != null) {
            ޱ(activity, titleBar);
        }
    }

    /** 同 ࡩ. */
    public ImmersiveStatusBar setTarget(View view) {
        return ࡩ(view);
    }

    /** 同 ࡧ. */
    public ImmersiveStatusBar config(boolean darkFont, float statusAlpha) {
        return ࡧ(darkFont, statusAlpha);
    }

    /** 同 ސ. */
    public void apply() {
        ސ();
    }
}
