/*
 * Shows the about screen: the app version, a title from a string resource, two rows that open
 * UserAgreementDetailActivity in different ways, a version row that only shows a toast, and a back
 * row that closes the screen. initView binds every view and ends by calling setClickListeners, so
 * all clicks arrive at onClick, which branches on the view id. onStart logs how long the screen
 * took to open, measured from PageJumpTime.Ԫ.
 */
package com.example.cleanappcoldmerge.ui.main.mine;

import android.content.Intent;
import android.os.Build;
import android.support.v4.cleaner.PageJumpTime;
import android.support.v4.cleaner.ToastUtil;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.ui.main.UserAgreementDetailActivity;
import com.qingli.ds.clear.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 用户协议
     */
    private RelativeLayout userAgreementLayout;
    /**
     * 隐私协议
     */
    private RelativeLayout privacyPolicyLayout;
    /**
     * 检查更新
     */
    private RelativeLayout versionLayout;
    /**
     * 版本号
     */
    private TextView versionText;
    /**
     * 顶部title
     */
    private TextView navigationTitle;
    private RelativeLayout backLayout;

    /**
     * Makes the activity the listener for all four rows. The fields must already be bound by
     * initView, which calls this last; otherwise these calls throw NullPointerException.
     */
    private void setClickListeners() {
        versionLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id; an id that matches no branch is ignored.
        int i = v.getId();
        if (i == R.id.eb) {
            // No update check is made; the row always shows the same fixed toast.
            ToastUtil.Ԫ("当前已经是最新版本");
        } else if (i == R.id.ed) {
            // Opens the detail screen with no extras; the eg row below differs only by adding
            // code=2.
            startActivity(new Intent(this, UserAgreementDetailActivity.class));
        } else if (i == R.id.eg) {
            final Intent intent2 = new Intent(this, UserAgreementDetailActivity.class);
            intent2.putExtra("code", 2);
            startActivity(intent2);
        } else if (i == R.id.ro) {
            // finishAfterTransition exists from API 21; older devices fall back to a plain finish.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Current time minus PageJumpTime.Ԫ in milliseconds; onStart runs on each return to the
        // screen, so a new value is logged each time.
        long g = System.currentTimeMillis() - PageJumpTime.Ԫ;
        LogUtils.d("performance--关于页面跳转时间-->" + g);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initView() {
        ImageView closeImageView = findViewById(R.id.e7);
        //顶部标题
        navigationTitle = findViewById(R.id.navigation_title);
        TextView appNameTextView = findViewById(R.id.app_name_tv);
        //返回
        backLayout = findViewById(R.id.ro);
        //版本检测
        versionLayout = findViewById(R.id.eb);
        //隐私政策
        privacyPolicyLayout = findViewById(R.id.eg);
        //用户协议
        userAgreementLayout = findViewById(R.id.ed);
        //版本号
        versionText = findViewById(R.id.ea);

        // Shows "版本号:" followed by the installed version name, for example "版本号:1.0.3".
        versionText.setText("版本号:" + AppUtils.getAppVersionName());

        String content = getResources().getString(R.string.a_);
        navigationTitle.setText(content);

        // A view holds one click listener, so setClickListeners below replaces this one with the
        // activity; the ro branch in onClick does the same finish.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            }
        });

        setClickListeners();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void setupStatusBar() {
        // Runs the base setup first so that the three statusBar calls below apply on top of it.
        super.setupStatusBar();
        statusBar.ࡩ(findViewById(R.id.e6));
        statusBar.ࡧ(true, 0.2f);
        statusBar.ސ();
    }

    @Override
    public int getLayoutId() {
        return R.layout.about_setting_activity;
    }
}
