/*
 * Confirms a delete and can remember a "don't remind" choice. Confirming with noRemindCheck ticked
 * stores the current time under "lastTime" through SpHelper before onConfirm runs. While less than
 * 24 hours have passed since then, show() calls onConfirm directly instead of displaying. Cancel
 * calls listener.cancel, and both buttons then dismiss.
 */
package com.example.cleanappcoldmerge.ui.main.wechat.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.cleaner.SpHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qingli.ds.clear.R;

public class WxDeleteDialog extends Dialog implements View.OnClickListener {
    public interface DeleteDialogListener {
        void cancel();

        void onConfirm();
    }

    /**
     * Must be non-null: show() calls onConfirm without a check when it skips the dialog.
     */
    private final DeleteDialogListener listener;
    private TextView titleView;
    private Button confirmButton;
    private TextView messageView;
    private CheckBox noRemindCheck;

    public WxDeleteDialog(Context context, DeleteDialogListener deleteDialogListener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.mobile_dialog_wx_delete);
        setCanceledOnTouchOutside(false);
        confirmButton = (Button) findViewById(R.id.a8t);
        titleView = (TextView) findViewById(R.id.a86);
        // The message goes into a87, the view that WxConfirmDialog uses for its note.
        messageView = (TextView) findViewById(R.id.a87);
        noRemindCheck = (CheckBox) findViewById(R.id.eu);
        Button button = (Button) findViewById(R.id.a8b);
        button.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        this.listener = deleteDialogListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.a8b) {
            if (listener != null) {
                listener.cancel();
            }
            dismiss();
        } else if (id == R.id.a8t) {
            if (listener != null) {
                // The time is stored only when the box is ticked and a listener is set, and always
                // before onConfirm runs.
                if (noRemindCheck.isChecked()) {
                    SpHelper.putLong("lastTime", System.currentTimeMillis());
                }
                listener.onConfirm();
            }
            dismiss();
        }
    }

    // skips the dialog and confirms directly if "don't remind" was ticked within the last day
    @Override
    public void show() {
        // The window is 86,400,000 ms. With no stored time the default 0 makes the gap the whole
        // current epoch time, so the dialog shows; a time stored at t skips any show until t plus
        // 86,400,000 ms.
        if (System.currentTimeMillis() - SpHelper.getLong("lastTime", 0L)
                > 24 * 60 * 60 * 1000) {
            super.show();
        } else {
            listener.onConfirm();
        }

    }

    public void setConfirmText(String string) {
        if (!TextUtils.isEmpty(string)) {
            confirmButton.setText(string);
        }
    }

    public void setMessage(String string) {
        if (!TextUtils.isEmpty(string)) {
            messageView.setText(string);
        }
    }

    public void setTitleText(String string) {
        if (!TextUtils.isEmpty(string)) {
            titleView.setText(string);
        }
    }
}
