/*
 * Runs a scan through the WxScanner singleton and shows its result as per-category sizes with
 * check toggles and a clean button. initViews finds the views and calls initScanPage, which builds
 * mHandler and starts the scan on a background thread. The scanner calls back through the
 * ScanListener methods Ԯ() and ؠ(), which only compute sums and post messages, so all view work
 * happens in doHandlerMsg on the handler's thread. A finish message recomputes mTotalScanSize and
 * mSelectedSize, refreshes the rows and plays or skips the finish animation, which edits
 * mConstraintSet and applies it to the root layout. Pressing clean detaches the selected items
 * from the static WxScanner groups, deletes them on a background thread and hands off to
 * CleanWechatAnimationActivity.
 */
package com.example.cleanappcoldmerge.ui.main.wechat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.SpHelper;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.ToastUtil;
import android.support.v4.cleaner.DayHeader;
import android.support.v4.cleaner.BackgroundExecutor;
import android.support.v4.cleaner.FileSizeFormatter;
import android.support.v4.cleaner.WxFile;
import android.support.v4.cleaner.FileRow;
import android.support.v4.cleaner.WxCategory;
import android.support.v4.cleaner.GarbageEvent;
import android.support.v4.cleaner.FileAndAppUtil;
import android.support.v4.cleaner.WxListUtil;
import android.support.v4.cleaner.WxScanner;
import android.transition.AutoTransition;
import android.transition.Transition;
import android.transition.TransitionListenerAdapter;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.base.BaseFragment;
import com.example.cleanappcoldmerge.common.baseapp.ActivityStack;
import com.example.cleanappcoldmerge.common.baseapp.BaseApplication;
import com.example.cleanappcoldmerge.common.commonwidget.banner.DensityUtil;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.example.cleanappcoldmerge.ui.main.wechat.view.CleanWxScrollView;
import com.example.cleanappcoldmerge.view.ShimmerLayout;
import com.qingli.ds.clear.R;
import com.tencent.mmkv.MMKV;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 专项清理首页.
 */
public class WxSpecialCleanDetailFragment extends BaseFragment implements View.OnClickListener, WxScanner.ScanListener {

    private static final String TAG = "WxSpecialCleanDetailFra";

    /**
     * Evaluated once, when the class is initialized, from ClickAndDayUtil.Ԩ(); nothing in this
     * class writes it again.
     */
    public static int sLaunchTime = ClickAndDayUtil.Ԩ();

    RelativeLayout mBackLayout;

    ImageView mOtherCacheCheck;

    ImageView mSelectAllCheck;

    ImageView mFaceCacheCheck;

    ImageView mMomentsCacheCheck;

    ImageView mGarbageFileCheck;

    ImageView mEmojiCheck;

    TextView mClearHintText;

    ConstraintLayout mRootLayout;

    ImageView mScanIcon;

    TextView mCloseText;

    ImageView mHeaderImage;

    /**
     * Enabled and given its 150 MB background by updateCleanButton, which every finish path and
     * the timeout branch call; its id R.id.xv is the clean case in onClick.
     */
    LinearLayout mCleanButton;

    /**
     * mIcon1 to mIcon6 must carry an AnimationDrawable in the layout, because initScanPage casts
     * each drawable and starts it; doHandlerMsg and hideScanIcons later stop those animations and
     * set the icons to GONE.
     */
    ImageView mIcon1;

    ImageView mIcon2;

    ImageView mIcon3;

    ImageView mIcon4;

    ImageView mIcon5;

    ImageView mIcon6;

    RelativeLayout mOtherCacheLayout;

    RelativeLayout mFaceCacheLayout;

    RelativeLayout mMomentsCacheLayout;

    RelativeLayout mGarbageLayout;

    RelativeLayout mEmojiLayout;

    /**
     * Its shimmer is stopped in updateCleanButton and released in onDestroyView.
     */
    ShimmerLayout mShimmerLayout;

    TextView mOtherCacheSizeText;

    TextView mTotalSizeText;

    TextView mSelectedSizeText;

    TextView mFaceCacheSizeText;

    TextView mMomentsCacheSizeText;

    TextView mGarbageSizeText;

    TextView mTotalUnitText;

    TextView mEmojiSizeText;

    TextView mCleanButtonText;

    TextView mSelectedTotalText;

    /**
     * Found under R.id.xj; updateWarningState swaps its background when the result passes 150 MB,
     * and showFinishLayout and the empty-result branch set its height through mConstraintSet.
     */
    View mWarningView;

    /**
     * Cloned from mRootLayout in initScanPage before any edit, then changed in place by
     * showFinishLayout and the empty-result branches; no edit shows until
     * mConstraintSet.applyTo(mRootLayout) runs, and edits stack up across calls.
     */
    private final ConstraintSet mConstraintSet = new ConstraintSet();

    /**
     * Created only by startRotateAnimation; cancelRotateAnimator drops the reference, while
     * stopRotateAnimator keeps it so a later cancel is still possible.
     */
    private ObjectAnimator mRotateAnimator;
    /**
     * Built fresh by each showFinishAnimation call that does not take the recent-scan shortcut,
     * and cancelled and cleared by stopScan.
     */
    private AnimatorSet mFinishAnimatorSet;

    /**
     * 开始扫描后的随机值.
     */
    private long mRandomScanSize;

    /**
     * 扫描完成标志位.
     */
    private boolean mScanFinished;
    /**
     * Returned by shouldInterceptKey for the back key; initScanPage sets it false and it becomes
     * true only at the end of the finish transition, the recent-scan shortcut or the scan timeout
     * branch.
     */
    private boolean mCanGoBack;

    /**
     * 本次扫描到的总size，扫描完后计算总和，包括未选中的
     */
    public long mTotalScanSize = 0;

    /**
     * 选中的总大小.
     */
    public long mSelectedSize = 0;

    /**
     * Set by updateWarningState and forwarded as the "isWarning" extra when the animation activity
     * starts.
     */
    private boolean mIsWarning;
    /**
     * Read from the host activity's intent in onViewCreated and passed on unchanged as the
     * "key_finish_transformation" extra.
     */
    private ArrayList<String> mFinishTransformations;
    private boolean mFromNotifyBackGuide;
    /**
     * Taken right after startScan in initScanPage, then compared with WxScanner.Ԯ().֏() against 180000
     * ms.
     */
    private long mScanStartTime;

    /**
     * Cancel plus null: after this, stopRotateAnimator does nothing until startRotateAnimation
     * builds a new animator.
     */
    private void cancelRotateAnimator() {
        if (null != mRotateAnimator) {
            mRotateAnimator.cancel();
            mRotateAnimator = null;
        }
    }

    /**
     * Cancelling a started AnimatorSet also delivers onAnimationEnd to its listener, so the end
     * callback in showFinishAnimation can still run here; it returns early only when the activity
     * is gone.
     */
    private void cancelFinishAnimator() {
        if (null != mFinishAnimatorSet) {
            mFinishAnimatorSet.cancel();
            mFinishAnimatorSet = null;
        }
    }

    /**
     * Stop rotate animator.
     */
    private void stopRotateAnimator() {
        // Unlike cancelRotateAnimator this keeps the field, and it is called from the finish paths
        // once the icon is about to be hidden.
        if (null != mRotateAnimator && mRotateAnimator.isRunning()) {
            mRotateAnimator.cancel();
        }
    }

    /**
     * 拖集合中的条目到removeItems集合,回收空集合.
     */
    private void removeSelectedGroups(WxCategory scanResult) {
        // A null result or null list is a no-op. Headers are the DayHeader entries of ԩ(); a header is
        // passed to detachSelectedItems when the first item of any of its sub groups has Ԭ() true.
        if (null == scanResult || null == scanResult.ԩ()) return;
        // The size is read again on each pass because entries at and after i can be removed inside
        // the loop.
        for (int i = 0; i < scanResult.ԩ().size(); i++) {
            if (scanResult.ԩ().get(i) == null || !(scanResult.ԩ().get(i) instanceof DayHeader)) {
                continue;
            }

            DayHeader headerGroup = (DayHeader) scanResult.ԩ().get(i);
            if (null == headerGroup || null == headerGroup.Ԩ()) continue;
            // A header counts as checked when the first item of any sub group has Ԭ() true; later
            // items in a sub group are not looked at here.
            boolean isChecked = false;

            // only the first item of each sub group is looked at
            for (Object subGroup : headerGroup.Ԩ()) {
                // Each sub group is cast to FileRow, so any other type there throws
                // ClassCastException.
                Iterator<?> scanItemIterator = ((FileRow) subGroup).Ϳ().iterator();
                LogUtils.d(TAG, "iterator" + scanItemIterator.toString());

                // hasNext guards sub groups with no items, which are skipped rather than throwing
                // NoSuchElementException.
                if (scanItemIterator.hasNext() && ((WxFile) scanItemIterator.next()).Ԭ()) {
                    isChecked = true;
                    break;
                }
            }

            // When detachSelectedItems leaves the header with no sub groups, the header entry is
            // removed too, and i steps back one so the entry that slid into slot i is still
            // visited; for example with a header at 2 removed, the entry from 3 is checked as 2.
            if (isChecked) {
                detachSelectedItems(scanResult, i);
                if (null == headerGroup.Ԩ() || headerGroup.Ԩ().size() == 0) {
                    scanResult.ԩ().remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Update warning layout state.
     */
    private void updateWarningState(long size) {
        // 150 MB
        if (size <= 157286400L) {
            // At or below the threshold only the flag is cleared; the background set for a larger
            // value is not switched back here.
            mIsWarning = false;
            return;
        }
        mWarningView.setBackgroundResource(R.drawable.db);
        mIsWarning = true;
    }

    /**
     * 删除已经选择的item.
     *
     * @param scanResult 扫描结果
     * @param header     首条索引
     */
    private void detachSelectedItems(WxCategory scanResult, int header) {
        // ވ and މ are zeroed on the whole result before the type check, so they are reset even
        // when the entry at header is not a DayHeader.
        scanResult.ވ(0);
        scanResult.މ(0L);
        if (!(scanResult.ԩ().get(header) instanceof DayHeader)) return;
        DayHeader headerGroup = ((DayHeader) scanResult.ԩ().get(header));
        // The header's own ށ value and ֏ flag are reset before its items are walked.
        headerGroup.ށ(0);
        headerGroup.֏(false);

        // Each checked item (Ԭ() true) passes ؠ() minus its ԩ() to ދ, passes ֏() minus one to ފ,
        // moves into mRemovedItems and leaves its sub group; ii and i step back after each removal
        // so nothing is skipped. For items [A checked, B checked, C], A goes at index 0, B slides
        // to 0 and goes, and C stays.
        for (int i = 0; i < headerGroup.Ԩ().size(); i++) {
            for (int ii = 0; ii < headerGroup.Ԩ().get(i).Ϳ().size(); ii++) {
                if (headerGroup.Ԩ().get(i).Ϳ().get(ii).Ԭ()) {
                    scanResult.ދ(scanResult.ؠ() - headerGroup.Ԩ().get(i).Ϳ().get(ii).ԩ());
                    scanResult.ފ(scanResult.֏() - 1);
                    mRemovedItems.add(headerGroup.Ԩ().get(i).Ϳ().get(ii));
                    headerGroup.Ԩ().get(i).Ϳ().remove(ii);
                    ii--;
                }
            }

            // A sub group left with no items is dropped from the header.
            if (headerGroup.Ԩ().get(i).Ϳ().size() == 0) {
                headerGroup.Ԩ().remove(i);
                i--;
            }
        }

        // Removes the entries after the header up to the next DayHeader, which are the rows listed
        // under this header.
        for (int i = header + 1; i < scanResult.ԩ().size(); i++) {
            if (scanResult.ԩ().get(i) instanceof DayHeader) break;
            // Removing at i shifts the next entry into i, so i steps back and the same slot is
            // read again.
            scanResult.ԩ().remove(i);
            i--;
        }

        // With no sub groups left there is nothing to put back into the list.
        if (headerGroup.Ԩ().size() == 0) return;
        ArrayList<WxFile> reduceItems = new ArrayList<>();

        // Drains the remaining items from index 0, so reduceItems keeps sub group order, then item
        // order. Each item is then passed with the list to WxListUtil.Ԩ.
        while (headerGroup.Ԩ().size() > 0) {
            while (headerGroup.Ԩ().get(0).Ϳ().size() > 0) {
                reduceItems.add(headerGroup.Ԩ().get(0).Ϳ().get(0));
                headerGroup.Ԩ().get(0).Ϳ().remove(0);
            }
            headerGroup.Ԩ().remove(0);
        }

        for (WxFile item : reduceItems) {
            WxListUtil.Ԩ(scanResult.ԩ(), item);
        }

        reduceItems.clear();
    }

    /**
     * Skipped once mIsFinishing is true, so after the back click has called it, the call from
     * onDestroyView does nothing; RxBus.clear runs on the background executor while both animators
     * are cancelled on the calling thread.
     */
    private void stopScan() {
        if (!mIsFinishing) {
            BackgroundExecutor.ԩ(new Runnable() {
                @Override
                public void run() {
                    RxBus.clear();
                }
            });
            cancelRotateAnimator();
            cancelFinishAnimator();
            WxScanner.Ԯ().ވ();
        }
    }

    /**
     * Uses the same 150 MB boundary as updateWarningState: for example 100 MB keeps the d0
     * background and 200 MB takes d8; the button is enabled either way.
     */
    private void updateCleanButton(long allSize) {
        if (mCleanButton != null) {
            // 150 MB
            if (allSize <= 157286400L) {
                mCleanButton.setBackgroundResource(R.drawable.d0);
            } else {
                mCleanButton.setBackgroundResource(R.drawable.d8);
            }

            if (mShimmerLayout != null) {
                mShimmerLayout.stopShimmer();
            }

            mCleanButton.setEnabled(true);
            mCleanButton.setClickable(true);
        }
    }

    private void startCleanAction() {
        // Sums ԭ() of five groups, ވ included, while mTotalScanSize sums only four, so the
        // selected size can be non-zero with no total.
        mSelectedSize = WxScanner.ރ.ԭ() + WxScanner.ނ.ԭ()
                + WxScanner.ޅ.ԭ() + WxScanner.ބ
                .ԭ() + WxScanner.ވ.ԭ();

        LogUtils.i("kmv", "easyTotalSelected:" + mSelectedSize);
        if (mSelectedSize > 0) {
            LogUtils.i("Devon", "onClick: easyTotalSelected" + mSelectedSize);
            // The selected items are detached from the groups before the next page starts; their
            // deletion then runs on the background executor.
            releaseRemovedItems();
            // launchCleanPage calls finish on the activity, which does not stop this method, so
            // the posts and stores below still run.
            launchCleanPage(mSelectedSize);
            // Posts the current text of the total size view, not the number in mSelectedSize.
            RxBus.post("clean_wechat_garbage", mTotalSizeText.getText());
            MMKV mmkv = PreferenceHelper.getStore();
            mmkv.putLong("mobile_last_send_too_much_wx_garbage", System.currentTimeMillis());
            mmkv.putLong("mobile_finish_garbage_wechat_clean_data_time", System.currentTimeMillis());
            // Storing 0 makes the next startScan draw a new random size instead of reusing the
            // stored one.
            mmkv.putLong("key_wx_scan_random_size", 0);
            EventBus.getDefault().post(new GarbageEvent(4, 0L));
        } else {
            // Reached when nothing is selected in any of the five groups.
            ToastUtil.ԩ(BaseApplication.getInstance().getResources()
                    .getString(R.string.k_));
        }
    }

    /**
     * Runs on the looper of the thread that built mHandler in initScanPage, so the background
     * callbacks reach the views only through these messages.
     */
    private void doHandlerMsg(Message msg) {

        switch (msg.what) {
            // select every category
            case 4: {
                stopRotateAnimator();
                // Passes true to ބ on four groups; ވ is not included.
                WxScanner.ރ.ބ(true);
                WxScanner.ނ.ބ(true);
                WxScanner.ޅ.ބ(true);
                WxScanner.ބ.ބ(true);

                mCleanButtonText.setText("完成");
                if (mScanAnim1 != null) {
                    mScanAnim1.stop();
                }

                if (mScanAnim2 != null) {
                    mScanAnim2.stop();
                }

                if (mScanAnim3 != null) {
                    mScanAnim3.stop();
                }

                if (mScanAnim4 != null) {
                    mScanAnim4.stop();
                }

                if (mScanAnim5 != null) {
                    mScanAnim5.stop();
                }

                if (mScanAnim6 != null) {
                    mScanAnim6.stop();
                }

                mIcon1.setVisibility(View.GONE);
                mIcon2.setVisibility(View.GONE);
                mIcon3.setVisibility(View.GONE);
                mIcon4.setVisibility(View.GONE);
                mIcon5.setVisibility(View.GONE);
                mIcon6.setVisibility(View.GONE);

                refreshSizeViews();
            }
            break;
            // selected size changed
            case 3: {
                // Shows mSelectedSize, which the ؠ() callback sets just before it sends this
                // message.
                updateTotalSize();
            }
            break;
            // scan finished
            case 10: {
                LogUtils.d("Devon:Class name = WxSpecialCleanDetailFragment ,methodname = doHandlerMsg ,hide_home_loading 111");
                // The block runs only when all four groups answer ށ() true; otherwise the message
                // still refreshes the views and may start the finish animation below.
                if (WxScanner.ރ.ށ()
                        && WxScanner.ނ.ށ() && WxScanner.ޅ.ށ()
                        && WxScanner.ބ.ށ()) {
                    LogUtils.d("Devon:Class name = WxSpecialCleanDetailFragment ,methodname = doHandlerMsg ,hide_home_loading 222");
                    // ވ is left out of the total, matching refreshSizeViews and the value stored
                    // by Ԯ().
                    mTotalScanSize = WxScanner.ރ.ؠ() + WxScanner.ނ.ؠ()
                            + WxScanner.ޅ.ؠ() + WxScanner.ބ.ؠ();
                    LogUtil.error(TAG, "扫描垃圾的大小" + mTotalScanSize);
                    // With a zero total the scan animations keep running here; the icons are
                    // hidden later by hideScanIcons.
                    if (mTotalScanSize > 0) {
                        if (mScanAnim1 != null) {
                            mScanAnim1.stop();
                        }

                        if (mScanAnim2 != null) {
                            mScanAnim2.stop();
                        }

                        if (mScanAnim3 != null) {
                            mScanAnim3.stop();
                        }

                        if (mScanAnim4 != null) {
                            mScanAnim4.stop();
                        }

                        if (mScanAnim5 != null) {
                            mScanAnim5.stop();
                        }

                        if (mScanAnim6 != null) {
                            mScanAnim6.stop();
                        }

                        if (mIcon1 != null) {
                            mIcon1.setVisibility(View.GONE);
                        }

                        if (null != mIcon4) {
                            mIcon4.setVisibility(View.GONE);
                        }
                        if (null != mIcon2) {
                            mIcon2.setVisibility(View.GONE);
                        }
                        if (null != mIcon3) {
                            mIcon3.setVisibility(View.GONE);
                        }
                        if (null != mIcon6) {
                            mIcon6.setVisibility(View.GONE);
                        }
                        if (null != mIcon5) {
                            mIcon5.setVisibility(View.GONE);
                        }

                        if (null != mGarbageLayout) {
                            mGarbageLayout.setEnabled(true);
                        }
                    }

                    // Set even when the total is zero, and refreshSizeViews reads it for the
                    // empty-result button text.
                    mScanFinished = true;
                    PreferenceHelper.getInstance().putLong("key_wx_scan_finish_size", mTotalScanSize);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_wx_has_scaned_today", true);
                }

                // ؠ() posts message 3 and also calls scheduleScanTimeout, so each scan-finished
                // message queues another message 11 unless ClickAndDayUtil.ԫ("wx_scan_first_time_every_day")
                // is true.
                ؠ();
                refreshSizeViews();
                updateWarningState(mTotalScanSize);
                // mScanStartTime is taken in initScanPage right after startScan, so this gap is
                // the time from scan start to this message.
                long scanFinishTime = System.currentTimeMillis();
                long scanTakeTime = scanFinishTime - mScanStartTime;

                // True when the scan started less than 180000 ms (3 minutes) after WxScanner.Ԯ().֏().
                // initScanPage tests the other way with >, so a gap of exactly 180000 ms gets the
                // static finish layout at start and still takes the animated path here.
                boolean isRecentScan = mScanStartTime - WxScanner.Ԯ().֏() < 180000;

                if (mTotalScanSize != 0 && !isRecentScan) {
                    // keep the scanning page visible for at least 1.5 seconds
                    if (scanTakeTime < 1500) {
                        // Only a non-zero result from a scan that did not start recently waits
                        // here; for example a 400 ms scan posts the animation 1100 ms later, and
                        // onDestroyView's removeCallbacksAndMessages drops it if the view goes
                        // first.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showFinishAnimation();
                            }
                        }, 1500 - scanTakeTime);
                    } else {
                        showFinishAnimation();
                    }
                } else {
                    // Covers a zero total and a recent scan, where showFinishAnimation itself
                    // chooses between the animated and the static ending.
                    showFinishAnimation();
                }

                hideScanIcons();
            }
            break;
            // scan took too long
            case 11: {
                LogUtils.d("Devon:Class name = WxSpecialCleanDetailFragment ,methodname = doHandlerMsg ,扫描时间过长");
                // The static flag is set on every timeout message, even when the scanner no longer
                // reports ؠ() true and nothing else happens.
                WxScanner.ފ = true;
                if (WxScanner.Ԯ().ؠ()) {
                    LogUtils.d("Devon:Class name = WxSpecialCleanDetailFragment ,methodname = doHandlerMsg ,扫描时间过长，停止扫描");
                    // Stops the scanner, forces ބ(true) on four groups and sends message 10 so the
                    // normal finish path runs with whatever was found so far.
                    WxScanner.Ԯ().ވ();
                    WxScanner.ރ.ބ(true);
                    WxScanner.ނ.ބ(true);
                    WxScanner.ޅ.ބ(true);
                    WxScanner.ބ.ބ(true);

                    mHandler.sendEmptyMessage(10);
                    // mTotalScanSize here still holds the last value set before the forced finish
                    // message is handled.
                    updateCleanButton(mTotalScanSize);
                    mCanGoBack = true;
                }
            }

            break;
        }
    }

    /**
     * Icons 2 to 6 are hidden only while mIcon1 is still visible, so once mIcon1 is GONE this does
     * nothing.
     */
    private void hideScanIcons() {
        if (mIcon1 != null && mIcon1.getVisibility() == View.VISIBLE) {
            mIcon1.setVisibility(View.GONE);

            if (null != mIcon4) {
                mIcon4.setVisibility(View.GONE);
            }
            if (null != mIcon2) {
                mIcon2.setVisibility(View.GONE);
            }
            if (null != mIcon3) {
                mIcon3.setVisibility(View.GONE);
            }
            if (null != mIcon6) {
                mIcon6.setVisibility(View.GONE);
            }
            if (null != mIcon5) {
                mIcon5.setVisibility(View.GONE);
            }
        }
    }

    private void showFinishLayout() {
        // Only edits mConstraintSet; every caller runs mConstraintSet.applyTo(mRootLayout) after it. It
        // also marks the scan finished, including on the initScanPage path.
        showClearHint();
        mScanFinished = true;
        // xl is mScanIcon and xq is the scanning text; ade is mClearHintText and xo the tip text,
        // as found in initViews.
        mConstraintSet.setVisibility(R.id.xl, View.GONE);
        mConstraintSet.setVisibility(R.id.xq, View.GONE);
        mConstraintSet.setVisibility(R.id.ade, View.VISIBLE);
        mConstraintSet.setVisibility(R.id.xo, View.VISIBLE);
        mConstraintSet.connect(R.id.ada, ConstraintSet.TOP, R.id.ro,
                ConstraintSet.BOTTOM);
        mConstraintSet.connect(R.id.adf, ConstraintSet.TOP, R.id.xj,
                ConstraintSet.BOTTOM);
        // A ConstraintSet keeps one link per side, so this replaces ada's TOP link to ro made
        // above, and with the BOTTOM link next ada ends up centred on xj.
        mConstraintSet.connect(R.id.ada, ConstraintSet.TOP, R.id.xj,
                ConstraintSet.TOP);
        mConstraintSet.connect(R.id.ada, ConstraintSet.BOTTOM, R.id.xj, ConstraintSet.BOTTOM);
        mConstraintSet.connect(R.id.xo, ConstraintSet.BASELINE, R.id.ada,
                ConstraintSet.BASELINE);
        mConstraintSet.connect(R.id.adb, ConstraintSet.BOTTOM, R.id.xo,
                ConstraintSet.TOP);
        // Likewise replaces adb's BOTTOM link to xo, leaving the unit text bottom-aligned with the
        // size text.
        mConstraintSet.connect(R.id.adb, ConstraintSet.BOTTOM, R.id.ada,
                ConstraintSet.BOTTOM);
        mConstraintSet.connect(R.id.ade, ConstraintSet.TOP, R.id.ada,
                ConstraintSet.BOTTOM);
        // Margins are given in dp and turned into pixels for the current activity; getActivity
        // must be non-null here.
        mConstraintSet.setMargin(R.id.adb, ConstraintSet.TOP, DensityUtil.dp2px(getActivity(), 20.0F));
        mConstraintSet.setMargin(R.id.ada, ConstraintSet.TOP, DensityUtil.dp2px(getActivity(), 10.0F));
        // The found-something height comes from R.dimen.ac, while the empty-result branches use
        // R.dimen.ad.
        mConstraintSet.constrainHeight(R.id.xj, getResources().getDimensionPixelSize(R.dimen.ac));
    }

    /**
     * Built in initScanPage before startScan, since the scanner callbacks and scheduleScanTimeout
     * send through it; it may be called from the background thread, while handling stays on the
     * thread that built it.
     */
    private FragmentHandler mHandler;
    /**
     * Set from the icon drawables in initScanPage and only stopped afterwards, never restarted in
     * this class.
     */
    private AnimationDrawable mScanAnim1;
    private AnimationDrawable mScanAnim2;
    private AnimationDrawable mScanAnim3;
    private AnimationDrawable mScanAnim4;
    private AnimationDrawable mScanAnim5;
    private AnimationDrawable mScanAnim6;

    /**
     * 待删除的条目.
     */
    private List<WxFile> mRemovedItems = new ArrayList<WxFile>();
    /**
     * Set true only by the back click, after stopScan has run, so later stopScan calls do nothing.
     */
    private boolean mIsFinishing = false;

    /**
     * Order matters: the handler exists before the scan starts, the constraint set is cloned
     * before any edit, and mScanStartTime is read after startScan, which only queues its work and
     * returns.
     */
    private void initScanPage() {
        mHandler = new FragmentHandler(this);
        WxScanner.Ԯ().ނ();
        mScanAnim1 = (AnimationDrawable) mIcon1.getDrawable();
        mScanAnim1.start();

        mScanAnim2 = (AnimationDrawable) mIcon2.getDrawable();
        mScanAnim2.start();

        mScanAnim3 = (AnimationDrawable) mIcon3.getDrawable();
        mScanAnim3.start();

        mScanAnim4 = (AnimationDrawable) mIcon4.getDrawable();
        mScanAnim4.start();

        mScanAnim5 = (AnimationDrawable) mIcon5.getDrawable();
        mScanAnim5.start();

        mScanAnim6 = (AnimationDrawable) mIcon6.getDrawable();
        mScanAnim6.start();

        mConstraintSet.clone(mRootLayout);
        mCanGoBack = false;

        // ActivityStack.popUntil is called with CleanWechatAnimationActivity before the scan
        // starts.
        ActivityStack.getInstance().popUntil(CleanWechatAnimationActivity.class);
        startScan();
        mScanStartTime = System.currentTimeMillis();
        // more than three minutes since the scan manager started: show the scanning animation
        boolean isScanExpired = (mScanStartTime - WxScanner.Ԯ().֏()) > 180 * 1000;
        if (isScanExpired) {
            startRotateAnimation();
        } else {
            showFinishLayout();
            // The static layout needs this applyTo, since showFinishLayout only edits the set.
            mConstraintSet.applyTo(mRootLayout);
        }

        SpHelper.putBoolean("mobile_show_wechat_finish_page", true);
    }

    private boolean isActivityAlive() {
        return !(getActivity() == null || getActivity().isFinishing());
    }

    /**
     * At this point mTotalScanSize may still be 0, in which case the hint keeps whatever
     * visibility the layout gave it.
     */
    private void showClearHint() {
        if (mTotalScanSize <= 0) {
            return;
        }
        // 300 KB per sticker pack
        int expressionPackage = (int) (mTotalScanSize / 307200L);
        if (expressionPackage <= 0) {
            return;
        }
        TextView hintText = mClearHintText;
        if (hintText == null) {
            return;
        }
        hintText.setVisibility(View.VISIBLE);
        hintText.setText("清理后可多存" + expressionPackage + "个表情包");
    }

    /**
     * The extras carry the size to clean, fixed page tags, the warning flag and the transformation
     * list; the host activity is finished right after the new one starts.
     */
    private void startAnimationActivity(long sizes) {
        WechatReporter.report("intent_tag", "wechat");
        Intent intent = new Intent(getActivity(), CleanWechatAnimationActivity.class);
        intent.putExtra("size", sizes);
        intent.putExtra("page", "WECHAT");
        intent.putExtra("cleanFromWechat", true);
        intent.putExtra("isWarning", mIsWarning);

        LogUtils.d(TAG, "" + mFinishTransformations.size());
        intent.putStringArrayListExtra("key_finish_transformation", mFinishTransformations);

        requireActivity().startActivity(intent);
        WechatReporter.report("wechat_disappear", "");
        // overridePendingTransition applies to the startActivity call just made, so it must follow
        // that call.
        getActivity().overridePendingTransition(R.anim.a6, R.anim.a_);
        getActivity().finish();
    }

    /**
     * Picks a timeout from the total storage size and queues message 11 after it, unless
     * ClickAndDayUtil.ԫ returns true for the daily key.
     */
    private void scheduleScanTimeout() {
        if (ClickAndDayUtil.ԫ("wx_scan_first_time_every_day")) {
            return;
        }

        int time = 13000;
        // A zero reading from FileAndAppUtil.ށ keeps the 13000 ms default.
        if (FileAndAppUtil.ށ(getContext()) != 0) {
            // Bytes are divided by 1073741824, so GiB are truncated; a 7.9 GiB reading gives 7 and
            // a 10000 ms delay, and 64 GiB gives 8000 ms.
            long storageTotalSizeInGB = FileAndAppUtil.ށ(getContext()) / 1073741824L;
            if (storageTotalSizeInGB < 4) {
                time = 13000;

            } else if (storageTotalSizeInGB < 8) {
                time = 10000;
            } else {
                time = 8000;
            }
        }

        // Earlier pending 11 messages are not removed, so every call adds one more timeout to the
        // queue.
        mHandler.sendEmptyMessageDelayed(11, time);

    }

    private void startScan() {
        // A stored value other than 0 is reused, so the random size stays the same across scans
        // until startCleanAction stores 0.
        long size = PreferenceHelper.getInstance().getLongOrDefault("key_wx_scan_random_size", 0L);
        if (size == 0) {
            // nextInt(30) gives 0 to 29; modulo 21 maps 0 to 20 to themselves and 21 to 29 to 0 to
            // 8, then 10 is added, so the result lies in 10 to 30. For example 25 gives 4, then
            // 14.
            mRandomScanSize = new Random().nextInt(30) % (30 - 10 + 1) + 10;
            // Shifting left by 20 multiplies by 1048576, so 14 becomes 14680064.
            mRandomScanSize = mRandomScanSize << 20;
            PreferenceHelper.getInstance().putLong("key_wx_scan_random_size", mRandomScanSize);
        } else {
            mRandomScanSize = size;
        }

        BackgroundExecutor.ԩ(new Runnable() {

            @Override
            public void run() {
                LogUtils.d("Devon:Class name = WxSpecialCleanDetailFragment ,methodname = run ,");
                // The fragment is handed to WxScanner as the ScanListener whose Ԯ() and ؠ()
                // callbacks post to mHandler.
                WxScanner.Ԯ().ކ("mComeFrom", WxSpecialCleanDetailFragment.this);

                // Runs on the background thread; scheduleScanTimeout only reads the context and
                // sends a delayed message.
                scheduleScanTimeout();

            }
        });
    }

    /**
     * Every listener goes to this fragment, so all taps are routed through the id switch in
     * onClick.
     */
    private void bindClickListeners() {
        mBackLayout.setOnClickListener(this);
        mCloseText.setOnClickListener(this);
        mHeaderImage.setOnClickListener(this);
        mSelectAllCheck.setOnClickListener(this);
        mGarbageFileCheck.setOnClickListener(this);
        mFaceCacheLayout.setOnClickListener(this);
        mFaceCacheCheck.setOnClickListener(this);
        mMomentsCacheLayout.setOnClickListener(this);
        mMomentsCacheCheck.setOnClickListener(this);
        mEmojiLayout.setOnClickListener(this);
        mEmojiCheck.setOnClickListener(this);
        mOtherCacheLayout.setOnClickListener(this);
        mOtherCacheCheck.setOnClickListener(this);
        mCleanButton.setOnClickListener(this);
    }

    private void launchCleanPage(long cleanSize) {
        startAnimationActivity(cleanSize);
    }

    /**
     * The flag and the animation choice are decided again here from mScanStartTime, not passed in
     * by the caller.
     */
    private void showFinishAnimation() {
        // A scan that started within 3 minutes of WxScanner.Ԯ().֏() jumps straight to the final layout
        // with no animator. Otherwise the icon scales up and fades, and only when something was
        // found does the size text grow after it.
        if (!isActivityAlive()) {
            return;
        }
        boolean isRecentScan = mScanStartTime - WxScanner.Ԯ().֏() < 180000;
        if (isRecentScan) {
            // The static ending sets the same final text sizes and unit color that the animated
            // path reaches.
            mTotalSizeText.setTextSize(80);
            mTotalUnitText.setTextSize(12);
            mTotalUnitText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.v));
            stopRotateAnimator();
            mScanIcon.setVisibility(View.INVISIBLE);
            updateCleanButton(mTotalScanSize);
            mCanGoBack = true;
            // A non-zero result posts the total on RxBus and shows the finish layout; an empty one
            // collapses the header and opens FinishActivity at once.
            if (mTotalScanSize > 0) {
                RxBus.post("wechat_total", mTotalScanSize);
                showFinishLayout();
            } else {
                mConstraintSet.setVisibility(R.id.xl, View.GONE);
                mConstraintSet.setVisibility(R.id.xq, View.GONE);
                mConstraintSet.setVisibility(R.id.ada, View.GONE);
                mConstraintSet.setVisibility(R.id.adb, View.GONE);
                mConstraintSet.connect(R.id.adf, ConstraintSet.TOP, R.id.xj,
                        ConstraintSet.BOTTOM);
                mConstraintSet.constrainHeight(R.id.xj, getResources().getDimensionPixelSize(R.dimen.ad));

                // Checked again because the earlier check ran before the constraint edits, and
                // FinishActivity.startFinish needs a live activity.
                if (!isActivityAlive()) {
                    return;
                }
                FinishActivity.startFinish(getActivity(), "page_from_wechat_clean", false);
                RxBus.post("wechat_detail_finish_back", "");
            }
            // Applies either branch's edits; the empty branch's FinishActivity start above does
            // not stop this.
            mConstraintSet.applyTo(mRootLayout);
            return;
        }


        // l1 to l3 grow and fade the scan icon together; l4 to l6 grow the size text, shrink the
        // unit text and shift its color, and run only after l3 when something was found.
        mFinishAnimatorSet = new AnimatorSet();
        ObjectAnimator l1 = ObjectAnimator.ofFloat(mScanIcon, "scaleX", 1f, 2f);
        ObjectAnimator l2 = ObjectAnimator.ofFloat(mScanIcon, "scaleY", 1f, 2f);
        ObjectAnimator l3 = ObjectAnimator.ofFloat(mScanIcon, "alpha", 1f, 0f);
        ObjectAnimator l4 = ObjectAnimator.ofFloat(mTotalSizeText, "textSize", 35f, 80f);
        ObjectAnimator l5 = ObjectAnimator.ofFloat(mTotalUnitText, "textSize", 13f, 12f);
        ObjectAnimator l6 = ObjectAnimator.ofInt(mTotalUnitText, "textColor", ContextCompat.getColor(requireActivity()
                , R.color.gk), ContextCompat.getColor(getActivity()
                , R.color.v));
        // Plain ofInt would blend the packed ARGB int as one number; ArgbEvaluator blends each
        // channel, so the unit color fades from gk to v cleanly.
        l6.setEvaluator(new ArgbEvaluator());
        mFinishAnimatorSet.play(l1).with(l2).with(l3);

        if (mTotalScanSize > 0) {
            mFinishAnimatorSet.play(l4).after(l3);
            mFinishAnimatorSet.play(l4).with(l5).with(l6);
        }

        final boolean finalIsRecentScan = isRecentScan;
        // The recent case returned above, so here the flag is false and the duration is 300 ms;
        // set on the AnimatorSet it applies to every child, for about 600 ms in all when l4
        // follows l3.
        int AnimTime = finalIsRecentScan ? 3 : 300;
        mFinishAnimatorSet.setDuration(AnimTime);
        mFinishAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The activity can finish while the animation runs, and every view call below
                // needs it alive.
                if (!isActivityAlive()) {
                    return;
                }
                stopRotateAnimator();
                mScanIcon.setVisibility(View.INVISIBLE);

                AutoTransition transition = new AutoTransition();
                // The layout transition uses the same duration as the animators it follows.
                Transition uiChanges = transition.setDuration(AnimTime);

                uiChanges.addListener(new TransitionListenerAdapter() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        super.onTransitionEnd(transition);
                        if (!isActivityAlive()) {
                            return;
                        }
                        // An empty result opens FinishActivity only once the transition has ended;
                        // otherwise the clean button is enabled.
                        if (mTotalScanSize == 0) {
                            FinishActivity.startFinish(getActivity(), "page_from_wechat_clean", false);
                            RxBus.post("wechat_detail_finish_back", "");
                        } else {
                            updateCleanButton(mTotalScanSize);
                        }
                        mCanGoBack = true;
                    }
                });

                // beginDelayedTransition records the current layout first, so the applyTo below is
                // animated instead of jumping.
                TransitionManager.beginDelayedTransition(mRootLayout, transition);

                if (mTotalScanSize > 0) {
                    RxBus.post("wechat_total", mTotalScanSize);
                    showFinishLayout();
                } else {
                    mConstraintSet.setVisibility(R.id.xl, View.GONE);
                    mConstraintSet.setVisibility(R.id.xq, View.GONE);
                    mConstraintSet.setVisibility(R.id.ada, View.GONE);
                    mConstraintSet.setVisibility(R.id.adb, View.GONE);
                    mConstraintSet.connect(R.id.adf, ConstraintSet.TOP, R.id.xj,
                            ConstraintSet.BOTTOM);
                    mConstraintSet.constrainHeight(R.id.xj, getResources().getDimensionPixelSize(R.dimen.ad));
                }
                mConstraintSet.applyTo(mRootLayout);
            }
        });
        mFinishAnimatorSet.start();
    }

    /**
     * 扫描图标旋转动画
     */
    private void startRotateAnimation() {
        // One turn from 0 to 359 degrees per 1000 ms, repeated forever with a linear interpolator,
        // so the spin keeps a steady speed until stopped or cancelled.
        mRotateAnimator = ObjectAnimator.ofFloat(mScanIcon, "rotation", 0, 359);
        mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        mRotateAnimator.setDuration(1000);
        if (!mRotateAnimator.isRunning()) {
            mRotateAnimator.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Most branches are skipped while ClickAndDayUtil.ԭ returns true for their interval. That is 1000 ms
        // for back, clean and page launches, and 500 ms for check toggles; ad_ and adw have no
        // such check.
        switch (v.getId()) {
            case R.id.ro:
                if (!ClickAndDayUtil.ԭ(1000L)) {
                    // Zeroing the total first means later reads of mTotalScanSize see an empty
                    // result while the activity finishes.
                    mTotalScanSize = 0;
                    if (getActivity() == null) {
                        return;
                    }

                    stopScan();
                    // Set after stopScan has run, so the stopScan in onDestroyView is skipped.
                    mIsFinishing = true;
                    getActivity().finish();
                    boolean fromNotifyBackGuide = mFromNotifyBackGuide;
                }
                break;
            case R.id.xv:
                if (!ClickAndDayUtil.ԭ(1000L)) {
                    startCleanAction();
                }
                break;

            case R.id.ad_:
                break;

            case R.id.adj:
                if (!ClickAndDayUtil.ԭ(500L)) {
                    // The select-all toggle flips first and its new state is applied to the four
                    // groups ރ, ނ, ޅ and ބ; ވ is not changed by it.
                    mSelectAllCheck.setSelected(!mSelectAllCheck.isSelected());
                    setGroupChecked(mSelectAllCheck.isSelected(), WxScanner.ރ);
                    setGroupChecked(mSelectAllCheck.isSelected(), WxScanner.ނ);
                    setGroupChecked(mSelectAllCheck.isSelected(), WxScanner.ޅ);
                    setGroupChecked(mSelectAllCheck.isSelected(), WxScanner.ބ);
                    // refreshSizeViews can set the check views' selected state again from the
                    // groups' ԭ() sizes, so the shown state follows the data.
                    refreshSizeViews();
                }
                break;
            case R.id.adp:
                if (!ClickAndDayUtil.ԭ(500L)) {
                    mGarbageFileCheck.setSelected(!mGarbageFileCheck.isSelected());
                    setGroupChecked(mGarbageFileCheck.isSelected(), WxScanner.ރ);
                    // The new check state is kept in preferences under its own key; the ae8 toggle
                    // stores none.
                    PreferenceHelper.getInstance().putBooleanValue("mobile_wx_garbage_files_checked", mGarbageFileCheck.isSelected());
                    refreshSizeViews();
                }
                break;
            case R.id.ads:
                if (!ClickAndDayUtil.ԭ(1000L)) {
                    // The start goes through the application context, which is not an activity, so
                    // FLAG_ACTIVITY_NEW_TASK is needed; the extra 0 tells this row apart from the
                    // rows sending 1 and 2.
                    Intent intent1 = new Intent(AppContext.getContext(),
                            MobileWxEasyActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("moble_wx_clean_action", 0);
                    AppContext.getContext().startActivity(intent1);
                }
                break;

            case R.id.adv:
                if (!ClickAndDayUtil.ԭ(500L)) {
                    mFaceCacheCheck.setSelected(!mFaceCacheCheck.isSelected());
                    setGroupChecked(mFaceCacheCheck.isSelected(), WxScanner.ޅ);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_wx_face_cache_checked", mFaceCacheCheck.isSelected());
                    refreshSizeViews();
                }
                break;

            case R.id.adw:
                // performClick runs onClick again with the face-cache check's id, so the toggle
                // and its 500 ms interval apply there.
                mFaceCacheCheck.performClick();
                break;

            case R.id.ady:
                if (!ClickAndDayUtil.ԭ(500L)) {
                    LogUtils.d("Devon:Class name = WxSpecialCleanDetailFragment ,methodname = onClick ,点击朋友圈缓存");
                    Intent intent1 = new Intent(AppContext.getContext(),
                            MobileWxEasyActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("moble_wx_clean_action", 2);
                    AppContext.getContext().startActivity(intent1);
                }
                break;
            case R.id.ae1:
                if (!ClickAndDayUtil.ԭ(500L)) {
                    mMomentsCacheCheck.setSelected(!mMomentsCacheCheck.isSelected());
                    setGroupChecked(mMomentsCacheCheck.isSelected(), WxScanner.ނ);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_wx_friends_cache_checked", mMomentsCacheCheck.isSelected());
                    refreshSizeViews();
                }
                break;

            case R.id.ae2:
                if (!ClickAndDayUtil.ԭ(500L)) {
                    mMomentsCacheCheck.performClick();
                }
                break;

            case R.id.ae4:
                if (!ClickAndDayUtil.ԭ(1000L)) {
                    Intent intent1 = new Intent(AppContext.getContext(),
                            MobileWxContentActivity.class);
                    intent1.putExtra("clean_content", "拍摄及保存的图片");
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent1);
                }
                break;
            case R.id.ae8:
                if (!ClickAndDayUtil.ԭ(500L)) {
                    mEmojiCheck.setSelected(!mEmojiCheck.isSelected());
                    // This toggle drives the ވ group, the only group outside mTotalScanSize.
                    setGroupChecked(mEmojiCheck.isSelected(), WxScanner.ވ);
                    refreshSizeViews();
                }
                break;

            case R.id.ae9:
                if (!ClickAndDayUtil.ԭ(500L)) {
                    mEmojiCheck.performClick();
                }
                break;

            case R.id.aea:
                if (!ClickAndDayUtil.ԭ(1000L)) {
                    Intent intent1 = new Intent(AppContext.getContext(),
                            MobileWxEasyActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("moble_wx_clean_action", 1);
                    AppContext.getContext().startActivity(intent1);
                }
                break;
            case R.id.aee:
                if (!ClickAndDayUtil.ԭ(500L)) {
                    mOtherCacheCheck.setSelected(!mOtherCacheCheck.isSelected());
                    setGroupChecked(mOtherCacheCheck.isSelected(), WxScanner.ބ);
                    PreferenceHelper.getInstance().putBooleanValue("mobile_wx_other_cache_checked", mOtherCacheCheck.isSelected());
                    refreshSizeViews();
                }
                break;

            case R.id.aef:
                if (!ClickAndDayUtil.ԭ(500L)) {
                    mOtherCacheCheck.performClick();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (null != mHandler) {
            // Passing null removes every pending message and runnable, including queued timeouts
            // and the delayed finish animation.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != mShimmerLayout) {
            mShimmerLayout.releaseShimmer();
        }

        // Also cancels the animators and stops the scanner, unless the back click already did so.
        stopScan();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() != null) {
            getActivity().isFinishing();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the static groups, which other activities opened from this page
        // can change.
        refreshSizeViews();
        // Calls the listener method directly, which posts message 3 and queues another timeout
        // through scheduleScanTimeout.
        ؠ();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wechat_special_clear_detail_layout;
    }

    @Override
    protected void initViews(View rootView) {
        mBackLayout = (RelativeLayout) rootView.findViewById(R.id.ro);
        mOtherCacheCheck = (ImageView) rootView.findViewById(R.id.aee);
        mSelectAllCheck = (ImageView) rootView.findViewById(R.id.adj);
        mFaceCacheCheck = (ImageView) rootView.findViewById(R.id.adv);
        mMomentsCacheCheck = (ImageView) rootView.findViewById(R.id.ae1);
        mGarbageFileCheck = (ImageView) rootView.findViewById(R.id.adp);
        mEmojiCheck = (ImageView)rootView.findViewById(R.id.ae8);
        mClearHintText = (TextView)rootView.findViewById(R.id.ade);
        // The ids found here are the ones mConstraintSet edits later: xi is the root, xl the scan
        // icon, xq the scanning text, xo the tip, xj the warning view, ada and adb the size and
        // unit text, ade the hint and adf the scroll view.
        mRootLayout = (ConstraintLayout) rootView.findViewById(R.id.xi);
        TextView scanningText = (TextView) rootView.findViewById(R.id.xq);
        mScanIcon = (ImageView) rootView.findViewById(R.id.xl);
        TextView tipText = (TextView) rootView.findViewById(R.id.xo);
        mWarningView = rootView.findViewById(R.id.xj);
        mCloseText = (TextView) rootView.findViewById(R.id.ad_);
        ImageView topImage = (ImageView) rootView.findViewById(R.id.zf);
        mHeaderImage = (ImageView) rootView.findViewById(R.id.adi);
        mCleanButton = (LinearLayout) rootView.findViewById(R.id.xv);
        mIcon1 = (ImageView) rootView.findViewById(R.id.adl);
        mIcon2 = (ImageView) rootView.findViewById(R.id.adx);
        mIcon3 = (ImageView) rootView.findViewById(R.id.ae3);
        mIcon4 = (ImageView) rootView.findViewById(R.id.adr);
        mIcon5 = (ImageView) rootView.findViewById(R.id.aeg);
        mIcon6 = (ImageView) rootView.findViewById(R.id.ae_);
        mOtherCacheLayout = (RelativeLayout) rootView.findViewById(R.id.aea);
        mFaceCacheLayout = (RelativeLayout) rootView.findViewById(R.id.ads);
        mMomentsCacheLayout = (RelativeLayout) rootView.findViewById(R.id.ady);
        mGarbageLayout = (RelativeLayout) rootView.findViewById(R.id.adm);
        mEmojiLayout = (RelativeLayout) rootView.findViewById(R.id.ae4);
        mShimmerLayout = (ShimmerLayout) rootView.findViewById(R.id.fe);
        mOtherCacheSizeText = (TextView) rootView.findViewById(R.id.aef);
        mTotalSizeText = (TextView) rootView.findViewById(R.id.ada);
        mSelectedSizeText = (TextView) rootView.findViewById(R.id.adk);
        mFaceCacheSizeText = (TextView) rootView.findViewById(R.id.adw);
        mMomentsCacheSizeText = (TextView) rootView.findViewById(R.id.ae2);
        mGarbageSizeText = (TextView) rootView.findViewById(R.id.adq);
        mTotalUnitText = (TextView) rootView.findViewById(R.id.adb);
        mEmojiSizeText = (TextView)rootView.findViewById(R.id.ae9);
        mCleanButtonText = (TextView) rootView.findViewById(R.id.xw);
        mSelectedTotalText = (TextView) rootView.findViewById(R.id.xx);
        TextView contentText = (TextView) rootView.findViewById(R.id.adc);
        CleanWxScrollView scrollView = (CleanWxScrollView) rootView.findViewById(R.id.adf);

        // initScanPage needs the icon and root views found above, and the listeners are bound only
        // after the scan has started.
        initScanPage();
        bindClickListeners();
    }

    @Override
    public void onEmptyHook() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            // The list can be null when the intent lacks the extra.
            mFinishTransformations = getActivity().getIntent()
                    .getStringArrayListExtra("key_finish_transformation");
        }

        if (getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("from_notify_back_guide", false)) {
            mFromNotifyBackGuide = true;
        }
    }

    /**
     * Called back from WxScanner; it only stores the four-group total and sends message 10,
     * leaving all view work to doHandlerMsg.
     */
    @Override
    public void Ԯ() {
        LogUtil.error("XYZ1", "wxEasyScanFinish");
        // Sums ؠ() for ރ, ނ, ޅ and ބ, the same groups as mTotalScanSize.
        PreferenceHelper.getInstance().putLong("clean_wx_total_size", WxScanner.ރ.ؠ()
                + WxScanner.ނ.ؠ()
                + WxScanner.ޅ.ؠ()
                + WxScanner.ބ.ؠ());

        mHandler.sendEmptyMessage(10);
    }

    @Override
    public void ؠ() {
        // The same selected sum as startCleanAction and refreshSizeViews.
        mSelectedSize = WxScanner.ރ.ԭ() + WxScanner.ނ.ԭ() +
                WxScanner.ޅ.ԭ() + WxScanner.ބ.ԭ() + WxScanner.ވ.ԭ();
        LogUtils.d("Devon:Class name = WxSpecialCleanDetailFragment ,methodname = changeHomeNum ," + mSelectedSize);
        // Message 3 shows the new mSelectedSize through updateTotalSize on the handler thread.
        mHandler.sendEmptyMessage(3);
        scheduleScanTimeout();
    }

    /**
     * Set Group Checked.
     */
    public void setGroupChecked(boolean isChecked, WxCategory scanResult) {
        // WxListUtil.ԩ runs on the whole result before any item changes state.
        WxListUtil.ԩ(scanResult);
        long selectedSize = 0;
        int selectedCount = 0;

        for (int i = 0; i < scanResult.ԩ().size(); i++) {
            if (scanResult.ԩ().get(i) instanceof DayHeader) {
                DayHeader headerGroup = (DayHeader) scanResult.ԩ().get(i);

                Iterator<FileRow> subGroupIterator = headerGroup.Ԩ().iterator();
                while (subGroupIterator.hasNext()) {
                    for (WxFile item : subGroupIterator.next().Ϳ()) {
                        if (item.Ԭ() != isChecked) {
                            if (isChecked) {
                                selectedCount++;
                                selectedSize += item.ԩ();
                            } else {
                                selectedCount--;
                                selectedSize -= item.ԩ();
                            }
                        }

                        // Every item is set, changed or not, so the group ends in one state.
                        item.ԭ(isChecked);
                    }
                }

                // The header's ֏ flag follows the requested state.
                headerGroup.֏(isChecked);

            } else {
                // Entries that are not DayHeader are cast to FileRow, and their items are set without
                // touching the counters.
                for (WxFile item : ((FileRow) scanResult.ԩ().get(i)).Ϳ()) {
                    item.ԭ(isChecked);
                }
            }
        }

        // The deltas are added to the group's ԭ() and Ԭ() values and written through މ and ވ.
        scanResult.މ(scanResult.ԭ() + selectedSize);
        scanResult.ވ(scanResult.Ԭ() + selectedCount);
    }

    /**
     * Static, holding the fragment only through a WeakReference, so delayed messages such as the
     * timeout do not keep a destroyed fragment in memory.
     */
    static class FragmentHandler extends Handler {
        WeakReference<WxSpecialCleanDetailFragment> mFragmentRef;

        private FragmentHandler(WxSpecialCleanDetailFragment fragment) {
            this.mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the fragment was collected is dropped.
            if (mFragmentRef == null || mFragmentRef.get() == null) return;
            mFragmentRef.get().doHandlerMsg(msg);
        }

    }

    /**
     * Zero is shown as "0" and "B" directly, without FileSizeFormatter. Any other value is formatted once by
     * FileSizeFormatter.Ԫ, then split into the number view (via ԭ) and the unit view (via Ԭ).
     */
    public void updateTotalSize() {
        String sizeStr = FileSizeFormatter.Ԫ(mSelectedSize);

        if (mSelectedSize == 0) {
            if (mTotalUnitText != null) {
                mTotalUnitText.setVisibility(View.VISIBLE);
                mTotalUnitText.setText("B");
            }
            if (mTotalSizeText != null) {
                mTotalSizeText.setVisibility(View.VISIBLE);
                mTotalSizeText.setText("0");
            }
            return;
        }

        if (mTotalUnitText != null) {
            // Ԭ takes the unit part and ԭ the number part of the same formatted string, so both
            // views show one value.
            mTotalUnitText.setText(FileSizeFormatter.Ԭ(sizeStr));
            mTotalUnitText.setVisibility(View.VISIBLE);
        }
        if (mTotalSizeText != null) {
            mTotalSizeText.setText(FileSizeFormatter.ԭ(sizeStr));
            mTotalSizeText.setVisibility(View.VISIBLE);
        }

    }

    public void refreshSizeViews() {
        // The total leaves out ވ while the selected sum includes it, the same split as in
        // doHandlerMsg and startCleanAction.
        mTotalScanSize = WxScanner.ރ.ؠ() + WxScanner.ނ.ؠ()
                + WxScanner.ޅ.ؠ() + WxScanner.ބ.ؠ();
        mSelectedSize = WxScanner.ރ.ԭ() + WxScanner.ނ.ԭ()
                + WxScanner.ޅ.ԭ() + WxScanner.ބ.ԭ() + WxScanner.ވ.ԭ();
        // Nothing changes on screen until all four groups answer ށ() true, so an unfinished scan
        // leaves the rows as they are.
        if (WxScanner.ރ.ށ()
                && WxScanner.ނ.ށ()
                && WxScanner.ޅ.ށ()
                && WxScanner.ބ.ށ()) {
            if (WxScanner.ރ.ށ()) {
                // Each row follows one pattern: any selected size shows the check on with the
                // selected size in dark grey; nothing selected shows the check off with the row
                // total in light grey; no total at all disables the row and shows the not-found
                // text.
                if (WxScanner.ރ.ԭ() > 0) {
                    if (mGarbageFileCheck != null) {
                        mGarbageFileCheck.setSelected(true);
                        mGarbageFileCheck.setVisibility(View.VISIBLE);
                    }

                    mGarbageSizeText.setTextColor(Color.parseColor("#ff666666"));
                    mGarbageSizeText.setText("已选" + FileSizeFormatter.Ԫ(WxScanner.ރ.ԭ()));
                } else {
                    if (mGarbageFileCheck != null) {
                        mGarbageFileCheck.setSelected(false);
                        mGarbageFileCheck.setVisibility(View.VISIBLE);
                    }

                    mGarbageSizeText.setTextColor(Color.parseColor("#ffcccccc"));
                    if (WxScanner.ރ.ؠ() > 0) {
                        mGarbageSizeText.setText(FileSizeFormatter.Ԫ(WxScanner.ރ.ؠ()));
                    } else {
                        // Disabling the layout and check keeps empty rows from being tapped once
                        // the scan is done.
                        mGarbageFileCheck.setEnabled(false);
                        mGarbageLayout.setEnabled(false);
                        mGarbageSizeText.setEnabled(false);
                        mGarbageFileCheck.setVisibility(View.INVISIBLE);
                        mGarbageSizeText.setText("未发现");
                    }
                }
            }

            if (WxScanner.ޅ.ށ()) {
                //脸部缓存
                if (WxScanner.ޅ.ԭ() > 0) {
                    mFaceCacheCheck.setSelected(true);
                    mFaceCacheCheck.setVisibility(View.VISIBLE);
                    mFaceCacheSizeText.setTextColor(Color.parseColor("#ff666666"));
                    mFaceCacheSizeText.setText("已选" + FileSizeFormatter.Ԫ(WxScanner.ޅ.ԭ()));
                } else {
                    mFaceCacheCheck.setSelected(false);
                    mFaceCacheSizeText.setTextColor(Color.parseColor("#ffcccccc"));
                    if (WxScanner.ޅ.ؠ() > 0) {
                        mFaceCacheCheck.setVisibility(View.VISIBLE);
                        mFaceCacheSizeText.setText(FileSizeFormatter.Ԫ(WxScanner.ޅ.ؠ()));
                    } else {
                        mFaceCacheCheck.setEnabled(false);
                        mFaceCacheLayout.setEnabled(false);
                        mFaceCacheSizeText.setEnabled(false);
                        mFaceCacheCheck.setVisibility(View.INVISIBLE);
                        mFaceCacheSizeText.setText("未发现");
                    }
                }
            }

            if (WxScanner.ނ.ށ()) {
                if (WxScanner.ނ.ԭ() > 0) {
                    mMomentsCacheCheck.setSelected(true);
                    mMomentsCacheCheck.setVisibility(View.VISIBLE);
                    mMomentsCacheSizeText.setTextColor(Color.parseColor("#ff666666"));
                    mMomentsCacheSizeText.setText("已选" + FileSizeFormatter.Ԫ(WxScanner.ނ.ԭ()));
                } else {
                    mMomentsCacheCheck.setSelected(false);
                    mMomentsCacheSizeText.setTextColor(Color.parseColor("#ffcccccc"));
                    if (WxScanner.ނ.ؠ() > 0) {
                        mMomentsCacheCheck.setVisibility(View.VISIBLE);
                        mMomentsCacheSizeText.setText(FileSizeFormatter.Ԫ(WxScanner.ނ.ؠ()));
                    } else {
                        mMomentsCacheCheck.setEnabled(false);
                        mMomentsCacheLayout.setEnabled(false);
                        mMomentsCacheSizeText.setEnabled(false);
                        mMomentsCacheCheck.setVisibility(View.INVISIBLE);
                        mMomentsCacheSizeText.setText("未发现");
                    }
                }
            }

            // ވ is tested on its own ށ() here; its sizes stay out of mTotalScanSize.
            if (WxScanner.ވ.ށ()) {
                if (WxScanner.ވ.ԭ() > 0) {
                    mEmojiCheck.setSelected(true);
                    mEmojiCheck.setVisibility(View.VISIBLE);
                    mEmojiSizeText.setTextColor(Color.parseColor("#ff666666"));
                    mEmojiSizeText.setText("已选" + FileSizeFormatter.Ԫ(WxScanner.ވ.ԭ()));
                } else {
                    mEmojiCheck.setSelected(false);
                    mEmojiSizeText.setTextColor(Color.parseColor("#ffcccccc"));
                    if (WxScanner.ވ.ؠ() > 0) {
                        mEmojiCheck.setVisibility(View.VISIBLE);
                        mEmojiSizeText.setText(FileSizeFormatter.Ԫ(WxScanner.ވ.ؠ()));
                    } else {
                        mEmojiCheck.setEnabled(false);
                        mEmojiLayout.setEnabled(false);
                        mEmojiSizeText.setEnabled(false);
                        mEmojiCheck.setVisibility(View.INVISIBLE);
                        mEmojiSizeText.setText("未发现");
                    }
                }
            }


            if (WxScanner.ބ.ށ()) {
                if (WxScanner.ބ.ԭ() > 0) {
                    mOtherCacheCheck.setSelected(true);
                    mOtherCacheCheck.setVisibility(View.VISIBLE);
                    mOtherCacheSizeText.setTextColor(Color.parseColor("#ff666666"));
                    mOtherCacheSizeText.setText("已选" + FileSizeFormatter.Ԫ(WxScanner.ބ.ԭ()));
                } else {
                    mOtherCacheCheck.setSelected(false);
                    mOtherCacheSizeText.setTextColor(Color.parseColor("#ffcccccc"));
                    if (WxScanner.ބ.ؠ() > 0) {
                        mOtherCacheCheck.setVisibility(View.VISIBLE);
                        mOtherCacheSizeText.setText(FileSizeFormatter.Ԫ(WxScanner.ބ.ؠ()));
                    } else {
                        mOtherCacheCheck.setEnabled(false);
                        mOtherCacheLayout.setEnabled(false);
                        mOtherCacheSizeText.setEnabled(false);
                        mOtherCacheCheck.setVisibility(View.INVISIBLE);
                        mOtherCacheSizeText.setText("未发现");
                    }
                }
            }

            if (WxScanner.ރ.ށ() && WxScanner.ނ.ށ()
                    && WxScanner.ޅ.ށ() && WxScanner.ބ.ށ()) {
                LogUtils.v("sTotalSelected", "sTotalSelected=" + FileSizeFormatter.Ԫ(mSelectedSize));

                if (mTotalScanSize > 0) {
                    if (mSelectedSize > 0) {
                        String result = FileSizeFormatter.Ԫ(mSelectedSize);
                        mSelectedSizeText.setText("已选" + result);
                        mSelectedSizeText.setTextColor(Color.parseColor("#ff666666"));
                        mSelectedTotalText.setVisibility(View.VISIBLE);
                        mSelectedTotalText.setText(FileSizeFormatter.Ԫ(mSelectedSize));
                        // The selected size is formatted once and split into number and unit, as
                        // updateTotalSize does.
                        mTotalSizeText.setText(FileSizeFormatter.ԭ(result));
                        mTotalUnitText.setText(FileSizeFormatter.Ԭ(result));

                        mTotalUnitText.setVisibility(View.VISIBLE);
                        mCleanButtonText.setText("一键清理");
                        mCleanButton.setEnabled(true);
                        mCleanButton.setClickable(true);
                        // The select-all check shows selected whenever any size is selected, not
                        // only when every group is fully checked.
                        mSelectAllCheck.setSelected(true);
                        // The posted GarbageEvent carries the selected size here. It carries the full scan
                        // size when nothing is selected, and 0 when nothing was found.
                        EventBus.getDefault().post(new GarbageEvent(4, mSelectedSize));
                    } else {
                        mSelectedSizeText.setText(FileSizeFormatter.Ԫ(mTotalScanSize));
                        mSelectedSizeText.setTextColor(Color.parseColor("#ffcccccc"));
                        mCleanButtonText.setText("一键清理");
                        mSelectedTotalText.setVisibility(View.GONE);
                        mSelectAllCheck.setSelected(false);
                        if (mTotalSizeText != null) {
                            mTotalSizeText.setVisibility(View.VISIBLE);
                            // The big number shows 0 while the unit text keeps its previous value.
                            mTotalSizeText.setText("0");
                        }
                        EventBus.getDefault().post(new GarbageEvent(4, mTotalScanSize));
                    }
                    mSelectAllCheck.setVisibility(View.VISIBLE);
                } else {
                    // The selected sum includes ވ while the total does not, so something can be
                    // selected here even with no total.
                    if (mSelectedSize > 0 && mScanFinished) {
                        mCleanButtonText.setText("一键清理 ");
                        mSelectedTotalText.setVisibility(View.VISIBLE);
                        mSelectedTotalText.setText(FileSizeFormatter.Ԫ(mSelectedSize));
                    } else {
                        mCleanButtonText.setText("一键清理 ");
                        mSelectedTotalText.setVisibility(View.GONE);
                    }
                    mSelectAllCheck.setSelected(false);
                    mSelectedSizeText.setText("未发现");
                    mSelectedSizeText.setTextColor(Color.parseColor("#ffcccccc"));
                    EventBus.getDefault().post(new GarbageEvent(4, 0L));
                }

            }
        }
    }

    /**
     * Release removed items.
     */
    public void releaseRemovedItems() {
        // The removeSelectedGroups calls run on the calling thread and fill mRemovedItems.
        // Each item is then passed to WxListUtil.Ϳ inside the runnable given to BackgroundExecutor.ԩ, and the list is
        // cleared there afterwards.
        removeSelectedGroups(WxScanner.ރ);
        removeSelectedGroups(WxScanner.ނ);
        removeSelectedGroups(WxScanner.ޅ);
        removeSelectedGroups(WxScanner.ބ);
        removeSelectedGroups(WxScanner.ވ);

        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                // The runnable reads mRemovedItems when it runs, so items added by later calls
                // before then are deleted in the same pass.
                if (mRemovedItems.size() > 0) {
                    for (int i = 0; i < mRemovedItems.size(); i++) {
                        if (mRemovedItems.get(i) != null) {
                            WxListUtil.Ϳ(mRemovedItems.get(i));
                        }
                    }
                }
                // Cleared after the loop, so each removed item is passed to WxListUtil.Ϳ once.
                mRemovedItems.clear();
            }
        });
    }

    /**
     * Should Intercept Key.
     *
     * @param keyCode 按键值
     */
    public boolean shouldInterceptKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return mCanGoBack;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return false;
    }
}
