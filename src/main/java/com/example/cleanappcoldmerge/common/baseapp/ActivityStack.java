/*
 * Process-wide singleton list of open activities in the order they were added, with lookups by
 * exact class and methods that finish one page, every page of a class, the pages above a class, or
 * all pages.
 */
package com.example.cleanappcoldmerge.common.baseapp;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开页面的栈, 栈顶为最新打开的页面.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean containsActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Compares exact classes, so a subclass of cls does not match.
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Class<?> cls) {
        // Iterates a copy because finishActivity removes entries from the live list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        // Pages already finishing are not finished a second time.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 关闭栈顶页面, 直到 cls 页面位于栈顶; 没有打开的 cls 页面时什么也不关. */
    public void popUntil(Class<?> cls) {
        // Without this check the loop below would find no match and close every page.
        if (!containsActivity(cls)) {
            return;
        }
        // Walks down from the top: for stack A, B, C, D and popUntil(B), D then C are finished and
        // B stays on top.
        for (int i = activities.size() - 1; i >= 0 && activities.get(i).getClass() != cls; i--) {
            finishActivity(activities.get(i));
        }
    }

    /** 关闭全部页面, 连同调用方所在的页面; exitProcess 为 true 时随后结束进程. */
    public void finishAll(Context context, boolean exitProcess) {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
        // The caller's page is finished even if it was never added to the stack.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        if (exitProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
