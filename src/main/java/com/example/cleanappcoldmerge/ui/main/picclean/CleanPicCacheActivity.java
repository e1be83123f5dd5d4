/*
 * Scans for removable pictures, or reuses a recent scan, and shows the progress in a
 * PicCacheFragment kept on a small fragment stack. initViews reads the source extra, shows the
 * fragment and calls startScan. startScan either posts a finished message directly, when storage
 * permission is missing or a non-empty scan finished within the last ten minutes, or runs a fresh
 * scan on a background executor. The scan callback posts message 3 (finished) and 5 (updated) to a
 * weak-referencing handler. handleScanMessage refreshes the fragment, stores the totals and, when
 * nothing was found, switches to the no-garbage page. releaseScan cancels the scan and drops
 * queued messages once the activity finishes or is destroyed.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.cleaner.BackgroundExecutor;
import android.support.v4.cleaner.FunctionEventReporter;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.ui.target.Target26Helper;
import com.qingli.ds.clear.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片内存空间清理入口页
 */
public class CleanPicCacheActivity extends BaseActivity {

    /**
     * Built in initView with the no-argument Handler constructor, so it runs messages on the
     * looper of that thread. startScan in initViews posts through it, so initView must run before
     * initViews.
     */
    CacheHandler handler;

    private PicCacheFragment cleanFragment;


    /**
     * Set first thing in onDestroy. handleScanMessage checks it so that a message delivered during
     * teardown changes nothing.
     */
    private boolean destroyed = false;
    /**
     * Fragments added by showFragment, with the top one last. onBackPressed and popFragment use
     * its size to choose between popping a fragment and finishing.
     */
    private List<Fragment> fragmentStack = new ArrayList<>();
    private String comeFrom;


    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_cache;
    }

    @Override
    public void initView() {
        handler = new CacheHandler(this);
    }

    /**
     * Holds the activity weakly. Messages that arrive after it has been collected are dropped.
     */
    static class CacheHandler extends Handler {
        WeakReference<CleanPicCacheActivity> activityRef;

        private CacheHandler(CleanPicCacheActivity activity) {
            activityRef = new WeakReference<CleanPicCacheActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().handleScanMessage(msg);
            }
        }
    }

    private void handleScanMessage(Message msg) {
        if (destroyed) {
            return;
        }
        // Message 3 resets the fragment's views and then falls into the refresh that 5 also does.
        // Only 3 goes on to the result handling below.
        switch (msg.what) {
            case 3:
                if (cleanFragment != null) {
                    cleanFragment.resetViews();
                }
                // fall through
            case 5:
                if (cleanFragment != null) {
                    cleanFragment.refreshUi();
                }
                break;
            default:
                break;
        }
        if (destroyed) {
            return;
        }
        // For code 3, msg.obj is true when the results were reused or the scan was skipped, and
        // false for a scan that really finished. Every sender in this class sets it to a Boolean.
        if (msg.what == 3) {
            int count = PicCleanManager.getInstance().getTotalCount();
            // With zero items, the user goes to the no-garbage page, tagged with the incoming
            // source or a default tag when that is empty, and this activity finishes. The totals
            // below are still written.
            if (count == 0) {
                Intent intent = new Intent(this, CleanPicNoGarbageAnimActivity.class);
                intent.putExtra("clean_comefrom",
                        TextUtils.isEmpty(comeFrom) ? "clean_comefrom_pic_cache" : comeFrom);
                intent.putExtra("clean_content", "clean_content_pic_cache");
                startActivity(intent);
                finish();
            } else {
                FunctionEventReporter.Ϳ().ԩ("action_pic_scan_finish", count);
            }
            // The totals are saved on every code-3 message, including reused and permission-denied
            // ones.
            PicCachePrefs.getInstance(CleanPicCacheActivity.this).putLong("clean_pic_cache_size",
                    PicCleanManager.getInstance().getTotalSize());
            PicCachePrefs.getInstance(CleanPicCacheActivity.this).putInt("clean_pic_cache_count",
                    PicCleanManager.getInstance().getTotalCount());

            if (!(Boolean) msg.obj) {
                // 只有实际完成扫描时才记录扫描完成时间
                PicCachePrefs.getInstance(CleanPicCacheActivity.this).putLong(
                        "clean_pic_scan_finish_time", System.currentTimeMillis());
            }

        }
    }

    /**
     * Guarded by released, so a second call (onPause while finishing, then onDestroy) does
     * nothing. Queued messages are removed before the cancel so that pending updates no longer
     * reach the fragment.
     */
    private void releaseScan() {
        if (released) {
            return;
        }
        released = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        PicCleanManager.getInstance().cancel();
    }

    @Override
    public void onBackPressed() {
        // With more than one fragment stacked, back pops the top one instead of leaving the
        // activity.
        if (fragmentStack != null && fragmentStack.size() > 1) {
            popFragment(fragmentStack.get(fragmentStack.size() - 1));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // destroyed is raised before releaseScan and super.onDestroy, so any message handled in
        // between is ignored.
        destroyed = true;
        LogUtils.i("picclean", "onDestroy()---" + getClass().getSimpleName());
        releaseScan();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here stops the scan as soon as the activity starts finishing, without waiting
        // for onDestroy.
        if (isFinishing()) {
            LogUtils.i("picclean", "isFinishing()---" + getClass().getSimpleName());
            releaseScan();
        }
    }

    @Override
    public void initViews() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // comeFrom stays null without extras and becomes an empty string when the key is
            // absent. Both count as empty when the no-garbage intent is built.
            comeFrom = getIntent().getExtras().getString("clean_comefrom", "");
        }
        cleanFragment = new PicCacheFragment();
        cleanFragment.setFromSource(comeFrom);
        showFragment(cleanFragment);

        startScan();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    /**
     * A fragment that is already added is shown again. A new one is added to container n4 and
     * pushed onto fragmentStack.
     */
    public void showFragment(Fragment fragment) {
        if (fragment != null) {
            if (fragment != null && fragment.isAdded()) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(fragment);
                transaction.commit();

                if (fragmentStack.size() > 1) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.hide(fragmentStack.get(fragmentStack.size() - 1));
                    ft.commit();
                }
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.n4, fragment);
                transaction.commit();

                if (fragmentStack.size() > 1) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.hide(fragmentStack.get(fragmentStack.size() - 1));
                    ft.commit();
                }
                fragmentStack.add(fragment);
            }
        }
    }

    /**
     * Finishes the whole activity when the manager has no items left or only one fragment remains.
     * Otherwise it removes the given fragment, shows the new top and refreshes cleanFragment. A
     * null fragment with items left does nothing.
     */
    public void popFragment(Fragment fragment) {

        if (PicCleanManager.getInstance().getTotalCount() <= 0) {
            finish();
        } else {
            if (fragment != null) {

                if (fragmentStack.size() <= 1) {
                    finish();

                } else {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                    fragmentStack.remove(fragment);

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.show(fragmentStack.get(fragmentStack.size() - 1));
                    ft.commit();

                    if (cleanFragment != null) {
                        cleanFragment.refreshUi();
                    }
                }
            }
        }
    }


    /**
     * Lets releaseScan do its work only once.
     */
    private boolean released;


    private void loadCacheScan() {
        long last_scan_finish_time = PicCachePrefs.getInstance(CleanPicCacheActivity.this)
                                                  .getLong("clean_pic_scan_finish_time", 0);
        // The window is 10 * 60 * 1000 = 600,000 ms. A scan that finished 540,000 ms ago is
        // reused; one that finished 660,000 ms ago is not. A stored 0, meaning no scan yet, always
        // fails the check.
        boolean in10Min = System.currentTimeMillis() - last_scan_finish_time <= 10 * 60 * 1000;
        if (in10Min && PicCleanManager.getInstance().getTotalCount() != 0) {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            // obj true leaves the stored finish time unchanged, so the ten-minute window counts
            // from the last real scan, not from reuses.
            msg.obj = true;
            handler.sendMessage(msg);
        } else {
            BackgroundExecutor.ԩ(new Runnable() {
                @Override
                public void run() {
                    // Old results are cleared before the new scan starts, and both steps run off
                    // the calling thread.
                    PicCleanManager.getInstance().clearAllData();
                    PicCleanManager.getInstance()
                                   .startScan(CleanPicCacheActivity.this, scanCallback,
                                           GarbagePicLoader.getInstance().loadGarbageItems());
                }
            });
        }

    }

    /**
     * These callbacks can come from the scanning thread. Posting to handler moves the UI work onto
     * handler's thread.
     */
    CleanPicCacheEngine.ScanListener scanCallback = new CleanPicCacheEngine.ScanListener() {
        @Override
        public void onScanFinished() {
            Message msg = handler.obtainMessage();
            msg.what = 3;
            // false 表示本次为实际完成的扫描
            msg.obj = false;
            handler.sendMessage(msg);
        }

        @Override
        public void onScanUpdated() {
            handler.sendEmptyMessage(5);
        }
    };

    private Target26Helper target26Helper;

    public void startScan() {
        target26Helper = new Target26Helper(this);
        // Without storage permission, a "finished" message (obj true) is posted. loadCacheScan
        // does not run in that case.
        if (!target26Helper.hasStoragePermission()) {
            // If the manager holds no items at this point, this message leads straight to the
            // no-garbage page.
            Message msg = handler.obtainMessage();
            msg.what = 3;
            msg.obj = true;
            handler.sendMessage(msg);
            return;
        }
        loadCacheScan();
    }

}
