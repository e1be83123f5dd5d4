/*
 * Full-screen dialog with two buttons, each of which first notifies the PermissionRepairCallback
 * and then dismisses the dialog.
 */
package com.example.cleanappcoldmerge.ui.permissionrepair.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.qingli.ds.clear.R;

public class RestPermissionDialog extends Dialog {
    /**
     * Supplied by the caller; each button press calls exactly one of these methods before the
     * dialog closes.
     */
    public interface PermissionRepairCallback {

        void onRepairClicked();

        void onLaterClicked();
    }

    PermissionRepairCallback callback;
    public RestPermissionDialog(Context context, PermissionRepairCallback callback) {
        super(context, R.style.Dialog_Fullscreen);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_repair_rest);
        // -1 is MATCH_PARENT, so the window covers the whole screen.
        getWindow().setLayout(-1, -1);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        findViewById(R.id.a8i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback must be non-null; it runs before dismiss, so the dialog is still
                // showing while the callback executes.
                callback.onRepairClicked();
                RestPermissionDialog.this.dismiss();
            }
        });

        findViewById(R.id.a8f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onLaterClicked();
                RestPermissionDialog.this.dismiss();
            }
        });
    }
}
