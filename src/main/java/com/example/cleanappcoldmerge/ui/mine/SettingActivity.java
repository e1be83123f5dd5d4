/*
 * Builds a settings screen from the activity_setting layout. initView looks up the title bar and
 * four MoreRowView rows, gives all four the same title color, and fills in the title and three
 * rows' content text. initImmersive attaches the status bar handling to the immerse view. A click
 * on the title layout, the only view registered with this listener, closes the screen; initData
 * and onResume add nothing of their own.
 */
package com.example.cleanappcoldmerge.ui.mine;

import android.support.v4.cleaner.ImmersiveStatusBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.common.commonwidget.MoreRowView;
import com.qingli.ds.clear.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleText;
    private MoreRowView floatRow;
    private MoreRowView privacyRow;
    private MoreRowView tipRow;
    private MoreRowView suggestionRow;
    private View immerseView;

    @Override
    public void onClick(View v) {
        // Only the title layout is registered with this listener in initView, so any other id is
        // ignored.
        if (v.getId() == R.id.navigation_title_ll) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.navigation_title_ll);
        titleLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.navigation_title);
        ImageView statusImg = findViewById(R.id.iv_notification_status);
        ImageView ivHotNews = findViewById(R.id.iv_hot_news);
        ImageView ivWifiProtect = findViewById(R.id.iv_wifi_protect);
        tipRow = findViewById(R.id.row_tip);
        privacyRow = findViewById(R.id.row_privacy);
        floatRow = findViewById(R.id.row_float);
        suggestionRow = findViewById(R.id.row_suggestion);
        // The suggestion row gets the color only; unlike the other three rows it gets no content
        // text here.
        suggestionRow.setTitleColor(ContextCompat.getColor(this, R.color.by));
        floatRow.setTitleColor(ContextCompat.getColor(this, R.color.by));
        privacyRow.setTitleColor(ContextCompat.getColor(this, R.color.by));
        tipRow.setTitleColor(ContextCompat.getColor(this, R.color.by));
        titleText.setText("设置");
        tipRow.setContent("抢红包提醒");
        privacyRow.setContent("查看权限设置");
        floatRow.setContent("提升30%运行速度");
    }

    @Override
    protected void initImmersive() {
        // super.initImmersive() runs first, and the code then uses the inherited immersionBar
        // field rather than creating one. The bar gets the immerse view, then the arguments true
        // and 0.2f, and ސ() is called last.
        super.initImmersive();
        immerseView = findViewById(R.id.immerse);
        ImmersiveStatusBar immersionBar = this.immersionBar;
        immersionBar.ࡩ(immerseView);
        immersionBar.ࡧ(true, 0.2f);
        immersionBar.ސ();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
    }
}
