/*
 * Collects user feedback made of a type picked in a spinner, a problem text, contact details and
 * screenshots. Adding a screenshot follows one path: the adapter callback ނ asks for storage
 * permission and opens an image picker with request code 999. onActivityResult hands the Uri to a
 * pool thread, where copyScreenshot re-encodes the image into the app's obb or external storage
 * directory. The new path is then posted to the main thread, which adds it to the adapter and
 * refreshes the count. savedScreenshots is shared by the copy thread and the removal callback and
 * is used to detect duplicates. submitFeedback only validates the fields and shows toasts.
 */
package com.example.cleanappcoldmerge.ui.main.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.cleaner.ClickGuard;
import android.support.v4.cleaner.ThreadFactoryBuilder;
import android.support.v4.cleaner.ScreenshotAdapter;
import android.support.v4.cleaner.ScreenAndContactUtil;
import android.support.v4.cleaner.ImageFileUtil;
import android.support.v4.cleaner.AppForegroundTracker;
import android.support.v4.cleaner.StatusBarUtil;
import android.support.v4.cleaner.NetworkStateUtil;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.qingli.ds.clear.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FeedbackActivity extends BaseActivity implements ScreenshotAdapter.Callback {

    /**
     * 保存的截图
     */
    private Map<String, String> savedScreenshots = new ArrayMap<>();
    /**
     * 联系方式
     */
    TextView contactDetailsText;

    /**
     * 选择的类型标记
     */
    private int selectedTypeIndex;
    /**
     * 问题
     */
    TextView problemText;
    /**
     * 截图list
     */
    RecyclerView screenshotRecyclerView;
    /**
     * 类型标签
     */
    Spinner feedbackTypeSpinner;
    /**
     * count
     */
    TextView screenshotTipText;

    private ScreenshotAdapter screenshotAdapter;

    /**
     * Created on first use. It has no core threads and no thread limit, and it uses a
     * SynchronousQueue, so each task either goes to an idle thread or starts a new one; idle
     * threads end after 60 s.
     */
    private ExecutorService copyExecutor;
    /**
     * Bound to the main looper so that adapter updates from the copy thread run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RelativeLayout backLayout;

    @Override
    public void initEvent() {
    }

    @Override
    public void initView() {
        StatusBarUtil.Ԫ(this, 0, 0);
        StatusBarUtil.ԫ(this);

        contactDetailsText = (TextView) findViewById(R.id.et_contact_details);
        problemText = (TextView) findViewById(R.id.et_problem);
        screenshotRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        feedbackTypeSpinner = (Spinner) findViewById(R.id.spinner);
        screenshotTipText = (TextView) findViewById(R.id.tv_screenshot);

        backLayout = findViewById(R.id.ro);
        TextView title = findViewById(R.id.navigation_title);

        findViewById(R.id.btn_submit).setOnClickListener(this::onSubmitClick);
        backLayout.setOnClickListener(this::onBackClick);

        // Also builds the screenshot list and its adapter, so it must run after the views above
        // are found.
        initSpinner();

    }

    private void requestPermissionAndPickImage() {

        // The picker opens only when the permission is granted; a denial does nothing. Request
        // code 999 is the one onActivityResult checks.
        Disposable subscribe = new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                            i.setType("image/*");
                            startActivityForResult(i, 999);
                        }
                    }
                });
        // Kept in compositeDisposable, which onDestroy disposes.
        addDisposable(subscribe);

    }

    private void onSubmitClick(View v) {
        submitFeedback();
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void ނ() {
        // Implements ScreenshotAdapter.Callback; initSpinner registers this activity with the
        // adapter through ހ.
        requestPermissionAndPickImage();
    }

    private void copyScreenshotInBackground(Uri uri) {
        if (copyExecutor == null) {
            ThreadFactoryBuilder threadFactoryBuilder = new ThreadFactoryBuilder();
            threadFactoryBuilder.ԩ("copy-pool-%d");
            // Two quick picks in a row each get their own thread if none is idle, so their copies
            // can run at the same time.
            copyExecutor = new ThreadPoolExecutor(
                    0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    threadFactoryBuilder.Ԫ()
            );
        }
        copyExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Decoding, compressing and writing the file happen here, off the main thread.
                copyScreenshot(uri);
            }
        });
    }

    private void postAddScreenshot(final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread because it changes the adapter and a TextView.
                addScreenshot(path);
            }
        });
    }

    /**
     * 可以在其他activity直接启动
     *
     * @param activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Checks run in order and stop at the first failure: problem, its length, contact, contact
     * format, then network. Nothing runs when ClickGuard.Ԩ().Ϳ() is false.
     */
    private void submitFeedback() {
        if (ClickGuard.Ԩ().Ϳ()) {
            String contact = contactDetailsText.getText().toString();
            String problem = problemText.getText().toString();
            // Whitespace-only input counts as empty, because the trimmed text is checked too.
            if (TextUtils.isEmpty(problem) || TextUtils.isEmpty(problem.trim())) {
                ToastUtils.showShort(R.string.plz_input_feedback);
                return;
            }
            // The limit is in String.length units: 500 characters pass, 501 are rejected.
            if (problem.length() > 500) {
                ToastUtils.showShort(R.string.size_over_500);
                return;
            }
            if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(contact.trim())) {
                ToastUtils.showShort(R.string.plz_input_contact_details);
                return;
            }

            //校验联系方式合法性
            if (!(ScreenAndContactUtil.ԩ(contact) || ScreenAndContactUtil.Ԫ(contact) || ScreenAndContactUtil.ԫ(contact))) {
                // Reached only when none of the three ScreenAndContactUtil checks accepts the
                // contact; a single check accepting is enough to pass.
                ToastUtils.showShort("请输入正确的联系方式！");
                return;
            }
            boolean connected = NetworkStateUtil.Ԩ(this);
            if (!connected) {
                ToastUtils.showShort(R.string.network_error);
                return;
            }

            // Once every check has passed, this success toast is the only action this method
            // takes.
            ToastUtils.showShort(R.string.feedback_success);
        }
    }

    private void updateScreenshotCount() {
        int counter = screenshotAdapter.ԯ();
        // Formats the string with the current adapter count and the number 3; for example, two
        // images give the arguments (2, 3).
        String str = getString(R.string.screenshot_current, counter, 3);
        screenshotTipText.setText(str);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result code other than RESULT_OK and is ignored, as is a
        // result with null data.
        if (RESULT_OK == resultCode && 999 == requestCode) {
            if (data != null) {
                Uri imageUri = data.getData();
                copyScreenshotInBackground(imageUri);
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (copyExecutor != null) {
            // shutdown lets copies already running finish but refuses new tasks. Setting the field
            // to null would make a later call build a new pool.
            copyExecutor.shutdown();
            copyExecutor = null;
        }
        if (compositeDisposable != null) {
            // Cancels the permission subscription, so its callback cannot open the picker after
            // the activity is destroyed.
            compositeDisposable.dispose();
        }
        // Drops any pending addScreenshot posts so they do not touch the adapter after destroy.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppForegroundTracker.Ԭ().ԯ();
    }

    @Override
    public void Ԭ(String s) {
        // Removing the path frees that destination again, so the same image can be picked again
        // without the "exists" toast.
        savedScreenshots.remove(s);
        updateScreenshotCount();
    }

    protected CompositeDisposable compositeDisposable;
    public void addDisposable(Disposable disposable) {
        // Created on the first addDisposable call, which is why onDestroy checks it for null.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    protected void initSpinner() {

        // Spinner entries come from R.array.feedback_type.
        final ArrayAdapter<String> ad = new ArrayAdapter<String>(this, R.layout.item_feedback_select, getResources().getStringArray(R.array.feedback_type));
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feedbackTypeSpinner.setAdapter(ad);

        feedbackTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the 0-based position of the chosen entry.
                selectedTypeIndex = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        feedbackTypeSpinner.setPopupBackgroundResource(R.drawable.bg_feedback_input);

        // A horizontal list that starts empty; screenshots are appended through addScreenshot.
        screenshotRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        screenshotAdapter = new ScreenshotAdapter(this, new ArrayList<String>());
        screenshotAdapter.ހ(this);
        screenshotRecyclerView.setAdapter(screenshotAdapter);
    }

    public void copyScreenshot(Uri imageUri) {
        try {
            // If the Uri does not resolve to a path, the method returns without any toast.
            final String imagePath = ImageFileUtil.Ϳ(this, imageUri);
            if (!TextUtils.isEmpty(imagePath)) {
                File f = new File(imagePath);
                // The obb directory is used when it exists, otherwise the external storage root.
                // The file keeps the source name, so two different images both named a.jpg map to
                // the same path, and the second is reported as already existing.
                String desParentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (getObbDir() != null) {
                    desParentPath = getObbDir().getAbsolutePath();
                }
                String desPath = desParentPath + File.separator + f.getName();
                if (savedScreenshots.containsKey(desPath)) {
                    ToastUtils.showShort(R.string.screenshot_exists);
                    return;
                }
                // A null result means the file could not be decoded as a bitmap, so the format
                // toast is shown.
                Bitmap bm = ImageFileUtil.ހ(imagePath);
                if (bm == null) {
                    ToastUtils.showShort(R.string.screenshot_format);
                    return;
                }
                // Re-encodes the image as JPEG at quality 80 into desPath, whatever the source
                // format was.
                ImageFileUtil.ԩ(bm, desPath, 80, Bitmap.CompressFormat.JPEG);
                f = new File(desPath);
                // The limit is 2 * 1024 * 1024 = 2,097,152 bytes of compressed output. A larger
                // file is passed to ImageFileUtil.ԫ and is never recorded.
                if (f.length() >= 2 * 1024 * 1024) {
                    ImageFileUtil.ԫ(f);
                    ToastUtils.showShort(R.string.screenshot_size);
                    return;
                }
                // The path is recorded here on the copy thread, before the UI is updated.
                savedScreenshots.put(desPath, desPath);
                postAddScreenshot(desPath);
            }

        } catch (Exception e) {
            // Any failure is only printed; no screenshot is recorded or shown.
            e.printStackTrace();
        }
    }

    public void addScreenshot(String path) {
        // Adds the path to the adapter first so that the count read next already includes it.
        screenshotAdapter.Ԯ(path);
        updateScreenshotCount();
    }
}
