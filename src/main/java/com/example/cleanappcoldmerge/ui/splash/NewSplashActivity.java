/*
 * Routes the user from a splash screen to the next screen chosen by launch extras, then closes
 * itself. onCreate sets the layout and status bar and binds splashLayout in initViews. Only then
 * does it call readIntentExtras, which fills targetClassName, gotoMainOnFinish and appMemorySize
 * and then calls proceed. startTargetActivity reads those fields: by default it opens the home
 * screen, otherwise it matches the target name against known screen classes and passes the memory
 * figure on to the accelerate screen. Every path ends with finish().
 */
package com.example.cleanappcoldmerge.ui.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.example.cleanappcoldmerge.ui.accelerate.CleanAccelerateAnimationActivity;
import com.example.cleanappcoldmerge.ui.clear.CleanDetailActivity;
import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.example.cleanappcoldmerge.ui.main.battery.BatteryCoolingActivity;
import com.example.cleanappcoldmerge.ui.main.charge.FastChargeDetailActivity;
import com.example.cleanappcoldmerge.ui.main.virus.VirusActivity;
import com.example.cleanappcoldmerge.ui.main.wifispeed.WifiSpeedAnimActivity;
import com.qingli.ds.clear.R;

public class NewSplashActivity extends FragmentActivity {

    /**
     * Canonical class name from the targetClass extra; stays null when the extra is absent, and
     * then nothing but finish() happens unless gotoMainOnFinish is true.
     */
    private String targetClassName;
    public RelativeLayout splashLayout;

    /**
     * Defaults to true, so a launch without the finishGotoMain extra opens the home screen and
     * targetClassName is ignored.
     */
    private boolean gotoMainOnFinish = true;
    /**
     * Value from sAppMemorySize, 0 when absent; only read when the target is the accelerate
     * screen, where it is compared against 300 and 800 times 1024*1024.
     */
    private long appMemorySize;

    private void initViews() {
        // Must be assigned before readIntentExtras runs, because that method sets this layout's
        // background.
        splashLayout = findViewById(R.id.rel_new_splash_div);
        FrameLayout adLayout = findViewById(R.id.splash_container);
    }

    private void proceed() {
        startTargetActivity();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void readIntentExtras() {
        // 传递过来的activity
        if (getIntent() != null && getIntent().hasExtra("targetClass")) {
            targetClassName = getIntent().getStringExtra("targetClass");

        }
        if (getIntent() != null && getIntent().hasExtra("finishGotoMain")) {
            gotoMainOnFinish = getIntent().getBooleanExtra("finishGotoMain", true);
        }
        // 传递过来的大小
        if (getIntent() != null && getIntent().hasExtra("sAppMemorySize")) {
            appMemorySize = getIntent().getLongExtra("sAppMemorySize", 0L);
        }
        if (getIntent() != null && getIntent().hasExtra("isStartPage")) {
            getIntent().getBooleanExtra("isStartPage", true);
        }

        // proceed ends in finish(), but finish only schedules the close, so the background line
        // below still runs on this activity.
        proceed();

        splashLayout.setBackground(getResources().getDrawable(R.drawable.ff_10));

    }

    //启动界面
    private void startTargetActivity() {
        if (gotoMainOnFinish) {
            startActivity(new Intent(NewSplashActivity.this, MobileHomeActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            // With an empty or missing target nothing is started and the activity just finishes.
            if (!TextUtils.isEmpty(targetClassName)) {

                LogUtil.error("SplashActivity", "sTargetClass==" + targetClassName);

                // Targets are matched by canonical name; a name that matches none of these classes
                // starts nothing but still gets the custom transition and finish().
                if (targetClassName.equals(WifiSpeedAnimActivity.class.getCanonicalName())) {
                    startActivity(new Intent(NewSplashActivity.this, WifiSpeedAnimActivity.class));

                } else if (targetClassName.equals(VirusActivity.class.getCanonicalName())) {
                    startActivity(new Intent(NewSplashActivity.this, VirusActivity.class));

                } else if (targetClassName.equals(CleanDetailActivity.class.getCanonicalName())) {

                    Intent intent = new Intent(NewSplashActivity.this, CleanDetailActivity.class);
                    intent.putExtra("backHomeFromNotify", true);
                    startActivity(intent);

                } else if (targetClassName.equals(FastChargeDetailActivity.class.getCanonicalName())) {
                    startActivity(new Intent(NewSplashActivity.this, FastChargeDetailActivity.class));

                } else if (targetClassName.equals(BatteryCoolingActivity.class.getCanonicalName())) {
                    startActivity(new Intent(NewSplashActivity.this, BatteryCoolingActivity.class));

                } else if (targetClassName.equals(CleanAccelerateAnimationActivity.class.getCanonicalName())) {

                    // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                    // added below.
                    Intent intent = new Intent(AppContext.getContext(), CleanAccelerateAnimationActivity.class);
                    // 300*1024*1024 is 314,572,800 and 800*1024*1024 is 838,860,800, both within
                    // int range before widening for the long compare. Example: 524,288,000 sets
                    // isWarning and the second colour; 943,718,400 sets isWarning and the first
                    // colour; 104,857,600 sets neither and only size and the other extras are
                    // passed.
                    if (appMemorySize > (300 * 1024 * 1024)) {
                        intent.putExtra("isWarning", true);
                    }

                    if (appMemorySize > (800 * 1024 * 1024)) {
                        intent.putExtra("homeBgColor", 0xFFE54429);
                    } else if (appMemorySize > (300 * 1024 * 1024)) {
                        intent.putExtra("homeBgColor", 0xFFFF960B);
                    }

                    // size is sent as a decimal string, e.g. "524288000", not as a long.
                    intent.putExtra("size", String.valueOf(appMemorySize));
                    intent.putExtra("page", "ACCELERATE");

                    intent.putExtra("isFromMainClick", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                overridePendingTransition(R.anim.a6, R.anim.a_);
            }
        }
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mobile_activity_final_splash);
        ImmersiveStatusBar statusBarHelper = ImmersiveStatusBar.ࢢ(this);
        statusBarHelper.ࡧ(true, 0.2f);
        statusBarHelper.ސ();
        initViews();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
