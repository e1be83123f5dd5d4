/*
 * A modal confirmation dialog with a title, a content line and confirm and cancel buttons. Either
 * button notifies the optional DeleteListener and then closes the dialog. The text setters ignore
 * null or empty strings, so the layout's default text stays, except setContentHtml, which always
 * replaces the content.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.qingli.ds.clear.R;

public class DeleteConfirmDialog extends Dialog implements View.OnClickListener{
    public interface DeleteListener {
        void onConfirm();
        void cancel();
    }
    private Button sureButton;
    private Button cancelButton;
    private DeleteListener listener;
    private TextView titleView;
    private TextView contentView;
    private boolean confirmEnabled=true;
    public DeleteConfirmDialog(Context context, DeleteListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_wx_delete);
        // Tapping outside does not close the dialog by default, so the buttons or the back key
        // close it; callers may switch this back on afterwards.
        setCanceledOnTouchOutside(false);
        titleView= (TextView) findViewById(R.id.tv_dialog_title);
        contentView= (TextView) findViewById(R.id.tv_dialog_top_content);
        TextView tv1= (TextView) findViewById(R.id.tv_text1);
        CheckBox checkBox= (CheckBox) findViewById(R.id.cb_photo_inner);
        sureButton = (Button) findViewById(R.id.btn_sure);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so its callback sees the dialog still showing; a null
        // listener still lets either button close the dialog.
        if (v.getId()==R.id.btn_sure){
            if (listener!=null) listener.onConfirm();
            dismiss();
        }else if (v.getId()==R.id.btn_cancle){
            if (listener!=null) listener.cancel();
            dismiss();
        }
    }
    /**
     * When false, this greys the confirm button text; passing true leaves the current colour
     * unchanged.
     */
    public void setConfirmEnabled(boolean enabled){
        this.confirmEnabled = enabled;
        if (!enabled){
            sureButton.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        }
    }
    /**
     * A null or empty string keeps the button's existing label.
     */
    public void setSureText(String str){
        if (!TextUtils.isEmpty(str))
            sureButton.setText(str);
    }
    /**
     * Unlike the plain-text setters, this applies even an empty Spanned, so styled markup built
     * with Html.fromHtml reaches the view as given.
     */
    public void setContentHtml(Spanned text){
        contentView.setText(text);
    }
    public void setContentText(String text){
        if (!TextUtils.isEmpty(text))
            contentView.setText(text);
    }
    public void setTitleText(String text){
        if (!TextUtils.isEmpty(text))
            titleView.setText(text);
    }
}
