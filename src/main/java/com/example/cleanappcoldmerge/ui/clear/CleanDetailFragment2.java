/*
 * Runs a junk-scan screen that reaches its results in one of three ways: a fresh scan through
 * CleanUtils2, a category list stored within the last three minutes, or an emptied list just after
 * a clean. Worker tasks and the scan callbacks update the static totalSize, selectedSize and
 * scanning fields. View changes are posted as numbered messages (0, 1, 6, 7, 8, 9, 10) to
 * FragmentHandler, which passes them to handleScanMessage. When a scan ends, mergeCacheList sorts
 * the staged items into six GarbageCategory groups that back MobileCleanScanGarbageAdapter, then
 * sends message 8; after a minimum display time, that message runs the scale animation and
 * switches the ConstraintSet to the result layout. A clean queues deleteSelectedFiles on a worker
 * and moves on to the animation activity or the finish page, and a zero total also leads to the
 * finish page at several points.
 */
package com.example.cleanappcoldmerge.ui.clear;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.car.CleanUtils2;
import android.support.v4.cleaner.GarbageCategory;
import android.support.v4.cleaner.GarbageInfo;
import android.support.v4.cleaner.GarbageItem2;
import android.support.v4.cleaner.GarbageType;
import android.support.v4.cleaner.MobileCleanScanGarbageAdapter;
import android.support.v4.cleaner.QueryFileUtil;
import android.support.v4.cleaner.AppCacheCleaner;
import android.support.v4.cleaner.PageJumpTime;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.SpHelper;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.ToastUtil;
import android.support.v4.cleaner.BackgroundExecutor;
import android.support.v4.cleaner.FileSizeFormatter;
import android.support.v4.cleaner.SelectionChangeListener;
import android.support.v4.cleaner.BackScanCache;
import android.support.v4.cleaner.FileAndAppUtil;
import android.support.v4.cleaner.EventStatistics;
import android.support.v4.cleaner.DocumentTreeDeleter;
import android.support.v4.cleaner.OnSelectedSizeChangeListener;
import android.support.v4.cleaner.MultiTypeItem;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionListenerAdapter;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.example.cleanappcoldmerge.common.base.BaseFragment;
import com.example.cleanappcoldmerge.common.baseapp.ActivityStack;
import com.example.cleanappcoldmerge.common.commonwidget.banner.DensityUtil;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.example.cleanappcoldmerge.view.ShimmerLayout;
import com.example.cleanappcoldmerge.view.WrapContentLinearLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.qingli.ds.clear.R;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 单独的垃圾清理页，显示Progress进度条，显示清理的沃件大小
 */
public class CleanDetailFragment2 extends BaseFragment implements SelectionChangeListener, MobileCleanScanGarbageAdapter.SizeChangeListener,
        QueryFileUtil.ScanCallback, View.OnClickListener {
    /**
     * Static, so every instance of this fragment shares the value and it outlives any one
     * instance. startScan refuses to start while it is true, onCleanClick ignores clicks, and
     * runProgressAnimation chooses its branch from it. It becomes true on the worker in startScan
     * and false at the end of mergeCacheList and in releaseResources.
     */
    public static boolean scanning = false;
    /**
     * Also static. It holds the time the progress task last reached 100 percent, is loaded from
     * key_clean_scan_finish_time in initView, and is tested against the three-minute window that
     * decides whether the stored list is reused.
     */
    private static long lastScanFinishTime;
    private OnSelectedSizeChangeListener callback;
    /**
     * Static sum of the sizes found. addTotalSize adds to it during a scan, the cached path and
     * collectCleanableItems rebuild it from group totals, and releaseResources resets it to 0. A
     * value of zero sends the page to the finish screen in refreshData and in message 8.
     */
    public static long totalSize;
    /**
     * Static sum of the selected sizes. addCheckedSize adds to it during a scan, and
     * mergeCacheList and collectCleanableItems overwrite it. startCleanAnimation receives this
     * value when the user cleans.
     */
    public static long selectedSize;
    /**
     * Cloned from contentLayout in setupData and then edited in place by applyScanResultLayout and
     * by the scale-animation end handler, so the edits build up on one set before each applyTo.
     */
    private final ConstraintSet constraintSet = new ConstraintSet();
    /**
     * The six categories created in setupData. The same objects stay in groups, mergeCacheList
     * fills them and clearGroupData empties them.
     */
    private GarbageCategory cacheGroup, adGroup, apkGroup, memoryGroup, remainGroup, otherGroup;
    private MobileCleanScanGarbageAdapter adapter;
    private RelativeLayout rootLayout;
    private ConstraintLayout contentLayout;
    private ImageView rotateIcon;
    private View cleanButton, progressBackground, loadingView;
    private RecyclerView recyclerView;
    private ShimmerLayout shimmerLayout;
    private TextView photoTipText, cleanButtonText, sizeHintText, scanPathText;
    private TextView sizeText;
    private TextView sizeUnitText;
    /**
     * Created in setupData and set to null at the end of releaseResources. The progress loops and
     * updateProgress stop posting once it is null.
     */
    private FragmentHandler handler;
    private CleanUtils2 scanner;
    /**
     * Running value shown by the progress task, stepped toward selectedSize. releaseResources does
     * not reset it.
     */
    private long animProgress;
    private AnimatorSet scaleAnimator;
    private long startTime;
    /**
     * 至少显示的时间长度
     */
    private long minShowTime = 3000;
    private ObjectAnimator rotateAnimator;
    private boolean canBack = false; //按返回键能否销毁当前页面，用于屏蔽扫描结果过程中
    /**
     * Makes releaseResources run its body only on the first call.
     */
    private boolean released;
    //进度时间最大值
    int maxProgress = 100;
    /**
     * The onScanStep() callback increments this count, and runProgressAnimation uses it as the numerator of
     * the percent.
     */
    AtomicInteger finishedCount = new AtomicInteger();
    /**
     * Set by the first onScanFinished task, so a later call, for example from the timeout message
     * 9, returns without merging again. onPathScanned also stops posting paths once it is set.
     */
    private boolean scanStopped;
    private boolean fromNotification;
    private boolean fromFinishEntrance;//由结束功能入口跳入的
    private ArrayList<String> finishTransformation;
    private boolean isWarning;

    /**
     * Only moved to and from preferences here: it is loaded on the cached path and saved in
     * onScanFinished.
     */
    private long randomSize;
    /**
     * The adapter's backing list. It starts with the six categories and loses each one that
     * mergeCacheList finds empty, and mergeCacheList never adds a removed group back.
     */
    private List<MultiTypeItem> groups = new ArrayList<>();
    /**
     * The categories that currently hold items. mergeCacheList and collectCleanableItems rebuild
     * it and store it under garbage_clean_large_list for the cached path.
     */
    private ArrayList<GarbageCategory> nonEmptyGroups = new ArrayList<>();
    /**
     * Staging lists that take the scanner's results before mergeCacheList moves the items into
     * groups and empties the lists.
     */
    private List<GarbageItem2> memoryItems = new ArrayList<>();
    private List<GarbageItem2> cacheItems = new ArrayList<>();
    private List<GarbageItem2> apkItems = new ArrayList<>();
    private List<GarbageItem2> otherItems = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // callback stays null when the context does not implement OnSelectedSizeChangeListener. Every use checks for null,
        // and onDetach clears it.
        if (context instanceof OnSelectedSizeChangeListener) {
            callback = (OnSelectedSizeChangeListener) context;
        }
    }

    /**
     * initView wires only the root layout R.id.ro to this listener, so a tap on it leaves through
     * goBackHome.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ro) {// 返回按钮点击
            if (getActivity() != null) {
                goBackHome();
            }
        }
    }

    /*界面从显示到消失: onPause方法、onStop方法、onDestroy方法、onDestroyView()、onDetach()，然后开始下一次的onAttach()方法、onCreateView()等

    关闭软件一般调用的函数：onPause()方法，onStop()方法，onSaveInstanceState(Bundle savedInstanceState)方法	*/
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtils.d("Kestrel:Class name = CleanDetailActivity ,methodname = onDestroyView ,");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("Kestrel:Class name = CleanDetailFragment ,methodname = onResume ," + "");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the launching activity's intent. The flag only ever moves from false to true.
        if (getActivity().getIntent().getBooleanExtra("cleanFromNotification", false)) {
            fromNotification = true;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.d("performance--垃圾清理详情页跳转时间-->" + (System.currentTimeMillis() - PageJumpTime.Ԩ));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // Kept so that startCleanAnimation can forward the same list under
            // key_finish_transformation to the animation activity. It stays null when no activity
            // is attached or the extra is absent.
            finishTransformation = getActivity().getIntent().getStringArrayListExtra("key_finish_transformation");
        }
    }

    @Override
    public void onScanStep() {
        // Counts finished scan steps. While scanning, runProgressAnimation turns this count into a
        // percent as finishedCount * 100 / maxProgress.
        finishedCount.getAndIncrement();
    }

    @Override
    public void refreshData(int reason) {
        // 没有扫描到垃圾时直接跳转到完成页
        if (getActivity() != null && !getActivity().isFinishing() && totalSize == 0) {
            // Removing every pending message first stops a queued message 8 or 10 from acting on a
            // page that is leaving. The time under mobile_last_cleaning_garbage is written only
            // here.
            handler.removeCallbacksAndMessages(null);
            PreferenceHelper.getInstance().putLong("mobile_last_cleaning_garbage", System.currentTimeMillis());
            LogUtils.d("CleanDetailFragment2", "关闭5");
            gotoFinishPage();
        }
    }

    @Override
    public void addCheckedSize(long newSize) {
        // Adds straight into the static field with no hand-off to the main thread. While scanning,
        // this is the value the progress task moves toward.
        selectedSize += newSize;
    }

    @Override
    public void onSizeChanged(long newSize) {
        LogUtils.d("Kestrel:Class name = CleanDetailFragment2 ,methodname = garbageSizeChanged ,size = " + FileSizeFormatter.ԩ(newSize));
        // A zero size hides the hint, and onCleanClick treats a hidden hint as nothing selected.
        // The listener callback is not told about the zero here.
        if (newSize == 0) {
            sizeHintText.setVisibility(View.GONE);
        } else {
            sizeHintText.setVisibility(View.VISIBLE);
            sizeHintText.setText(FileSizeFormatter.ԩ(newSize));
            if (callback != null) {
                callback.Ԫ(newSize);
            }
        }
        // Queues a worker that recomputes both totals. Any throw is swallowed, so a size change
        // does not crash the adapter callback.
        try {
            collectCleanableItems();
        } catch (Throwable t) {
        }
    }

    @Override
    public void addTotalSize(long newSize) {
        // Adds to the static total during a scan. Nothing is redrawn here; the value reaches the
        // screen through messages 1 and 8.
        totalSize += newSize;
    }

    @Override
    public void onProgressChanged(int max) {
        // Stored as the denominator of the scanning percent. When it is 0, the scanning branch of
        // runProgressAnimation returns and skips the final 100 percent update.
        maxProgress = max;
    }

    @Override
    public void onScanFinished() {
        // The merge runs on BackgroundExecutor.Ԫ, so this callback returns before the groups are
        // rebuilt. The result reaches the screen through message 8, sent at the end of
        // mergeCacheList.
        BackgroundExecutor.Ԫ(new Runnable() {
            @Override
            public void run() {
                // scanStopped is both tested and set inside the worker task, so any later call
                // after this task has run returns at once.
                if (scanStopped) {
                    return;
                }
                //1 保存选中项
                scanStopped = true;
                // Saved before merging, so the stored size is the raw scan total and does not
                // depend on what the merge does to selectedSize.
                PreferenceHelper.getInstance().putLong("key_clean_scan_finish_size", totalSize);
                PreferenceHelper.getInstance().putLong("key_clean_scan_random_size", randomSize);
                mergeCacheList(true);
            }
        });

    }

    @Override
    public void onPathScanned(String filePath) {
        LogUtil.error("XYZ", "scanFile before:" + filePath);
        // Paths are forwarded only while the scan is live and the handler exists. Each path
        // becomes message 0, which shows it in scanPathText after the prefix 扫描路径:.
        if (!scanStopped && !TextUtils.isEmpty(filePath) && handler != null) {
            LogUtil.error("XYZ", "scanFile after:" + filePath);
            Message msg = handler.obtainMessage();
            msg.obj = filePath;
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void initView(View view) {
        rootLayout = view.findViewById(R.id.ro);
        TextView titleTv = view.findViewById(R.id.rp);
        contentLayout = view.findViewById(R.id.xi);
        ImageView headerBgIv = view.findViewById(R.id.a60);
        rotateIcon = view.findViewById(R.id.xl);
        cleanButton = view.findViewById(R.id.xv);
        recyclerView = view.findViewById(R.id.xs);
        shimmerLayout = view.findViewById(R.id.fe);
        progressBackground = view.findViewById(R.id.xj);
        photoTipText = view.findViewById(R.id.xr);
        TextView cleanTv = view.findViewById(R.id.a61);
        cleanButtonText = view.findViewById(R.id.xw);
        sizeHintText = view.findViewById(R.id.xx);
        scanPathText = view.findViewById(R.id.xq);
        TextView garbageTv = view.findViewById(R.id.xp);
        sizeText = view.findViewById(R.id.xm);
        sizeUnitText = view.findViewById(R.id.xn);

        // R.id.ro is the root layout, and onClick treats a tap on it as the back action.
        rootLayout
                .setOnClickListener(this);
        if (cleanButton != null) {
            // A click reaches onCleanClick only when ClickAndDayUtil.ԭ(1000L) returns false.
            cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickAndDayUtil.ԭ(1000L)) {
                        onCleanClick();
                    }
                }
            });
            // The button starts disabled. It is enabled by message 7, sent 5000 ms after
            // setupData, or by updateCleanButton.
            cleanButton.setEnabled(false);
            cleanButton.setClickable(false);
        }
        // Must run before the branch below, because it creates the handler, the groups, the
        // adapter and the cloned constraint set that all three paths use.
        setupData();
        java.lang.reflect.Type type = new TypeToken<List<GarbageCategory>>() {
        }.getType();
        // The list saved by mergeCacheList or collectCleanableItems. The cached path uses it only
        // when CollectionUtils.isNotEmpty accepts it.
        List<GarbageCategory> list = (List<GarbageCategory>) SpHelper.getObject("garbage_clean_large_list", type);
        //是否扫描完毕
        lastScanFinishTime = PreferenceHelper.getInstance().getLongOrDefault("key_clean_scan_finish_time", 0L);

        // There are three entry paths. Within 3 minutes (180,000 ms) of the last clean, the lists
        // are rebuilt empty with a 1500 ms minimum display. Within 3 minutes of the last scan
        // finish, with a stored list that CollectionUtils.isNotEmpty accepts, that list is shown without scanning.
        // Otherwise a new scan starts. Math.abs also accepts times up to 3 minutes in the future.
        if (Math.abs(System.currentTimeMillis() - PreferenceHelper.getInstance().getLongOrDefault("mobile_finish_garbage_clean_data_time", 0L)) < 1000 * 60 * 3) {//刚清理完
            LogUtils.d("Kestrel:Class name = CleanDetailFragment ,methodname = initView ,3分钟内？");
            LogUtil.error("XYZ", "initView 3分钟内");
            // Just-cleaned path: no scan starts. The staging lists are emptied and merged with
            // needParent false, so every group is removed from groups, and message 8 then decides
            // from totalSize what follows.
            startRotateAnimation();
            startTime = System.currentTimeMillis();
            // With startTime set just above and minShowTime at 1500, message 8 holds the scale
            // animation back until at least 1500 ms have passed.
            minShowTime = 1500;
            BackgroundExecutor.Ԫ(new Runnable() {
                @Override
                public void run() {
                    clearItemLists();
                    mergeCacheList(false);
                }
            });
        } else if (Math.abs(System.currentTimeMillis() - lastScanFinishTime) < 1000 * 60 * 3 && CollectionUtils.isNotEmpty(list)) {
            LogUtils.d("Kestrel:Class name = CleanDetailFragment ,methodname = initView ,走缓存逻辑");
            LogUtil.error("XYZ", "initView 走缓存逻辑");
            //缓存走缓存数据啊
            groups.clear();
            groups.addAll(list);
            // Both totals are recomputed from the stored groups' getSelectedSize() and getTotalSize() rather than read from
            // the last scan.
            selectedSize = 0;
            totalSize = 0;
            for (int i = 0; i < list.size(); i++) {
                selectedSize += list.get(i).getSelectedSize();
                totalSize += list.get(i).getTotalSize();
            }

            randomSize = PreferenceHelper.getInstance().getLongOrDefault("key_clean_scan_random_size", 0L);
            // Sets the number and unit text sizes straight to 80 and 12 dip, the end values of the
            // scale animation. Elements 0 and 1 of FileSizeFormatter.Ԩ(totalSize) go into them.
            if (!TextUtils.isEmpty(FileSizeFormatter.ԩ(totalSize))) {
                sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 80);
                sizeUnitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                sizeText.setText(FileSizeFormatter.Ԩ(totalSize)[0]);
                sizeUnitText.setText(FileSizeFormatter.Ԩ(totalSize)[1]);
            }
            // The result layout is applied at once and back is allowed, because there is no scan
            // to wait for.
            applyScanResultLayout();
            constraintSet.applyTo(contentLayout);
            canBack = true;
            //直接显示size
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = FileSizeFormatter.ԩ(selectedSize);
            handler.sendMessage(msg);
            handler.sendEmptyMessage(6);
            handler.sendEmptyMessage(8);
        } else {
            LogUtils.d("Kestrel:Class name = CleanDetailFragment ,methodname = initView ,开始扫描");
            LogUtil.error("XYZ", "initView 开始扫描");
            //没扫描过,开始扫描
            loadingView = view.findViewById(R.id.xu);
            startScan();
        }
        // Set on every entry, whichever path was taken.
        SpHelper.putBoolean("mobile_show_garbage_finish_page", true);
    }

    /**
     * 清空所有分组数据
     */
    public void clearGroupData() {
        // Called at the end of the worker in deleteSelectedFiles, so the adapter's list and each
        // category's Ԩ() list are emptied off the main thread.
        if (groups != null) {
            groups.clear();
        }
        if (cacheGroup != null && cacheGroup.Ԩ() != null) {
            cacheGroup.Ԩ().clear();
        }
        if (remainGroup != null && remainGroup.Ԩ() != null) {
            remainGroup.Ԩ().clear();
        }
        if (adGroup != null && adGroup.Ԩ() != null) {
            adGroup.Ԩ().clear();
        }
        if (apkGroup != null && apkGroup.Ԩ() != null) {
            apkGroup.Ԩ().clear();
        }
        if (memoryGroup != null && memoryGroup.Ԩ() != null) {
            memoryGroup.Ԩ().clear();
        }
        if (otherGroup != null && otherGroup.Ԩ() != null) {
            otherGroup.Ԩ().clear();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_garbage_detail;
    }

    @Override
    public void onPageHidden() {

    }

    /**
     * 合并各分类的垃圾列表
     */
    private void mergeCacheList(boolean needParent) {
        // Builds the six groups from the item lists. With needParent set, a scanner list replaces
        // the local one only where CollectionUtils.isNotEmpty accepts the scanner's list; otherwise the local list is
        // kept. Each item list is emptied once its items have moved into a group.
        nonEmptyGroups.clear();
        //缓存完成
        if (needParent) {
            // Without a scanner, the method returns after clearing nonEmptyGroups. It neither
            // resets scanning nor sends message 8.
            if (scanner == null) {
                return;
            }
            //1 合并所有列表
            if (CollectionUtils.isNotEmpty(scanner.ԫ)) {
                cacheItems.clear();
                cacheItems.addAll(scanner.ԫ);
            }
            if (CollectionUtils.isNotEmpty(scanner.Ԩ)) {
                apkItems.clear();
                apkItems.addAll(scanner.Ԩ);
            }
            if (CollectionUtils.isNotEmpty(scanner.Ԫ)) {
                memoryItems.clear();
                memoryItems.addAll(scanner.Ԫ);
            }
            if (CollectionUtils.isNotEmpty(scanner.ԩ)) {
                otherItems.clear();
                otherItems.addAll(scanner.ԩ);
            }
        }
        // selectedSize is zeroed here and gets the new sum only at the end, so any reader in
        // between sees 0.
        selectedSize = 0;
        long totalSelectedSize = 0;
        //2 缓存列表  计算总size
        if (CollectionUtils.isNotEmpty(cacheItems)) {
            // Sorting before the loop hands items to the groups largest first.
            sortBySizeDesc(cacheItems);
            long adTotalSize = 0, remainTotalSize = 0, cacheTotalSize = 0;//分类总垃圾
            long selectAdTotalSize = 0, selectRemainTotalSize = 0, selectCacheTotalSize = 0;//分类选中的垃圾

            // Example: a checked TYPE_AD item of 40 and an unchecked TYPE_CACHE item of 25 give
            // adGroup a total of 40 and a selection of 40, and cacheGroup a total of 25 and a
            // selection of 0. Only the 40 is added to totalSelectedSize.
            for (GarbageItem2 item : cacheItems) {
                if (item == null) {
                    continue;
                }
                // 防止空数组暴露
                if (item.getGarbageInfos() != null && item.getGarbageInfos().size() > 0) {
                    // Each GarbageInfo of the item is passed to item.Ԫ before the item's size is
                    // read below.
                    for (GarbageInfo info : item.getGarbageInfos()) {
                        item.Ԫ(info);
                    }
                }

                // Cache-kind items are split by getType() into the ad, remain and cache groups. An item
                // with any other value joins none of them. Selected sums count only items whose
                // isChecked() is true.
                if (item.getType() == GarbageType.TYPE_AD) {//广告垃圾
                    adTotalSize += item.getSize();
                    adGroup.Ԫ(item);
                    if (item.isChecked()) {
                        item.setSelectedSize(item.getSize());
                        selectAdTotalSize += item.getSize();
                        totalSelectedSize += item.getSize();
                    }
                } else if (item.getType() == GarbageType.TYPE_REMAIN_DATA) {//本地残余项
                    remainTotalSize += item.getSize();
                    remainGroup.Ԫ(item);
                    if (item.isChecked()) {
                        item.setSelectedSize(item.getSize());
                        selectRemainTotalSize += item.getSize();
                        totalSelectedSize += item.getSize();
                    }
                } else if (item.getType() == GarbageType.TYPE_CACHE) {
                    cacheTotalSize += item.getSize();
                    cacheGroup.Ԫ(item);
                    if (item.isChecked()) {
                        item.setSelectedSize(item.getSize());
                        selectCacheTotalSize += item.getSize();
                        totalSelectedSize += item.getSize();
                    }

                }
            }
            // Emptying the staging list means a later merge with needParent false has nothing to
            // add again.
            cacheItems.clear();
            adGroup.setTotalSize(adTotalSize);
            adGroup.setSelectedSize(selectAdTotalSize);
            // These three groups always get setChecked(true). The apk, memory and other groups below get
            // setChecked(true) only if every non-null item's isChecked() is true.
            adGroup.setChecked(true);
            adGroup.ؠ(false);

            remainGroup.setTotalSize(remainTotalSize);
            remainGroup.setSelectedSize(selectRemainTotalSize);
            remainGroup.setChecked(true);
            remainGroup.ؠ(false);

            cacheGroup.setTotalSize(cacheTotalSize);
            cacheGroup.setSelectedSize(selectCacheTotalSize);
            cacheGroup.setChecked(true);
            cacheGroup.ؠ(false);

        }

        // A category whose Ԩ() list is null or empty is dropped from the adapter's list. A
        // category with items is recorded in nonEmptyGroups for saving.
        if (cacheGroup.Ԩ() == null || cacheGroup.Ԩ().size() == 0) {
            groups.remove(cacheGroup);
        } else {
            nonEmptyGroups.add(cacheGroup);
        }

        if (adGroup.Ԩ() == null || adGroup.Ԩ().size() == 0) {
            groups.remove(adGroup);
        } else {
            nonEmptyGroups.add(adGroup);
        }

        if (remainGroup.Ԩ() == null || remainGroup.Ԩ().size() == 0) {
            groups.remove(remainGroup);
        } else {
            nonEmptyGroups.add(remainGroup);
        }

        //3 apk列表
        if (CollectionUtils.isNotEmpty(apkItems)) {
            sortBySizeDesc(apkItems);
            long apkTotalSize = 0, selectApkTotalSize = 0;
            // Starts true and turns false at the first unchecked item. Example: a checked 30 and
            // an unchecked 10 give a total of 40, a selection of 30 and a group that is not
            // checked.
            boolean apkChecked = true;
            for (GarbageItem2 item : apkItems) {
                if (item == null) {
                    continue;
                }
                apkGroup.Ԫ(item);
                apkTotalSize += item.getSize();

                if (item.isChecked()) {
                    item.setSelectedSize(item.getSize());
                    selectApkTotalSize += item.getSize();
                    totalSelectedSize += item.getSize();
                } else {
                    apkChecked = false;
                }
            }
            apkItems.clear();
            apkGroup.ؠ(false);
            apkGroup.setTotalSize(apkTotalSize);
            apkGroup.setSelectedSize(selectApkTotalSize);
            apkGroup.setChecked(apkChecked);
            nonEmptyGroups.add(apkGroup);
        } else {
            groups.remove(apkGroup);
        }

        //4 内存垃圾
        if (CollectionUtils.isNotEmpty(memoryItems)) {
            // Same steps as the APK block: sort, pass each non-null item to memoryGroup.Ԫ, sum the
            // total and the selection, and leave the group unchecked if any item is unchecked.
            sortBySizeDesc(memoryItems);
            long memoryTotalSize = 0, selectMemoryTotalSize = 0;
            boolean memoryChecked = true;
            for (GarbageItem2 item : memoryItems) {
                if (item == null) {
                    continue;
                }
                memoryGroup.Ԫ(item);
                memoryTotalSize += item.getSize();

                if (item.isChecked()) {
                    item.setSelectedSize(item.getSize());
                    selectMemoryTotalSize += item.getSize();
                    totalSelectedSize += item.getSize();
                } else {
                    memoryChecked = false;
                }
            }
            memoryItems.clear();
            memoryGroup.ؠ(false);
            memoryGroup.setTotalSize(memoryTotalSize);
            memoryGroup.setSelectedSize(selectMemoryTotalSize);
            memoryGroup.setChecked(memoryChecked);
            nonEmptyGroups.add(memoryGroup);
        } else {
            groups.remove(memoryGroup);
        }

        //5 其他垃圾
        if (CollectionUtils.isNotEmpty(otherItems)) {
            // Same steps again for otherGroup, using the items taken from scanner.ԩ.
            sortBySizeDesc(otherItems);
            long otherTotalSize = 0, selectOtherTotalSize = 0;
            boolean otherChecked = true;
            for (GarbageItem2 item : otherItems) {
                if (item == null) {
                    continue;
                }
                otherGroup.Ԫ(item);
                otherTotalSize += item.getSize();

                if (item.isChecked()) {
                    item.setSelectedSize(item.getSize());
                    selectOtherTotalSize += item.getSize();
                    totalSelectedSize += item.getSize();
                } else {
                    otherChecked = false;
                }
            }
            otherItems.clear();
            otherGroup.ؠ(false);
            otherGroup.setTotalSize(otherTotalSize);
            otherGroup.setSelectedSize(selectOtherTotalSize);
            otherGroup.setChecked(otherChecked);
            nonEmptyGroups.add(otherGroup);
        } else {
            groups.remove(otherGroup);
        }
        // Replaces whatever the addCheckedSize callbacks added during the scan with the sum over selected
        // items.
        selectedSize = totalSelectedSize;

        LogUtils.d("Kestrel:Class name = CleanDetailFragment2 ,methodname = mergeCacheList482-" + groups);
        // Cleared on the merge's worker. This ends the while (scanning) loop in
        // runProgressAnimation and lets onCleanClick respond.
        scanning = false;
        // The list is stored only when CollectionUtils.isNotEmpty accepts nonEmptyGroups; otherwise the list stored
        // earlier remains.
        if (CollectionUtils.isNotEmpty(nonEmptyGroups)) {
            SpHelper.putObject("garbage_clean_large_list", nonEmptyGroups);
        }

        if (handler != null) {
            // Message 8 moves the page on after every merge that reaches this point: it runs the
            // scale animation or opens the finish page.
            handler.sendEmptyMessage(8);
        }

    }

    private void goBackHome() {
        finishToHomeIfNotified();
    }

    private void startCleanAnimation(long cleanSize) {

        // Posts intent_tag with the value clean through the inherited eventManager, which
        // releaseResources later clears.
        eventManager.post("intent_tag", "clean");
        Intent intent = new Intent(getActivity(), CleanGarbageAnimationActivity.class);
        intent.putExtra("size", cleanSize);
        intent.putExtra("page", "CLEAN");
        intent.putExtra("isWarning", isWarning);
        intent.putStringArrayListExtra("key_finish_transformation", finishTransformation);
        intent.putExtra("key_from_finish_func_entrance", fromFinishEntrance);
        // The new activity starts and then this activity finishes. The daily record is queued on a
        // worker after that.
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(com.qingli.ds.clear.R.anim.a6, R.anim.a_);
        getActivity().finish();

        saveDailyCleanRecord(cleanSize);
    }

    private void finishToHomeIfNotified() {
        // Returns without finishing anything when no activity or intent is present.
        if (getActivity() == null) return;
        if (getActivity().getIntent() == null) return;
        if (getActivity().getIntent().getBooleanExtra("backHomeFromNotify", false)) {
            startActivity(new Intent(getActivity(), MobileHomeActivity.class));
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }
        // The activity finishes whether or not the home screen was opened.
        getActivity().finish();
    }

    private void saveDailyCleanRecord(final long cleanGarbageSize) {
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                //保存当日删除垃圾大小
                long savedSize = PreferenceHelper.getInstance().getLongOrDefault("save_current_day_garbage_clean_value", 0L);
                long lastCleanTime = PreferenceHelper.getInstance().getLongOrDefault("save_current_day_garbage_clean_time", 0L);
                // A stored time of 0 counts as today, so the first record adds to the stored
                // value. Example: 100 MB stored earlier today plus a 30 MB clean gives 130 MB; if
                // the last clean was yesterday, the value becomes 30 MB.
                if (isToday(lastCleanTime) || lastCleanTime == 0) {
                    PreferenceHelper.getInstance().putLong("save_current_day_garbage_clean_value", savedSize + cleanGarbageSize);
                } else {
                    PreferenceHelper.getInstance().putLong("save_current_day_garbage_clean_value", cleanGarbageSize);
                }

                // The time is refreshed on every record, so the next day check compares against
                // this clean.
                PreferenceHelper.getInstance().putLong("save_current_day_garbage_clean_time", System.currentTimeMillis());

            }
        });


    }

    /**
     * 确认清理
     */
    private void onCleanClick() {
        // Ignored while scanning. The button text "清理完成" leads to the finish page. A hidden size
        // hint means nothing is selected, and only ToastUtil.ԩ is shown.
        if (scanning) {
            // scanning is static, so any scan still marked as running makes this ignore the click.
            return;
        }
        if ("清理完成".equals(cleanButtonText.getText())) {
            LogUtils.d("CleanDetailFragment2", "关闭3");
            gotoFinishPage();
        } else if (sizeHintText != null && sizeHintText.getVisibility() != View.VISIBLE) {
            ToastUtil.ԩ("请选择需要清理的垃圾");
        } else {// 点击清理事件
            // 真正的清理代码
            deleteSelectedFiles();
            // deleteSelectedFiles only queues its work, so this check runs before any file is
            // deleted. A size text of 0 goes straight to the finish page; any other text starts
            // the animation with selectedSize.
            if ("0".equalsIgnoreCase(sizeText.getText().toString())) {
                LogUtils.d("CleanDetailFragment2", "关闭4");
                gotoFinishPage();
            } else {
                startCleanAnimation(selectedSize);
            }
            reportCleanSuccess();

            MMKV store = PreferenceHelper.getStore();
            // Writing mobile_finish_garbage_clean_data_time opens the three-minute window in which
            // initView takes the just-cleaned path. The float-bubble flag is switched off at the
            // same time.
            store.putLong("mobile_finish_garbage_clean_data_time", System.currentTimeMillis());
            store.putBoolean("mobile_is_to_show_float_bubble_rubbish", false);
            if (callback != null) {
                // The listener is told that the selection is now 0.
                callback.Ԫ(0L);
            }
        }
    }

    private void clearItemLists() {
        // Empties the four staging lists so the next mergeCacheList starts from nothing. The
        // just-cleaned path and releaseResources call it.
        if (cacheItems != null) {
            cacheItems.clear();
        }
        if (apkItems != null) {
            apkItems.clear();
        }
        if (otherItems != null) {
            otherItems.clear();
        }
        if (memoryItems != null) {
            memoryItems.clear();
        }
    }

    private void updateWarningBackground(long garbageSize) {
        // 清理大于250M以上
        if (garbageSize <= 250 * 1024 * 1024) {
            // The threshold is 250 × 1024 × 1024 = 262,144,000 bytes, which fits in an int.
            // Example: 300 MB (314,572,800 bytes) picks the warning background and sets isWarning,
            // which startCleanAnimation passes on.
            progressBackground.setBackgroundResource(R.drawable.df);
            isWarning = false;
        } else {
            progressBackground.setBackgroundResource(R.drawable.db);
            isWarning = true;
        }
    }

    /**
     * Sends event 2018051201 through EventStatistics.Ϳ and posts garbage_clean_success on RxBus.
     * onCleanClick calls it after the next page has been started.
     */
    private void reportCleanSuccess() {
        //1 统计上报
        EventStatistics.Ϳ(getActivity(), 2018051201);
        //2 发送一个页面消息
        RxBus.post("garbage_clean_success", "");
    }

    private void showScanResult(long garbageSize) {
        //显示text，切换text
        updateCleanButton(garbageSize);
        // Uses the same 262,144,000-byte threshold as updateWarningBackground, but its callers
        // pass selectedSize rather than totalSize, so the button and the header can pick different
        // styles.
        if (garbageSize <= 250 * 1024 * 1024) {
            cleanButton.setBackgroundResource(R.drawable.de);
        } else {
            cleanButton.setBackgroundResource(R.drawable.d8);
        }
        shimmerLayout.startShimmer();
    }

    private void updateCleanButton(long cleanSize) {
        // Enables the button for any size. A size of 0 or less hides the hint, which makes
        // onCleanClick show the choose-something toast.
        if (cleanButton != null) {
            cleanButton.setEnabled(true);
            cleanButton.setClickable(true);
        }

        if (cleanSize <= 0) {
            cleanButtonText.setText("立即清理");
            sizeHintText.setVisibility(View.GONE);
        } else {
            cleanButtonText.setText("立即清理 ");
            sizeHintText.setVisibility(View.VISIBLE);
            sizeHintText.setText(FileSizeFormatter.ԩ(cleanSize));

            if (callback != null) {
                callback.Ԫ(cleanSize);
            }
        }
    }

    private void gotoFinishPage() {
        // Posts clean_detail_finish_back on RxBus and then calls FinishActivity.startFinish with
        // page_from_garbage_clean and false. This activity is not finished here.
        RxBus.post("clean_detail_finish_back", "");
        FinishActivity.startFinish(getActivity(), "page_from_garbage_clean", false);
    }

    private void runProgressAnimation() {
        // Runs on BackgroundExecutor.ԩ and sleeps on that thread. Every screen update goes through
        // updateProgress, which posts message 1.
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                // scanning is read only after this first 500 ms sleep.
                SystemClock.sleep(500);
                if (!scanning) {
                    // Branch for a scan that is not running: it moves animProgress toward
                    // selectedSize in 25 equal steps of 4 percent. Example: selectedSize 50,000
                    // and animProgress 0 give a step of 2,000 and 25 updates from 4 to 100
                    // percent, 100 ms apart, ending at 50,000. A remainder under 275 gives a step
                    // of 10 or less and skips the loop.
                    long remain = selectedSize - animProgress;
                    final int max = 25;
                    int percent;
                    long step = 0;
                    if (remain > 0) {
                        step = remain / 25;
                    }

                    for (int i = 0; i < max && step > 10; i++) {
                        if (handler == null) {
                            return;
                        }

                        if (CleanUtils2.ލ) {
                            // When CleanUtils2.ލ is true the stepping stops early. The final update after
                            // the loops still runs.
                            break;
                        }

                        animProgress += step;
                        percent = (i + 1) * 4;
                        updateProgress(percent, animProgress);
                        SystemClock.sleep(100);
                    }
                } else {
                    // While scanning, each pass takes the selectedSize read at its start as its
                    // target, walks toward it in up to 30 steps 60 ms apart, then sets
                    // animProgress to that target. Passes repeat until scanning turns false.
                    while (scanning) {

                        if (handler == null) {
                            return;
                        }

                        long target = selectedSize;

                        // A remainder below 330 gives a step of at most 10, so the inner loop is
                        // skipped and the pass only jumps to the target and sleeps 50 ms.
                        long remain = target - animProgress;

                        long step = 0;
                        if (remain > 0) {
                            step = remain / 30;
                        }

                        int i = 0;
                        while (scanning && i < 30 && step > 10) {
                            if (handler == null) {
                                return;
                            }
                            if (CleanUtils2.ލ) {
                                break;
                            }

                            i++;
                            animProgress += step;
                            if (maxProgress == 0) {
                                return;
                            }

                            // Integer percent. Example: 3 finished steps with maxProgress 8 give
                            // 300 / 8 = 37.
                            int finished = finishedCount.get();
                            int percent = finished * 100;
                            updateProgress(percent / maxProgress, animProgress);
                            SystemClock.sleep(60);
                        }

                        if (handler == null) {
                            return;
                        }

                        animProgress = target;
                        if (maxProgress == 0) {
                            return;
                        }

                        int finished = finishedCount.get();
                        int percent = finished * 100;
                        updateProgress(percent / maxProgress, animProgress);
                        SystemClock.sleep(50);
                    }
                }

                // After either branch, unless the activity is gone or finishing, 100 percent is
                // posted, message 6 runs, and the finish time goes to key_clean_scan_finish_time
                // for the three-minute reuse check.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    updateProgress(100, selectedSize);
                    handler.sendEmptyMessage(6);
                    lastScanFinishTime = System.currentTimeMillis();
                    PreferenceHelper.getInstance().putLong("key_clean_scan_finish_time", lastScanFinishTime);
                }
            }
        });
    }

    private void handleScanMessage(Message msg) {
        // Every case assumes a live activity, so messages that arrive once it is finishing are
        // dropped.
        if (!isActive()) {
            return;
        }

        switch (msg.what) {
            case 0: {
                scanPathText.setVisibility(View.VISIBLE);
                String pathText = msg.obj.toString();
                LogUtil.error("XYZ", "scanPath:" + pathText);
                scanPathText.setText("扫描路径:" + pathText);
                break;
            }
            case 1: {
                // Message 1 takes its text from totalSize. The percent and formatted size that
                // updateProgress attaches are not read in this case.
                sizeText.setText(FileSizeFormatter.Ԩ(totalSize)[0]);
                sizeUnitText.setText(FileSizeFormatter.Ԩ(totalSize)[1]);
                LogUtils.d("Kestrel:Class name = CleanDetailFragment2 ,methodname = doHandlerMsg111 ," + sizeText.getText().toString()+sizeUnitText.getText().toString());
                break;
            }
            case 6: {
                // Message 6 picks the header background from totalSize, updates the adapter's size
                // mode and runs the three-day check on a worker.
                updateWarningBackground(totalSize);

                // When the list is scrolling and not computing a layout, it stops and updates at
                // once. Otherwise both steps are posted to a new Handler on this thread's looper.
                // Errors from updateSizeMode are ignored in both places.
                if (!recyclerView.isComputingLayout() && recyclerView.getScrollState() != 0) {
                    recyclerView.stopScroll();
                    try {
                        adapter.updateSizeMode(totalSize);
                    } catch (Exception e) {

                    }
                } else {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.stopScroll();
                            try {
                                adapter.updateSizeMode(totalSize);
                            } catch (Exception e) {

                            }
                        }
                    });
                }

                // The boolean result is discarded. The call's effect is to store the current time
                // under mobile_update_db_time_long once three or more days have passed.
                BackgroundExecutor.ԩ(new Runnable() {
                    @Override
                    public void run() {
                        isDayPassed("mobile_update_db_time_long", 3);
                    }
                });
                //12.扫描结束，如果刷新列表
                if (groups.size() == 1) {
                    // When only one category is left in groups, adapter.ގ() is called as well.
                    adapter.ގ();
                }

                //3 发送一个页面消息
                RxBus.post("clean_total", selectedSize);
                break;
            }
            case 8: {
                // Example: with startTime set when the scan began, 1,200 ms elapsed and
                // minShowTime 3,000, the scale animation waits 1,800 ms; after 3,500 ms it starts
                // at once.
                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                if (costTime < minShowTime) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startScaleAnimation();
                        }
                    }, minShowTime - costTime);
                } else {
                    startScaleAnimation();
                }
                // The size text is refreshed now, before any delayed animation. A zero total opens
                // the finish page from here.
                if (totalSize > 0) {
                    if (sizeText != null) {
                        sizeText.setText(FileSizeFormatter.Ԩ(totalSize)[0]);
                    }
                    if (sizeUnitText != null) {
                        sizeUnitText.setText(FileSizeFormatter.Ԩ(totalSize)[1]);
                    }
                } else {
                    LogUtils.d("CleanDetailFragment2", "关闭2");
                    gotoFinishPage();
                }

                adapter.notifyDataSetChanged();
                break;
            }
            case 10: {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Message 10 follows collectCleanableItems and redraws the list, the size, the
                // photo tip and the clean button from the recomputed totals.
                sizeText.setText(FileSizeFormatter.Ԩ(totalSize)[0]);
                sizeUnitText.setText(FileSizeFormatter.Ԩ(totalSize)[1]);

                //5 照片提示
                showPhotoTip();
                showScanResult(selectedSize);
                break;
            }
            case 7:
                // Message 7 enables the clean button 5,000 ms after setupData, even if no result
                // is shown yet.
                if (cleanButton != null) {
                    cleanButton.setEnabled(true);
                    cleanButton.setClickable(true);
                }
                break;
            case 9:
                LogUtils.d("Kestrel:Class name = CleanDetailFragment ,methodname = doHandlerMsg ,扫描时间过长");
                // Message 9 is the scan timeout and acts only while scanning is still true: it
                // forces onScanFinished and allows back. mergeCacheList clears scanning later.
                if (scanning) {
                    LogUtils.d("Kestrel:Class name = CleanDetailFragment ,methodname = doHandlerMsg ,扫描时间过长，停止扫描");
                    onScanFinished();
                    canBack = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * No timeout is scheduled unless ClickAndDayUtil.ԫ returns true for the key. The value from FileAndAppUtil.ށ is
     * divided by 1024³ with integer division. Below 4, or when it returns 0, the delay is 13 s; 4
     * to 7 gives 10 s; 8 or more gives 8 s. For example, 6.5 × 2³⁰ becomes 6, so the delay is 10
     * s.
     */
    private void scheduleScanTimeout() {
        //每天首次扫描时设置扫描超时
        if (!ClickAndDayUtil.ԫ("garbage_scan_first_time_every_day")) {
            return;
        }
        int delayTime = 13000;
        if (FileAndAppUtil.ށ(getContext()) != 0) {
            long totalStorage = FileAndAppUtil.ށ(getContext()) / (1024 * 1024 * 1024);
            if (totalStorage >= 4) {
                delayTime = totalStorage < 8 ? 10000 : 8000;
            }
        }
        // Posted to the fragment's handler, so releaseResources removes it along with the other
        // pending messages.
        handler.sendEmptyMessageDelayed(9, delayTime);
    }

    private void setupData() {
        Intent intent = getActivity().getIntent();
        // Read here and passed on to the animation activity under key_from_finish_func_entrance.
        fromFinishEntrance = intent.getBooleanExtra("key_from_finish_func_entrance", false);
        // The handler binds to the looper of the thread that runs setupData, and handleScanMessage
        // and its view changes run there.
        handler = new FragmentHandler(this);

        // Each category is created with ؠ(true), and mergeCacheList calls ؠ(false) on each group
        // it fills.
        cacheGroup = new GarbageCategory("缓存垃圾");
        cacheGroup.ؠ(true);
        adGroup = new GarbageCategory("广告垃圾");
        adGroup.ؠ(true);
        remainGroup = new GarbageCategory("卸载残留");
        remainGroup.ؠ(true);
        apkGroup = new GarbageCategory("安装包");
        apkGroup.ؠ(true);
        otherGroup = new GarbageCategory("其他垃圾");
        otherGroup.ؠ(true);
        memoryGroup = new GarbageCategory("内存垃圾");
        memoryGroup.ؠ(true);

        // This order is the order in which the categories appear in groups and so in the adapter.
        groups.add(cacheGroup);
        groups.add(adGroup);
        groups.add(remainGroup);
        groups.add(apkGroup);
        groups.add(memoryGroup);
        groups.add(otherGroup);
        // The adapter is given this same list object, so changes that workers make to groups show
        // up at the next notifyDataSetChanged.
        adapter = new MobileCleanScanGarbageAdapter(getContext(), groups);
        adapter.setUpdateListener(this);
        adapter.setSizeChangeListener(this);
        adapter.setFinishListener(new MobileCleanScanGarbageAdapter.FinishListener() {
            @Override
            public void onFinished() {
                LogUtils.d("CleanDetailFragment2", "关闭1");
                gotoFinishPage();
            }
        });
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);

        handler.sendEmptyMessageDelayed(7, 5000);

        // Cloning has to happen before any layout edit, because the set is later changed and
        // applied back to contentLayout.
        constraintSet.clone(contentLayout);
        // Any CleanGarbageAnimationActivity still on the stack is finished when this page sets up.
        ActivityStack.getInstance().finishActivity(CleanGarbageAnimationActivity.class);
    }

    private void startRotateAnimation() {
        // One turn from 0 to 359 degrees every 1000 ms at even speed, repeating until
        // stopRotateAnimation or releaseRotateAnimation cancels it. Each call creates a new
        // animator.
        rotateAnimator = ObjectAnimator.ofFloat(rotateIcon, "rotation", 0f, 359f);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1000L);
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    private boolean isActive() {
        // Message handling and the animation callbacks use this to skip view work once the
        // activity is gone or finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * 判断距离上次日期是否超过天数
     *
     * @param key  存放上次时间的键
     * @param days 间隔天数
     */
    @SuppressLint("WrongConstant")
    private boolean isDayPassed(String key, int days) {
        // With nothing stored, the current time is stored and true is returned. Otherwise the whole
        // days elapsed since the stored time are compared: a time stored 4 days ago gives 4, which is at
        // least 3, so the current time is stored and true is returned. Any failure, such as a
        // stored value that cannot be parsed, returns false.
        boolean isTimeTag = false;
        Calendar c = Calendar.getInstance();
        long nowTimer = c.getTimeInMillis();

        try {
            String lastTimer = SpHelper.getString(key, "");
            if (TextUtils.isEmpty(lastTimer)) {
                LogUtils.d("isTime- = true");
                SpHelper.putString(key, nowTimer + "");
                isTimeTag = true;
            } else {
                long diff = (nowTimer - Long.parseLong(lastTimer)) / (24L * 60 * 60 * 1000);

                LogUtils.d("isTime-" + lastTimer);
                if (Math.abs(diff) < days) {
                    isTimeTag = false;
                } else {
                    SpHelper.putString(key, nowTimer + "");
                    isTimeTag = true;
                }
            }
            LogUtils.d("isTime----------" + isTimeTag);
        } catch (Throwable t) {
            isTimeTag = false;
        }
        return isTimeTag;
    }

    /**
     * 判断是否为今天
     *
     * @param day 时间戳
     * @return true今天 false不是
     */
    @SuppressLint("WrongConstant")
    private boolean isToday(long day) {
        // Formatting the time and parsing it back keeps the moment to the second in the default
        // time zone, and only year, month and day of month are compared. Example: a time at 23:59
        // yesterday checked at 00:01 today differs in day and gives false.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = formatter.parse(formatter.format(day));
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            month += 1;
            int day1 = c.get(Calendar.DAY_OF_MONTH);

            Calendar c1 = Calendar.getInstance();
            c1.setTime(new Date());
            int year1 = c1.get(Calendar.YEAR);
            int month1 = c1.get(Calendar.MONTH);
            month1 += 1;
            int day2 = c1.get(Calendar.DAY_OF_MONTH);
            if (year == year1 && month == month1 && day1 == day2) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void stopRotateAnimation() {
        // Cancels only a running rotation and keeps the animator.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }

    private void releaseRotateAnimation() {
        // Cancels and drops the animator, so a later rotation needs startRotateAnimation to build
        // a new one.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    private void startScaleAnimation() {
        if (!isActive()) {
            return;
        }

        // The icon doubles in size and fades out.
        scaleAnimator = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rotateIcon, "scaleX", 1f, 2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rotateIcon, "scaleY", 1f, 2f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rotateIcon, "alpha", 1f, 0f);

        ObjectAnimator textSize = ObjectAnimator.ofFloat(sizeText, "textSize", 35f, 80f);
        ObjectAnimator size = ObjectAnimator.ofFloat(sizeUnitText, "textSize", 13f, 12f);
        ObjectAnimator color = ObjectAnimator.ofInt(sizeUnitText, "textColor",
                ContextCompat.getColor(getActivity(), R.color.gk), ContextCompat.getColor(getActivity(), R.color.v));
        color.setEvaluator(new ArgbEvaluator());

        scaleAnimator
                .play(scaleX)
                .with(scaleY)
                .with(alpha);
        // With a positive total, the size text grows from 35 to 80, the unit text shrinks from 13
        // to 12 and its colour moves between two palette colours, all starting after the fade.
        // With a zero total, only the icon animates.
        if (totalSize > 0) {
            scaleAnimator.play(textSize).after(alpha);

            scaleAnimator
                    .play(textSize)
                    .with(size)
                    .with(color);
        }
        // setDuration on the set gives each child animation 300 ms.
        scaleAnimator.setDuration(300);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end handler does nothing if the activity has gone away by then.
                if (!isActive()) {
                    return;
                }

                stopRotateAnimation();
                rotateIcon.setVisibility(View.INVISIBLE);

                // beginDelayedTransition below animates the constraint edits over 300 ms; it has
                // to be called before applyTo.
                AutoTransition autoTransition = new AutoTransition();
                autoTransition.setDuration(300);
                AutoTransition sceneTransition = autoTransition;
                sceneTransition.addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        super.onTransitionEnd(transition);
                        if (!isActive()) {
                            return;
                        }

                        // Back stays blocked until this transition ends. A zero total skips the
                        // result view but still allows back.
                        if (totalSize != 0) {
                            showScanResult(selectedSize);
                        }
                        canBack = true;
                    }
                });
                TransitionManager.beginDelayedTransition(contentLayout, sceneTransition);

                if (totalSize > 0) {
                    applyScanResultLayout();
                } else {
                    // Zero total: hides rotateIcon, scanPathText and photoTipText, places the list
                    // directly below progressBackground and takes the header height from
                    // R.dimen.ad instead of R.dimen.ac.
                    constraintSet.setVisibility(R.id.xl, View.GONE);
                    constraintSet.setVisibility(R.id.xq, View.GONE);
                    constraintSet.setVisibility(R.id.xr, View.GONE);
                    constraintSet.connect(R.id.xs, ConstraintSet.TOP, R.id.xj, ConstraintSet.BOTTOM);
                    constraintSet.constrainHeight(R.id.xj, getResources().getDimensionPixelSize(R.dimen.ad));
                }
                constraintSet.applyTo(contentLayout);
            }
        });

        scaleAnimator.start();
    }

    private void cancelScaleAnimation() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
    }

    private void applyScanResultLayout() {
        //布局变化了，第一行，第三行
        showPhotoTip();
        // Hides rotateIcon and scanPathText, shows photoTipText and R.id.xo, places the size text
        // over progressBackground and takes that view's height from R.dimen.ac. The edits go into
        // the shared constraintSet, and both callers follow with applyTo.
        constraintSet.setVisibility(R.id.xl, View.GONE);
        constraintSet.setVisibility(R.id.xq, View.GONE);
        constraintSet.setVisibility(R.id.xr, View.VISIBLE);
        constraintSet.setVisibility(R.id.xo, View.VISIBLE);
        constraintSet.connect(R.id.xm, ConstraintSet.TOP, R.id.ro, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.xs, ConstraintSet.TOP, R.id.xk, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.xm, ConstraintSet.TOP, R.id.xj, ConstraintSet.TOP);
        constraintSet.connect(R.id.xm, ConstraintSet.BOTTOM, R.id.xj, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.xo, ConstraintSet.BASELINE, R.id.xm, ConstraintSet.BASELINE);
        constraintSet.connect(R.id.xn, ConstraintSet.BOTTOM, R.id.xo, ConstraintSet.TOP);
        constraintSet.connect(R.id.xn, ConstraintSet.BOTTOM, R.id.xm, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.xr, ConstraintSet.TOP, R.id.xm, ConstraintSet.BOTTOM);
        constraintSet.setMargin(R.id.xn, ConstraintSet.TOP, DensityUtil.dp2px(getActivity(), 20));
        constraintSet.setMargin(R.id.xm, ConstraintSet.TOP, DensityUtil.dp2px(getActivity(), 10));
        constraintSet.constrainHeight(R.id.xj, getResources().getDimensionPixelSize(R.dimen.ac));
    }

    /**
     * Holds the fragment weakly so pending messages do not keep a destroyed fragment in memory.
     * Messages that arrive after it has been collected are ignored.
     */
    static class FragmentHandler extends Handler {
        private WeakReference<CleanDetailFragment2> fragmentRef;

        private FragmentHandler(CleanDetailFragment2 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            // Runs on the handler's looper, the thread that ran setupData.
            fragmentRef.get().handleScanMessage(msg);
        }
    }

    /**
     * 获取当前的选中项进行处理
     */
    private void collectCleanableItems() {
        // Rebuilds both totals from the GarbageCategory entries of adapter.ޏ() and skips other entry types.
        // If adapter is null or CollectionUtils.isNotEmpty rejects the list, both totals keep their values. It ends
        // with message 10 to redraw.
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                if (adapter == null || !CollectionUtils.isNotEmpty(adapter.ޏ())) {
                    return;
                }
                selectedSize = 0;
                totalSize = 0;
                List<?> checkedItems = adapter.ޏ();
                nonEmptyGroups.clear();
                for (int i = 0; i < checkedItems.size(); i++) {
                    if (checkedItems.get(i) instanceof GarbageCategory) {
                        GarbageCategory group = (GarbageCategory) checkedItems.get(i);
                        nonEmptyGroups.add(group);
                        selectedSize += group.getSelectedSize();
                        totalSize += group.getTotalSize();
                    }
                }

                if (CollectionUtils.isNotEmpty(nonEmptyGroups)) {
                    SpHelper.putObject("garbage_clean_large_list", nonEmptyGroups);
                }

                // Overwrites the saved scan size with the recomputed total and posts clean_total
                // with totalSize, where message 6 posts selectedSize.
                PreferenceHelper.getInstance().putLong("key_clean_scan_finish_size", totalSize);
                RxBus.post("clean_total", totalSize);


                // Message 10 carries the redraw back to the handler's thread.
                handler.sendEmptyMessage(10);

            }
        });
    }

    /**
     * 显示照片提示
     */
    private void showPhotoTip() {
        // Example: 100 MB is 104,857,600 bytes, and dividing by 716,800 (700 × 1024) gives 146
        // photos. A total under 716,800 bytes leaves the tip as it was, so this method never hides
        // it.
        if (totalSize <= 0) return;
        if (photoTipText == null) return;
        int count = (int) (totalSize / (700 * 1024));

        if (count <= 0) {
            return;
        }

        photoTipText.setVisibility(View.VISIBLE);
        photoTipText.setText("清理后可多拍" + count + "张照片");
    }

    private void sortBySizeDesc(List<GarbageItem2> items) {
        Collections.sort(items, new Comparator<GarbageItem2>() {
            @Override
            public int compare(GarbageItem2 o1, GarbageItem2 o2) {
                if (o1 == null || o2 == null) {
                    // Non-null items sort by size, largest first, and nulls go last. Example:
                    // sizes 5, 20, null, 8 become 20, 8, 5, null.
                    return o1 == null ? (o2 == null ? 0 : 1) : -1;
                }
                return Long.compare(o2.getSize(), o1.getSize());
            }
        });
    }

    private void startScan() {
        LogUtils.d("Kestrel:Class name = CleanDetailFragment ,methodname = startScan ," + scanning);
        // Because the flag is static, a scan marked as running blocks a new one from any instance.
        if (scanning) {
            return;
        }
        startRotateAnimation();
        BackgroundExecutor.Ԫ(new Runnable() {
            @Override
            public void run() {
                // The progress task is queued before scanning is set, and it waits 500 ms before
                // reading it.
                runProgressAnimation();
                scanning = true;
                // The fragment is passed as the scanner's callback object, and scanner.ޝ(0) is
                // then called on this worker.
                scanner = new CleanUtils2(AppContext.getContext(), CleanDetailFragment2.this);
                scanner.ޝ(0);
                PageJumpTime.Ϳ = System.currentTimeMillis();
                startTime = System.currentTimeMillis();
                // startTime is set here, so message 8 measures minShowTime from the scan's start.
                // The timeout is armed only when ClickAndDayUtil.ԫ allows it.
                scheduleScanTimeout();

            }
        });
    }

    /**
     * 发送进度和已扫描大小
     */
    private void updateProgress(int progress, long size) {
        // Does nothing once releaseResources has cleared the handler, which is how late progress
        // updates stop.
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = FileSizeFormatter.ԩ(size);
            msg.arg1 = progress;
            handler.sendMessage(msg);
        }
    }

    public boolean isBackKeyHandled(int keyCode) {
        // The back key is reported as handled exactly when canBack is true, which follows a result
        // view, the cached path or the timeout. The menu key is always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return canBack;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }

    /**
     * 删除选中的数据
     */
    public void deleteSelectedFiles() {
        // For cache-like items, each GarbageInfo is handled only when its isChecked() is true. Entries of kind
        // TYPE_APP_CACHE_IN_SYSTEM call AppCacheCleaner.Ϳ() at most once per item. Other entries are deleted
        // one by one, and a failure is only logged. APK, memory and other items act only when isChecked()
        // is true.
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                try {
                    // Walks every GarbageCategory in groups and deletes each item according to its
                    // kind.
                    if (groups != null && groups.size() > 0) {
                        for (MultiTypeItem item : groups) {
                            if (!(item instanceof GarbageCategory)) {
                                continue;
                            }

                            GarbageCategory group = (GarbageCategory) item;
                            if (group.Ԩ() == null || group.Ԩ().size() <= 0) {
                                continue;
                            }

                            for (GarbageItem2 item2 : group.Ԩ()) {
                                switch (item2.getType()) {
                                    case TYPE_REMAIN_DATA:
                                    case TYPE_CACHE:
                                    case TYPE_AD: {
                                        // systemClear limits AppCacheCleaner.Ϳ() to one call per
                                        // item. Example: three checked TYPE_APP_CACHE_IN_SYSTEM
                                        // entries and one checked file entry lead to one
                                        // AppCacheCleaner.Ϳ() call and one FileAndAppUtil.Ԭ call.
                                        boolean systemClear = false;
                                        for (int i = 0; i < item2.getGarbageInfos().size(); ++i) {
                                            GarbageInfo info = item2.getGarbageInfos().get(i);
                                            if (info.isChecked()) {
                                                if (GarbageType.TYPE_APP_CACHE_IN_SYSTEM == info.getGarbageType()) {
                                                    LogUtils.d("Kestrel:Class name = CleanDetailFragment2 ,methodname = run634-" + info.getGarbageType() + "   " + item2.getName() + "   " + info.getGarbageName());
                                                    if (!systemClear) {
                                                        AppCacheCleaner.Ϳ();
                                                        systemClear = true;
                                                    }
                                                } else {
                                                    try {
                                                        FileAndAppUtil.Ԭ(new File(info.getFileCatalog()));
                                                    } catch (Exception e) {
                                                        LogUtils.d("Kestrel:Class name = CleanDetailFragment2 ,methodname = run-643-" + e);
                                                    }

                                                }
                                            }
                                        }
                                        break;
                                    }
                                    case TYPE_APK:
                                    case TYPE_APK_UNINSTALLED:
                                    case TYPE_APK_INSTALLED:
                                        if (item2.isChecked()) {
                                            FileAndAppUtil.Ԭ(new File(item2.getFilePath()));
                                        }
                                        break;
                                    case TYPE_MEMORY:
                                        if (item2.isChecked()) {
                                            AppContext.killProcess(item2.getPackageName());
                                        }
                                        break;
                                    case TYPE_OTHER:
                                        if (item2.isChecked()) {
                                            ContentResolver cr = AppContext.getContext().getContentResolver();
                                            // Each checked TYPE_OTHER item runs the same
                                            // MediaStore query, which uses no field of the item.
                                            // It matches rows whose path contains cache or
                                            // .thumbnails, or whose size is 0.
                                            Uri uri = MediaStore.Files.getContentUri("external");
                                            if (cr != null && uri != null) {
                                                Cursor c = cr.query(uri, new String[]{
                                                        MediaStore.Files.FileColumns.DATA,
                                                        MediaStore.Files.FileColumns.SIZE
                                                }, MediaStore.Files.FileColumns.DATA + " like '%cache%'" +
                                                        " or " + MediaStore.Files.FileColumns.DATA + " like '%.thumbnails%'"
                                                        + " or " + MediaStore.Files.FileColumns.SIZE + " == 0 "
                                                        , null, null);
                                                try {
                                                // Each matched row is removed from MediaStore and
                                                // then its path is deleted on disk: directories
                                                // through FileAndAppUtil.Ԭ, files through
                                                // File.delete.
                                                if (c != null && c.moveToFirst()) {
                                                    do {
                                                        String path = c.getString(0);
                                                        cr.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{path});
                                                        File file = new File(path);
                                                        if (file.isDirectory()) {
                                                            try {
                                                                FileAndAppUtil.Ԭ(file);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            file.delete();
                                                            // If a file survives File.delete and its path
                                                            // contains sdcard1, a second attempt goes through
                                                            // DocumentTreeDeleter.Ϳ with the tree URI stored as
                                                            // clean_sd_uri. With no stored URI, there is no
                                                            // second attempt.
                                                            if (file.exists() && file.getPath().contains("sdcard1")) {
                                                                String sdUri = PreferenceHelper.getInstance().getString("clean_sd_uri");
                                                                if (!TextUtils.isEmpty(sdUri)) {
                                                                    DocumentTreeDeleter.Ϳ(file, Uri.parse(sdUri), AppContext.getContext());
                                                                }
                                                            }
                                                        }
                                                    } while (c.moveToNext());
                                                }
                                                } finally {
                                                // The cursor is closed in finally even if a delete
                                                // throws.
                                                if (c != null) {
                                                    c.close();
                                                }
                                                }
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                    // After the loops, six keys are passed to BackScanCache.ԭ().Ϳ and then the
                    // groups are emptied. An exception anywhere in the task is printed, and the
                    // rest of the task is skipped.
                    BackScanCache.ԭ().Ϳ("type_apk");
                    BackScanCache.ԭ().Ϳ("type_memory");
                    BackScanCache.ԭ().Ϳ("type_db");
                    BackScanCache.ԭ().Ϳ("type_system");
                    BackScanCache.ԭ().Ϳ("type_androidData");
                    BackScanCache.ԭ().Ϳ("type_appCache");
                    //清理后移除所有数据
                    clearGroupData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 释放页面资源
     */
    public void releaseResources() {
        if (released) {
            return;
        }
        released = true;
        clearItemLists();
        startTime = 0;
        // Pending messages are removed early so no queued redraw runs during teardown. The handler
        // itself is dropped only at the end, after scanner.ޔ() is called.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releaseRotateAnimation();
        cancelScaleAnimation();
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
        if (groups != null) {
            groups.clear();
        }

        try {
            eventManager.clear();
        } catch (Exception e) {
        }
        RxBus.clear();
        // These fields are static, so every instance sees the totals at 0 and scanning false after
        // this.
        totalSize = 0;
        if (scanner != null) {
            scanner.ޔ();
        }
        scanning = false;
        selectedSize = 0;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Setting handler to null ends the loops in runProgressAnimation at their next check
            // and makes updateProgress a no-op.
            handler = null;
        }
        if (loadingView != null) {
            loadingView = null;
        }
    }
}
