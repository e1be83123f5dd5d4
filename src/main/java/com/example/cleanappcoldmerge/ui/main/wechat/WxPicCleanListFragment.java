/*
 * Shows one WxCategory, held in cleanData, as a scrollable list in which each DayHeader row is
 * followed by FileRow rows of up to four WxFile cells, while cleanData.Ϳ() keeps the DayHeader
 * rows that the date filter has taken out of the visible list cleanData.ԩ(). Taps on cells,
 * headers, select-all, delete, export and the filter popup change the checked flags on WxFile
 * items. The new selection count and size are then written back into cleanData, and these drive
 * the bottom bar and its cleanup amount. Most list redraws go through MessageHandler messages,
 * including progress from the background deletion task. initView has to run first, because
 * lazyLoad and every update method use the views it looks up. After a deletion a broadcast goes
 * out carrying cleanData.Ԯ(), so other screens listening for the same value can refresh.
 */
package com.example.cleanappcoldmerge.ui.main.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.WxScanner;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.BaseListAdapter;
import android.support.v4.cleaner.DayHeader;
import android.support.v4.cleaner.BackgroundExecutor;
import android.support.v4.cleaner.FileSizeFormatter;
import android.support.v4.cleaner.DisplayUtil;
import android.support.v4.cleaner.WxFileListAdapter;
import android.support.v4.cleaner.WxFile;
import android.support.v4.cleaner.FileRow;
import android.support.v4.cleaner.WxCategory;
import android.support.v4.cleaner.FileAndAppUtil;
import android.support.v4.cleaner.WxListUtil;
import android.support.v4.cleaner.MultiTypeItem;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanappcoldmerge.ui.broadcast.MobileWxNotifyRefrshReceiver;
import com.example.cleanappcoldmerge.ui.main.wechat.view.BaseWxFragment;
import com.example.cleanappcoldmerge.ui.main.wechat.view.CleanProgressDialog;
import com.example.cleanappcoldmerge.ui.main.wechat.view.ClassifyPopupWindow;
import com.example.cleanappcoldmerge.ui.main.wechat.view.ExportDialog;
import com.example.cleanappcoldmerge.ui.main.wechat.view.PhotoPreviewDialog;
import com.example.cleanappcoldmerge.ui.main.wechat.view.WxConfirmDialog;
import com.example.cleanappcoldmerge.ui.main.wechat.view.WxDeleteDialog;
import com.qingli.ds.clear.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WxPicCleanListFragment extends BaseWxFragment implements View.OnClickListener, DismissCallback {
    /**
     * Message codes for onHandlerMessage. Code 1 redraws the scan state, the bottom bar and the
     * adapter. Code 2 redraws after a data change and clears select-all. Code 3 carries the
     * zero-based index of the file the background deletion task has just handled.
     */
    private static final int MSG_WHAT_UPDATE_PROGRESS = 1;
    private static final int MSG_WHAT_REFRESH_UI = 2;
    private static final int MSG_WHAT_DELETE_PROGRESS = 3;
    /**
     * Read each time a toast or dialog text is built, so a value given through setMediaUnit shows
     * in any text built after that call.
     */
    private String mediaUnit = "图片";  //单位
    private String countUnit = "个"; //单位
    /**
     * Created in initView. It is null before that, which is why every sender checks it first.
     */
    private MessageHandler handler;
    /**
     * These views are all looked up in initView. Any method that touches them needs initView to
     * have run.
     */
    private TextView scanText, selectAllLabel, totalSizeText, filterText, dateHeader;
    private RelativeLayout scanLayout, tipLayout, bottomBar;

    /**
     * 底部栏显示时添加到列表头部的占位视图
     */
    private View headerView;
    /**
     * The select-all icon's selected state is the visible select-all flag. selectAll,
     * updateSelectAllState, updateBottomBar and the handler all rewrite it.
     */
    private ImageView selectAllIcon, filterArrow;
    /**
     * 清理数据
     */
    private WxCategory cleanData;
    /**
     * Inflated in lazyLoad and handed to the adapter through adapter.ࢡ.
     */
    private View emptyView;
    private ProgressBar scanProgress;
    private RecyclerView recyclerView;
    /**
     * A new dialog is made for each openItem call that reaches the preview branch.
     */
    private PhotoPreviewDialog previewDialog;
    private WxFileListAdapter adapter;
    /**
     * Created lazily by initFilterPopup, only while the fragment is added.
     */
    ClassifyPopupWindow filterPopup;
    /**
     * Filled in initView with five labels in a fixed order. onItemSelected looks labels up by
     * position, and filterByDate switches on their exact text, so the two must stay the same.
     */
    private ArrayList<String> filterNames = new ArrayList<>();
    /**
     * The label of the active date filter. It is passed to the popup for highlighting and given to
     * filterByDate.
     */
    private String selectedFilter;
    /**
     * Written by updateDateHeader from the layout manager on each call.
     */
    int firstVisiblePosition;
    /**
     * 删除时的弹窗
     */
    private WxDeleteDialog deleteConfirmDialog;

    /**
     * 删除过程的进度提示框
     */
    private CleanProgressDialog deleteProgressDialog;


    /**
     * Registered in lazyLoad. It is unregistered by the handler once cleanData.ށ() is true, and
     * again in onDestroy, where a second unregister throws and the exception is caught.
     */
    MobileWxNotifyRefrshReceiver refreshReceiver = new MobileWxNotifyRefrshReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast sent by dismiss carries no extras, so it ends here without effect. The
            // one sent by deleteChecked passes because it carries "clean_data".
            if (intent != null && intent.getExtras() != null) {
                String action = intent.getAction();
                if (MobileWxNotifyRefrshReceiver.refreshAction.equals(action) && cleanData != null && adapter != null && handler != null) {
                    //只处理同一数据类型的刷新通知
                    if (cleanData.Ԯ() == intent.getIntExtra("clean_data", 0)) {
                        handler.sendEmptyMessage(MSG_WHAT_UPDATE_PROGRESS);
                        if (cleanData.ށ()) {
                            updateSelectAllState();
                            updateTotalSize();

                        }

                    }

                }
            }
        }
    };

    private WxConfirmDialog exportDialog;

    private ExportDialog exportProgressDialog;
    /**
     * One-time wiring of the list once the view exists and the fragment is allowed to load. It
     * syncs the header controls with cleanData, registers the refresh receiver, builds the adapter
     * over cleanData.ԩ(), and hooks up clicks and scrolling. initData and initListener each call
     * it, and dataLoaded is set before either call.
     */
    private void lazyLoad() {
        if (getActivity() == null) return;
        if (cleanData != null) {
            if (cleanData.ށ()) {
                // The select-all icon starts selected only when cleanData.֏() equals
                // cleanData.Ԭ().
                selectAllIcon.setSelected(cleanData.֏() == cleanData.Ԭ());
                // When Ԯ() is 5, 6, 8, 9 or 11 and Ԭ() is above zero, the earlier checks are
                // cleared through onInvisible, so the list opens with nothing selected.
                if ((cleanData.Ԯ() == 5 || cleanData.Ԯ() == 6 || cleanData.Ԯ() == 8 || cleanData.Ԯ() == 9
                        || cleanData.Ԯ() == 11) && cleanData.Ԭ() > 0) {
                    onInvisible();
                }
                WxListUtil.ԩ(cleanData);
            } else {
                // Before cleanData.ށ() is true, the progress bar and label show the percentage
                // from cleanData.ԫ(), for example "正在扫描 40%" when ԫ() returns 40.
                scanProgress.setProgress(cleanData.ԫ());
                scanText.setText("正在扫描 " + cleanData.ԫ() + "%");
                scanLayout.setVisibility(View.GONE);
            }
        }


        // Registered on every lazyLoad run. The try blocks around unregistering absorb the case
        // where it is already gone.
        getActivity().registerReceiver(refreshReceiver, new IntentFilter(MobileWxNotifyRefrshReceiver.refreshAction));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated against the RecyclerView's parent for layout parameters, but not attached (the
        // third argument is false). The adapter decides where it goes.
        emptyView = inflater.inflate(R.layout.mobile_wx_clean_view_empty, (ViewGroup) recyclerView.getParent(), false);


        // The adapter gets cleanData.ԩ() as its data. When cleanData is null it gets an empty
        // list. The delete and filter methods later change cleanData.ԩ() in place and then notify
        // the adapter.
        adapter = new WxFileListAdapter(getActivity(), cleanData == null ? new ArrayList<>() : cleanData.ԩ(), tipText);
        adapter.ࢯ(cleanData);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Prefetch is off, so no rows are bound ahead of time while the list is being changed and
        // notified.
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.ࢡ(emptyView);

        adapter.ގ();

        // Cell and header clicks inside rows come back here with the adapter position, and
        // onItemChildClick turns the view id into an action.
        adapter.ࢣ(new BaseListAdapter.OnItemChildClickListener() {
            @Override
            public void ֏(BaseListAdapter baseAdapter, View view, int position) {
                onItemChildClick(view, position);
            }
        });

        // Every scroll step recomputes the floating date label from the first visible row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateDateHeader();
            }
        });
        // The totals and bar states are only drawn once cleanData.ށ() is true. The other update
        // calls below guard themselves.
        if (cleanData != null && cleanData.ށ()) {
            updateTotalSize();
        }
        updateScanState();
        updateSelectAllState();
        updateBottomBar();


    }

    /**
     * Clears the checked flag on every header and every WxFile it reaches, both through
     * DayHeader.Ԩ() and through FileRow rows in the visible list. It also sets the two counters
     * through ވ(0) and މ(0L). Headers parked in cleanData.Ϳ() are not visited.
     */
    private void onInvisible() {
        cleanData.ވ(0);
        cleanData.މ(0L);

        for (MultiTypeItem dataItem : cleanData.ԩ()) {
            if (dataItem instanceof DayHeader) {
                DayHeader groupItem = (DayHeader) dataItem;
                groupItem.֏(false);
                if (groupItem.Ԩ() != null) {
                    for (FileRow childGroup : groupItem.Ԩ()) {
                        for (WxFile item : childGroup.Ϳ()) {
                            item.ԭ(false);
                        }
                    }
                }
                continue;
            }
            if (dataItem instanceof FileRow) {
                FileRow childGroup = (FileRow) dataItem;
                for (WxFile photoItem : childGroup.Ϳ()) {
                    photoItem.ԭ(false);
                }
            }
        }
    }

    /**
     * groupIndex is the adapter position of a FileRow in cleanData.ԩ(), and childIndex is the cell
     * column from 0 to 3. A tap on an empty column, a row that is not a FileRow, or an owning
     * header that cannot be found (index -1) changes nothing.
     */
    private void toggleChildItem(int groupIndex, int childIndex) {
        if (cleanData.ԩ().get(groupIndex) instanceof FileRow) {
            FileRow childGroup = (FileRow) cleanData.ԩ().get(groupIndex);
            if (childIndex >= childGroup.Ϳ().size()) {
                return;
            }
            WxFile photoItem = childGroup.Ϳ().get(childIndex);
            int index = -1;
            if (adapter != null) {
                // The value from adapter.ޠ(childGroup) is used as the position of the DayHeader in
                // cleanData.ԩ(). With no adapter it stays -1, and the method leaves without
                // flipping anything.
                index = adapter.ޠ(childGroup);
            }
            if (index == -1) {
                return;
            }
            // The flip happens only after the owner check, so an unresolved row leaves every flag
            // as it was.
            photoItem.ԭ(!photoItem.Ԭ());
            DayHeader dateGroup = (DayHeader) cleanData.ԩ().get(index);

            if (dateGroup.Ԩ() != null) {
                // The break only leaves the inner loop. Once allChecked is false, no later row can
                // set it back. For a header with rows [✓✓✓✓] and [✓✗], the header ends up
                // unchecked.
                boolean allChecked = true;
                for (int i2 = 0; i2 < dateGroup.Ԩ().size(); i2++) {
                    for (int j = 0; j < dateGroup.Ԩ().get(i2).Ϳ().size(); j++) {
                        if (!dateGroup.Ԩ().get(i2).Ϳ().get(j).Ԭ()) {
                            allChecked = false;
                            break;
                        }
                    }

                }
                // The header flag is rebuilt from all its items, not simply toggled, so checking
                // the last unchecked cell also checks the header.
                dateGroup.֏(allChecked);

            }
            if (handler != null) {
                handler.sendEmptyMessage(MSG_WHAT_UPDATE_PROGRESS);
            }
        }

        // The counters are recounted from scratch across all visible headers, not adjusted by one.
        // This runs even when the tapped row was not a FileRow.
        updateSelectionStats();


    }



    /**
     * Runs on the looper of the thread that built handler in initView. It drops every message once
     * the fragment has no activity, so a delayed retry or a late deletion update after detach does
     * nothing.
     */
    private void onHandlerMessage(Message msg) {
        if (getActivity() == null) return;

        switch (msg.what) {
            case MSG_WHAT_UPDATE_PROGRESS:
                // arg1 is 1 only on the delayed retry set up below. Messages from sendEmptyMessage
                // carry 0.
                int stateType = msg.arg1;
                if (recyclerView != null && adapter != null) {
                    updateScanState();
                    updateBottomBar();
                    // Scrolling is stopped before the full notify. RecyclerView throws if the data
                    // set is notified while it is computing a layout or scrolling.
                    recyclerView.stopScroll();
                    try {
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {

                        // When the notify throws, one retry is queued 500 ms later with arg1 = 1.
                        // If that retry also fails it queues nothing more, so a single failure
                        // leads to at most one extra attempt.
                        if (handler != null && stateType != 1) {//防止ui死循环
                            Message delayMessage = handler.obtainMessage();
                            delayMessage.what = MSG_WHAT_UPDATE_PROGRESS;
                            delayMessage.arg1 = 1;
                            handler.sendMessageDelayed(delayMessage, 500);


                        }

                    }
                }
                try {
                    if (cleanData != null) {
                        if (cleanData.ށ()) {
                            // The receiver stays registered only while cleanData.ށ() is false. The
                            // first update message after that removes it. Later update messages
                            // try again, get an exception, and the empty catch absorbs it.
                            getActivity().unregisterReceiver(refreshReceiver);

                        }
                    }
                } catch (Exception e3) {

                }
                break;
            case MSG_WHAT_REFRESH_UI:
                if (recyclerView != null && adapter != null) {
                    recyclerView.stopScroll();
                    adapter.notifyDataSetChanged();
                }

                // The select-all icon is cleared here, without looking at the item flags.
                selectAllIcon.setSelected(false);
                updateBottomBar();
                updateTotalSize();

                updateDateHeader();
                break;
            case MSG_WHAT_DELETE_PROGRESS:
                // obj holds the zero-based index i from the worker, so progress + 1 is the count
                // done so far. With 250 queued files the dialog reaches 250 and closes when the
                // message for index 249 arrives.
                int progress = (Integer) msg.obj;
                if (deleteProgressDialog != null) {
                    deleteProgressDialog.setProgress(progress + 1);
                    if (progress + 1 >= deleteProgressDialog.getProgressMax()) {
                        deleteProgressDialog.dismiss();
                    }
                }
                break;

        }
    }

    /**
     * Each of the four cell columns has one view id that opens the file and two ids that toggle
     * its check, and the column number (0 to 3) is passed on as childIndex. A separate id on a
     * DayHeader row toggles the whole day.
     */
    private void onItemChildClick(View view, int position) {
        if (getActivity() == null) return;
        recyclerView.stopScroll();
        int id = view.getId();
        if (id == R.id.ag2) {
            openItem(position, 0);
        } else if (id == R.id.ag5 || id == R.id.agw) {
            toggleChildItem(position, 0);
        } else if (id == R.id.ag9) {
            openItem(position, 1);
        } else if (id == R.id.agb || id == R.id.ah2) {
            toggleChildItem(position, 1);
        } else if (id == R.id.agf) {
            openItem(position, 2);
        } else if (id == R.id.agi || id == R.id.ah8) {
            toggleChildItem(position, 2);
        } else if (id == R.id.agm) {
            openItem(position, 3);
        } else if (id == R.id.agp || id == R.id.ahd) {
            toggleChildItem(position, 3);
        } else if (id == R.id.akn && (cleanData.ԩ().get(position) instanceof DayHeader)) {
            //勾选或取消整个日期分组
            DayHeader dateGroup = (DayHeader) cleanData.ԩ().get(position);
            // The header flag is flipped first. Every item under it is then forced to match, so a
            // half-checked day turns fully checked, and a fully checked day turns fully unchecked.
            dateGroup.֏(!dateGroup.ԯ());
            if (dateGroup.Ԩ() != null) {
                for (int i = 0; i < dateGroup.Ԩ().size(); i++) {
                    for (int j = 0; j < dateGroup.Ԩ().get(i).Ϳ().size(); j++) {
                        if (dateGroup.Ԩ().get(i).Ϳ().get(j).Ԭ() != dateGroup.ԯ()) {
                            dateGroup.Ԩ().get(i).Ϳ().get(j).ԭ(dateGroup.ԯ());
                        }
                    }

                }
            }
            // The header branch redraws through the handler and then recounts the totals, the same
            // as a single-cell toggle.
            if (handler != null) {
                handler.sendEmptyMessage(MSG_WHAT_UPDATE_PROGRESS);
            }
            updateSelectionStats();
        }


        // Runs after every click branch, including open taps, so the select-all icon keeps
        // following the header flags.
        updateSelectAllState();
    }

    /**
     * Removes every checked item from the model and queues it in removedItems, then hands that
     * queue to deleteInBackground. The files are deleted off the main thread after the list has
     * already changed.
     */
    private void deleteChecked(WxCategory cleanData) {
        for (int i = 0; i < cleanData.ԩ().size(); i++) {
            //遍历分组
            if (cleanData.ԩ().get(i) instanceof DayHeader) {
                DayHeader group = (DayHeader) cleanData.ԩ().get(i);
                // Looks for a checked item in this day so that days with nothing checked keep
                // their rows untouched. The break only leaves the innermost loop.
                boolean hasChecked = false;
                for (FileRow childGroup : group.Ԩ()) {
                    if (childGroup.Ϳ() != null) {
                        for (WxFile item : childGroup.Ϳ()) {
                            if (item.Ԭ()) {
                                hasChecked = true;
                                break;
                            }
                        }
                    }
                }
                //该日期分组下没有勾选的文件，直接跳过
                if (!hasChecked) {
                    continue;
                }
                // removeCheckedChildren also removes this header's following rows from
                // cleanData.ԩ(). It then sends the remaining items back through WxListUtil.Ԩ.
                removeCheckedChildren(cleanData, i);
                //如果该日期分组下所有文件删除，则将其从分组中移除
                if (group.Ԩ() == null || group.Ԩ().size() == 0) {
                    // The i-- makes up for the removal. Without it, the header that moves into
                    // slot i would be skipped. Example: with headers at 0 and 5, removing header 0
                    // and its rows shifts the next header to 0, and i-- then the loop's i++ lands
                    // on it.
                    cleanData.ԩ().remove(i);
                    i--;
                }


            }
        }
        // Every checked item has just been removed, so both selection counters go back to zero
        // instead of being recounted.
        cleanData.މ(0L);
        cleanData.ވ(0);
        // 图片删了, 专清首页 "一周内的图片" 一行的集合跟着更新.
        if (cleanData == WxScanner.Ԯ) {
            WxScanner.syncWeekPictures();
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_WHAT_UPDATE_PROGRESS);
        }
        updateBottomBar();
        updateTotalSize();
        // This must run after the loop, because the loop is what fills removedItems. It runs on
        // the same thread, so the worker's copy contains the full batch.
        deleteInBackground();
        updateDateHeader();
        Context context = AppContext.getContext();
        // Sent with this category's Ԯ() value, so the receiver here and any other receiver with
        // the same value can redraw.
        context.sendBroadcast(new Intent().setAction(MobileWxNotifyRefrshReceiver.refreshAction).putExtra("clean_data", cleanData.Ԯ()));
    }

    /**
     * 从缓存信息中移除被选中的 图片/视频
     */
    private void removeCheckedChildren(WxCategory cleanData, int i) {
        // Runs only when slot i holds a DayHeader. Any other row is left alone.
        if (cleanData.ԩ().get(i) instanceof DayHeader) {
            DayHeader dateGroup = (DayHeader) cleanData.ԩ().get(i);

            // The header's check flag is cleared because each of its checked items is about to be
            // removed.
            dateGroup.ށ(0);
            dateGroup.֏(false);
            for (int j = 0; j < dateGroup.Ԩ().size(); j++) {
                for (int k = 0; k < dateGroup.Ԩ().get(j).Ϳ().size(); k++) {
                    if (dateGroup.Ԩ().get(j).Ϳ().get(k).Ԭ()) {
                        // For each removed item, its ԩ() size is taken from cleanData.ؠ() and
                        // cleanData.֏() goes down by one. Example: removing two items of 300 and
                        // 500 takes 800 off ؠ() and 2 off ֏().
                        cleanData.ދ(cleanData.ؠ() - dateGroup.Ԩ().get(j).Ϳ().get(k).ԩ());
                        cleanData.ފ(cleanData.֏() - 1);
                        // Queued, not deleted on disk. deleteInBackground later takes the whole
                        // batch.
                        removedItems.add(dateGroup.Ԩ().get(j).Ϳ().get(k));
                        dateGroup.Ԩ().get(j).Ϳ().remove(k);
                        // The k-- makes up for the removal. Without it, the item that shifts into
                        // index k would never be checked.
                        k--;
                    }
                }
                // A row left with no items is dropped from the header, and j-- keeps the next row
                // from being skipped.
                if (dateGroup.Ԩ().get(j).Ϳ().size() == 0) {
                    dateGroup.Ԩ().remove(j);
                    j--;
                }
            }
            // Drop the rows that follow this group header, up to the next DayHeader header. They are
            // rebuilt below from the items that remain, so leaving them would show stale rows next
            // to the new ones.
            for (int l = i + 1; l < cleanData.ԩ().size(); l++) {

                if (cleanData.ԩ().get(l) instanceof DayHeader) {
                    break;
                }
                cleanData.ԩ().remove(l);
                l--;
            }

            // When nothing is left under the header, it stays in the list with an empty Ԩ().
            // deleteChecked then removes that header.
            if (dateGroup.Ԩ().size() == 0) {
                return;
            }
            //将剩余文件取出后重新分组
            ArrayList arrayList = new ArrayList();
            while (dateGroup.Ԩ().size() > 0) {
                while (dateGroup.Ԩ().get(0).Ϳ().size() > 0) {
                    arrayList.add(dateGroup.Ԩ().get(0).Ϳ().get(0));
                    dateGroup.Ԩ().get(0).Ϳ().remove(0);
                }
                dateGroup.Ԩ().remove(0);
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                // Each remaining item goes back through WxListUtil.Ԩ into cleanData.ԩ(). The group's
                // rows are rebuilt this way instead of being patched in place.
                WxListUtil.Ԩ(cleanData.ԩ(), (WxFile) it.next());
            }
            // The temporary list is cleared once every item has gone through WxListUtil.Ԩ.
            arrayList.clear();

        }
    }

    /**
     * Works only once cleanData.ށ() is true; before that a waiting toast appears. The choice
     * depends on the item's Ԫ() value and its path. 10 goes to FileAndAppUtil.ބ, and 8 only shows
     * a toast. 6, any ".mp4" path, or 4 with "sight_" in the path opens an external viewer.
     * Anything else opens the in-app preview.
     */
    private void openItem(int groupIndex, int childIndex) {
        if (cleanData != null && cleanData.ށ()) {
            if (cleanData.ԩ().get(groupIndex) instanceof FileRow) {
                FileRow childGroup = (FileRow) cleanData.ԩ().get(groupIndex);
                if (childIndex < childGroup.Ϳ().size()) {
                    WxFile photoItem = childGroup.Ϳ().get(childIndex);
                    if (photoItem.Ԫ() == 10) {
                        FileAndAppUtil.ބ(getActivity(), photoItem.Ԩ());
                    } else if (photoItem.Ԫ() == 8) {
                        ToastUtils.showShort("微信加密限制，暂不支持播放");
                    } else if (photoItem.Ԫ() == 6 || photoItem.Ԩ().getAbsolutePath().endsWith(".mp4") || (photoItem.Ԫ() == 4 && photoItem.Ԩ().getAbsolutePath().contains("sight_"))) {
                        // 调用系统视频
                        try {
                            // The file is shared through FileProvider under the authority package
                            // name + ".fileprovider", with a read grant. getUriForFile throws for
                            // paths outside the provider's configured roots, and that exception
                            // ends in the same toast as a missing player.
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", photoItem.Ԩ()), "video/*");
                            getActivity().startActivity(intent);
                        } catch (Exception unused) {
                            ToastUtils.showShort("手机没有可以打开该文件的程序");
                        }
                    } else {
                        ArrayList arrayList = new ArrayList();
                        // Without an adapter the owning header is taken to be at position 0. With
                        // an adapter, -1 means no owner, and then no preview opens.
                        int positionOfGroup = adapter != null ? adapter.ޠ(childGroup) : 0;
                        if (positionOfGroup != -1) {
                            DayHeader dateItem = (DayHeader) cleanData.ԩ().get(positionOfGroup);
                            int startIndex = 0;
                            if (dateItem.Ԩ() != null) {
                                for (int j = 0; j < dateItem.Ԩ().size(); j++) {
                                    for (int k = 0; k < dateItem.Ԩ().get(j).Ϳ().size(); k++) {
                                        arrayList.add(dateItem.Ԩ().get(j).Ϳ().get(k));
                                        if (photoItem.Ԩ().equals(dateItem.Ԩ().get(j).Ϳ().get(k).Ԩ())) {
                                            // The start index is row × 4 + column, which matches
                                            // the flat list index when every earlier row holds
                                            // four items. Example: row 2, column 1 gives 9, the
                                            // tenth item of the day.
                                            startIndex = (j * 4) + k;
                                        }
                                    }
                                }
                                if (previewDialog != null) {
                                    previewDialog = null;
                                }
                                // The fragment passes itself as the DismissCallback, so the
                                // preview can call dismiss(int) when it closes.
                                previewDialog = new PhotoPreviewDialog(getActivity(), this);
                                // With multiSelect set, the preview is told to confirm before a
                                // delete, the same rule as the delete button.
                                previewDialog.setConfirmBeforeDelete(multiSelect);
                                // The preview gets every item of the tapped file's day, not only
                                // the tapped row, starting at startIndex.
                                previewDialog.open(cleanData, arrayList, startIndex);
                            }

                        }
                    }
                }
            }
        } else {
            ToastUtils.showShort("正在获取数据，请稍等");
        }
    }

    /**
     * Works like removeCheckedChildren but removes the items whose file no longer exists on disk.
     * Removed items are not counted into cleanData's totals or queued for deletion, and the
     * header's check flag is not changed here.
     */
    private void removeMissingFiles(WxCategory cleanData, int i) {
        if (cleanData.ԩ().get(i) instanceof DayHeader) {
            DayHeader dateGroup = (DayHeader) cleanData.ԩ().get(i);
            dateGroup.ށ(0);
            for (int j = 0; j < dateGroup.Ԩ().size(); j++) {
                for (int k = 0; k < dateGroup.Ԩ().get(j).Ϳ().size(); k++) {
                    if (!dateGroup.Ԩ().get(j).Ϳ().get(k).Ԩ().exists()) {
                        dateGroup.Ԩ().get(j).Ϳ().remove(k);
                        k--;
                    }
                }
                if (dateGroup.Ԩ().get(j).Ϳ().size() == 0) {
                    dateGroup.Ԩ().remove(j);
                    j--;
                }
            }
            // As in removeCheckedChildren, every row after the header up to the next DayHeader is
            // removed before the rebuild.
            for (int l = i + 1; l < cleanData.ԩ().size(); l++) {

                if (cleanData.ԩ().get(l) instanceof DayHeader) {
                    break;
                }
                cleanData.ԩ().remove(l);
                l--;
            }
            // An empty header stays in place, and dismiss removes it.
            if (dateGroup.Ԩ().size() == 0) {
                return;
            }
            ArrayList arrayList = new ArrayList();
            while (dateGroup.Ԩ().size() > 0) {
                while (dateGroup.Ԩ().get(0).Ϳ().size() > 0) {
                    arrayList.add(dateGroup.Ԩ().get(0).Ϳ().get(0));
                    dateGroup.Ԩ().get(0).Ϳ().remove(0);
                }
                dateGroup.Ԩ().remove(0);
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                // Each file that still exists goes back through WxListUtil.Ԩ into cleanData.ԩ().
                WxListUtil.Ԩ(cleanData.ԩ(), (WxFile) it.next());
            }
            arrayList.clear();
        }
    }

    /**
     * Recounts the selection from scratch over the visible headers, stores it in cleanData, and
     * redraws the bottom bar. Hidden headers in cleanData.Ϳ() are not counted. Example: checked
     * items of 100, 200 and 300 give ވ(3) and މ(600).
     */
    private void updateSelectionStats() {
        if (getActivity() == null || cleanData == null || cleanData.ԩ() == null) {
            return;
        }
        int totalSelected = 0;
        long totalSize = 0;
        for (int i = 0; i < cleanData.ԩ().size(); i++) {
            if (cleanData.ԩ().get(i) instanceof DayHeader) {
                DayHeader dateGroup = (DayHeader) cleanData.ԩ().get(i);

                for (int j = 0; j < dateGroup.Ԩ().size(); j++) {
                    for (int k = 0; k < dateGroup.Ԩ().get(j).Ϳ().size(); k++) {
                        if (dateGroup.Ԩ().get(j).Ϳ().get(k).Ԭ()) {
                            totalSelected++;
                            totalSize = totalSize + dateGroup.Ԩ().get(j).Ϳ().get(k).ԩ();
                        }
                    }
                }

            }

        }
        // The total size is stored through މ and the count through ވ. updateTotalSize then reads
        // cleanData.ԭ() to decide whether the bar shows.
        cleanData.މ(totalSize);
        cleanData.ވ(totalSelected);
        updateTotalSize();
    }

    /**
     * 根据数据状态更新全选按钮及扫描布局的显示
     */
    private void updateBottomBar() {
        // Despite its name, this method only sets the select-all controls and the scan layout. The
        // cleanup bar itself is handled by updateTotalSize.
        if (getActivity() == null) return;
        if (cleanData == null) {
            selectAllLabel.setVisibility(View.GONE);
            selectAllIcon.setVisibility(View.GONE);
        } else if (cleanData.ށ()) {
            if (cleanData.ԩ().size() > 0) {
                selectAllLabel.setVisibility(View.VISIBLE);
                selectAllIcon.setVisibility(View.VISIBLE);
                // Rows exist but cleanData.Ԭ() is zero, so the select-all icon is shown
                // unselected.
                if (cleanData.Ԭ() == 0) {
                    selectAllIcon.setSelected(false);
                }
                return;
            }
            selectAllIcon.setSelected(false);
            selectAllLabel.setVisibility(View.GONE);
            selectAllIcon.setVisibility(View.GONE);
            // With no visible rows but headers parked by the filter, the scan layout stays
            // visible. With nothing parked either, it is hidden.
            if (cleanData.Ϳ().size() > 0) {
                scanLayout.setVisibility(View.VISIBLE);
                return;
            }
            scanLayout.setVisibility(View.GONE);
            selectAllIcon.setSelected(false);
        }
    }

    /**
     * updateDateHeader hides the floating date when cleanData.ԩ() has this many rows or fewer.
     * initListener lowers it to 2 when Ԯ() is 8 or 10.
     */
    private int visibleThreshold = 6;
    private boolean showTip = false;//是否显示顶部提示
    private boolean multiSelect = false;//为true时删除及全选前先弹窗确认
    /**
     * Handed to the adapter constructor in lazyLoad, so setTipText only takes effect before
     * lazyLoad runs.
     */
    private String tipText = "";
    /**
     * Read once in initView to show or hide the top notice. Setting it later has no effect on a
     * view that is already built.
     */
    private String headerTip = ""; //头部提示语句

    /**
     * 在后台删除待删除的文件，并更新缓存的微信垃圾总大小
     */
    private void deleteInBackground() {
        // A blocking progress dialog appears only for batches above 200. 201 files get a dialog,
        // 200 files do not. It cannot be cancelled, and handler message 3 moves it forward and
        // closes it.
        if (getActivity() != null && removedItems != null && removedItems.size() > 200) {
            deleteProgressDialog = new CleanProgressDialog(getActivity(), null) {
            };
            deleteProgressDialog.setProgress(0);
            deleteProgressDialog.setCancelable(false);
            deleteProgressDialog.setTitleText("正在删除文件");
            deleteProgressDialog.setMessageText("正在删除,请稍后");
            deleteProgressDialog.setProgressMax(removedItems.size());
            deleteProgressDialog.hideCancelLayout();
            deleteProgressDialog.show();
        }
        // The worker gets its own copy, and the shared queue is emptied at once on the main
        // thread. A new deletion can then fill removedItems while this batch is still running.
        final List<WxFile> toDelete = new ArrayList<>(removedItems);
        removedItems.clear();
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                long totalSize = 0;
                if (toDelete.size() > 0) {
                    for (int i = 0; i < toDelete.size(); i++) {
                        // Null entries are skipped. They add nothing to the size and send no
                        // progress message, so a batch with nulls stops the dialog short of its
                        // maximum.
                        if (toDelete.get(i) != null) {
                            totalSize += toDelete.get(i).ԩ();
                            // Each item is handed to WxListUtil.Ϳ on this worker thread. The
                            // progress message is sent to handler, so its dialog work runs on
                            // handler's thread.
                            WxListUtil.Ϳ(toDelete.get(i));
                            Message msg = handler.obtainMessage();
                            msg.what = MSG_WHAT_DELETE_PROGRESS;
                            msg.obj = i;
                            handler.sendMessage(msg);
                            // A 2 ms pause after each file spaces out the progress messages. For
                            // example, 1000 files take at least 2 seconds.
                            SystemClock.sleep(2);

                        }
                    }
                    // The queue was copied and emptied before this task started, so the next
                    // deletion starts from zero.
                    toDelete.clear();
                }
                //以下数据类型不在此更新缓存的总大小
                if (cleanData.Ԯ() != 6
                        && cleanData.Ԯ() != 9
                        && cleanData.Ԯ() != 8
                        && cleanData.Ԯ() != 7
                        && cleanData.Ԯ() != 10) {
                    // For every Ԯ() value except 6, 7, 8, 9 and 10, the deleted bytes are taken
                    // off the stored "clean_wx_total_size". Example: a stored 5000 minus a 1200
                    // batch leaves 3800.
                    PreferenceHelper.getInstance().putLong("clean_wx_total_size",
                            PreferenceHelper.getInstance().getLong("clean_wx_total_size")
                                    - totalSize);

                }

            }
        });
    }

    /**
     * Adds up the Ԯ() value of each visible DayHeader. The select-all confirmation uses this sum
     * as the number of files the user is about to check.
     */
    private int getTotalCount() {
        int totalCount = 0;
        int i = 0;
        while (true) {

            try {

                if (i < cleanData.ԩ().size()) {
                    if (cleanData.ԩ().get(i) instanceof DayHeader) {
                        // Only DayHeader header rows contribute, through their Ԯ() value.
                        totalCount = totalCount + ((DayHeader) cleanData.ԩ().get(i)).Ԯ();
                    }
                    i++;
                } else {
                    return totalCount;
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Set when the base class asks for the layout id, which marks that the view is being built.
     * initData only loads after that.
     */
    private boolean viewCreated;
    /**
     * 是否已加载过数据
     */
    private boolean dataLoaded = false;

    @Override
    public int getLayoutId() {
        // Set as a side effect so that initData can tell the layout has been requested.
        viewCreated = true;
        return R.layout.fragment_wx_special_clean_list_wxpic_list;
    }

    @Override
    public void initView() {
        // The handler is created before anything can post to it. The message senders all check it
        // for null, because a lazyLoad before initView would find none.
        handler = new MessageHandler(this);
        LinearLayout top_tip_layout = (LinearLayout) findView(R.id.acq);
        TextView notice_content = (TextView) findView(R.id.fi);
        if (!TextUtils.isEmpty(headerTip)) {
            top_tip_layout.setVisibility(View.VISIBLE);
            notice_content.setText(headerTip);
        } else {
            top_tip_layout.setVisibility(View.GONE);
        }
        ((RelativeLayout) findView(R.id.jp)).setOnClickListener(this);
        tipLayout = (RelativeLayout) findView(R.id.a_6);
        scanLayout = (RelativeLayout) findView(R.id.a9z);
        scanText = (TextView) findView(R.id.af_);
        scanProgress = (ProgressBar) findView(R.id.a88);
        selectAllLabel = (TextView) findView(R.id.a_4);
        selectAllIcon = (ImageView) findView(R.id.a_3);
        selectAllIcon.setOnClickListener(this);
        selectAllLabel.setOnClickListener(this);
        ((Button) findView(R.id.ly)).setOnClickListener(this);
        recyclerView = (RecyclerView) findView(R.id.xs);
        // With no item animator, the frequent notifyDataSetChanged calls redraw at once and do not
        // play change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setNestedScrollingEnabled(false);
        ((Button) findView(R.id.a_7)).setOnClickListener(this);
        totalSizeText = (TextView) findView(R.id.et);
        bottomBar = (RelativeLayout) findView(R.id.a_5);
        filterText = (TextView) findView(R.id.a_0);
        // The filter icon is the touch target. filterText shows the chosen label and anchors the
        // dropdown.
        View filterIcon = findView(R.id.af9);
        filterIcon.setOnClickListener(this);
        filterIcon.setEnabled(true);
        filterArrow = (ImageView) findView(R.id.a_1);
        filterArrow.setVisibility(View.VISIBLE);
        dateHeader = (TextView) findView(R.id.afb);
        //初始化按日期筛选菜单数据
        filterNames.clear();
        filterNames.add("全部");
        filterNames.add("最近7天");
        filterNames.add("最近30天");
        filterNames.add("最近3个月");
        filterNames.add("3个月以前");
        filterText.setText(filterNames.get(0));
        selectedFilter = filterNames.get(0);
        // showTip must be set before initView, because it is only read here.
        if (showTip) {
            tipLayout.setVisibility(View.VISIBLE);
        }

        // Created once and reused. updateTotalSize detaches it from any old parent before handing
        // it to the adapter again.
        headerView = new View(getActivity());
        // The height comes from DisplayUtil.Ϳ(60.0F).
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.Ϳ(60.0F));
        headerView.setLayoutParams(headerParams);


    }

    @Override
    public void initData() {
        // Loading waits until the layout has been requested and setReadyToLoad(true) has been
        // called. dataLoaded keeps this path from running lazyLoad a second time.
        if (viewCreated && userVisible) {
            if (!dataLoaded) {
                dataLoaded = true;
                lazyLoad();
            }
        }
    }

    @Override
    public void initListener() {
        // When cleanData.ށ() is already true here, lazyLoad runs at once and sets dataLoaded. A
        // later initData then skips its own call.
        if (cleanData != null) {
            if (cleanData.ށ()) {
                dataLoaded = true;
                lazyLoad();
            }

            if (cleanData.Ԯ() == 8 || cleanData.Ԯ() == 10) {
                visibleThreshold = 2;

            }
        }

    }

    /**
     * Called when a preview closes. For each visible day it rebuilds the header's check flag from
     * the files that still exist, and when any file is missing it also rebuilds the day's rows
     * without it. Example: a day with three files, one deleted on disk and the other two checked,
     * ends up with the header checked.
     */
    @Override
    public void dismiss(int pos) {
        for (int i = 0; i < cleanData.ԩ().size(); i++) {
            if (cleanData.ԩ().get(i) instanceof DayHeader) {
                DayHeader dateGroup = (DayHeader) cleanData.ԩ().get(i);
                boolean checked = true;
                boolean hasExisted = true;
                for (FileRow childGroup : dateGroup.Ԩ()) {
                    for (WxFile item : childGroup.Ϳ()) {

                        // A missing file counts neither as checked nor as unchecked. It only marks
                        // the day for removeMissingFiles.
                        if (!item.Ԩ().exists()) {
                            hasExisted = false;
                            continue;
                        }
                        if (!item.Ԭ()) {
                            checked = false;
                        }
                    }
                }

                dateGroup.֏(checked);
                if (!hasExisted) {
                    removeMissingFiles(cleanData, i);
                    //如果该日期分组下已没有文件，则将其从分组中移除
                    if (dateGroup.Ԩ() == null || dateGroup.Ԩ().size() == 0) {
                        // A day left with no rows is dropped, and i-- keeps the next header from
                        // being skipped.
                        cleanData.ԩ().remove(i);
                        i--;
                    }
                }
            }
        }
        if (handler != null) {
            handler.sendEmptyMessage(MSG_WHAT_UPDATE_PROGRESS);
        }
        updateBottomBar();
        updateSelectAllState();
        updateTotalSize();

        updateDateHeader();
        Context context = AppContext.getContext();
        // This broadcast has no extras, so the receiver in this class ignores it. Only listeners
        // elsewhere can react to it.
        context.sendBroadcast(new Intent().setAction(MobileWxNotifyRefrshReceiver.refreshAction));
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped when ClickAndDayUtil.ԭ(1000L) returns true, or when the fragment has
        // no activity.
        if (getActivity() == null || ClickAndDayUtil.ԭ(1000L)) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
        int id = view.getId();
        // The branches nest on the view id. The back button finishes the activity. The delete
        // button (ly) is the last else. Every other id goes into the middle block: export, the
        // date filter, and select-all.
        if (id == R.id.jp) {
            getActivity().finish();
        } else if (id != R.id.ly) {
            //点击导出
            if (id == R.id.a_7) {
                // Export needs cleanData.ށ() to be true and at least one checked file, shown by
                // cleanData.Ԭ() above zero. Otherwise a toast explains why.
                if (cleanData != null && cleanData.ށ()) {
                    if (cleanData.Ԭ() > 0) {
                        showExportDialog();
                    } else {
                        ToastUtils.showShort("请选择需要导出的" + mediaUnit);
                    }

                } else {
                    ToastUtils.showShort("正在获取数据，请稍等");
                }
            } else if (id != R.id.a_3 && id != R.id.a_4) {
                //点击日期筛选菜单
                if (id == R.id.af9) {
                    // The filter opens only once cleanData.ށ() is true. Before that the popup
                    // would start rearranging a list that is still changing.
                    if (cleanData == null || !cleanData.ށ()) {
                        ToastUtils.showShort("正在获取数据，请稍等");
                        return;
                    }
                    initFilterPopup();
                    if (!filterPopup.isShowing()) {
                        // Window alpha is set to 1 (fully opaque) when the popup opens, and again
                        // in its onDismissed.
                        setWindowAlpha(getActivity(), 1f);
                        filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.oh));
                        filterPopup.showAsDropDown(filterText);
                    } else {
                        filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.od));
                        filterPopup.dismiss();
                    }
                }
                //点击全选
            } else if (!multiSelect || selectAllIcon.isSelected()) {

                selectAllIcon.setSelected(!selectAllIcon.isSelected());
                selectAll(selectAllIcon.isSelected());
            } else {
                // The dialog is built once, but its message is rebuilt on each tap. Example: with
                // the "最近7天" filter and 12 files it reads "是否需要勾选最近7天12个图片".
                if (warmTipDialog == null) {
                    warmTipDialog = new WxDeleteDialog(getActivity(), new WxDeleteDialog.DeleteDialogListener() {
                        @Override
                        public void cancel() {
                            warmTipDialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            selectAllIcon.setSelected(!selectAllIcon.isSelected());
                            selectAll(selectAllIcon.isSelected());

                        }
                    });
                    warmTipDialog.setTitleText("温馨提示!");
                }
                warmTipDialog.setMessage("是否需要勾选" + filterText.getText() + getTotalCount() + countUnit + mediaUnit);
                warmTipDialog.show();
            }
        } else if (cleanData != null && cleanData.ށ()) {
            //点击删除
            if (multiSelect) {
                showDeleteConfirm();
            } else {
                deleteChecked(cleanData);
            }
        } else {
            ToastUtils.showShort("正在获取数据，请稍等");
        }
    }

    private WxDeleteDialog warmTipDialog;//弹窗只需要创建一次

    /**
     * Builds the popup once, while the fragment is attached. Later taps reuse it, and
     * initFilterPopup does nothing once it exists.
     */
    private void initFilterPopup() {
        if (filterPopup == null && isAdded()) {
            filterPopup = new ClassifyPopupWindow(getActivity(), this, filterNames, selectedFilter, filterText);
            filterPopup.setListener(new ClassifyPopupWindow.OnSelectionListener() {
                @Override
                public void onItemSelected(int pos) {

                    recyclerView.stopScroll();
                    ToastUtils.showShort((CharSequence) filterNames.get(pos));
                    filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.od));
                    selectedFilter = filterNames.get(pos);
                    filterText.setText(selectedFilter);
                    filterPopup.setHighlightText(selectedFilter);
                    // filterByDate changes cleanData.ԩ() and cleanData.Ϳ() and clears every check.
                    // That is why the adapter is told next and the select-all icon is cleared.
                    filterByDate(selectedFilter);
                    adapter.ގ();

                    adapter.notifyDataSetChanged();
                    selectAllIcon.setSelected(false);
                    updateBottomBar();
                    updateTotalSize();
                    updateDateHeader();
                }

                @Override
                public void onDismissed() {
                    // Errors here are caught, because the popup can close after the fragment has
                    // lost its resources or its activity.
                    try {
                        filterArrow.setImageDrawable(getResources().getDrawable(R.drawable.od));
                        setWindowAlpha(getActivity(), 1f);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // It throws when the handler already unregistered the receiver, or when lazyLoad never
            // registered it. Both cases are logged and ignored.
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the flag in the inherited userVisible field. It has to be true before initData for
     * the first load to happen there.
     */
    public void setReadyToLoad(boolean readyToLoad) {
        userVisible = readyToLoad;
    }

    private void showDeleteConfirm() {
        // Built once. onConfirm removes the checked files first and then closes the dialog.
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = new WxDeleteDialog(getActivity(), new WxDeleteDialog.DeleteDialogListener() {
                @Override
                public void cancel() {
                    deleteConfirmDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    deleteChecked(cleanData);
                    deleteConfirmDialog.dismiss();
                }
            });
            deleteConfirmDialog.setTitleText("确认永久删除？");
            deleteConfirmDialog.setConfirmText(AppContext.getContext().getString(R.string.b5));
            deleteConfirmDialog.setCanceledOnTouchOutside(true);
        }

        // The count comes from cleanData.Ԭ() at the moment the dialog opens, so it matches the
        // current selection.
        deleteConfirmDialog.setMessage("您勾选了" + cleanData.Ԭ() + countUnit + mediaUnit + "，删除后将无法在微信中查看，且无法找回");
        deleteConfirmDialog.show();
    }


    /**
     * Before cleanData.ށ() is true it shows the percentage from cleanData.ԫ(). After that, the
     * text and bar are hidden and scanLayout is made visible.
     */
    private void updateScanState() {
        if (cleanData == null) {
            return;
        }
        if (cleanData.ށ()) {
            scanText.setVisibility(View.GONE);
            scanProgress.setVisibility(View.GONE);
            scanLayout.setVisibility(View.VISIBLE);
        } else {
            scanProgress.setProgress(cleanData.ԫ());
            scanText.setText("正在扫描 " + cleanData.ԫ() + "%");
            scanLayout.setVisibility(View.GONE);
        }
    }

    Animation hideAnimation;

    Animation showAnimation;

    /**
     * When cleanData.ԭ() is above zero, the bar shows the formatted amount and slides in.
     * Otherwise it is hidden at once. Each path acts only when the bar's visibility has to change,
     * so repeated calls do not replay the animation.
     */
    private void updateTotalSize() {
        if (cleanData != null && cleanData.ԭ() > 0) {
            totalSizeText.setText("清理 " + FileSizeFormatter.Ԫ(cleanData.ԭ()));
            if (bottomBar.getVisibility() != View.VISIBLE) {
                if (showAnimation == null) {
                    showAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.x);
                }
                bottomBar.startAnimation(showAnimation);
                // A view can have only one parent, and adding it again would throw. So the spacer
                // is detached before the adapter receives it.
                ViewGroup vg = (ViewGroup) headerView.getParent();
                if (vg != null) {//防止爆crash
                    vg.removeView(headerView);
                }
                recyclerView.stopScroll();
                try {
                    // The spacer is handed over through adapter.֏ while the bar slides in. Any
                    // exception there is ignored, and the bar still animates.
                    adapter.֏(headerView);
                } catch (Exception e) {

                }
                showAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The bar becomes visible only when the animation ends. The second
                        // updateTotalSize call then finds it visible and only refreshes the text.
                        bottomBar.setVisibility(View.VISIBLE);
                        updateTotalSize();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            return;
        }
        // Clearing stops a show animation that is still running, so its end listener does not make
        // the bar visible again.
        bottomBar.clearAnimation();
        if (bottomBar.getVisibility() != View.GONE) {
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.y);
            }
            // adapter.ࢠ() is called just before the bar hides. The bar is set to GONE at once, and
            // the hide animation plays on top of that.
            adapter.ࢠ();
            bottomBar.startAnimation(hideAnimation);
            bottomBar.setVisibility(View.GONE);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


    }

    /**
     * Collects the checked files of the visible days, in list order. Files under headers parked by
     * the filter are not included. Export uses this list.
     */
    private List<WxFile> getSelectedItems() {
        List<WxFile> selected = new ArrayList<>();
        for (int i = 0; i < cleanData.ԩ().size(); i++) {
            if (cleanData.ԩ().get(i) instanceof DayHeader) {
                DayHeader dateGroup = (DayHeader) cleanData.ԩ().get(i);
                for (FileRow childGroup : dateGroup.Ԩ()) {
                    for (WxFile item : childGroup.Ϳ()) {
                        if (item.Ԭ()) {
                            selected.add(item);
                        }
                    }
                }
            }
        }
        return selected;
    }


    private void showExportDialog() {
        // Built once. The note holding the count is rewritten on every call, so a later export
        // shows the current cleanData.Ԭ().
        if (exportDialog == null) {
            exportDialog = new WxConfirmDialog(getActivity(), new WxConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(boolean sExportAgain) {
                    // The dialog's flag is passed as deleteOriginFile. showExportProgress later
                    // either removes the exported files or clears the checks, depending on it.
                    showExportProgress(getSelectedItems(), sExportAgain);

                }

                @Override
                public void cancel() {


                }
            });
            exportDialog.setTitleText("确认导出?");
            exportDialog.setNote("您勾选了" + cleanData.Ԭ() + countUnit + mediaUnit + ",导出后将保存至系统相册");
            exportDialog.setMessage("导出后删除原" + mediaUnit);
            exportDialog.setConfirmText("导出");
            exportDialog.setCanceledOnTouchOutside(false);
        } else {
            exportDialog.setNote("您勾选了" + cleanData.Ԭ() + countUnit + mediaUnit + ",导出后将保存至系统相册");
        }
        exportDialog.show();
    }

    public void showExportProgress(List<WxFile> photoItems, boolean deleteOriginFile) {
        // Built once. The title depends on cleanData.Ԯ() and is set only on that first build: 5,
        // 6, 9 and 11 each get a fixed title, and any other value uses mediaUnit.
        if (exportProgressDialog == null) {
            exportProgressDialog = new ExportDialog(getActivity(), new ExportDialog.ExportCallback() {
                @Override
                public void onFinished(boolean deleteOriginFile) {
                    // The exported files are still checked at this point, so deleteChecked removes
                    // exactly what was exported. Without deletion, selectAll(false) clears the
                    // checks.
                    if (deleteOriginFile) {
                        deleteChecked(cleanData);
                    } else {
                        selectAll(false);
                    }

                }

                @Override
                public void cancel() {
                    exportProgressDialog.dismiss();
                }
            });
            switch (cleanData.Ԯ()) {
                case 5:
                    exportProgressDialog.setTitleText("聊天图片");
                    break;
                case 6:
                    exportProgressDialog.setTitleText("微信小视频");
                    break;
                case 9:
                    exportProgressDialog.setTitleText("拍摄及保存的图片");
                    break;
                case 11:
                    exportProgressDialog.setTitleText("拍摄及保存的视频");
                    break;
                default:
                    exportProgressDialog.setTitleText(mediaUnit);
            }
            exportProgressDialog.setMessageText("正在导出" + mediaUnit + ",请稍等...");
            exportProgressDialog.setCancelVisible(false);
            exportProgressDialog.setCanceledOnTouchOutside(false);
        } else {
            exportProgressDialog.setMessageText("正在导出" + mediaUnit + ",请稍等...");
        }
        // The same dialog is reused for each export, with the new list and flag.
        exportProgressDialog.startExport(photoItems, deleteOriginFile);

    }

    /**
     * 删除时先将待删除的文件保存至此，再在后台一次性删除
     */
    private List<WxFile> removedItems = new ArrayList<>();

    /**
     * 全选或取消全选
     */
    public void selectAll(boolean checked) {
        // Sets every visible item to checked, and adds to the stored totals only the items whose
        // flag actually changes. Example: 10 items totalling 1000 with 4 checked (400) and Ԭ() at
        // 4: select-all adds 6 and 600, giving 10 and 1000. Unselect adds -4 and -400, giving 0
        // and 0.
        int count = 0;
        long size = 0;
        for (int i = 0; i < cleanData.ԩ().size(); i++) {
            try {
                if (cleanData.ԩ().get(i) instanceof DayHeader) {
                    DayHeader dateGroup = (DayHeader) cleanData.ԩ().get(i);

                    for (FileRow childGroup : dateGroup.Ԩ()) {
                        for (WxFile item : childGroup.Ϳ()) {
                            if (item.Ԭ() != checked) {
                                if (checked) {
                                    count++;
                                    size = size + item.ԩ();
                                } else {
                                    count--;
                                    size = size - item.ԩ();
                                }
                            }
                            // Items are set even when their flag already matches, so every item
                            // ends in the requested state.
                            item.ԭ(checked);

                        }
                    }
                    // The header flag is set directly, not worked out from its items. Headers
                    // parked in cleanData.Ϳ() keep their old flags.
                    dateGroup.֏(checked);
                } else {
                    // Any row that is not a DayHeader header is cast to FileRow.
                    FileRow childGroup = (FileRow) cleanData.ԩ().get(i);
                    // FileRow rows in the list are set again here, but they do not add to count or
                    // size. Only the pass through the headers counts.
                    for (WxFile photoItem : childGroup.Ϳ()) {
                        photoItem.ԭ(checked);
                    }
                }
            } catch (Exception e) {
                // Any exception ends the method before the totals are stored, so the flags set so
                // far stay, but the counters are not updated.
                return;
            }


        }
        // The change is added to the current ԭ() and Ԭ(), so the stored totals stay correct
        // whether or not some items were already checked.
        cleanData.މ(size + cleanData.ԭ());
        cleanData.ވ(count + cleanData.Ԭ());
        selectAllIcon.setSelected(checked);
        updateTotalSize();
        if (handler != null) {
            handler.sendEmptyMessage(MSG_WHAT_UPDATE_PROGRESS);
        }
    }

    /**
     * Sets the alpha on the given activity's window. 1f means fully opaque, and this fragment
     * passes only 1f.
     */
    public void setWindowAlpha(Activity context, float f) {

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = f;
        context.getWindow().setAttributes(lp);

    }

    /**
     * 周期值
     */
    private static final int WEEK_1 = 7;
    /**
     * Compared against WxSpecialCleanDetailFragment.sLaunchTime minus a header's Ԭ() value. Each
     * range uses > and <=, so a difference of exactly 7 falls under last 7 days, not last 30.
     */
    private static final int MONTH_1 = 30;
    private static final int MONTH_3 = 90;


    /**
     * Each date filter first moves out-of-range visible DayHeader rows into cleanData.Ϳ(). It then
     * brings back the parked headers that are in range, inserting each one before the first
     * visible header with a smaller Ԭ(), so the visible headers stay in descending Ԭ() order. The
     * ranges are: all; last 7 days, difference ≤ 7; last 30 days, 7 < difference ≤ 30; last 3
     * months, 30 < difference ≤ 90; older than 3 months, difference > 90.
     */
    public void filterByDate(String tab) {
        //切换筛选时清空已选状态
        if (cleanData.ԭ() > 0 || cleanData.Ԭ() > 0) {
            // All checks are cleared before headers move. Otherwise a header parked out of view
            // would keep checked items that the counters no longer count.
            cleanData.މ(0L);
            cleanData.ވ(0);
            for (int i = 0; i < cleanData.ԩ().size(); i++) {
                if (cleanData.ԩ().get(i) instanceof DayHeader) {
                    DayHeader dateGroup = (DayHeader) cleanData.ԩ().get(i);
                    dateGroup.֏(false);
                    for (int j = 0; j < dateGroup.Ԩ().size(); j++) {
                        FileRow childGroup = dateGroup.Ԩ().get(j);
                        for (int k = 0; k < childGroup.Ϳ().size(); k++) {
                            childGroup.Ϳ().get(k).ԭ(false);
                        }
                    }
                }
            }
        }
        switch (tab) {
            case "全部":
                //将隐藏的天数分组全部恢复
                restoreAll:
                while (cleanData.Ϳ().size() > 0) {
                    // "All" restores every parked header, one at a time, until cleanData.Ϳ() is
                    // empty. The labelled continue restarts the loop with the next header at index
                    // 0.
                    DayHeader hiddenGroup = (DayHeader) cleanData.Ϳ().get(0);
                    int j = 0;
                    while (j < cleanData.ԩ().size()) {
                        // Example: visible headers with Ԭ() 50, 40 and 30 and a parked header with
                        // 45. The first smaller value is 40, so 45 goes into that slot, giving 50,
                        // 45, 40, 30.
                        if (cleanData.ԩ().get(j) instanceof DayHeader && hiddenGroup.Ԭ() > ((DayHeader) cleanData.ԩ().get(j)).Ԭ()) {
                            cleanData.ԩ().add(j, hiddenGroup);
                            cleanData.Ϳ().remove(0);
                            continue restoreAll;
                        } else {
                            j++;
                        }
                    }
                    // When no visible header has a smaller Ԭ(), the parked header goes to the end
                    // of the list.
                    adapter.ބ(0, false, false);
                    cleanData.ԩ().add(hiddenGroup);
                    cleanData.Ϳ().remove(0);
                }
                break;
            case "最近7天":
                for (int idx = 0; idx < cleanData.ԩ().size(); idx++) {

                    if (cleanData.ԩ().get(idx) instanceof DayHeader) {
                        DayHeader day = (DayHeader) cleanData.ԩ().get(idx);
                        // Example: with sLaunchTime 100, a header with Ԭ() 95 (difference 5) stays
                        // visible, and one with Ԭ() 90 (difference 10) is parked.
                        if (WxSpecialCleanDetailFragment.sLaunchTime - day.Ԭ() > WEEK_1) {
                            adapter.ބ(idx, false, false);
                            cleanData.Ϳ().add(day);
                            cleanData.ԩ().remove(idx);
                            // The idx-- makes up for the removal, so the row shifted into idx is
                            // checked next.
                            idx--;
                        }
                    }
                }
                restore:
                for (int j = 0; j < cleanData.Ϳ().size(); j++) {
                    DayHeader hiddenDay = (DayHeader) cleanData.Ϳ().get(j);
                    if (WxSpecialCleanDetailFragment.sLaunchTime - hiddenDay.Ԭ() <= WEEK_1) {
                        int index = 0;
                        while (index < cleanData.ԩ().size()) {
                            if (cleanData.ԩ().get(index) instanceof DayHeader && hiddenDay.Ԭ() > ((DayHeader) cleanData.ԩ().get(index)).Ԭ()) {
                                cleanData.ԩ().add(index, hiddenDay);
                                cleanData.Ϳ().remove(j);
                                // The j-- makes up for the removal from cleanData.Ϳ(), so the next
                                // parked header is not skipped when the labelled loop continues.
                                j--;
                                continue restore;
                            } else {
                                index++;
                            }
                        }
                        adapter.ބ(j, false, false);
                        cleanData.ԩ().add(hiddenDay);
                        cleanData.Ϳ().remove(j);
                        j--;
                    }
                }
                break;
            case "最近30天":
                for (int idx = 0; idx < cleanData.ԩ().size(); idx++) {

                    if (cleanData.ԩ().get(idx) instanceof DayHeader) {
                        DayHeader day = (DayHeader) cleanData.ԩ().get(idx);
                        // A header is kept only when its difference is above 7 and at most 30. A
                        // difference of 7 is parked here but kept under last 7 days.
                        if (WxSpecialCleanDetailFragment.sLaunchTime - day.Ԭ() <= WEEK_1
                                || WxSpecialCleanDetailFragment.sLaunchTime - day.Ԭ() > MONTH_1) {
                            adapter.ބ(idx, false, false);
                            cleanData.Ϳ().add(day);
                            cleanData.ԩ().remove(idx);
                            idx--;
                        }
                    }
                }
                restore:
                for (int j = 0; j < cleanData.Ϳ().size(); j++) {
                    DayHeader hiddenDay = (DayHeader) cleanData.Ϳ().get(j);
                    if (WxSpecialCleanDetailFragment.sLaunchTime - hiddenDay.Ԭ() > WEEK_1 && WxSpecialCleanDetailFragment.sLaunchTime - hiddenDay.Ԭ() <= MONTH_1) {
                        int index = 0;
                        while (index < cleanData.ԩ().size()) {
                            if (cleanData.ԩ().get(index) instanceof DayHeader && hiddenDay.Ԭ() > ((DayHeader) cleanData.ԩ().get(index)).Ԭ()) {
                                cleanData.ԩ().add(index, hiddenDay);
                                cleanData.Ϳ().remove(j);
                                j--;
                                continue restore;
                            } else {
                                index++;
                            }
                        }
                        adapter.ބ(j, false, false);
                        cleanData.ԩ().add(hiddenDay);
                        cleanData.Ϳ().remove(j);
                        j--;
                    }
                }
                break;
            case "最近3个月":
                for (int idx = 0; idx < cleanData.ԩ().size(); idx++) {

                    if (cleanData.ԩ().get(idx) instanceof DayHeader) {
                        DayHeader day = (DayHeader) cleanData.ԩ().get(idx);
                        // A header is kept only when its difference is above 30 and at most 90.
                        if (WxSpecialCleanDetailFragment.sLaunchTime - day.Ԭ() <= MONTH_1
                                || WxSpecialCleanDetailFragment.sLaunchTime - day.Ԭ() > MONTH_3) {
                            adapter.ބ(idx, false, false);
                            cleanData.Ϳ().add(day);
                            cleanData.ԩ().remove(idx);
                            idx--;
                        }
                    }
                }
                restore:
                for (int j = 0; j < cleanData.Ϳ().size(); j++) {
                    DayHeader hiddenDay = (DayHeader) cleanData.Ϳ().get(j);
                    if (WxSpecialCleanDetailFragment.sLaunchTime - hiddenDay.Ԭ() > MONTH_1 && WxSpecialCleanDetailFragment.sLaunchTime - hiddenDay.Ԭ() <= MONTH_3) {
                        int index = 0;
                        while (index < cleanData.ԩ().size()) {
                            if (cleanData.ԩ().get(index) instanceof DayHeader && hiddenDay.Ԭ() > ((DayHeader) cleanData.ԩ().get(index)).Ԭ()) {
                                cleanData.ԩ().add(index, hiddenDay);
                                cleanData.Ϳ().remove(j);
                                j--;
                                continue restore;
                            } else {
                                index++;
                            }
                        }
                        adapter.ބ(j, false, false);
                        cleanData.ԩ().add(hiddenDay);
                        cleanData.Ϳ().remove(j);
                        j--;
                    }
                }
                break;
            case "3个月以前":
                for (int idx = 0; idx < cleanData.ԩ().size(); idx++) {

                    if (cleanData.ԩ().get(idx) instanceof DayHeader) {
                        DayHeader day = (DayHeader) cleanData.ԩ().get(idx);
                        // A header is kept only when its difference is above 90. Everything newer
                        // is parked.
                        if (WxSpecialCleanDetailFragment.sLaunchTime - day.Ԭ() <= MONTH_3) {
                            adapter.ބ(idx, false, false);
                            cleanData.Ϳ().add(day);
                            cleanData.ԩ().remove(idx);
                            idx--;
                        }
                    }
                }
                restore:
                for (int j = 0; j < cleanData.Ϳ().size(); j++) {
                    DayHeader hiddenDay = (DayHeader) cleanData.Ϳ().get(j);
                    if (WxSpecialCleanDetailFragment.sLaunchTime - hiddenDay.Ԭ() > MONTH_3) {
                        int index = 0;
                        while (index < cleanData.ԩ().size()) {
                            if (cleanData.ԩ().get(index) instanceof DayHeader && hiddenDay.Ԭ() > ((DayHeader) cleanData.ԩ().get(index)).Ԭ()) {
                                cleanData.ԩ().add(index, hiddenDay);
                                cleanData.Ϳ().remove(j);
                                j--;
                                continue restore;
                            } else {
                                index++;
                            }
                        }
                        adapter.ބ(j, false, false);
                        cleanData.ԩ().add(hiddenDay);
                        cleanData.Ϳ().remove(j);
                        j--;
                    }
                }
                break;
        }
    }

    /**
     * Finds the first visible row and shows its date in the floating label. For a DayHeader row it
     * uses ԭ(). For a FileRow it uses ԫ() of the row's first file. The label is hidden at the top
     * of the list (position 0 or -1) and when the list has no more rows than visibleThreshold, for
     * example 6 or fewer rows with the default threshold.
     */
    public void updateDateHeader() {
        firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (recyclerView == null || firstVisiblePosition < 1 || cleanData.ԩ().size() <= visibleThreshold) {
            dateHeader.setVisibility(View.GONE);
            return;
        }
        if (firstVisiblePosition < cleanData.ԩ().size()) {
            if (cleanData.ԩ().get(firstVisiblePosition) instanceof DayHeader) {
                dateHeader.setText(((DayHeader) cleanData.ԩ().get(firstVisiblePosition)).ԭ());

                dateHeader.setVisibility(TextUtils.isEmpty(dateHeader.getText()) ? View.GONE : View.VISIBLE);
            } else if (cleanData.ԩ().get(firstVisiblePosition) instanceof FileRow) {
                // An empty row makes get(0) throw. The catch leaves the text unchanged, and the
                // label keeps its previous date.
                try {
                    dateHeader.setText(((FileRow) cleanData.ԩ().get(firstVisiblePosition)).Ϳ().get(0).ԫ());
                } catch (Exception e) {

                }

                dateHeader.setVisibility(TextUtils.isEmpty(dateHeader.getText()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 检测当前是否已全选
     */
    public void updateSelectAllState() {
        // Marks select-all as selected only when every visible DayHeader reports ԯ() as true,
        // stopping at the first one that does not. An empty list keeps the controls' space with
        // INVISIBLE, while updateBottomBar uses GONE.
        if (cleanData == null || !cleanData.ށ()) {
            return;
        }
        if (cleanData.ԩ().size() > 0) {
            selectAllIcon.setVisibility(View.VISIBLE);
            selectAllLabel.setVisibility(View.VISIBLE);
            boolean isSelectAll = true;
            int i = 0;
            while (true) {
                if (i < cleanData.ԩ().size()) {
                    if ((cleanData.ԩ().get(i) instanceof DayHeader) && !((DayHeader) cleanData.ԩ().get(i)).ԯ()) {
                        isSelectAll = false;

                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            selectAllIcon.setSelected(isSelectAll);
        } else {
            selectAllIcon.setVisibility(View.INVISIBLE);
            selectAllLabel.setVisibility(View.INVISIBLE);
            selectAllIcon.setSelected(false);
        }
    }


    /**
     * The fragment works on this object in place: it removes rows, moves headers, and writes the
     * selection totals. It must be set before initListener and lazyLoad read it.
     */
    public void setCleanData(WxCategory cleanData) {
        this.cleanData = cleanData;
    }

    public void setHeaderTip(String headerTip) {
        this.headerTip = headerTip;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    /**
     * Read when the user taps delete or select-all and when a preview opens, so it can be changed
     * while the screen is shown.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setMediaUnit(String mediaUnit) {
        this.mediaUnit = mediaUnit;
    }

    /**
     * Read only when dialog and toast texts are built, like mediaUnit.
     */
    public void setCountUnit(String countUnit) {
        this.countUnit = countUnit;
    }

    //以弱引用持有Fragment的消息处理器
    static class MessageHandler extends Handler {
        /**
         * A weak reference keeps queued messages, such as the 500 ms retry or deletion progress,
         * from holding the fragment in memory after it is gone.
         */
        WeakReference<WxPicCleanListFragment> fragmentRef;

        /**
         * Private, so only this fragment creates it, in initView. Its looper is the looper of the
         * thread that runs initView.
         */
        private MessageHandler(WxPicCleanListFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has been collected, messages are dropped without doing anything.
            if (fragmentRef != null && fragmentRef.get() != null) {
                fragmentRef.get().onHandlerMessage(msg);
            }
        }
    }

}
