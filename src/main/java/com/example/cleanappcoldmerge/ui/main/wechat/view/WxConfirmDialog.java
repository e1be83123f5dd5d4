/*
 * Asks the user to confirm, using the same layout as WxDeleteDialog but with area a8q forced
 * visible. Cancel calls listener.cancel, and confirm calls onConfirm with noRemindCheck's state
 * read at click time; both then dismiss, and a null listener is skipped. Unlike WxDeleteDialog,
 * nothing is stored for the checkbox and show is not overridden.
 */
package com.example.cleanappcoldmerge.ui.main.wechat.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qingli.ds.clear.R;

public class WxConfirmDialog extends Dialog implements View.OnClickListener {
    public interface ConfirmDialogListener {
        void cancel();

        void onConfirm(boolean isNoNotice);
    }

    private final CheckBox noRemindCheck;
    private ConfirmDialogListener listener;
    private TextView titleView;
    private Button confirmButton, cancelButton;
    private TextView messageView;
    private TextView noteView;
    private RelativeLayout extraArea;

    public WxConfirmDialog(Context context, ConfirmDialogListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.mobile_dialog_wx_delete);
        confirmButton = (Button) findViewById(R.id.a8t);
        cancelButton = (Button) findViewById(R.id.a8b);
        titleView = (TextView) findViewById(R.id.a86);
        messageView = (TextView) findViewById(R.id.a8r);
        // The note goes to a87 and the message to a8r, while WxDeleteDialog puts its message in
        // a87.
        noteView = (TextView) findViewById(R.id.a87);
        noRemindCheck = (CheckBox) findViewById(R.id.eu);
        extraArea = (RelativeLayout) findViewById(R.id.a8q);
        // Only the two buttons close the dialog; touches outside it do not.
        setCanceledOnTouchOutside(false);
        extraArea.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before dismiss, so it is told about the choice while the dialog is
        // still open.
        if (id == R.id.a8b) {
            if (listener != null) {
                listener.cancel();
            }
            dismiss();
        } else if (id == R.id.a8t) {
            if (listener != null) {
                listener.onConfirm(noRemindCheck.isChecked());
            }
            dismiss();
        }
    }

    /**
     * Each setter ignores null or empty text and leaves whatever the layout already shows.
     */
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

    public void setNote(String string) {
        if (!TextUtils.isEmpty(string)) {
            noteView.setText(string);
        }
    }

    public void setTitleText(String string) {
        if (!TextUtils.isEmpty(string)) {
            titleView.setText(string);
        }
    }
}
