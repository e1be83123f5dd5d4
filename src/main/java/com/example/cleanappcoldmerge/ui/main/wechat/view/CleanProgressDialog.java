/*
 * Dialog with a title, a message and a progress bar from dialog_one_btn_pb, driven by its setters.
 * Its single button runs the optional CancelCallback and then dismisses.
 */
package com.example.cleanappcoldmerge.ui.main.wechat.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qingli.ds.clear.R;

public class CleanProgressDialog extends Dialog implements View.OnClickListener {
    private final ProgressBar progressBar;
    private TextView titleText;
    private TextView messageText;
    private CancelCallback cancelCallback;
    private Button confirmButton;
    private final LinearLayout cancelLayout;

    /**
     * Called before the dialog dismisses itself, so the caller can stop its work while the dialog
     * is still showing.
     */
    public interface CancelCallback {
        void cancel();
    }

    public CleanProgressDialog(Context context,CancelCallback callback) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_one_btn_pb);
        this.titleText = (TextView) findViewById(R.id.a86);
        this.messageText = (TextView) findViewById(R.id.a87);
        this.confirmButton = (Button) findViewById(R.id.a8b);
        this.progressBar = (ProgressBar) findViewById(R.id.a88);
        this.cancelLayout = (LinearLayout) findViewById(R.id.ll_btn_cancel);
        this.confirmButton.setOnClickListener(this);
        cancelCallback = callback;
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button has this listener, but the id check keeps other views from
        // triggering a cancel.
        if (view.getId() == R.id.a8b) {
            if(cancelCallback!=null){
                cancelCallback.cancel();
            }
            dismiss();
        }
    }

    /**
     * Callers can read the bar maximum to scale their own values; the bar is not rescaled for
     * them.
     */
    public int getProgressMax(){
        return progressBar.getMax();
    }

    public void setMessageText(String text) {
        // TextUtils.isEmpty is true for both null and "", so either leaves the current text
        // unchanged.
        if (!TextUtils.isEmpty(text)) {
            this.messageText.setText(text);
        }
    }

    public void setProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.titleText.setText(text);
        }
    }

    public void setProgressMax(int max){
        this.progressBar.setMax(max);
    }

    public void hideCancelLayout(){
        // The null check covers a layout that has no ll_btn_cancel view.
        if(cancelLayout!=null){
            cancelLayout.setVisibility(View.GONE);
        }
    }
}
