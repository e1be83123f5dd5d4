/*
 * Runs a short-video cleaning screen: initData starts a scan on an io thread, and the results come
 * back as RxBus events registered in initBusEvent, which add to selectedSize, selectedCount and
 * folderNames. The scan-finish event either counts up the number found or goes straight to the
 * swirl, and the end of the swirl flips the radar over to the result layout or the empty layout,
 * chosen by selectedCount. A task delayed by 1000 ms groups the scanned videos by source into the
 * static videoGroups. Bus events can replace those groups, and collectAndDelete trims them when
 * the user cleans. The clean button opens VideoAnimActivity after deleting the checked files,
 * while the empty path goes to the finish page. A finishing onPause cancels the animations,
 * disposes the subscriptions, clears RxBus and resets the shared counters.
 */
package com.example.cleanappcoldmerge.ui.main.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.cleaner.InstalledApp;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.SdCardDialog;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.VideoManager;
import android.support.v4.cleaner.CollectionUtil;
import android.support.v4.cleaner.BackgroundExecutor;
import android.support.v4.cleaner.FileSizeFormatter;
import android.support.v4.cleaner.SdCardGuide;
import android.support.v4.cleaner.GarbageEvent;
import android.support.v4.cleaner.NumberParser;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.support.v4.cleaner.DocumentTreeDeleter;
import android.support.v4.cleaner.MultiTypeItem;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.bean.video.MobileShortVideoInfo;
import com.example.cleanappcoldmerge.bean.video.MobileVideoBusEvent;
import com.example.cleanappcoldmerge.bean.video.MobileVideoListEvent;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.common.commonwidget.banner.DensityUtil;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.example.cleanappcoldmerge.view.ShimmerLayout;
import com.example.cleanappcoldmerge.view.video.CleanSwirlAnimationView;
import com.qingli.ds.clear.R;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener for the five views wired in bindClickListeners; onClick tells them
 * apart by view id.
 */
public class VideoSpecialCleanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so the groups persist beyond this screen. A finishing onPause clears it, and the
     * scan-finish handler refills it.
     */
    public static ArrayList<MobileVideoListEvent> videoGroups = new ArrayList<>();
    /**
     * Shown with the count views when the count-up begins and hidden again once the radar has
     * flipped away.
     */
    private View footerView;
    private ImageView firstThumbnail;
    private ImageView secondThumbnail;
    private ImageView thirdThumbnail;
    /**
     * Looked up in initSystemBar and handed to the inherited system bar helper.
     */
    private View navBarView;
    /**
     * Subscription for the io-thread scan started in initData; a finishing onPause disposes it and
     * sets it to null.
     */
    private Disposable scanDisposable;
    /**
     * Created lazily on the io thread the first time the scan runs, then reused.
     */
    private VideoManager videoScanner;
    /**
     * Written by several bus events and recounted by updateEmptyState; a value above zero selects
     * the result layout over the empty one, and a finishing onPause resets it to 0.
     */
    private int selectedCount;
    /**
     * Holds the list delivered by the scan-finish event; groupByFolder clears that same list after
     * grouping, so it is empty once grouping ends.
     */
    private List<MobileShortVideoInfo> scannedFiles;
    /**
     * Grows with each scanning event, is overwritten by the select-size event, grows again by the
     * group totals in collectAndDelete, and is sent to VideoAnimActivity under
     * key_video_clean_size.
     */
    private long selectedSize;
    /**
     * Spins the radar image without end; the swirl's end and a finishing onPause cancel it.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Fires every frame during scanning to hold the swirl view at progress 1 until
     * startSwirlAnimation cancels it.
     */
    private TimeAnimator swirlAnimator;
    /**
     * Drives the swirl from 1 to 500; startSwirlAnimation cancels and replaces any earlier
     * instance before starting a new one.
     */
    private ValueAnimator progressAnimator;
    private Rotate3dAnimation flipAnimation;
    private ValueAnimator countAnimator;
    private ValueAnimator barAnimator;
    private AnimatorSet pulseAnimatorSet;
    /**
     * Subscription to the three-second replay timer for the pulse; a finishing onPause disposes
     * it.
     */
    private Disposable pulseDisposable;
    /**
     * Disposed before the take-off jump in onClick and again in a finishing onPause.
     */
    private Disposable flyDisposable;
    /**
     * Read from the launching intent and forwarded to VideoAnimActivity, the detail screen and the
     * finish bundle.
     */
    private boolean comeFromPracticalTools;
    private TextView leftTitleText;
    private TextView rightTitleText;
    /**
     * Set by onPause and cleared by onResume; the delayed jump on the empty path reads it to
     * decide whether to leave now or later.
     */
    private boolean isPaused;
    /**
     * Set when the delayed empty-path jump fires while the screen is paused, so that onResume
     * performs the jump once and then clears the flag.
     */
    private boolean pendingFinish;
    /**
     * Consumed by the ad-close event, which sets it back to false before it calls goToVideoAnim,
     * so the hand-off happens at most once per true value.
     */
    private boolean pendingAdClose;
    private SdCardGuide sdCardHelper;
    /**
     * Built lazily the first time a card file lacks a stored tree URI, then reused for later
     * deletes.
     */
    private SdCardDialog sdCardDialog;
    private TextView skipView;
    private TextView backView;
    private ImageView pulseImage;
    private TextView detailLinkView;
    private ShimmerLayout cleanButtonLayout;
    private ProgressBar progressBar;
    private TextView hintText;
    private TextView actionText;
    private TextView descriptionText;
    public ImageView mascotImage;
    private ConstraintLayout rootLayout;
    private CleanSwirlAnimationView swirlView;
    private ImageView radarImage;
    private RelativeLayout resultLayout;
    private LinearLayout emptyLayout;
    private ImageView scanIcon;
    private TextView countText;
    public TextView sizeText;
    private TextView unitText;
    /**
     * Filled with the checked videos by collectAndDelete, which first clears it; the same list is
     * later handed to removeFromGroups.
     */
    private final List<MobileShortVideoInfo> clearedFiles = new ArrayList<>();
    /**
     * Source names taken from scanning events. The check size <= 3 runs before the add, so the
     * list can reach four entries; the fourth is paired with tick 3, which the switch in
     * animateCountUp ignores.
     */
    private List<String> folderNames = new ArrayList<>();
    /**
     * Reused across calls; updateLayoutTransition clones it from rootLayout each time, so no
     * earlier edits carry over.
     */
    private final ConstraintSet constraintSet = new ConstraintSet();

    /**
     * Sends every clickable view on the screen to the single onClick dispatcher.
     */
    private void bindClickListeners() {
        skipView.setOnClickListener(this);
        detailLinkView.setOnClickListener(this);
        cleanButtonLayout.setOnClickListener(this);
        resultLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * Fills the progress bar from 0 to 100 at a steady rate over duration plus 1500 ms; for
     * example, a count-up of 600 ms gives 2100 ms, and a call with 0 gives 1500 ms.
     */
    private void startProgressAnimation(int duration) {
        (barAnimator = ValueAnimator.ofInt(
                0, 100)).setDuration(duration + 1500);
        barAnimator.setInterpolator(new LinearInterpolator());
        barAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // The animated value is already an integer from 0 to 100, so it is used directly
                // as the bar's progress.
                progressBar.setProgress(((Integer) animator.getAnimatedValue()).intValue());
            }
        });
        barAnimator.start();
    }

    // Files on the removable card need the granted document tree; others are deleted directly.
    private void deleteVideoFile(MobileShortVideoInfo videoInfo) {
        LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = deleteOnSdCardOrOnPhone ,111");
        // A null entry returns at once, with no delete, toast or broadcast.
        if (videoInfo == null) 
            return;
        
        // Only on API 21 and above does a path containing "sdcard1" go through the document tree.
        // Every other path, and every path on older releases, is deleted directly with File.
        if (Build.VERSION.SDK_INT >= 21 && videoInfo.getUrl().contains("sdcard1")) {
            // The tree URI is read from preferences under clean_sd_uri; this class never writes
            // that key.
            String treeUri = PreferenceHelper.getInstance().getString("clean_sd_uri");
            if (!TextUtils.isEmpty(treeUri)) {
                boolean isSuccess = DocumentTreeDeleter.Ϳ(new File(videoInfo.getUrl()), Uri.parse(treeUri), this);
                LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = deleteOnSdCardOrOnPhone ,222 isSuccess = " + isSuccess);
                // A failed tree delete shows R.string.ch as a short toast and does not try the
                // direct delete.
                if (!isSuccess) 
                    Toast.makeText(this, getString(R.string.ch), Toast.LENGTH_SHORT).show();
                
            } else {
                LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = deleteOnSdCardOrOnPhone ,333");
                // With no granted tree, the dialog is built once and its three texts are set here;
                // later calls only reshow the same instance.
                if (sdCardDialog == null) {
                    (sdCardDialog = new SdCardDialog(this, new SdCardDialog.Callback() {
                        @Override
                        public void cancel() {
                            Activity activity = VideoSpecialCleanActivity.this;
                            Toast.makeText(activity, activity.getString(R.string.ch), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void Ϳ() {
                            // On confirm, a new guide is created and its member called before the
                            // system folder picker opens with request code 1.
                            VideoSpecialCleanActivity.this.sdCardHelper = new SdCardGuide();
                            VideoSpecialCleanActivity.this.sdCardHelper.Ԫ();
                            // Any exception from launching the picker is swallowed, so the dialog
                            // is still dismissed below.
                            try {
                                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                VideoSpecialCleanActivity.this.startActivityForResult(intent, 1);
                            } catch (Exception exception) {
                            }
                            VideoSpecialCleanActivity.this.sdCardDialog.dismiss();
                        }
                    })).ԩ(getString(R.string.ch));
                    sdCardDialog.Ԩ(getString(R.string.bu));
                    sdCardDialog.Ϳ(getString(R.string.d6));
                    sdCardDialog.setCanceledOnTouchOutside(true);
                }
                Dialog dialog = sdCardDialog;
                // Shows the dialog only if it is not already on screen, so a batch of card files
                // in collectAndDelete raises just one dialog.
                if (dialog != null && !dialog.isShowing()) 
                    sdCardDialog.show();
                
            }
        } else {
            LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = deleteOnSdCardOrOnPhone ,444");
            (new File(videoInfo.getUrl())).delete();
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + videoInfo.getUrl())));
        }
    }

    /**
     * Removes each given video from every group's list. The work is posted to the main-thread
     * scheduler, so when called from the main thread it runs after the current message rather than
     * inline.
     */
    private void removeFromGroups(List<MobileShortVideoInfo> videos) {
        Observable.just(Integer.valueOf(1)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (!CollectionUtil.Ϳ(videoGroups))
                    for (int i = 0; i < videos.size(); i++) {
                        MobileShortVideoInfo videoInfo = videos.get(i);
                        for (int i2 = 0; i2 < videoGroups.size(); i2++) {
                            List<MobileShortVideoInfo> list = videoGroups.get(i2).getVideos();
                            if (!CollectionUtil.Ϳ(list) && list != null) {
                                // Uses the iterator's own remove so that lists can shrink during
                                // traversal; every entry equal to the video is removed, not only
                                // the first one.
                                Iterator<MobileShortVideoInfo> iterator = list.iterator();
                                while (iterator.hasNext())
                                    if (iterator.next().equals(videoInfo))
                                        iterator.remove();
                            }
                        }
                    }
            }
        });
    }

    // Groups the videos by their source and adds every non-empty group to the given list.
    private void groupByFolder(List<MobileShortVideoInfo> videos, List<MobileVideoListEvent> groups) {
        // Raw map from source name to its group, used only for this call and cleared at the end.
        HashMap map = (HashMap)new HashMap<String, MobileVideoListEvent>();
        for (MobileShortVideoInfo videoInfo : videos) {
            // Null entries and entries with an empty source are skipped; because the input list is
            // cleared at the end, they are not kept anywhere else.
            if (videoInfo == null) 
                continue;
            
            String folder = videoInfo.getFromSource();
            if (TextUtils.isEmpty(folder)) 
                continue;
            
            MobileVideoListEvent group;
            // The first video of a source creates its group, and later videos with the same source
            // add to that group.
            if (map.get(folder) == null) {
                group = new MobileVideoListEvent();
            } else {
                group = (MobileVideoListEvent)map.get(folder);
            }
            // Every grouped video and every group starts out checked, so a later clean takes
            // everything unless another screen unchecks items.
            videoInfo.setHasChecked(true);
            group.setChecked(true);
            group.addVideo(videoInfo);
            // The description is overwritten by each video's URL, so it ends up holding the URL of
            // the last video added to that group.
            group.setDescription(videoInfo.getUrl());
            // End and start time both build up the total size in bytes of the group; for example,
            // videos of 10 and 20 give 30 for each. collectAndDelete reads and reduces the end
            // time as the size of the group.
            group.setEndTime(group.getEndTime() + videoInfo.getSize());
            group.setStartTime(group.getStartTime() + videoInfo.getSize());
            group.setTitle(videoInfo.getFromSource());
            map.put(folder, group);
        }
        if (map.size() > 0) {
            // Only groups with a non-null, non-empty video list are added, and they follow the
            // HashMap's key order, not scan order.
            for (String folder : (Set<String>) map.keySet()) {
                if (map.get(folder) == null || ((MobileVideoListEvent)map.get(folder)).getVideos() == null || ((MobileVideoListEvent)map.get(folder)).getVideos().size() <= 0) 
                    continue;
                
                groups.add((MobileVideoListEvent)map.get(folder));
            }
        }
        map.clear();
        // Clears the caller's list in place. The scan-finish task passes scannedFiles, which is
        // the event's own list, so that list is emptied too.
        videos.clear();
    }

    /**
     * Builds a result bundle from the current size and count. When readExtras is true and an
     * intent is given, both values are first reloaded from that intent; each caller here passes
     * false and null, so the fields stay as they are.
     */
    private void prepareFinishBundle(boolean showAd, Intent intent, boolean readExtras) {
        if (readExtras && intent != null) {
            selectedSize = intent.getLongExtra("key_video_clean_size", 0L);
            selectedCount = Integer.getInteger(intent.getStringExtra("totalNumber"));
        }
        Bundle bundle = new Bundle();
        bundle.putInt("from", 10029);
        long size = selectedSize;
        // A size of zero becomes the literal "0MB", and any other size is formatted by
        // FileSizeFormatter.
        bundle.putString("totalSize", (size == 0L) ? "0MB" : FileSizeFormatter.Ԫ(size));
        // The count entry depends on selectedSize, not on selectedCount. For example, a size of
        // 5000 and a count of 3 give "3", while a size of 0 gives "0MB" whatever the count is.
        bundle.putString("totalNumber", (selectedSize != 0L) ? (selectedCount + "") : "0MB");
        bundle.putBoolean("comeFromPracticalToolsActivity", comeFromPracticalTools);
    }

    @Override
    public void initData(){
        // Runs the scan on an io thread; progress and the final result come back through the bus
        // topics subscribed in initBusEvent, not through this subscription.
        scanDisposable = Observable.just(1).observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = run ,initData111");
                        if(videoScanner == null){
                            videoScanner = new VideoManager();
                        }
                        videoScanner.getShortVideoList(2);
                    }
                });

        // Keeps the launch flag so it can be passed on to every screen started from here.
        comeFromPracticalTools = getIntent().getBooleanExtra("comeFromPracticalToolsActivity", false);
        // Hides the skip view and gives the back view a left drawable with dimension-based
        // padding.
        skipView.setVisibility(View.GONE);
        Drawable backDrawable = ContextCompat.getDrawable(this, R.drawable.ol);
        backView.setCompoundDrawablesWithIntrinsicBounds(backDrawable, null, null, null);
        backView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.ga));
        System.currentTimeMillis();
    }

    /**
     * Registers every bus handler for the screen. Some use RxBus.subscribe and others the
     * inherited rxManager; a finishing onPause clears RxBus and unregisters the scanning topic.
     */
    private void initBusEvent() {
        // The empty-scan topic only logs; the visible empty state comes from the scan-finish
        // handler instead.
        RxBus.subscribe("scan_video_file_empty", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                LogUtil.error("VideoSpecialCleanActivi", "scan_video_file_empty==" + s);
                LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = accept ,scan_video_file_empty");
            }
        });
        rxManager.register("scan_video_file_finish", new Consumer<List<MobileShortVideoInfo>>() {
            @Override
            public void accept(final List<MobileShortVideoInfo> videos) throws Exception {
                LogUtil.error("VideoSpecialCleanActivi", "scan_video_file_finish==" + videos.size());
                LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = accept ,scan_video_file_finish");
                // Stores the number of scanned videos in preferences as shortVideoSize before any
                // animation starts.
                PreferenceHelper.getInstance().putIntValue("shortVideoSize", videos.size());
                // An empty result zeroes both counters, so the check that follows takes the
                // no-count path.
                if (videos.size() == 0) {
                    selectedSize = 0L;
                    selectedCount = 0;
                }
                // selectedCount here comes from the size event seen earlier. A positive count runs
                // the count-up, whose end starts the swirl; otherwise the bar runs for 1500 ms and
                // the swirl starts at once.
                if (selectedCount > 0) {
                    animateCountUp();
                } else {
                    startProgressAnimation(0);
                    startSwirlAnimation();
                }
                // Grouping waits 1000 ms under the tag "scan_finish". onPause passes the same tag
                // to BackgroundExecutor when the screen finishes.
                BackgroundExecutor.Ԩ("scan_finish", new Runnable() {
                    @Override
                    public void run() {
                        // Clears the static groups, or creates them if null, before regrouping, so
                        // a new result replaces the last scan's groups rather than adding to them.
                        if (!CollectionUtil.Ϳ(videos)) {
                            LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = accept ,scan_video_file_finish = " + videos.size());
                            VideoSpecialCleanActivity.this.scannedFiles = videos;
                            if (VideoSpecialCleanActivity.videoGroups != null) {
                                VideoSpecialCleanActivity.videoGroups.clear();
                            } else {
                                VideoSpecialCleanActivity.videoGroups = new ArrayList<>();
                            }
                            VideoSpecialCleanActivity.this.groupByFolder(VideoSpecialCleanActivity.this.scannedFiles, VideoSpecialCleanActivity.videoGroups);
                        }
                        // Posts short_video_has_data with the current count whether or not any
                        // grouping happened.
                        RxBus.post("short_video_has_data", VideoSpecialCleanActivity.this.selectedCount);
                    }
                }, 1000L);
                VideoSpecialCleanActivity.videoGroups.size();
            }
        });
        // Each scanning event adds that video's size to selectedSize and may collect a source name
        // for the icon row.
        RxBus.subscribe("scanning_short_video_data", new Consumer<MobileVideoBusEvent>() {
            @Override
            public void accept(MobileVideoBusEvent mobileVideoBusEvent) throws Exception {
                LogUtil.error("VideoSpecialCleanActivi", "scanning_short_video_data==" + VideoSpecialCleanActivity.this.selectedCount);
                LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = accept ,videoNumber = " + selectedCount);
                // A null event is dropped before its size is added.
                if (mobileVideoBusEvent == null) 
                    return;
                
                LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = accept ,");
                selectedSize = selectedSize + mobileVideoBusEvent.getVideoSize();
                if (!TextUtils.isEmpty(mobileVideoBusEvent.getFromSource()) && mobileVideoBusEvent.getFromSource().contains("@")) {
                    LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = convert ,222");
                    // Keeps the part after the first "@"; for example, "a@b@c" gives "b". That
                    // part is later passed to AppUtils.getAppIcon, which looks up an app icon by
                    // package name.
                    String[] split = mobileVideoBusEvent.getFromSource().split("@");
                    if (split.length >= 2) {
                        String s = split[1];
                        // Skips empty names and names already collected, and stops adding once the
                        // list already holds four.
                        if (!TextUtils.isEmpty(s) && !folderNames.contains(s) && folderNames.size() <= 3)
                            folderNames.add(s);
                    }
                }
            }
        });
        RxBus.subscribe("update_short_video_data", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                LogUtil.error("VideoSpecialCleanActivi", "update_short_video_data==" + s + "???" + VideoSpecialCleanActivity.videoGroups.size());
                LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = accept ,update_short_video_data mList = " + VideoSpecialCleanActivity.videoGroups.size());
                // Switches between the empty and result states based on the static groups, as
                // reported by CollectionUtil.Ϳ.
                VideoSpecialCleanActivity.this.updateEmptyState(CollectionUtil.Ϳ(VideoSpecialCleanActivity.videoGroups));
            }
        });
        // A new selection count changes which views are shown; a count of zero hides the titles
        // and size and shows the empty layout, but leaves the result texts as they were.
        RxBus.subscribe("change_short_video_select_number", new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                LogUtil.error("VideoSpecialCleanActivi", "change_short_video_select_number==" + integer);
                LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = initBusEvent ,selectNumber = " + integer);
                VideoSpecialCleanActivity.this.selectedCount = integer;
                if (VideoSpecialCleanActivity.this.selectedCount > 0) {
                    VideoSpecialCleanActivity.this.leftTitleText.setVisibility(View.VISIBLE);
                    VideoSpecialCleanActivity.this.rightTitleText.setVisibility(View.VISIBLE);
                    VideoSpecialCleanActivity.this.sizeText.setVisibility(View.VISIBLE);
                    VideoSpecialCleanActivity.this.emptyLayout.setVisibility(View.GONE);
                    VideoSpecialCleanActivity.this.resultLayout.setVisibility(View.VISIBLE);
                    TextView textView = VideoSpecialCleanActivity.this.sizeText;
                    SpanUtils spanUtils = new SpanUtils();
                    spanUtils.append(String.valueOf(VideoSpecialCleanActivity.this.selectedCount));
                    spanUtils.append("个");
                    // In SpanUtils, the size setter applies to the segment appended just before
                    // it, so only the unit character after the number is drawn at 20 dp.
                    spanUtils.setFontSize(20, true);
                    textView.setText(spanUtils.create());
                    VideoSpecialCleanActivity.this.descriptionText.setText("清理可释放更多手机空间，兄dei等啥呢！");
                    VideoSpecialCleanActivity.this.hintText.setVisibility(View.GONE);
                    VideoSpecialCleanActivity.this.actionText.setVisibility(View.VISIBLE);
                    VideoSpecialCleanActivity.this.actionText.setText("立即清理");
                    VideoSpecialCleanActivity.this.mascotImage.setImageResource(R.drawable.a6_);
                } else {
                    VideoSpecialCleanActivity.this.leftTitleText.setVisibility(View.GONE);
                    VideoSpecialCleanActivity.this.rightTitleText.setVisibility(View.GONE);
                    VideoSpecialCleanActivity.this.sizeText.setVisibility(View.GONE);
                    VideoSpecialCleanActivity.this.emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Keeps only the group headers from the mixed list and collapses each one.
        RxBus.subscribe("change_short_video_data", new Consumer<List<MultiTypeItem>>() {
            @Override
            public void accept(List<MultiTypeItem> list) throws Exception {
                List result = new ArrayList<MultiTypeItem>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) instanceof MobileVideoListEvent) {
                        MobileVideoListEvent headInfo = (MobileVideoListEvent)list.get(i);
                        headInfo.setExpanded(false);
                        result.add(headInfo);
                        LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = accept ,headInfo.isHasChecked = " + headInfo.isChecked());
                    }
                }
                // The static groups are replaced only when at least one header was found, so an
                // update with no headers leaves them as they were.
                if (result.size() > 0) {
                    VideoSpecialCleanActivity.videoGroups.clear();
                    VideoSpecialCleanActivity.videoGroups.addAll(result);
                }
            }
        });
        RxBus.subscribe("change_short_video_select_size", new Consumer<Long>() {
            @Override
            public void accept(Long l) throws Exception {
                // Overwrites, rather than adds to, the size gathered from scanning events.
                VideoSpecialCleanActivity.this.selectedSize = l.longValue();
            }
        });
        RxBus.subscribe("scanning_short_video_data_size", new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Sets the count that the scan-finish handler later uses to choose between the
                // count-up and the direct swirl.
                VideoSpecialCleanActivity.this.selectedCount = integer.intValue();
            }
        });
        rxManager.register("action_anim_pre_ad_close", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                if (VideoSpecialCleanActivity.this.pendingAdClose) {
                    VideoSpecialCleanActivity.this.pendingAdClose = false;
                    VideoSpecialCleanActivity.this.goToVideoAnim();
                }
            }
        });
    }

    /**
     * Grows pulseImage to 1.8 times its size while fading it from 0.5 to 0 alpha; the three
     * animators run together for 900 ms with an accelerating curve.
     */
    private void startPulseAnimation() {
        ImageView imageView = pulseImage;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pulseImage, "scaleY", new float[]{1.0F, 1.8F});
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(pulseImage, "scaleX", new float[]{1.0F, 1.8F});
            objectAnimator2.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(pulseImage, "alpha", new float[]{0.5F, 0.0F});
            objectAnimator3.setRepeatMode(ValueAnimator.REVERSE);
            (pulseAnimatorSet = new AnimatorSet()).setDuration(900L);
            pulseAnimatorSet.setInterpolator(new AccelerateInterpolator());
            pulseAnimatorSet.play(objectAnimator).with(objectAnimator2).with(objectAnimator3);
            // Replays the pulse every three seconds.
            pulseDisposable = Observable.interval(10L, 3000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long l) throws Exception {
                    if (VideoSpecialCleanActivity.this.pulseAnimatorSet != null && !VideoSpecialCleanActivity.this.pulseAnimatorSet.isRunning())
                        VideoSpecialCleanActivity.this.pulseAnimatorSet.start();
                }
            });
        }
    }

    /**
     * Cancels the set and hides the image but leaves the replay timer running; a finishing onPause
     * disposes that timer separately.
     */
    private void stopPulseAnimation() {
        AnimatorSet animatorSet = pulseAnimatorSet;
        if (animatorSet != null) {
            animatorSet.cancel();
            pulseImage.setVisibility(View.GONE);
        }
    }

    /**
     * Pins the swirl at progress 1 on every frame and turns the radar from 0 to 359 degrees once
     * per second, without end, until the swirl phase begins.
     */
    private void startRadarAnimation() {
        swirlAnimator = new TimeAnimator();
        swirlAnimator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animator, long l, long l2) {
                swirlView.setProgress(1);
            }
        });
        swirlAnimator.start();
        rotateAnimator = ObjectAnimator.ofFloat(radarImage, "rotation", new float[]{0.0F, 359.0F});
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1000L);
        rotateAnimator.start();
    }

    /**
     * Counts from 0 up to selectedCount, then hands over to the swirl; the first call swaps the
     * scan icon for the count views.
     */
    private void animateCountUp() {
        int duration;
        if (scanIcon.getVisibility() == View.VISIBLE) {
            showCountViews();
            unitText.setVisibility(View.VISIBLE);
            scanIcon.setVisibility(View.GONE);
        }
        int count = selectedCount;
        // More than ten videos get a 600 ms count-up and ten or fewer get 300 ms; for example, 25
        // gives 600 and 10 gives 300.
        if(count > 10){
            duration = 600;
        }else{
            duration = 300;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, count);
        countAnimator = valueAnimator;
        valueAnimator.setDuration(duration);
        countAnimator.setInterpolator(new LinearInterpolator());
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                TextView textView = VideoSpecialCleanActivity.this.countText;
                SpanUtils spanUtils = new SpanUtils();
                spanUtils.append(String.valueOf(((Integer) animator.getAnimatedValue()).intValue()));
                spanUtils.append("个");
                spanUtils.setFontSize(20, true);
                textView.setText(spanUtils.create());
            }
        });
        countAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Skips the swirl if the screen is already finishing, so no new animators start on
                // a closing activity.
                if (!isFinishing())
                    VideoSpecialCleanActivity.this.startSwirlAnimation();
            }
        });
        countAnimator.start();
        // The bar runs 1500 ms longer than the count, so it is still filling when the swirl
        // begins.
        startProgressAnimation(duration);
        // Shows the icons of up to three found sources one after another.
        rxManager.addDisposable(Observable.zip(Observable.fromIterable(folderNames).observeOn(Schedulers.io()), Observable.interval(duration / 3, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()), new BiFunction<String, Long, InstalledApp>() {
            @Override
            public InstalledApp apply(String s, Long l) throws Exception {
                InstalledApp countItem = new InstalledApp();
                countItem.ނ(l.intValue());
                countItem.ؠ(AppUtils.getAppIcon(s));
                LogUtils.d("Tamsin", "startNumIncreaseAnim  " + s + "--" + l);
                return countItem;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<InstalledApp>() {
            @Override
            public void accept(InstalledApp countItem) throws Exception {
                LogUtils.d("Tamsin", "startNumIncreaseAnim  " + countItem.ԯ());
                // The tick index chooses the slot: ticks 0, 1 and 2 fill the first, second and
                // third thumbnail, and any later tick shows nothing.
                switch (countItem.ԯ()) {
                    case 0:
                        VideoSpecialCleanActivity.this.firstThumbnail.setVisibility(View.VISIBLE);
                        VideoSpecialCleanActivity.this.firstThumbnail.setImageDrawable(countItem.ԭ());
                        break;
                    case 1:
                        VideoSpecialCleanActivity.this.secondThumbnail.setVisibility(View.VISIBLE);
                        VideoSpecialCleanActivity.this.secondThumbnail.setImageDrawable(countItem.ԭ());
                        break;
                    case 2:
                        VideoSpecialCleanActivity.this.thirdThumbnail.setVisibility(View.VISIBLE);
                        VideoSpecialCleanActivity.this.thirdThumbnail.setImageDrawable(countItem.ԭ());
                        break;
                }
            }
        }).subscribe());
    }

    /**
     * Opens the finish page tagged as coming from video clean; the activity stays open.
     */
    private void jumpToFinishPage() {
        FinishActivity.startFinish(this, "page_from_video_clean", true);
    }

    /**
     * Stops the per-frame hold and any earlier swirl run, then drives the swirl from 1 to 500 over
     * 2000 ms.
     */
    private void startSwirlAnimation() {
        TimeAnimator timeAnimator = swirlAnimator;
        if (timeAnimator != null) 
            timeAnimator.cancel();
        
        ValueAnimator valueAnimator = progressAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            // The old listeners are removed as well, so a cancelled run does not fire its end
            // handler and flip the screen a second time.
            progressAnimator.removeAllListeners();
            progressAnimator = null;
        }
        swirlView.setMaxProgress(500);
        (progressAnimator = ValueAnimator.ofInt(1, 500)).setDuration(2000L);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int intValue = (Integer)animator.getAnimatedValue();
                swirlView.setProgress(intValue);
                // Past 225 of the 500 steps, that is 45 percent, the swirl is switched off once;
                // the isProvidable check stops it from being set again on later frames.
                if (intValue > 225 && swirlView.isProvidable()) 
                    swirlView.setProvidable(false);
                
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (rotateAnimator != null) 
                    rotateAnimator.cancel();
                
                swirlView.setVisibility(View.GONE);
                // Copies the finished count text, such as "12个", into the result size label.
                sizeText.setText(countText.getText());
                flipToResult();
                LogUtil.error("VideoSpecialCleanActivi", "视频数量--==" + NumberParser.Ϳ(countText.getText().toString()));
                // Parses the count back from that same text and posts it in a GarbageEvent of type
                // 3.
                EventBus.getDefault().post(new GarbageEvent(3, NumberParser.Ϳ(countText.getText().toString())));
            }
        });
        progressAnimator.start();
    }

    // Flips the radar away, then flips in either the result or the empty layout.
    private void flipToResult() {
        Animation animation = flipAnimation;
        // Cancels any flip still running before starting a new one.
        if (animation != null) 
            animation.cancel();
        
        (flipAnimation = new Rotate3dAnimation(this, 0.0F, 90.0F, radarImage.getWidth() / 2, radarImage.getHeight() / 2, 1.0F, true)).setDuration(350L);
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new AccelerateInterpolator());
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Does nothing if the activity is finishing, so views are not changed after
                // teardown has begun.
                if (!isFinishing()) {
                    radarImage.setVisibility(View.INVISIBLE);
                    hideCountViews();
                    // The count decides which layout appears; each incoming layout turns from 270
                    // to 360 in 350 ms with a slowing curve.
                    if (selectedCount > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        Rotate3dAnimation flipAnimation = new Rotate3dAnimation(VideoSpecialCleanActivity.this, 270.0F, 360.0F, resultLayout.getWidth() / 2, resultLayout.getHeight() / 2, 1.0F, false);
                        flipAnimation.setDuration(350L);
                        flipAnimation.setFillAfter(true);
                        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                if (!isFinishing()) {
                                    descriptionText.setText("清理可释放更多手机空间，兄dei等啥呢！");
                                    hintText.setVisibility(View.GONE);
                                    actionText.setVisibility(View.VISIBLE);
                                    actionText.setText("立即清理");
                                    mascotImage.setVisibility(View.VISIBLE);
                                    mascotImage.setImageResource(R.drawable.a6_);
                                    cleanButtonLayout.startShimmer();
                                    // Moves the radar and shows the detail link only after the
                                    // result layout has finished turning in.
                                    updateLayoutTransition();
                                }
                            }
                        });
                        flipAnimation.setInterpolator(new DecelerateInterpolator());
                        resultLayout.startAnimation(flipAnimation);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        resultLayout.setVisibility(View.GONE);
                        scanIcon.setVisibility(View.GONE);
                        Rotate3dAnimation flipAnimation = new Rotate3dAnimation(VideoSpecialCleanActivity.this, 270.0F, 360.0F, emptyLayout.getWidth() / 2, emptyLayout.getHeight() / 2, 1.0F, false);
                        flipAnimation.setDuration(350L);
                        flipAnimation.setFillAfter(true);
                        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                if (!isFinishing()) {
                                    descriptionText.setText("兄dei，都扫不出来视频，让哥带你飞！");
                                    hintText.setVisibility(View.GONE);
                                    actionText.setVisibility(View.VISIBLE);
                                    updateLayoutTransition();
                                    actionText.setText("马上起飞");
                                    mascotImage.setVisibility(View.VISIBLE);
                                    mascotImage.setImageResource(R.drawable.a6a);
                                    cleanButtonLayout.startShimmer();
                                    // Leaves for the finish page shortly after, or on resume if paused.
                                    descriptionText.postDelayed(new Runnable() {
                                        public void run() {
                                            if (!isPaused) {
                                                prepareFinishBundle(true, null, false);
                                                jumpToFinishPage();
                                                return;
                                            }
                                            pendingFinish = true;
                                        }
                                    }, 700L);
                                }
                            }
                        });
                        flipAnimation.setInterpolator(new DecelerateInterpolator());
                        emptyLayout.startAnimation(flipAnimation);
                    }
                }
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        radarImage.startAnimation(flipAnimation);
    }

    /**
     * Clones the live constraints, begins a delayed transition so the change animates, edits and
     * applies them, then starts the pulse.
     */
    private void updateLayoutTransition() {
        constraintSet.clone(rootLayout);
        TransitionManager.beginDelayedTransition(rootLayout);
        if (selectedCount > 0) {
            constraintSet.setVisibility(R.id.a0n, View.VISIBLE);
            // Side 4 is ConstraintSet.BOTTOM, so the radar view gets a 220 dp bottom margin; both
            // branches set the same margin, and only a positive count also shows the detail link.
            constraintSet.setMargin(R.id.a07, 4, DensityUtil.dpToPx(this, 220.0F));
        } else {
            constraintSet.setMargin(R.id.a07, 4, DensityUtil.dpToPx(this, 220.0F));
        }
        constraintSet.applyTo(rootLayout);
        startPulseAnimation();
    }

    private void showCountViews() {
        countText.setVisibility(View.VISIBLE);
        unitText.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
    }

    private void hideCountViews() {
        countText.setVisibility(View.GONE);
        unitText.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    /**
     * Hands off to VideoAnimActivity with the size, the count as a string and the launch flag. The
     * extras take selectedSize before collectAndDelete adds the group totals to it.
     */
    private void goToVideoAnim() {
        Intent intent = new Intent(this, VideoAnimActivity.class);
        intent.putExtra("key_video_clean_size", selectedSize);
        intent.putExtra("key_is_from_video_special", true);
        intent.putExtra("comeFromPracticalToolsActivity", comeFromPracticalTools);
        intent.putExtra("totalNumber", String.valueOf(selectedCount));
        startActivity(intent);
        collectAndDelete();
        PreferenceHelper.getInstance().putLong("mobile_home_video_manage_click_time", System.currentTimeMillis());
        // Finishing here makes the next onPause run the full teardown, which empties the static
        // groups.
        finish();
    }

    // Takes the checked videos out of their groups and deletes their files.
    private void collectAndDelete() {
        clearedFiles.clear();
        if (!CollectionUtil.Ϳ(videoGroups)) {
            // Index-based loop: when a group is removed, i is decreased so that the next group,
            // which moved into this index, is not skipped.
            for (int i = 0; i < videoGroups.size(); i++) {
                if (videoGroups.get(i) instanceof MobileVideoListEvent) {
                    MobileVideoListEvent headInfo = videoGroups.get(i);
                    // The group's whole total is added before its checked videos are taken away;
                    // for example, a group at 30 adds 30 to selectedSize.
                    selectedSize = selectedSize + headInfo.getEndTime();
                    if (headInfo.getVideos() != null)
                        for (int i2 = 0; i2 < headInfo.getVideos().size(); i2++) {
                            if (headInfo.getVideos().get(i2).isHasChecked()) {
                                clearedFiles.add(headInfo.getVideos().get(i2));
                                headInfo.setEndTime(headInfo.getEndTime() - headInfo.getVideos().get(i2).getSize());
                                headInfo.setStartTime(headInfo.getStartTime() - headInfo.getVideos().get(i2).getSize());
                                // Removes the video by index and steps back one, so with [a
                                // checked, b, c checked] a and c are taken and b stays.
                                headInfo.removeVideo(i2);
                                i2--;
                            }
                        }
                    // A checked group is dropped after its checked videos are taken out, and any
                    // unchecked videos left in it go with it; an unchecked group stays with
                    // whatever is left.
                    if (headInfo.isChecked()) {
                        videoGroups.remove(i);
                        i--;
                    }
                }
            }
            if (clearedFiles != null && clearedFiles.size() > 0) {
                for (int i = 0; i < clearedFiles.size(); i++) {
                    try {
                        // Only files that still exist are deleted, and each one is wrapped in its
                        // own try so that one failure does not stop the rest.
                        if (new File(clearedFiles.get(i).getUrl()).exists())
                            deleteVideoFile(clearedFiles.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Resets the stored video count and the text-guide flag once at least one file was
                // collected.
                PreferenceHelper.getInstance().putIntValue("shortVideoSize", 0);
                PreferenceHelper.getInstance().putBooleanValue("showVideoTextGuild", false);
                removeFromGroups(clearedFiles);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fe) {
            if (!ClickAndDayUtil.ԭ(800L)) {
                LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = onClick ,清理短视频");
                // The action text decides what the button does: text containing "清理" needs a count
                // above zero and then cleans, while text containing "起飞" goes to the finish page.
                String s = actionText.getText().toString();
                if (TextUtils.isEmpty(s))
                    return;
                
                if (s.contains("清理")) {
                    if (selectedCount == 0) {
                        // With nothing selected, a toast is shown and the method returns before
                        // the GarbageEvent is posted.
                        ToastUtils.showShort("选中后才能清理哦");
                        return;
                    }
                    goToVideoAnim();
                } else if (s.contains("起飞")) {
                    prepareFinishBundle(true, null, false);
                    Disposable disposable = flyDisposable;
                    if (disposable != null && !disposable.isDisposed()) 
                        flyDisposable.dispose();
                    
                    jumpToFinishPage();
                    VideoSpecialCleanActivity.this.overridePendingTransition(R.anim.aj, R.anim.as);
                }
                // Posted after either branch, and also when the text contains neither word.
                EventBus.getDefault().post(new GarbageEvent(3, 0L));
            }
        } else if (id == R.id.a04) {
            finish();
        } else if (id == R.id.a06) {
            if (!ClickAndDayUtil.ԭ(800L)) {
                LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = onClick ,tv_skip");
                startActivity(new Intent(this, MobileHomeActivity.class));
                finish();
            }
        } else if (id == R.id.a08) {
            // A tap on the result panel acts as a tap on the clean button, but only while the
            // panel is visible.
            if (view.getVisibility() == View.VISIBLE) 
                onClick(cleanButtonLayout);
            
        } else if (id == R.id.a0n && !ClickAndDayUtil.ԭ(800L)) {
            LogUtils.d("Quillon:Class name = VideoSpecialCleanActivity ,methodname = onClick ,tv_video_clean_head_check_detail");
            Intent intent2 = new Intent(this, VideoCleanDetailActivity.class);
            intent2.putExtra("comeFrom", "VideoSpecialCleanActivity");
            intent2.putExtra("comeFromPracticalToolsActivity", comeFromPracticalTools);
            startActivity(intent2);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The paused flag is set on every pause, but teardown runs only when the activity is
        // finishing.
        isPaused = true;
        if (isFinishing()) {
            ObjectAnimator rotateAnimator = this.rotateAnimator;
            if (rotateAnimator != null) 
                rotateAnimator.cancel();
            
            TimeAnimator swirlAnimator = this.swirlAnimator;
            if (swirlAnimator != null) 
                swirlAnimator.cancel();
            
            ValueAnimator progressAnimator = this.progressAnimator;
            if (progressAnimator != null) 
                progressAnimator.cancel();
            
            Animation animation = flipAnimation;
            if (animation != null) 
                animation.cancel();
            
            ValueAnimator countAnimator = this.countAnimator;
            if (countAnimator != null) 
                countAnimator.cancel();
            
            Disposable disposable = this.scanDisposable;
            if (disposable != null) {
                disposable.dispose();
                scanDisposable = null;
            }
            // Clears the RxBus subscriptions and unregisters the scanning topic for this class.
            RxBus.clear();
            RxBus.unregister(getClass().getName(), "scanning_short_video_data");
            // The static groups are emptied so the next launch starts fresh.
            ArrayList<MobileVideoListEvent> list = videoGroups;
            if (list != null) {
                list.clear();
            }
            selectedCount = 0;
            selectedSize = 0L;
            List<MobileShortVideoInfo> list2 = scannedFiles;
            if (list2 != null) {
                list2.clear();
                scannedFiles = null;
            }
            ShimmerLayout shimmerLayout = cleanButtonLayout;
            if (shimmerLayout != null)
                shimmerLayout.stopShimmer();

            AnimatorSet animatorSet = pulseAnimatorSet;
            if (animatorSet != null) {
                animatorSet.cancel();
                pulseAnimatorSet = null;
            }
            Disposable disposable2 = pulseDisposable;
            if (disposable2 != null) {
                disposable2.dispose();
                pulseDisposable = null;
            }
            Disposable disposable3 = flyDisposable;
            if (disposable3 != null) {
                disposable3.dispose();
                flyDisposable = null;
            }
            stopPulseAnimation();
            // Passes the scan_finish tag to BackgroundExecutor, the same tag used by the delayed
            // grouping task.
            BackgroundExecutor.ԫ("scan_finish");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the paused flag first, then performs any jump to the finish page that the empty
        // path put off while the screen was paused.
        isPaused = false;
        if (pendingFinish) {
            prepareFinishBundle(true, null, false);
            jumpToFinishPage();
            pendingFinish = false;
        }
    }

    @Override
    public void initView() {
        skipView = findViewById(R.id.a06);
        backView = findViewById(R.id.a04);
        pulseImage = findViewById(R.id.a0d);
        detailLinkView = findViewById(R.id.a0n);
        cleanButtonLayout = findViewById(R.id.fe);
        progressBar = findViewById(R.id.a0o);
        hintText = findViewById(R.id.a0p);
        actionText = findViewById(R.id.a0q);
        descriptionText = findViewById(R.id.a0s);
        mascotImage = findViewById(R.id.a0r);
        rootLayout = findViewById(R.id.a03);
        swirlView = findViewById(R.id.a0e);
        radarImage = findViewById(R.id.a07);
        resultLayout = findViewById(R.id.a08);
        emptyLayout = findViewById(R.id.a0c);
        scanIcon = findViewById(R.id.a0f);
        countText = findViewById(R.id.a0g);
        sizeText = findViewById(R.id.a0_);
        leftTitleText = findViewById(R.id.a0a);
        rightTitleText = findViewById(R.id.a0b);
        unitText = findViewById(R.id.a0h);
        TextView bottomCountText = findViewById(R.id.a0m);
        firstThumbnail = findViewById(R.id.a0k);
        secondThumbnail = findViewById(R.id.a0j);
        thirdThumbnail = findViewById(R.id.a0l);
        footerView = findViewById(R.id.a0i);
        // Order matters: the bus handlers and click listeners are registered, and the radar
        // starts, only after every view field has been looked up.
        initBusEvent();
        bindClickListeners();
        startRadarAnimation();
    }

    @Override
    protected void initSystemBar() {
        super.initSystemBar();
        navBarView = findViewById(R.id.e6);
        // Uses the system bar helper inherited from BaseActivity and gives it the navigation bar
        // view found above.
        ImmersiveStatusBar systemBarHelper = this.systemBarHelper;
        systemBarHelper.ࡩ(navBarView);
        systemBarHelper.ࡧ(false, 0.2F);
        systemBarHelper.ސ();
    }

    /**
     * The empty branch shows the empty layout, the other the result layout. The non-empty branch
     * recounts selectedCount over all groups, so groups of 2 and 3 videos give 5. Every group's
     * video list must be non-null.
     */
    public void updateEmptyState(boolean empty){
        if(empty){
            resultLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // Only the empty branch starts the button shimmer; the other branch leaves it in
            // whatever state it was.
            descriptionText.setText("兄dei，都扫不出来视频，让哥带你飞！");
            mascotImage.setVisibility(View.VISIBLE);
            mascotImage.setImageResource(R.drawable.a6a);
            cleanButtonLayout.startShimmer();
        }else{
            resultLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Resets the count before adding up the sizes of all group lists, so the new total
            // replaces the old one.
            selectedCount = 0;
            for(int i = 0; i< videoGroups.size(); i++){
                selectedCount += videoGroups.get(i).getVideos().size();
            }
            TextView textView = sizeText;
            SpanUtils spanUtils = new SpanUtils();
            spanUtils.append(String.valueOf(selectedCount));
            spanUtils.append("个");
            spanUtils.setFontSize(20, true);
            textView.setText(spanUtils.create());
            descriptionText.setText("清理可释放更多手机空间，兄dei等啥呢！");
            hintText.setVisibility(View.GONE);
            actionText.setVisibility(View.VISIBLE);
            actionText.setText("立即清理");
            mascotImage.setVisibility(View.VISIBLE);
            mascotImage.setImageResource(R.drawable.a6_);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_special_clean_layout;
    }

    @Override
    public void afterViews() {
    }
}
