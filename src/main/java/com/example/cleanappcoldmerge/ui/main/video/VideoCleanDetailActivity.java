/*
 * Shows the shared groups from VideoSpecialCleanActivity.videoGroups in a four-column grid, lets
 * the user check single items or all of them, and deletes the checked files. Check state lives on
 * the item and group objects themselves. selectCount, selectSize and totalCount are counters
 * derived from those objects: updateSelectionInfo recomputes them after item clicks and deletes,
 * and the select-all branch of onClick sums them itself. Deletion walks the groups, asks
 * deleteFile to remove each checked file, and unlinks an item from its group only once its file no
 * longer exists. On back, the adapter's list and the counters are posted on RxBus before the
 * screen closes.
 */
package com.example.cleanappcoldmerge.ui.main.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.ShortVideoAdapter;
import android.support.v4.cleaner.SdCardDialog;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.BaseListAdapter;
import android.support.v4.cleaner.CollectionUtil;
import android.support.v4.cleaner.AppUtil;
import android.support.v4.cleaner.SdCardGuide;
import android.support.v4.cleaner.GarbageEvent;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.support.v4.cleaner.GridSpaceDecoration;
import android.support.v4.cleaner.DocumentTreeDeleter;
import android.support.v4.cleaner.MultiTypeItem;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.bean.video.MobileShortVideoInfo;
import com.example.cleanappcoldmerge.bean.video.MobileVideoListEvent;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.common.baseapp.ActivityStack;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.qingli.ds.clear.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoCleanDetailActivity extends BaseActivity implements BaseListAdapter.OnItemChildClickListener, BaseListAdapter.OnItemClickListener, View.OnClickListener {
    TextView backButton;
    LinearLayout deleteButton;

    LinearLayout contentLayout;

    LinearLayout emptyLayout;

    /**
     * Holds the same group objects as VideoSpecialCleanActivity.videoGroups, copied in by
     * setupList and handed to the adapter. deleteSelectedFiles drops emptied checked groups from
     * it, and refreshEmptyState chooses the empty view by its size.
     */
    private final ArrayList<MultiTypeItem> dataList = new ArrayList<>();
    /**
     * Items whose file is gone after the current delete pass. It is cleared at the start of each
     * pass, and its size is what totalCount and the shortVideoSize preference are reduced by.
     */
    private final List<MobileShortVideoInfo> selectedFiles = new ArrayList<>();
    CheckBox selectAllBox;

    RelativeLayout selectAllLayout;

    RecyclerView recyclerView;

    TextView selectInfoText;

    View bottomBar;
    /**
     * Follows the select-all box: true only while every item is checked.
     */
    private boolean isAllSelected = false;
    private ShortVideoAdapter adapter;
    /**
     * selectCount and selectSize sum the checked items; totalCount counts every item across all
     * groups. selectCount == totalCount is what marks everything as selected.
     */
    private int selectCount;
    private int totalCount;
    private long selectSize;
    /**
     * Built on first need and reused, so its callback and texts are set only once.
     */
    private SdCardDialog sdCardDialog;
    private SdCardGuide sdCardPermissionHelper;

    /**
     * Relies on running once per activity, from initViews, because it adds to totalCount,
     * selectCount and selectSize without zeroing them first.
     */
    private void setupList() {
        dataList.clear();
        String comeFrom = getIntent().getStringExtra("comeFrom");
        if (!CollectionUtil.Ϳ(VideoSpecialCleanActivity.videoGroups)) {
            dataList.addAll(VideoSpecialCleanActivity.videoGroups);
        }
        // On this branch no adapter is created, so adapter stays null and refreshEmptyState
        // returns at once.
        if (CollectionUtil.Ϳ(dataList)) {
            updateEmptyView(true);
            return;
        }
        updateEmptyView(false);

        adapter = new ShortVideoAdapter(this, dataList, this, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        // Entries of view type 1 take all four spans, a row of their own; every other entry takes
        // one span. Example: a type-1 entry followed by 6 others fills rows of 1, 4 and 2 cells.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1) return gridLayoutManager.getSpanCount();
                return 1;
            }
        });
        recyclerView.addItemDecoration(new GridSpaceDecoration(10));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.ގ();

        // Counts every checked item over the MobileVideoListEvent entries of the adapter's list,
        // and adds each group's item count to totalCount. Example: groups of 3 and 2 items, with
        // one checked item of size 400, give selectCount 1, selectSize 400 and totalCount 5.
        for (int i = 0; i < adapter.ޏ().size(); i++) {
            if (adapter.ޏ().get(i) instanceof MobileVideoListEvent) {
                MobileVideoListEvent parentChannel = (MobileVideoListEvent) adapter.ޏ().get(i);
                List<MobileShortVideoInfo> group = parentChannel.Ԩ();
                if (!CollectionUtil.Ϳ(group)) {
                    for (int j = 0; j < group.size(); j++) {
                        if (group.get(j).isHasChecked()) {
                            selectSize += group.get(j).getSize();
                            selectCount++;
                        }
                    }
                }
                LogUtils.d("Tracer:Class name = VideoCleanDetailActivity ,methodname = accept ,");
                totalCount = totalCount + parentChannel.Ԩ().size();
            }
        }

        adapter.notifyDataSetChanged();
        // With at least one checked item, the delete button becomes clickable with background d5,
        // and the select-all box is checked only when every item is checked. Otherwise the button
        // is unclickable with background ga, and isAllSelected keeps its false default.
        if (selectCount > 0) {
            selectInfoText.setText(" (选中" + selectCount + "个 共" + AppUtil.Ԫ(selectSize, false) + ")");
            deleteButton.setClickable(true);
            if (selectCount == totalCount) {
                selectAllBox.setChecked(true);
                isAllSelected = true;
            } else {
                selectAllBox.setChecked(false);
            }
            deleteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.d5));
        } else {
            selectInfoText.setText("");
            deleteButton.setClickable(false);
            selectAllBox.setChecked(false);
            deleteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ga));
        }
    }

    /**
     * Deletes one item's file and then calls refreshEmptyState; on failure it shows the
     * R.string.ch toast. It does nothing for null. When it only opens the SD-card dialog, the file
     * stays in place, which deleteSelectedFiles detects by checking whether the file still exists.
     */
    private void deleteFile(final MobileShortVideoInfo temp) {
        LogUtils.d("Tracer:Class name = VideoShootingFragment ,methodname = deleteOnSdCardOrOnPhone ,111");
        if (temp == null) {
            return;
        }

        // OPEN_DOCUMENT_TREE exists from API 21, so the SD-card branch is limited to those
        // devices; older ones always use File.delete.
        if (Build.VERSION.SDK_INT >= 21) {
            if (temp.getUrl().contains("sdcard1")) { // 说明是SD卡的文件
                // A tree URI saved under clean_sd_uri is used when present, and
                // DocumentTreeDeleter's boolean result picks between refreshEmptyState and the
                // failure toast.
                String sdUriString = PreferenceHelper.getInstance().getString("clean_sd_uri");
                if (!TextUtils.isEmpty(sdUriString)) {
                    // 已经获取过SD卡的访问权限
                    boolean isSuccess = DocumentTreeDeleter.Ϳ(new File(temp.getUrl()), Uri.parse(sdUriString), this);
                    LogUtils.d("Tracer:Class name = VideoShootingFragment ,methodname = deleteOnSdCardOrOnPhone ,222 isSuccess = " + isSuccess);
                    if (isSuccess) {
                        refreshEmptyState();
                    } else {
                        Toast.makeText(this, getString(R.string.ch), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LogUtils.d("Tracer:Class name = VideoShootingFragment ,methodname = deleteOnSdCardOrOnPhone ,333");
                    // No stored URI: the dialog's cancel shows the failure toast, and its other
                    // callback starts the folder picker with request code 1 and then dismisses the
                    // dialog.
                    if (sdCardDialog == null) {
                        sdCardDialog = new SdCardDialog(this, new SdCardDialog.Callback() {
                            @Override
                            public void cancel() {
                                Toast.makeText(VideoCleanDetailActivity.this, getString(R.string.ch), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void Ϳ() {
                                sdCardPermissionHelper = new SdCardGuide();
                                sdCardPermissionHelper.Ԫ();
                                // startActivityForResult throws ActivityNotFoundException when no
                                // app handles the action; catching it still lets the dialog be
                                // dismissed.
                                try {
                                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                    intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                                    startActivityForResult(intent, 1);
                                } catch (Exception e) {
                                }
                                sdCardDialog.dismiss();
                            }
                        });
                        sdCardDialog.ԩ(getString(R.string.ch));
                        sdCardDialog.Ԩ(getString(R.string.bu));
                        sdCardDialog.Ϳ(getString(R.string.d6));
                        sdCardDialog.setCanceledOnTouchOutside(true);
                    }

                    // The dialog is shown only when it is not already visible, so several SD-card
                    // files in one pass open a single dialog.
                    if (sdCardDialog != null && !sdCardDialog.isShowing()) {
                        sdCardDialog.show();
                    }
                }
            } else {
                LogUtils.d("Tracer:Class name = VideoShootingFragment ,methodname = deleteOnSdCardOrOnPhone ,444");
                File file = new File(temp.getUrl());
                // File.delete returns false rather than throwing when the file cannot be removed;
                // the broadcast and refresh are then skipped.
                if (!file.delete()) {
                    Toast.makeText(this, getString(R.string.ch), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The scan broadcast tells the media store
                // to refresh its entry for this path.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + temp.getUrl())));
                refreshEmptyState();
            }
        } else {
            LogUtils.d("Tracer:Class name = VideoShootingFragment ,methodname = deleteOnSdCardOrOnPhone ,444");
            File file = new File(temp.getUrl());
            if (!file.delete()) {
                Toast.makeText(this, getString(R.string.ch), Toast.LENGTH_SHORT).show();
                return;
            }
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + temp.getUrl())));
            refreshEmptyState();
        }
    }

    private void onSelectedFilesDeleted(List<MobileShortVideoInfo> files) {
    }

    /**
     * Posts GarbageEvent(3, 0L) on the default EventBus, then starts FinishActivity with the
     * page_from_video_clean source.
     */
    private void goToFinishPage(boolean fromClearAll) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new GarbageEvent(3, 0L));
        FinishActivity.startFinish(VideoCleanDetailActivity.this, "page_from_video_clean", false);
    }

    /**
     * Each checked item's file is deleted first; only items whose file is gone are unlinked from
     * their groups and the adapter, then the counts are updated.
     */
    private void deleteSelectedFiles() {
        // Each pass collects only its own deletions.
        selectedFiles.clear();
        if (!CollectionUtil.Ϳ(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) instanceof MobileVideoListEvent) {
                    MobileVideoListEvent parentChannel = (MobileVideoListEvent) dataList.get(i);
                    if (parentChannel.Ԩ() != null) {
                        for (int j = 0; j < parentChannel.Ԩ().size(); j++) {
                            if (parentChannel.Ԩ().get(j).isHasChecked()) {
                                MobileShortVideoInfo item = parentChannel.Ԩ().get(j);
                                try {
                                    // The file is checked again after deleteFile. If it still
                                    // exists (a failed delete, or only the SD-card dialog was
                                    // shown), the item stays checked and in place.
                                    if (new File(item.getUrl()).exists()) {
                                        deleteFile(item);
                                    }
                                    if (new File(item.getUrl()).exists()) {
                                        continue;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }
                                selectedFiles.add(parentChannel.Ԩ().get(j));
                                // The group's endTime and startTime are both reduced by the item's
                                // size, which keeps them in step with the remaining items;
                                // select-all later adds getEndTime as the group's size. Example:
                                // endTime 900 and an item of size 300 leave 600.
                                parentChannel.setEndTime(parentChannel.getEndTime() - parentChannel.Ԩ().get(j).getSize());
                                parentChannel.setStartTime(parentChannel.getStartTime() - parentChannel.Ԩ().get(j).getSize());
                                // removeItemAt(j) shifts the next item down to index j, and the
                                // j-- below makes the loop revisit j. Example: items a, b, c with
                                // b deleted at j = 1 become a, c, and c is read next at j = 1.
                                parentChannel.removeItemAt(j);
                                // For an expanded group, entry i + 1 + j of adapter.ޏ() is removed
                                // too; any exception from that removal is logged and the pass goes
                                // on.
                                if (parentChannel.isExpanded()) {
                                    try {
                                        adapter.ޏ().remove(i + 1 + j);
                                    } catch (Exception e) {
                                        LogUtils.d("Tracer:Class name = VideoCleanDetailActivity ,methodname = sureToDeleteFile ," + e.getMessage());
                                    }
                                }
                                j--;
                            }
                        }
                    }
                    // A checked group with no items left is dropped, and i steps back for the same reason.
                    if (parentChannel.isChecked() && CollectionUtil.Ϳ(parentChannel.Ԩ())) {
                        dataList.remove(i);
                        i--;
                    }
                }
            }
            // selectedFiles holds only items already seen as missing, so deleteFile runs here only
            // for a path that exists again.
            if (selectedFiles != null && selectedFiles.size() > 0) {
                for (int i = 0; i < selectedFiles.size(); i++) {
                    try {
                        File file = new File(selectedFiles.get(i).getUrl());
                        if (file.exists()) {
                            deleteFile(selectedFiles.get(i));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                onSelectedFilesDeleted(selectedFiles);
            }
            // When no items are left, for example totalCount 5 with 5 deleted, showVideoTextGuild
            // is stored as false.
            if (totalCount - selectedFiles.size() <= 0) {
                PreferenceHelper.getInstance().putBooleanValue("showVideoTextGuild", false);
            }

            // The remaining count is stored before totalCount itself is lowered: 12 items with 4
            // deleted store 8, and totalCount becomes 8.
            PreferenceHelper.getInstance().putIntValue("shortVideoSize", totalCount - selectedFiles.size());
            totalCount = totalCount - selectedFiles.size();
            adapter.notifyDataSetChanged();
            // The counters are recomputed from the adapter's updated list, then the empty layout
            // is shown if dataList has run empty.
            updateSelectionInfo();
            refreshEmptyState();
        }
    }

    /**
     * true shows only the empty layout; false shows the list, content layout and bottom bar and
     * hides the empty layout.
     */
    private void updateEmptyView(boolean b) {
        if (b) {
            recyclerView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early while adapter is null, leaving the views as setupList set them.
     */
    private void refreshEmptyState() {
        if (adapter == null) return;
        if (dataList.size() > 0) {
            updateEmptyView(false);
        } else {
            updateEmptyView(true);
        }

    }

    /**
     * Recomputes selectCount and selectSize from scratch over the entries whose ԩ() is 1, cast to
     * MobileVideoListEvent, then sets the delete button and select-all box to match. Example: with
     * 5 items in all and all 5 checked, selectCount == totalCount, so the box is checked with
     * background a4l and isAllSelected becomes true; with 4 checked it gets a65 and false.
     */
    private void updateSelectionInfo() {
        selectCount = 0;
        selectSize = 0L;
        if (!CollectionUtil.Ϳ(adapter.ޏ())) {
            for (int i = 0; i < adapter.ޏ().size(); i++) {
                if (adapter.ޏ().get(i).ԩ() == 1) {
                    MobileVideoListEvent parentChannel = (MobileVideoListEvent) adapter.ޏ().get(i);
                    if (parentChannel.Ԩ() != null) {
                        for (int j = 0; j < parentChannel.Ԩ().size(); j++) {
                            if (parentChannel.Ԩ().get(j).isHasChecked()) {
                                selectCount++;
                                selectSize += parentChannel.Ԩ().get(j).getSize();

                            }
                        }
                    }
                }
            }
        }

        if (selectCount > 0) {
            selectInfoText.setText(" (选中" + selectCount + "个 共" + AppUtil.Ԫ(selectSize, false) + ")");
            deleteButton.setClickable(true);
            deleteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.d5));
            if (selectCount == totalCount) {
                selectAllBox.setBackgroundResource(R.drawable.a4l);
                selectAllBox.setChecked(true);
                isAllSelected = true;
            } else {
                selectAllBox.setBackgroundResource(R.drawable.a65);
                selectAllBox.setChecked(false);
                isAllSelected = false;
            }
        } else {
            selectInfoText.setText("");
            deleteButton.setClickable(false);
            deleteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ga));
            selectAllBox.setBackgroundResource(R.drawable.a65);
            isAllSelected = false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mobile_activity_video_clean_detail_layout;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * All four views go to this activity's onClick, which tells them apart by id.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
    }

    /**
     * With a non-empty adapter list, the list and selectCount are posted on RxBus; otherwise a
     * count of 0 is posted. selectSize is posted in both cases, all before super.onBackPressed
     * closes the screen.
     */
    public void onBackPressed() {
        if (adapter != null && adapter.ޏ() != null && adapter.ޏ().size() > 0) {
            RxBus.post("change_short_video_data", adapter.ޏ());
            RxBus.post("change_short_video_select_number", selectCount);
        } else {
            RxBus.post("change_short_video_select_number", 0);
        }
        RxBus.post("change_short_video_select_size", selectSize);
        super.onBackPressed();
    }

    /**
     * Every branch except R.id.kj acts only when ClickAndDayUtil.ԭ returns false for its argument
     * (500L or 800L).
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.kj) {
            ClickAndDayUtil.ԭ(800L);
        } else if (i == R.id.rp) {
            if (!ClickAndDayUtil.ԭ(500L)) {
                onBackPressed();
            }
        } else if (i == R.id.aq6) {
            if (!ClickAndDayUtil.ԭ(500L)) {
                LogUtils.d("Tracer:Class name = VideoCleanDetailActivity ,methodname = onViewClicked ,tv_btn_delete");
                // When select-all is checked, the finish page is started and both this activity
                // and VideoSpecialCleanActivity are finished. finish() does not stop this method,
                // so deleteSelectedFiles still runs below for the checked files.
                if (selectAllBox != null && selectAllBox.isChecked()) {
                    goToFinishPage(true); // 跳转到完成页
                    ActivityStack.getInstance().finishActivity(VideoSpecialCleanActivity.class);
                    finish();
                }
                deleteSelectedFiles();
            }
        } else if (i == R.id.aq9 || i == R.id.aq_) {
            if (!ClickAndDayUtil.ԭ(800L)) {
                isAllSelected = !isAllSelected;
                selectAllBox.setChecked(isAllSelected);
                LogUtils.d("Tracer:Class name = VideoCleanDetailActivity ,methodname = onViewClicked ,llt_select_all");
                if (isAllSelected) {
                    selectAllBox.setBackgroundResource(R.drawable.a4l);
                    deleteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.d5));
                } else {
                    selectAllBox.setBackgroundResource(R.drawable.a65);
                    deleteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ga));
                    selectCount = 0;
                    selectSize = 0;
                }

                // Every item and group takes the new state. When selecting, selectCount adds each
                // group's item count and selectSize adds its getEndTime; example: groups of 3 and
                // 2 items with endTime 300 and 200 give 5 items and 500. When deselecting, both
                // stay at 0.
                if (!CollectionUtil.Ϳ(adapter.ޏ())) {
                    selectCount = 0;
                    selectSize = 0;
                    for (int i2 = 0; i2 < adapter.ޏ().size(); i2++) {
                        if (adapter.ޏ().get(i2) instanceof MobileVideoListEvent) {
                            MobileVideoListEvent parentChannel = (MobileVideoListEvent) adapter.ޏ().get(i2);
                            List<MobileShortVideoInfo> group = parentChannel.Ԩ();
                            if (!CollectionUtil.Ϳ(group)) {
                                for (int j = 0; j < group.size(); j++) {
                                    group.get(j).setHasChecked(isAllSelected);
                                }
                            }
                            parentChannel.setChecked(isAllSelected);
                            LogUtils.d("Tracer:Class name = VideoCleanDetailActivity ,methodname = onCheckedChanged ,setChecked = " + i2);
                            if (isAllSelected) {
                                selectCount += parentChannel.Ԩ().size();
                                selectSize += parentChannel.getEndTime();
                            }
                        }
                    }
                    LogUtils.d("Tracer:Class name = VideoCleanDetailActivity ,methodname = onCheckedChanged ," + "selectNumber = " + selectCount + ",selectSize = " + selectSize);
                    adapter.notifyDataSetChanged();
                }
                if (selectCount > 0) {
                    selectInfoText.setText(" (选中" + selectCount + "个 共" + AppUtil.Ԫ(selectSize, false) + ")");
                } else {
                    selectInfoText.setText("");
                }
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Item-child clicks from BaseListAdapter recompute the counters through updateSelectionInfo.
     */
    @Override
    public void ֏(BaseListAdapter adapter, View view, int position) {
        LogUtils.d("Tracer:Class name = VideoCleanDetailActivity ,methodname = onItemChildClick ,");
        updateSelectionInfo();
    }

    /**
     * The views are bound and the listeners set before setupList runs, since setupList writes to
     * those views.
     */
    @Override
    public void initViews() {
        backButton = findViewById(R.id.rp);
        selectAllBox = findViewById(R.id.aq_);
        deleteButton = findViewById(R.id.aq6);
        contentLayout = findViewById(R.id.aq5);
        emptyLayout = findViewById(R.id.ki);
        selectAllLayout = findViewById(R.id.aq9);
        recyclerView = findViewById(R.id.zj);
        TextView titleTV = findViewById(R.id.aq7);
        selectInfoText = findViewById(R.id.aq8);
        bottomBar = findViewById(R.id.aq4);
        bindClickListeners();
        setupList();
    }

    /**
     * Item clicks recompute the counters the same way, through updateSelectionInfo.
     */
    @Override
    public void ށ(BaseListAdapter adapter, View view, int position) {
        LogUtils.d("Tracer:Class name = VideoCleanDetailActivity ,methodname = onItemClick ,");
        updateSelectionInfo();
    }
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        ImmersiveStatusBar helper = statusBarHelper;
        helper.ࡩ(findViewById(R.id.e6));
        helper.ࡧ(true, 0.2f);
        helper.ސ();
    }
}
