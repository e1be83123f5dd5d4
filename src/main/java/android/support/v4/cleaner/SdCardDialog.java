/*
 * Shows a dialog with no title bar. Its title, message and confirm label come from the three
 * setters, which only store the text. onCreate reads them once while it builds the view, so they
 * take effect only if set before the dialog is first created. Confirm calls Callback.Ϳ and leaves
 * the dialog open, while cancel calls Callback.cancel and then always dismisses.
 */
package android.support.v4.cleaner;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qingli.ds.clear.R;

/**
 * 外置 SD 卡授权对话框: 标题, 说明, "取消" 与确认按钮. 确认交给 Callback.Ϳ() (由它关闭对话框),
 * 取消交给 Callback.cancel() 后关闭.
 */
public class SdCardDialog extends Dialog {

    /**
     * 对话框按钮回调.
     */
    public interface Callback {
        void cancel();

        /** 确认. */
        void Ϳ();
    }

    /**
     * May be null; both click handlers check it before calling it.
     */
    private final Callback callback;
    private CharSequence title;
    private CharSequence message;
    private CharSequence confirmText;

    public SdCardDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_sd_card_dialog);
        ((TextView) findViewById(R.id.sd_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.sd_dialog_message)).setText(message);
        TextView confirm = findViewById(R.id.sd_dialog_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The dialog stays open here, so closing it is left to the callback.
                    callback.Ϳ();
                }
            }
        });
        findViewById(R.id.sd_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.cancel();
                }
                // Runs whether or not a callback exists, so cancel always closes the dialog.
                dismiss();
            }
        });
    }

    /** 标题. */
    public void ԩ(CharSequence title) {
        this.title = title;
    }

    /** 说明文字. */
    public void Ԩ(CharSequence message) {
        this.message = message;
    }

    /** 确认按钮文字. */
    public void Ϳ(CharSequence confirmText) {
        this.confirmText = confirmText;
    }
}
