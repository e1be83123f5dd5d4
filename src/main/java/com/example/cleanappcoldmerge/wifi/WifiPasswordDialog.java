/*
 * Collects a password for one Wi-Fi name in a centered, full-width dialog and passes the name and
 * the entered text to WifiHelper. onCreate inflates the layout and wires three controls. The eye
 * icon toggles the input between plain and masked text. Confirm rejects empty input; otherwise,
 * one second later, it calls the optional OnConfirmListener and then dismisses. The listener can
 * be set before or after show, because it is read only when that delay ends.
 */
package com.example.cleanappcoldmerge.wifi;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.cleaner.WifiHelper;
import android.support.v4.cleaner.ToastUtil;
import android.support.v4.cleaner.TextViewUtil;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qingli.ds.clear.R;

/**
 * Wi-Fi密码输入弹出框
 */
public class WifiPasswordDialog extends Dialog {

    private String wifiName; // WiFi名称
    private EditText passwordInput; // 密码输入框
    private ImageView eyeIcon; // 密码可视按钮
    private OnConfirmListener callback; // 确认连接回调
    private boolean passwordVisible = true; // 密码是否可见
    private Context context;

    public WifiPasswordDialog(Context context, String wifiName) {
        super(context);
        this.context = context;
        this.wifiName = wifiName;
    }

    /**
     * 切换密码可见性
     */
    private void togglePasswordVisibility() {
        // passwordVisible starts true, so the first tap applies the plain-text method and the
        // open-eye icon. The flag flips after every tap, so taps alternate between plain and
        // masked text.
        if (passwordVisible) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.drawable.app_password_eye1);
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eyeIcon.setImageResource(R.drawable.app_password_eye0);
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        passwordInput.setSelection(passwordInput.getText().length());
        passwordVisible = !passwordVisible;
    }

    /**
     * 确认连接按钮点击事件
     */
    private void submitPassword(View view) {
        // Empty input stops here with a toast, and the dialog stays open for another try.
        if (TextUtils.isEmpty(TextViewUtil.Ϳ(passwordInput))) {
            ToastUtil.Ԫ("请输入WIFI密码");
            return;
        }
        WifiHelper.Ԩ(context).Ϳ(wifiName, TextViewUtil.Ϳ(passwordInput));
        // The callback and the dismissal are posted to the main looper 1000 ms after the helper
        // call, with the callback running first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        }, 1000);

    }


    /**
     * 取消按钮点击事件
     */
    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * 密码可视按钮点击事件
     */
    private void onEyeClick(View view) {
        togglePasswordVisibility();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_connect_wifi);

        // 设置窗口属性
        final Window wd = getWindow();
        if (wd != null) {
            wd.setGravity(Gravity.CENTER);
            wd.setWindowAnimations(R.style.DialogWindowStyle);
            final WindowManager.LayoutParams lp = wd.getAttributes();
            // Full width and content height, centered, using the style's window animations.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            wd.setAttributes(lp);
        }

        // 设置对话框不可点击外部关闭
        this.setCanceledOnTouchOutside(false);

        // 缓存视图引用
        passwordInput = findViewById(R.id.et_wifi_pw);
        // These lookups must follow setContentView, because before it findViewById finds no views.
        eyeIcon = findViewById(R.id.iv_wifi_pw_open);
        TextView tvWifiName = findViewById(R.id.tv_wifi_name);

        // 初始化界面数据
        tvWifiName.setText(wifiName);
        findViewById(R.id.btn_wifi_yes).setOnClickListener((view -> submitPassword(view)));
        findViewById(R.id.btn_wifi_no).setOnClickListener(view -> onCancelClick(view));
        findViewById(R.id.iv_wifi_pw_open).setOnClickListener(view -> onEyeClick(view));

    }

    /**
     * 设置确认连接回调
     *
     */
    public void setOnConfirmListener(OnConfirmListener callback) {
        // Only one listener is held, so a later call replaces it. With null, confirming only
        // dismisses the dialog.
        this.callback = callback;
    }

    public interface OnConfirmListener {
        void onConfirm();

    }
}
