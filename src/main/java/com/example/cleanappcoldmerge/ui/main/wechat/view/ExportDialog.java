/*
 * Progress dialog that copies a list of WxFile items into DCIM/杀毒清理管家相册 on external storage.
 * startExport resets the counters, sets the bar maximum and sends message 1 through
 * CallbackHandler, whose callback is this dialog. Case 1 starts a TaskExecutor loop that calls
 * checkFile for each file, sends 2 after each one and sends 3 at the end. onMessageReceived
 * updates the bar and text on 2. On 3 it shows a toast, calls ExportCallback.onFinished with the
 * clear-after flag and dismisses 500 ms later. The button sets cancelled, which stops the loop
 * before the next file and suppresses the finish handling.
 */
package com.example.cleanappcoldmerge.ui.main.wechat.view;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Message;
import android.support.v4.cleaner.ClickUtils;
import android.support.v4.cleaner.TaskExecutor;
import android.support.v4.cleaner.WxFile;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qingli.ds.clear.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ExportDialog extends Dialog implements View.OnClickListener, MessageCallback {
    private TextView titleView;
    private TextView messageView;
    private Button confirmButton;
    private final ProgressBar progressBar;
    private ExportCallback progressDialog;
    private final LinearLayout cancelLayout;
    private Context context;
    /**
     * Reset to true per run; a single missing or failed file turns the whole result into failure.
     */
    private boolean exportSucceeded;
    private int totalCount = 0;
    private int doneCount = 0;
    private boolean clearAfter;
    /**
     * volatile because it is written by the click handler and read inside the Runnable given to
     * TaskExecutor.
     */
    private volatile boolean cancelled;
    List<WxFile> exportFiles;

    private final CallbackHandler handler = new CallbackHandler();

    public ExportDialog(Context context, ExportCallback progressDialog) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_one_btn_pb);

        this.context = context;
        this.exportSucceeded = true;
        this.progressDialog = progressDialog;

        this.titleView = (TextView) findViewById(R.id.a86);
        this.messageView = (TextView) findViewById(R.id.a87);
        this.confirmButton = (Button) findViewById(R.id.a8b);
        this.progressBar = (ProgressBar) findViewById(R.id.a88);
        this.cancelLayout = (LinearLayout) findViewById(R.id.ll_btn_cancel);
        this.confirmButton.setOnClickListener(this);
        handler.setCallback(this);
    }

    public interface ExportCallback {
        void cancel();

        void onFinished(boolean clearAfter);
    }


    private void runExportTask() {

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < exportFiles.size(); i++) {
                    // Cancellation is checked only between files; a copy already in progress runs
                    // to completion.
                    if (cancelled) {
                        return;
                    }
                    checkFile(exportFiles.get(i));
                    // Counted on the loop's side and read when message 2 is handled.
                    doneCount++;
                    // 2: progress update
                    handler.sendEmptyMessage(2);
                }
                // 3: export finished
                handler.sendEmptyMessage(3);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A repeat click that ClickUtils judges too fast with a 1000 ms window is ignored.
        if (ClickUtils.isFastClick(1000L)) {
            return;
        }
        if (view.getId() == R.id.a8b) {
            cancelled = true;
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            dismiss();
        }
    }

    @Override
    public void onMessageReceived(Message msg) {
        switch (msg.what) {
            case 1:
                runExportTask();
                break;
            case 3:
                // A cancelled run already reported cancel(), so no toast or onFinished follows.
                if (cancelled) {
                    break;
                }
                if (exportSucceeded) {
                    Toast.makeText(context, "文件已保存至 /DCIM/杀毒清理管家相册/ ", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "文件已保存失败 ", Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null) {
                    progressDialog.onFinished(clearAfter);
                }
                confirmButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
                break;
            case 9:
                this.progressBar.getMax();
                // msg.obj must be an Integer; it sets the bar directly as absolute progress.
                int currentProgress = (Integer) msg.obj;
                this.progressBar.setProgress(currentProgress);
                break;
            case 2:
                this.progressBar.setProgress(doneCount);
                // With 3 of 10 done, the text reads 正在导出第(3 / 10)个.
                messageView.setText("正在导出第(" + doneCount + " / " + totalCount + ")个,请稍等...  ");
                break;
        }
    }

    /**
     * Copies one file into /DCIM/杀毒清理管家相册/ (the folder the finish toast names); a missing
     * file or a failed copy marks the export as failed.
     */
    public void checkFile(WxFile wxFile) {
        if (!wxFile.Ԩ().exists()) {
            exportSucceeded = false;
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/杀毒清理管家相册");
        // The target keeps the source name, so a file with the same name is overwritten.
        File target = new File(dir, wxFile.Ԩ().getName());
        try {
            dir.mkdirs();
            // try-with-resources closes both streams even when the copy throws.
            try (InputStream in = new FileInputStream(wxFile.Ԩ());
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // Asks the media scanner to index the new file so gallery apps can list it.
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, null, null);
        } catch (IOException e) {
            exportSucceeded = false;
        }
    }

    public void setCancelVisible(boolean isVisible) {
        if (isVisible) {
            this.cancelLayout.setVisibility(View.VISIBLE);
        } else {
            this.cancelLayout.setVisibility(View.GONE);
        }
    }

    public void setMessageText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.messageView.setText(text);
        }
    }

    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.titleView.setText(text);
        }
    }

    public void startExport(List<WxFile> exportFiles, boolean clearAfterExport) {
        doneCount = 0;
        exportSucceeded = true;
        cancelled = false;
        this.exportFiles = exportFiles;
        this.clearAfter = clearAfterExport;

        // For a null or empty list no message is sent, so the dialog shows but no export starts.
        if (this.exportFiles != null && this.exportFiles.size() > 0) {
            totalCount = this.exportFiles.size();
            this.progressBar.setMax(totalCount);
            this.progressBar.setProgress(0);
            // 1: start export
            handler.sendEmptyMessage(1);
        }
        show();
    }
}
