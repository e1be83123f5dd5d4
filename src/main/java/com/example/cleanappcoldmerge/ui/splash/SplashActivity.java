/*
 * Launch screen that runs the permission flow and then opens the home screen once. onCreate
 * finishes at once when the activity is not the root of its task. Otherwise it builds a
 * Target26Helper, registers a callback and either shows the first-install dialog or requests
 * missing permissions. Both callback methods end in startMainActivity, whose mainStarted flag
 * keeps the home screen from being started twice. onPause and onResume use pendingPermissionNotify
 * and returnedFromSettings to go home after the screen is left and shown again, and onDestroy
 * releases the helper.
 */
package com.example.cleanappcoldmerge.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.NetworkStateUtil;
import android.support.v4.cleaner.AppForegroundTracker;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.example.cleanappcoldmerge.ui.target.Target26Helper;
import com.qingli.ds.clear.R;

public class SplashActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * When set, the next onPause schedules the helper's denied-permission notification and
     * arranges for onResume to go home.
     */
    private boolean pendingPermissionNotify;
    /**
     * Guard for startMainActivity; once true, later calls from either callback or from onResume do
     * nothing.
     */
    boolean mainStarted = false;
    //是否从设置页面返回
    private boolean returnedFromSettings;
    private Target26Helper permissionHelper;

    private void finishIfNotRoot() {
        if (!isTaskRoot()) {
            finish();
        }
    }

    // 进入主页
    private void enterHome() {
        startMainActivity();
    }

    private void initPermissionHelper() {
        // 权限帮手
        permissionHelper = new Target26Helper(this);
        permissionHelper.setCallback(new Target26Helper.PermissionCallback() {
            @Override
            public void onComplete() {     // 执行完成所有权限操作。

                // Both branches end in startMainActivity (enterHome only delegates to it); this
                // check changes only which log line is written.
                if (NetworkStateUtil.Ԩ(SplashActivity.this)) {

                    LogUtil.error("SplashActivity", "显示冷启动111111");
                    enterHome();
                } else {
                    LogUtil.error("SplashActivity", "启动主页1111");
                    startMainActivity();
                }
                onFlowComplete();
            }

            @Override
            public void onCancel() {   // 拒绝授权

                // Only reached from the cancel button of the helper's showPermissionDialog; it
                // leads home the same way as onComplete.
                if (NetworkStateUtil.Ԩ(SplashActivity.this)) {
                    LogUtil.error("SplashActivity", "显示冷启动22222");
                    enterHome();
                } else {
                    LogUtil.error("SplashActivity", "启动主页22222");
                    startMainActivity();

                }
                onFlowComplete();
            }
        });
        boolean isFirst = permissionHelper.isFirstInstall();
        LogUtil.error("SplashActivity", "是否第一次安装？" + isFirst);
        // First install shows the explanation dialog, whose confirm button does the request; later
        // launches request missing permissions straight away, which calls onComplete synchronously
        // inside onCreate when none are missing.
        if (isFirst) {
            permissionHelper.showFirstInstallDialog();
        } else {
            permissionHelper.requestRequiredPermissions();

        }
    }

    private void onFlowComplete() {


    }


    private void startMainActivity() {
        // Example: if the helper reports completion twice, the first call starts the home screen
        // and finishes, and the second returns without effect.
        if (!mainStarted) {
            mainStarted = true;
            startActivity(new Intent(SplashActivity.this, MobileHomeActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than using the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_activity_final_splash);


        ImmersiveStatusBar statusBarHelper = ImmersiveStatusBar.ࢢ(this);
        statusBarHelper.ࡧ(true, 0.2f);
        statusBarHelper.ސ();

        // A non-root instance finishes here, and the isFinishing check then skips the permission
        // flow so no dialog or request starts on a closing activity.
        finishIfNotRoot();
        if (isFinishing()) {
            return;
        }

        initPermissionHelper();
        returnedFromSettings = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release removes the helper's pending notification post and dismisses its tracked dialog;
        // nulling the field makes the null check here skip any later call.
        if (permissionHelper != null) {
            // 一定释放
            permissionHelper.release();
            permissionHelper = null;
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.error("SplashActivity", "onPause");
        //设置没有返回
        returnedFromSettings = false;
        // returnedFromSettings is reset on every pause, so only a pause that had a pending
        // notification makes the next onResume go home.
        if (pendingPermissionNotify) {
            //去设置页面
            LogUtil.error("SplashActivity", "去设置");
            returnedFromSettings = true;
            permissionHelper.scheduleDeniedNotification();
            pendingPermissionNotify = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startMainActivity's guard makes this a no-op if home was already started.
        if (returnedFromSettings) {
            enterHome();
        }
        AppForegroundTracker.Ԭ().ԯ();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
