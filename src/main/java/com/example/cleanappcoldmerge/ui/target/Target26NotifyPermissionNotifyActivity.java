/*
 * Shows which denied permissions still need enabling and closes when a touch lifts. onCreate reads
 * the denied list from the launching intent and checks the phone, storage and location groups with
 * Target26Helper's has...Permission methods. It builds a highlighted label from the groups that
 * still fail those checks, and removes groups that pass from the list.
 */
package com.example.cleanappcoldmerge.ui.target;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.qingli.ds.clear.R;

import java.util.List;

/**
 * 提示用户开启被拒绝权限的页面，抬起触摸时关闭
 */
public class Target26NotifyPermissionNotifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_target26_notify);
        // Centers the window and passes -1 (MATCH_PARENT) for both dimensions, so the page fills
        // the screen.
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        getWindow().setLayout(-1,-1);

        TextView allPermissionTv = findViewById(R.id.zl);
        // SpanUtils applies setForegroundColor to the segment appended just before it, so only
        // "[权限]" is colored.
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("点击 ");
        spanUtils.append("[权限]");
        spanUtils.setForegroundColor(Color.parseColor("#33A4FB"));
        allPermissionTv.setText(spanUtils.create());
        Target26Helper target26Helper = new Target26Helper(Target26NotifyPermissionNotifyActivity.this);
        TextView deniedPermissionTv = findViewById(R.id.zm);
        Intent intent_cr = getIntent();
        // Without an intent or a "key_denied_permission" list the method stops here, and zm keeps
        // its layout text.
        if (intent_cr ==null){
            return;
        }
        List<String> strings = intent_cr.getStringArrayListExtra("key_denied_permission");
        if (strings ==null) {
            return;
        }
        StringBuilder permissionsStr = new StringBuilder();
        if(strings.contains(Manifest.permission.READ_PHONE_STATE)){
            if (!target26Helper.hasPhonePermission()){
                permissionsStr.append("[电话]、");
            }else {
                strings.remove(Manifest.permission.READ_PHONE_STATE);
            }
        }
        // Storage counts when either the read or the write permission was passed, and both are
        // removed together once the check passes; location works the same way.
        if(strings.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                || strings.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            if (!target26Helper.hasStoragePermission()){
                permissionsStr.append("[存储]、");
            }else {
                strings.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
                strings.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (strings.contains(Manifest.permission.ACCESS_FINE_LOCATION) ||
                strings.contains(Manifest.permission.ACCESS_COARSE_LOCATION)){
            if (!target26Helper.hasLocationPermission()){
                permissionsStr.append("[位置]、");
            }else {
                strings.remove(Manifest.permission.ACCESS_FINE_LOCATION);
                strings.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
        // Each label ends with "、" and the substring drops the last one, so phone and location
        // missing gives "点击 [电话]、[位置] 并开启"; with nothing missing zm is left as laid out.
        if (permissionsStr.length() > 0) {
            SpanUtils dspanUtils = new SpanUtils();
            dspanUtils.append("点击 ");
            dspanUtils.append(permissionsStr.substring(0, permissionsStr.length() - 1));
            dspanUtils.setForegroundColor(Color.parseColor("#33A4FB"));
            dspanUtils.append(" 并开启");
            deniedPermissionTv.setText(dspanUtils.create());
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only sees touches that no view consumed; ACTION_UP closes the page
        // and consumes it, while other actions get the default handling.
        int action = event.getAction();
        if (MotionEvent.ACTION_UP != action) {
            return super.onTouchEvent(event);
        }
        finish();
        return true;
    }
}
