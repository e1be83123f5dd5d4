/*
 * Copies a list of files into a target folder on a background thread while a progress bar and
 * counter track each file. showItems resets the state, sizes the bar and posts message 1. The
 * handler then starts a loop on a new thread, or on the executor when one is set. The loop saves
 * each item, raises progress and posts message 2 to update the bar. After the last item it posts
 * 3, which shows a toast, reports deleteAfter to the listener and dismisses after 500 ms. Call
 * setSavePath before showItems, because saveItem appends that path to a storage root.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.cleaner.FileCopyUtil;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.ExternalStorageUtil;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qingli.ds.clear.R;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class ExportProgressDialog<T extends ExportProgressDialog.ExportItem> extends Dialog implements View.OnClickListener{
    public interface ExportListener {
        void onFinished(boolean deleteAfter);
        void cancel();
    }
    public interface ExportItem {
        String getPath();
    }

    public String savePath;
    public Context context;
    public boolean deleteAfter;
    List<T> items;//图片对象
    public ExportListener listener;
    public TextView messageText;
    private TextView titleText;
    private Button cancelButton;
    public final ProgressBar progressBar;
    /**
     * Set true by showItems and only lowered by saveItem, so one failed copy makes the whole
     * export report failure.
     */
    public boolean saveSuccess;
    private final LinearLayout cancelArea;
    private ExecutorService executor;

    public ExportProgressDialog(Context context,ExportListener listener) {
        super(context, R.style.customClearDialogStyle);
        setContentView(R.layout.dialog_one_btn_pb);
        this.context=context;
        saveSuccess = true;
        this.listener = listener;
        titleText = (TextView) findViewById(R.id.a86);
        messageText = (TextView) findViewById(R.id.a87);
        cancelButton = (Button) findViewById(R.id.a8b);
        progressBar = (ProgressBar) findViewById(R.id.a88);
        cancelArea = (LinearLayout) findViewById(R.id.ll_btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    public int total=0;
    public int progress=0;
    /**
     * Post-increment returns the old value, which callers ignore; only the field change matters.
     * For example, progress 0 returns 0 and leaves the field at 1.
     */
    private int incrementProgress(ExportProgressDialog exportProgressDialog){
        return exportProgressDialog.progress++;
    }


    @Override
    public void onClick(View v) {
        // Cancelling notifies the listener and closes the dialog, but the background loop keeps
        // running and still sends its progress and finish messages.
        if (v.getId()==R.id.a8b){
            if (listener!=null){
                listener.cancel();
            }
            dismiss();
        }
    }


    /**
     * Handler() binds to the looper of the thread that builds the dialog. Cases 2, 3 and 9 touch
     * views, so the dialog must be built on the UI thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // start exporting all items in the background
                case 1:
                    if (executor==null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i=0;i<items.size();i++){
                                    saveItem(items.get(i),savePath);
                                    incrementProgress(ExportProgressDialog.this);
                                    handler.sendEmptyMessage(2);
                                }
                                handler.sendEmptyMessage(3);
                            }
                        }).start();
                    }else {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (int i=0;i<items.size();i++){
                                    saveItem(items.get(i),savePath);
                                    incrementProgress(ExportProgressDialog.this);
                                    handler.sendEmptyMessage(2);
                                }
                                handler.sendEmptyMessage(3);
                            }
                        });
                    }
                    break;
                // one item exported
                case 2:
                    progressBar.setProgress(progress);
                    // Runs after the item is saved, so with 3 items the first update reads (1 / 3)
                    // and the last reads (3 / 3).
                    messageText.setText("正在导出第("+progress+" / "+total+")个,请稍等...  ");
                    break;
                // export finished
                case 3:
                    // saveSuccess is still true here only if no copy reported false during this
                    // run.
                    if (saveSuccess) {
                        Toast.makeText(context, "文件已保存至 "+savePath+" " , Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "文件保存失败 " , Toast.LENGTH_SHORT).show();
                    }
                    if (listener != null) listener.onFinished(deleteAfter);
                    // Dismissal waits half a second rather than happening at once, so the final
                    // progress stays visible briefly after the listener runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 500);
                    break;
                // explicit progress value in msg.obj
                case 9:
                    progressBar.getMax();
                    // msg.obj must hold an Integer, or this unboxing cast throws on the UI thread.
                    progressBar.setProgress((int) msg.obj);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Items that are null or have an empty path are skipped and leave saveSuccess unchanged. When
     * ExternalStorageUtil.Ϳ() returns true, the destination is the external storage root plus
     * savePath; otherwise it is the app's files directory plus savePath. For example, savePath
     * "/Export/" gives root + "/Export/", so savePath needs its leading separator.
     */
    public void saveItem(T t, String savePath) {
        if (t != null && !TextUtils.isEmpty(t.getPath())) {
            String savePath2;
            if (ExternalStorageUtil.Ϳ()) {
                savePath2 = Environment.getExternalStorageDirectory().getAbsolutePath() + savePath;
            }else{
                savePath2 = getContext().getFilesDir().getAbsolutePath() + savePath;
            }
            boolean ret = FileCopyUtil.Ԩ(getContext(), t.getPath(), savePath2, "", false);
            // Once one copy returns false, saveSuccess stays false for the rest of the run.
            if (saveSuccess) saveSuccess = ret;
        }
    }


    public void setCancelVisible(boolean visible) {
        if (visible) {
            cancelArea.setVisibility(View.VISIBLE);
        }else{
            cancelArea.setVisibility(View.GONE);
        }
    }

    public void setMessage(String str){
        if (!TextUtils.isEmpty(str)) messageText.setText(str);
    }

    public void setTitleText(String str) {
        if (!TextUtils.isEmpty(str)) titleText.setText(str);
    }
    public void setSavePath(String str) {
        this.savePath = str;
    }


    /**
     * Progress and saveSuccess are reset on every call, so the dialog can be reused. A null or
     * empty list sends no message 1, so no export runs, message 3 never arrives and onFinished is
     * never called. total also keeps its previous value in that case.
     */
    public void showItems(List<T> items, boolean deleteAfter){
        LogUtil.error("XYZ","show");
        progress=0;
        saveSuccess = true;
        this.items=items;
        this.deleteAfter = deleteAfter;
        if (items!=null && items.size()>0) {
            total=this.items.size();
            progressBar.setMax(total);
            progressBar.setProgress(0);
            handler.sendEmptyMessage(1);
        }
        // The export has already been posted, so it still runs if show() throws; the exception is
        // only printed.
        try {
            show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
