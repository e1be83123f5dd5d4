/*
 * Builds a list of up to five device permissions that are still missing and walks the user through
 * granting them. loadPermissions adds one item per failed check, tagging it with a type number
 * from 1 to 5. openPermission turns the missing items into a queue, and requestNextPermission
 * opens the system settings page and guide screen for the first entry still missing. Each onResume
 * rechecks every item, updates the counter, button, header and the stored all-granted flag, and
 * after a return from settings offers a retry dialog if that permission is still off. The
 * permissions list, pendingQueue, currentPermission and awaitingResult are shared by these steps.
 */
package com.example.cleanappcoldmerge.ui.permissionrepair.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.SpHelper;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.ToastUtil;
import android.support.v4.cleaner.PermissionRepairAdapter;
import android.support.v4.cleaner.PermissionRepairItem;
import android.support.v4.cleaner.AppForegroundTracker;
import android.support.v4.cleaner.RepairPermissionUtil;
import android.support.v4.cleaner.AppUtil;
import android.support.v4.cleaner.StringUtil;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.view.ShimmerLayout;
import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class NewMobilePermissionRepairActivity extends BaseActivity {

    Button fixButton;
    ImageView statusIcon;
    RecyclerView recyclerView;
    FrameLayout helpLayout;
    RelativeLayout backLayout;
    RelativeLayout pendingLayout;

    TextView countText;
    TextView hintText;
    TextView doneText;
    TextView statusText;
    RelativeLayout headerLayout;
    LinearLayout contentLayout;

    /**
     * Built once by loadPermissions and never rebuilt, so granted items stay listed; only their Ԫ
     * value changes (1 while missing, 2 once granted).
     */
    private List<PermissionRepairItem> permissions;
    /**
     * Rebuilt on every openPermission call; insertion order decides which settings page opens
     * first.
     */
    private Queue<PermissionRepairItem> pendingQueue = new LinkedList<>();
    private PermissionRepairAdapter adapter;
    /**
     * Counts missing permissions: loadPermissions increments it, and refreshPermissionState resets
     * it to 0 and counts again.
     */
    private int missingCount;
    /**
     * The item whose settings page was opened last, or null if the queue held nothing still
     * missing; the guide dialog's retry button reopens from it.
     */
    private PermissionRepairItem currentPermission;
    /**
     * Set just before leaving for a settings page and cleared on the first not-all-granted
     * refresh, so the retry dialog appears at most once per trip.
     */
    private boolean awaitingResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_repair;
    }

    @Override
    public void initViews() {
        fixButton = (Button) findViewById(R.id.uh);
        statusIcon = (ImageView) findViewById(R.id.afl);
        recyclerView = (RecyclerView) findViewById(R.id.g9);
        helpLayout = (FrameLayout) findViewById(R.id.ui);
        backLayout = (RelativeLayout) findViewById(R.id.gb);
        pendingLayout = (RelativeLayout) findViewById(R.id.uf);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.ug);
        ShimmerLayout shimmerLayout = (ShimmerLayout) findViewById(R.id.fe);
        countText = (TextView) findViewById(R.id.afh);
        hintText = (TextView) findViewById(R.id.afi);
        doneText = (TextView) findViewById(R.id.afj);
        statusText = (TextView) findViewById(R.id.afk);
        headerLayout = (RelativeLayout) findViewById(R.id.afg);
        contentLayout = (LinearLayout) findViewById(R.id.e6);
        // Must run after the views are found, because loadPermissions writes the count into
        // countText. bindListeners in turn needs the adapter created here.
        setupRecyclerView();
        bindListeners();
        // The help dialog opens on start only when ClickAndDayUtil.ԫ returns true for this key.
        if (ClickAndDayUtil.ԫ("mobile_pop_normal_permission_guide_dialog")) {
            showHelpDialog();
        }
    }

    @Override
    protected void initAnimation() {
        super.initAnimation();
        immersiveHelper.ࡩ(findViewById(R.id.e6));
        immersiveHelper.ࡧ(false, 0.2f);
        immersiveHelper.ސ();

    }

    @Override
    public void initData() {

    }

    private void setupRecyclerView() {
        // Loads the list before the adapter is built, so the adapter receives the filled list
        // rather than null.
        loadPermissions();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PermissionRepairAdapter(permissions);
        recyclerView.setAdapter(adapter);
        System.currentTimeMillis();

    }

    private void showHelpDialog() {
        AnimatedPermissionDialog dialog = new AnimatedPermissionDialog(this, true);
        dialog.show();
    }

    private void bindListeners() {
        // Item clicks only act on rows whose Ԫ is 1, so rows already marked 2 by a refresh are
        // ignored.
        adapter.ࢥ((adapter, v, position) -> {
            PermissionRepairItem item = this.permissions.get(position);
            if (item.Ԫ == 1) {
                openPermission(item);
            }
        });

        helpLayout.setOnClickListener(v -> onHelpClick(v));
        fixButton.setOnClickListener(v -> onFixClick(v));
        backLayout.setOnClickListener(v -> onBackClick(v));
    }

    private void onHelpClick(View v) {
        // The help and fix handlers run only when ClickAndDayUtil.ԭ returns false for the 1000 ms
        // value; the back handler uses 700 ms.
        if (!ClickAndDayUtil.ԭ(1000L)) {
            showHelpDialog();
        }
    }

    private void onFixClick(View v) {
        if (!ClickAndDayUtil.ԭ(1000L)) {
            // Passing null makes openPermission queue every missing item in list order.
            openPermission(null);
        }
    }

    private void onBackClick(View v) {
        if (!ClickAndDayUtil.ԭ(700L)) {
            onBackPressed();
        }
    }

    private void loadPermissions() {
        permissions = new ArrayList<>();
        permissions.clear();

        // Each check adds one item with its own type number, and that number must match the
        // branches in isPermissionGranted and openPermissionSettings. If all five checks pass, the
        // list is empty and the count shows 0.
        if (!RepairPermissionUtil.Ԩ(this)) {
            PermissionRepairItem item = new PermissionRepairItem();
            item.ԩ = 1;
            item.ԫ = "实时监控，优化后台进程";
            item.Ϳ = "需开启后台弹出权限";
            item.Ԩ = R.drawable.v7;
            item.Ԫ = 1;
            permissions.add(item);
            missingCount++;
        }

        if (!RepairPermissionUtil.ԯ(this)) {
            PermissionRepairItem item = new PermissionRepairItem();
            item.ԩ = 2;
            item.ԫ = "悬浮球点击受限";
            item.Ϳ = "修复后才能点击且进行清理";
            item.Ԩ = R.drawable.v9;
            item.Ԫ = 1;
            permissions.add(item);
            missingCount++;
        }

        if (!RepairPermissionUtil.Ԯ(this)) {
            PermissionRepairItem item = new PermissionRepairItem();
            item.ԩ = 3;
            item.ԫ = "使用情况访问权限";
            item.Ϳ = "允许访问使用记录";
            item.Ԩ = R.drawable.v8;
            item.Ԫ = 1;
            permissions.add(item);
            missingCount++;
        }

        if (!RepairPermissionUtil.Ϳ(this)) {
            LogUtils.d("Alvin:Class name = MobilePermissionRepairActivity ,methodname = generateData ,没有通知权限");
            PermissionRepairItem item = new PermissionRepairItem();
            item.ԩ = 4;
            item.ԫ = "清理提醒失效";
            item.Ϳ = "需要开启允许通知权限";
            item.Ԩ = R.drawable.v11;
            item.Ԫ = 1;
            permissions.add(item);
            missingCount++;
        }

        if (!RepairPermissionUtil.ؠ(this)) {
            PermissionRepairItem item = new PermissionRepairItem();
            item.ԩ = 5;
            item.ԫ = "通知使用权";
            item.Ϳ = "需要开启通知使用权限";
            item.Ԩ = R.drawable.v10;
            item.Ԫ = 1;
            permissions.add(item);
            missingCount++;
        }

        countText.setText(missingCount + "");
    }

    public void openPermission(PermissionRepairItem specificItem) {
        // Clears the queue first, so each call starts a fresh sequence instead of adding to an
        // older one.
        AppForegroundTracker.Ԭ().ԯ();
        pendingQueue.clear();

        if (specificItem == null) {
            LogUtil.error("NewMobilePermissionRepairActivity", "权限个数" + permissions.size());
            for (PermissionRepairItem item : permissions) {
                LogUtil.error("NewMobilePermissionRepairActivity", "权限类型" + item.ԩ);
                // Items found granted are marked 2 here, but the adapter only redraws after the
                // loop, at notifyDataSetChanged.
                if (isPermissionGranted(item.ԩ)) {
                    item.Ԫ = 2;
                } else if (!pendingQueue.contains(item)) {

                    LogUtil.error("NewMobilePermissionRepairActivity", "跳转页面" + item.ԩ);
                    pendingQueue.offer(item);
                }
            }
        } else if (!isPermissionGranted(specificItem.ԩ)) {
            LogUtils.d("NewMobilePermissionRepairActivity", "打开对应权限1");
            pendingQueue.offer(specificItem);
            // Queue the remaining missing permissions after the chosen one, then the rest from the start
            int startIndex = permissions.indexOf(specificItem);
            if (startIndex == permissions.size() - 1) {
                startIndex = 0;
            }
            for (int i = startIndex; i < permissions.size(); i++) {
                PermissionRepairItem item = permissions.get(i);
                if (isPermissionGranted(item.ԩ)) {
                    item.Ԫ = 2;
                } else if (!pendingQueue.contains(item)) {
                    pendingQueue.offer(item);
                    LogUtils.d("NewMobilePermissionRepairActivity", "打开对应权限2");
                }
            }
            for (int i = 0; i < permissions.size(); i++) {
                PermissionRepairItem item = permissions.get(i);
                if (isPermissionGranted(item.ԩ)) {
                    item.Ԫ = 2;
                } else if (!pendingQueue.contains(item)) {
                    pendingQueue.offer(item);
                    LogUtils.d("NewMobilePermissionRepairActivity", "打开对应权限3");
                }
            }
        }

        adapter.notifyDataSetChanged();

        // If nothing is missing, whichever way the call was made, a toast is shown and the
        // activity closes without opening any settings page.
        if (pendingQueue.size() == 0) {
            ToastUtil.Ԩ("您已经完全修复所有权限，请放心使用。", 1);
            finish();
        } else {
            requestNextPermission();
        }
    }

    /**
     * Polls past entries that were granted since they were queued. Each call opens at most one
     * settings page and returns false when the queue holds no missing permission.
     */
    private boolean requestNextPermission() {
        currentPermission = pendingQueue.poll();
        while (currentPermission != null && isPermissionGranted(currentPermission.ԩ)) {
            currentPermission = pendingQueue.poll();
        }
        if (currentPermission == null) {
            return false;
        }
        openPermissionSettings(currentPermission.ԩ);
        return true;
    }

    private void openPermissionSettings(int type) {
        LogUtils.d("NewMobilePermissionRepairActivity", "权限的对应ID" + type);
        // Set before the settings page opens, so the onResume that follows treats the refresh as a
        // return from settings.
        awaitingResult = true;
        int flags = RepairPermissionUtil.ހ();
        LogUtil.error("NewMobilePermissionRepairActivity", "i2" + type);
        // Types 1 to 5 map to the same RepairPermissionUtil checks used in loadPermissions. An
        // unknown type opens no settings page but still starts the guide activity.
        if (type == 1) {
            RepairPermissionUtil.ޅ(this, flags);
        } else if (type == 2) {
            RepairPermissionUtil.ނ(this, flags);
        } else if (type == 3) {
            RepairPermissionUtil.ކ(this, flags);
        } else if (type == 4) {
            RepairPermissionUtil.ރ(this, flags);
        } else if (type == 5) {
            RepairPermissionUtil.ԭ(this, flags);
        }
        // Starts the guide screen after the settings request. onResume posts close_guide, which
        // appears meant for that guide screen.
        MobilePermissionRepairGuideActivity.start(this, type, 0);
    }

    /**
     * Returns false for any type outside 1 to 5, so such an item would always count as missing.
     */
    private boolean isPermissionGranted(int type) {
        boolean allowBackgroundStart = false;
        if (type == 1) {
            allowBackgroundStart = RepairPermissionUtil.Ԩ(this);
            allowBackgroundStart = RepairPermissionUtil.Ԩ(this);
        } else if (type == 2) {
            allowBackgroundStart = RepairPermissionUtil.ԯ(this);
            allowBackgroundStart = RepairPermissionUtil.ԯ(this);
        } else if (type == 3) {
            allowBackgroundStart = RepairPermissionUtil.Ԯ(this);
            allowBackgroundStart = RepairPermissionUtil.Ԯ(this);
        } else if (type == 4) {
            allowBackgroundStart = RepairPermissionUtil.Ϳ(this);
            allowBackgroundStart = RepairPermissionUtil.Ϳ(this);
        } else if (type == 5) {
            allowBackgroundStart = RepairPermissionUtil.ؠ(this);
            allowBackgroundStart = RepairPermissionUtil.ؠ(this);
        }
        return allowBackgroundStart;
    }

    private void refreshPermissionState() {
        // Recounts from zero, so the value reflects only the current checks and not the count made
        // in loadPermissions.
        missingCount = 0;

        // With a null or empty list the count stays 0 and the screen shows the all-granted state.
        if (permissions != null && permissions.size() > 0) {
            for (PermissionRepairItem permission : permissions) {
                if (isPermissionGranted(permission.ԩ)) {
                    permission.Ԫ = 2;
                } else {
                    permission.Ԫ = 1;
                    missingCount++;
                }
            }
        }

        adapter.notifyDataSetChanged();
        countText.setText(missingCount + "");

        if (missingCount > 0) {
            fixButton.setEnabled(true);
            pendingLayout.setVisibility(View.VISIBLE);
            updateStatusUi(false);
            // Stores the overall result under mobile_permission_guide_all_success so that code
            // outside this activity can read it.
            SpHelper.putBoolean("mobile_permission_guide_all_success", false);
        } else {
            fixButton.setEnabled(false);
            pendingLayout.setVisibility(View.GONE);
            updateStatusUi(true);
            SpHelper.putBoolean("mobile_permission_guide_all_success", true);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateStatusUi(boolean success) {
        if (success) {
            statusIcon.setVisibility(View.VISIBLE);
            doneText.setVisibility(View.INVISIBLE);
            // headerLayout is null-checked here but contentLayout is not, so a layout without the
            // e6 view would fail in this method.
            if (headerLayout != null) {
                headerLayout.setBackground(getResources().getDrawable(R.drawable.ge_));
            }
            contentLayout.setBackground(getResources().getDrawable(R.drawable.ge_));
            statusText.setText("非常棒，权限都已经开启成功了!");
            countText.setVisibility(View.INVISIBLE);
            hintText.setVisibility(View.INVISIBLE);
            // The widget prompt is scheduled only on Android 8.0 (API 26) or later, and only when
            // StringUtil.ԫ returns false for the stored request_add_widget value. It runs 800 ms
            // later through hintText's handler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !StringUtil.ԫ(PreferenceHelper.getInstance().getString("request_add_widget"))) {
                hintText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.ނ(NewMobilePermissionRepairActivity.this, "widget_show_in_permiss_request");
                    }
                }, 800L);
            }
            // Posted on every all-granted refresh, including each onResume once everything is
            // granted.
            RxBus.post("permiss_has_opened_all", "");
        } else {
            if (headerLayout != null) {
                headerLayout.setBackground(getResources().getDrawable(R.drawable.ge));
            }
            contentLayout.setBackground(getResources().getDrawable(R.drawable.ge));
            statusIcon.setVisibility(View.INVISIBLE);
            doneText.setVisibility(View.VISIBLE);
            statusText.setText("需开启相应权限，才能修复");
            countText.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            // Returning from a settings page: offer the guide again if the permission is still missing
            if (awaitingResult) {
                awaitingResult = false;
                // If currentPermission is null, the dialog is shown without a check, and its retry
                // button then calls openPermission(null), which queues all missing items.
                if (currentPermission != null) {
                    if (!isPermissionGranted(currentPermission.ԩ)) {
                        showGuideDialog();
                    }
                } else {
                    showGuideDialog();
                }
            }
        }
    }

    private void showGuideDialog() {
        // Errors while building or showing the dialog are printed and swallowed, so the refresh in
        // onResume still completes.
        try {
            RestPermissionDialog dialog = new RestPermissionDialog(this, new RestPermissionDialog.PermissionRepairCallback() {

                @Override
                public void onLaterClicked() {

                }

                @Override
                public void onRepairClicked() {
                    // Reopens from the same permission; if it was granted meanwhile,
                    // openPermission queues the other missing items instead.
                    openPermission(currentPermission);
                }
            });
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Runs on first start and after every return from a settings page or guide screen, so the
        // list and header always match the current permission state.
        super.onResume();
        RxBus.post("close_guide", "");
        refreshPermissionState();
    }

}
