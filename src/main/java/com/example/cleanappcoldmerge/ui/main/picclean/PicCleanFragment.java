/*
 * Shows one category of cached pictures in a four-column grid where the user can filter by age,
 * tick items, preview, delete or export them, and keeps a bottom action bar in step with the
 * selection. picType, taken from the arguments in onCreateView, picks which PicCleanManager
 * wrapper becomes model; every list, filter and selection operation goes through that model.
 * initView finds the views and creates the handler, and initList then builds the adapter and
 * listeners, so initView has to run first. After each change the code refreshes the grid, the
 * select-all box and the bottom bar. Removals also persist the manager's totals to PicCachePrefs
 * and hand deleted items to deleteFile.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.cleaner.PictureItem;
import android.support.v4.cleaner.PicCleanGridAdapter;
import android.support.v4.cleaner.BaseListAdapter;
import android.support.v4.cleaner.ToastUtil;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.BackgroundExecutor;
import android.support.v4.cleaner.SelectionChangeListener;
import android.support.v4.cleaner.DisplayUtil;
import android.support.v4.cleaner.FileAndAppUtil;
import android.support.v4.cleaner.OnPreviewDismissListener;
import android.support.v4.cleaner.OnPreviewDeleteListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cleanappcoldmerge.ui.main.picclean.view.ExportProgressDialog;
import com.example.cleanappcoldmerge.ui.main.picclean.view.PhotoPreviewDialog;
import com.example.cleanappcoldmerge.ui.main.picclean.view.PicCleanGridLayoutManager;
import com.example.cleanappcoldmerge.ui.main.wechat.view.BaseWxFragment;
import com.example.cleanappcoldmerge.ui.main.wechat.view.ClassifyPopupWindow;
import com.qingli.ds.clear.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PicCleanFragment extends BaseWxFragment
    implements View.OnClickListener, OnPreviewDeleteListener, OnPreviewDismissListener, SelectionChangeListener {
    /**
     * The four filter labels, filled in initView in the order all, within a week, within a month,
     * over a month. onItemSelected maps a label back to a filter by comparing it with equals
     * against these exact padded strings.
     */
    private ArrayList<String> filterItems = new ArrayList<>();
    private ImageView arrowImage;
    private Button cleanButton;
    private TextView cleanCountText;
    private LinearLayout selectAllLayout;
    private RelativeLayout bottomBar;
    private RelativeLayout bottomLayout;
    private RecyclerView recyclerView;
    private Animation showAnim;
    private Animation hideAnim;
    private CheckBox selectAllCheckBox;
    private RefreshHandler handler;
    /**
     * 1 or 2, read from the "key_param1" argument; it chooses the model wrapper and the preview
     * dialog mode.
     */
    private int picType;
    private PicCleanGridAdapter adapter;
    private PhotoPreviewDialog previewView;
    private TextView filterText;
    private ProgressDialog progressDialog;
    /**
     * Label of the active filter; it starts as the "all" label and is replaced whenever the popup
     * reports a selection.
     */
    private String currentFilter;
    private String allFilterText="   全部   ";
    private String weekFilterText="  一周内  ";
    private String monthFilterText=" 一个月内 ";
    private String overMonthFilterText="一个月以上";
    private TextView tipText;
    private Button exportButton;
    ClassifyPopupWindow filterPopup;

    private View emptyView;
    private View emptyFooter;

    private ExportProgressDialog exportDialog;

    /**
     * Set by getLayoutId; initData checks it together with userVisible so that loaded is set at
     * most once.
     */
    private boolean layoutReady;
    /**
     * At -1 no case in the export title switch matches, so the export title falls back to
     * picLabel.
     */
    private int exportType = -1;
    private String picLabel = "图片";
    private boolean loaded = false;

    /**
     * Holds all items, the filtered subset and the checked state for this fragment's picture
     * category. Every selection and filter method here reads or writes it.
     */
    CleanPicCacheDataWrapper model;

    /**
     * Checks or unchecks every item in the current filter, then updates the clean button at once.
     * The grid redraw is posted to the handler, so it runs after the current click has been
     * handled.
     */
    private void checkAllFilterItem(boolean check) {
        model.selectAllFiltered(check);
        com.blankj.utilcode.util.LogUtils.i("picclean", "checkFilterAllDatas---" + check);
        updateCleanButton();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * picType must be 1 or 2, or model stays null and the first model call below throws. This also
     * reads recyclerView and selectAllCheckBox, so initView must have set them first.
     */
    private void initList() {
        if (getActivity() != null) {
            if (picType == 1) {
                model = PicCleanManager.getInstance().getPrimaryWrapper();
            } else if (picType == 2) {
                model = PicCleanManager.getInstance().getSecondaryWrapper();
            }
            emptyView = getActivity().getLayoutInflater().inflate(R.layout.clean_view_empty, (ViewGroup)recyclerView.getParent(), false);

            // The adapter gets the filtered list as its data; the preview and the filters use the
            // same model, which is why the grid only needs notifyDataSetChanged after a change.
            adapter = new PicCleanGridAdapter(getActivity(), model.getFilteredItems(true));
            GridLayoutManager manager = new PicCleanGridLayoutManager(getActivity(), 4);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // view types 1365 and 819 take the whole row
                    if (PicCleanFragment.this.adapter.getItemViewType(i) != 1365
                        && PicCleanFragment.this.adapter.getItemViewType(i) != 819) {
                        // Any other view type takes one of the four columns, so a row holds four
                        // of these cells.
                        return 1;
                    } else {
                        return 4;
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(manager);

            emptyFooter = new View(getActivity());
            // A bare View that updateCleanButton hands to the adapter when the bottom bar is
            // shown.
            emptyFooter.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtil.Ϳ(60.0F)));

            adapter.ࢡ(emptyView);

            syncCheckBox();
            adapter.ࢥ(new BaseListAdapter.OnItemClickListener() {
                @Override
                public void ށ(BaseListAdapter itemAdapter, View view, int i) {
                    // A new preview dialog is built on every tap. This fragment is both its delete
                    // listener and its dismiss listener, so delete(int) and dismiss(int) below are
                    // its callbacks.
                    if (previewView != null) {
                        previewView = null;
                    }
                    previewView = new PhotoPreviewDialog<>(getContext(), PicCleanFragment.this, PicCleanFragment.this);
                    if (picType == 1) {
                        previewView.setMode(1);
                        previewView.setConfirmBeforeDelete(false);
                    } else {
                        previewView.setMode(2);
                        previewView.setConfirmBeforeDelete(false);
                    }
                    // Opens the preview on the whole filtered list at the tapped position i, so
                    // the preview pages through the same order as the grid.
                    previewView.showPhotos(model.getFilteredItems(false), i);
                }
            });
            adapter.ࢣ(new BaseListAdapter.OnItemChildClickListener() {
                @Override
                public void ֏(BaseListAdapter itemAdapter, View view, final int i) {
                    // Only a child view with this id toggles the item. The grid redraw and the
                    // refresh of the check box and bottom bar are posted to the handler rather
                    // than run inline.
                    if(view.getId() == R.id.ahj) {
                        model.toggleItem(i);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                refreshData(-1);
                            }
                        });
                    }
                }
            });
            // Sets the initial visibility of the tip, select-all row and bottom layout from the
            // freshly loaded model.
            updateBottomBar(false);
        }
    }

    /**
     * Removes the checked items from the model and refreshes the host's counts, the grid and any
     * open preview. It then stores the manager's remaining total size and count. When that count
     * reaches 0 it also stores the current time as the last-cleaned time. delete and dismiss
     * repeat the same three preference writes.
     */
    private void commitCleanResult() {
        model.removeCheckedItems();
        refreshParentList();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (previewView != null) {
            previewView.refreshPager();
        }
        PicCachePrefs.getInstance(getContext())
            .putLong("clean_pic_cache_size", PicCleanManager.getInstance().getTotalSize());
        PicCachePrefs.getInstance(getContext())
            .putInt("clean_pic_cache_count", PicCleanManager.getInstance().getTotalCount());
        if (PicCleanManager.getInstance().getTotalCount() == 0) {
            PicCachePrefs.getInstance(getContext()).putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
        }
    }

    public void setWindowAlpha(Activity context, float alpha) {
        // The attributes object is edited and then passed back through setAttributes, because the
        // window only applies LayoutParams changes when they are set again.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    public void deleteFile(PictureItem cleanItem) {
        // Passes a File built from the item's Ϳ() value to FileAndAppUtil.Ԭ. It is called once per
        // item that drainDeleted hands back.
        FileAndAppUtil.Ԭ(new File(cleanItem.Ϳ()));
    }

    public void filterByType(final int type) {
        // The threshold counts both lists. For example, 15000 items in all plus 6000 filtered
        // gives 21000, which is over 20000 and takes the dialog path.
        long allCount = (long) model.getAllItems().size() + model.getFilteredItems(false).size();
        // large lists are filtered behind a progress dialog, on the main thread that draws them
        if (allCount > 20000L) {
            // The dialog can be dismissed neither by touch nor by back. Only message 2, handled in
            // onCleanMessage, closes it.
            progressDialog = ProgressDialog.show(getActivity(), null, "正在处理中...", true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            BackgroundExecutor.ԩ(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // This runnable and message 2 go into the same handler queue in
                                // this order. The filter is applied before onCleanMessage resets
                                // the check box, bottom bar, grid and preview.
                                applyFilter(type);
                            }
                        });
                    }
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    }
                }
            });
        } else {
            // The small-list path runs the same steps as onCleanMessage directly on the calling
            // thread, apart from the preview refresh and the dialog.
            applyFilter(type);
            selectAllCheckBox.setChecked(false);
            updateBottomBar(false);
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void applyFilter(int type) {
        // Types 0 to 3 match the order of filterItems. Any other value leaves the model's filter
        // unchanged.
        switch (type) {
            case 0:
                model.resetFilterToAll();
                break;
            case 1:
                model.filterWithinWeek();
                break;
            case 2:
                model.filterWeekToMonth();
                break;
            case 3:
                model.filterOlderThanMonth();
                break;
            default:
                break;
        }
    }

    public void syncCheckBox() {
        // The select-all box mirrors the model, so it shows checked only when every item in the
        // current filter is checked.
        selectAllCheckBox.setChecked(model.isAllFilteredChecked());
    }

    private void updateBottomBar(boolean force) {
        if (getActivity() != null) {
            // There are three cases. If the model has items, the bottom layout is shown, and the
            // tip and select-all row appear only when the current filter is not empty. If it has
            // no items but the filter does, only the bottom layout is shown. Otherwise everything
            // is hidden.
            if (model.getAllItems().size() > 0) {
                tipText.setVisibility(View.VISIBLE);
                if (model.getFilteredItems(false).size() > 0) {
                    selectAllLayout.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                } else {
                    selectAllLayout.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                }
                bottomLayout.setVisibility(View.VISIBLE);
            } else if (model.getFilteredItems(false).size() > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                if (tipText != null) {
                    tipText.setVisibility(View.GONE);
                }
                selectAllLayout.setVisibility(View.GONE);
            } else {
                tipText.setVisibility(View.GONE);
                selectAllLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }

            // Always ends by resyncing the clean button and bar with the current selection count.
            updateCleanButton();
        }
    }

    /**
     * The type is stored under "key_param1" in the arguments, which onCreateView reads back as
     * picType.
     */
    public static PicCleanFragment newInstance(int type) {
        PicCleanFragment fragment = new PicCleanFragment();
        Bundle args = new Bundle();
        args.putInt("key_param1", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before super.onCreateView, so picType is already set for anything the base class
        // runs while creating the view.
        picType = getArguments().getInt("key_param1");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void exportPictures(List<PictureItem> list, boolean needDelete) {
        LogUtil.error("XYZ","开始导出图片1");
        // The dialog and its listener are created only once. Later exports only reset the message,
        // so title and flags set here stay as they were.
        if (exportDialog == null) {
            exportDialog = new ExportProgressDialog<>(getActivity(), new ExportProgressDialog.ExportListener() {
                @Override
                public void cancel() {
                    exportDialog.dismiss();
                }

                @Override
                public void onFinished(boolean success) {
                    // The clean result is committed only when the export succeeded. The flag
                    // passed in is the dialog's deleteAfter, not the export result.
                    if (!exportDialog.saveSuccess) {
                        return;
                    }
                    // After a successful export the checked items leave the model, the check box
                    // and bar resync, and loadDataAsync passes the removed items to deleteFile.
                    commitCleanResult();
                    refreshData(-1);
                    loadDataAsync();
                }
            });
            LogUtil.error("XYZ","开始导出图片2");
            switch (exportType) {
                case 4:
                    exportDialog.setTitleText(getString(R.string.c6));
                    break;
                case 10:
                    exportDialog.setTitleText(getString(R.string.b3));
                    break;
                case 11:
                    exportDialog.setTitleText(getString(R.string.bt));
                    break;
                default:
                    exportDialog.setTitleText(picLabel);
                    break;
            }
            exportDialog.setMessage("正在导出" + picLabel + ",请稍等...");
            exportDialog.setCancelVisible(false);
            exportDialog.setCanceledOnTouchOutside(false);
        } else {
            exportDialog.setMessage("正在导出" + picLabel + ",请稍等...");
        }
        // The save path is set again on every export, before showItems starts it with the given
        // list and delete flag.
        exportDialog.setSavePath("/DCIM/杀毒清理管家相册/");
        LogUtil.error("XYZ","开始导出图片3");
        exportDialog.showItems(list, needDelete);
    }

    @Override
    public void refreshData(int type) {
        syncCheckBox();
        updateBottomBar(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Drops pending runnables and messages so nothing posted by this fragment touches its
            // views after they are destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void initData() {
        // userVisible comes from the base class. loaded is set only once, on the first call with
        // both the layout ready and the fragment visible.
        if (layoutReady && userVisible && !this.loaded) {
            this.loaded = true;
        }
    }

    @Override
    public int getLayoutId() {
        // Returning the layout id is also used as the signal that the layout exists, which
        // initData checks.
        layoutReady = true;
        return R.layout.fragment_clean_disk_photo_list;
    }

    @Override
    public void initListener() {
        initList();
    }

    @Override
    public void initView() {
        // Created here with Handler's no-looper constructor, so it binds to the looper of the
        // thread running initView. Every post and message in this class goes to that thread.
        handler = new RefreshHandler(this);
        tipText = (TextView) findView(R.id.a_4);
        cleanButton = (Button) findView(R.id.ly);
        bottomLayout = (RelativeLayout) findView(R.id.a9z);
        cleanButton.setOnClickListener(this);
        // Disabled until updateCleanButton sees at least one selected item.
        cleanButton.setEnabled(false);
        recyclerView = (RecyclerView) findView(R.id.xs);
        selectAllLayout = (LinearLayout) findView(R.id.a_2);
        selectAllLayout.setOnClickListener(this);
        cleanCountText = (TextView) findView(R.id.et);
        bottomBar = (RelativeLayout) findView(R.id.a_5);

        selectAllCheckBox = (CheckBox) findView(R.id.a_3);
        filterText = (TextView) findView(R.id.a_0);

        exportButton = (Button) findView(R.id.a_7);
        exportButton.setOnClickListener(this);

        arrowImage = (ImageView) findView(R.id.a_1);
        arrowImage.setOnClickListener(this);

        filterText.setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        // Cleared first so that repeated calls do not add the four labels twice.
        filterItems.clear();
        filterItems.add(allFilterText);
        filterItems.add(weekFilterText);
        filterItems.add(monthFilterText);
        filterItems.add(overMonthFilterText);
        filterText.setText(filterItems.get(0));
        currentFilter = filterItems.get(0);
    }

    /**
     * Preview delete callback: the item argument is not read; whatever is checked in the model is
     * removed. The UI and preferences are updated at once, and BackgroundExecutor.ԩ is given the
     * drainDeleted step that calls deleteFile for each removed item.
     */
    @Override
    public void delete(int item) {
        model.removeCheckedItems();
        refreshParentList();
        recyclerView.getAdapter().notifyDataSetChanged();
        updateBottomBar(false);
        PicCachePrefs.getInstance(getContext())
            .putLong("clean_pic_cache_size", PicCleanManager.getInstance().getTotalSize());
        PicCachePrefs.getInstance(getContext())
            .putInt("clean_pic_cache_count", PicCleanManager.getInstance().getTotalCount());
        if (PicCleanManager.getInstance().getTotalCount() == 0) {
            PicCachePrefs.getInstance(getContext()).putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
        }

        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                model.drainDeleted(new CleanPicCacheDataWrapper.DeleteListener() {
                    @Override
                    public void onDeleteItem(PictureItem entity) {
                        deleteFile(entity);
                    }
                });
            }
        });
    }

    /**
     * Preview dismiss callback: the model recounts its selection, since the preview may have
     * changed checks. The totals are then stored and the check box, bar and grid are redrawn.
     */
    @Override
    public void dismiss(int item) {
        model.recountSelection();
        PicCachePrefs.getInstance(getContext())
            .putLong("clean_pic_cache_size", PicCleanManager.getInstance().getTotalSize());
        PicCachePrefs.getInstance(getContext())
            .putInt("clean_pic_cache_count", PicCleanManager.getInstance().getTotalCount());
        if (PicCleanManager.getInstance().getTotalCount() == 0) {
            PicCachePrefs.getInstance(getContext()).putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
        }
        refreshData(-1);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The branches go by view id: the clean button, then the filter text or arrow, then the
        // select-all row, the check box and the export button.
        if (i != R.id.ly) {
            if (i != R.id.a_0 && i != R.id.a_1) {
                if (i == R.id.a_2) {
                    // performClick on a CheckBox toggles it and then calls this onClick again with
                    // the check box's id, which then applies the new state.
                    selectAllCheckBox.performClick();
                } else if (i == R.id.a_3) {
                    checkAllFilterItem(selectAllCheckBox.isChecked());
                } else if (i == R.id.a_7) {
                    if (model.getSelectedCount() > 0) {
                        // Exports the checked items with delete turned on. If nothing is selected,
                        // it shows a message with picLabel appended instead.
                        exportPictures(getSelectedItems(), true);
                    } else {
                        ToastUtils.showShort(getActivity().getString(R.string.b0) + picLabel);
                    }
                }
            } else {
                // Makes sure the popup exists, then toggles it: shows it under filterText with the
                // up arrow, or dismisses it with the down arrow.
                showFilterPopup();
                if (!filterPopup.isShowing()) {
                    setWindowAlpha(getActivity(), 1.0F);
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.qh));
                    filterPopup.showAsDropDown(filterText);
                } else {
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.qg));
                    filterPopup.dismiss();
                }
            }
        } else {
            // If every item in the filter is checked, the whole clean is handed to startCleanAnim,
            // which finishes this screen. Otherwise the checked items are removed here and passed
            // to deleteFile in the background.
            if (model.isAllFilteredChecked()) {
                startCleanAnim();
            } else {
                commitCleanResult();
                refreshData(-1);
                loadDataAsync();
                ToastUtil.Ԫ("删除成功");
            }
        }
    }

    private void showFilterPopup() {
        // Built once and reused, so the label list and initial selection passed here are read only
        // on the first call. Later highlighting goes through setHighlightText.
        if (filterPopup == null) {
            filterPopup = new ClassifyPopupWindow(getActivity(), filterItems, currentFilter, filterText);
            filterPopup.setListener(new ClassifyPopupWindow.OnSelectionListener() {
                @Override
                public void onItemSelected(int position) {
                    // Shows the chosen label as a toast, then updates the arrow, currentFilter,
                    // the label text and the popup highlight before filtering.
                    Toast.makeText(getActivity(), (CharSequence)filterItems.get(position), 0).show();
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.qg));
                    currentFilter = filterItems.get(position);
                    filterText.setText(currentFilter);
                    filterPopup.setHighlightText(currentFilter);
                    // Matching on label text rather than position works because these fields are
                    // the same strings placed in filterItems.
                    if (currentFilter.equals(allFilterText)) {
                        filterByType(0);
                    } else if (currentFilter.equals(weekFilterText)) {
                        filterByType(1);
                    } else if (currentFilter.equals(monthFilterText)) {
                        filterByType(2);
                    } else if (currentFilter.equals(overMonthFilterText)) {
                        filterByType(3);
                    }
                }

                @Override
                public void onDismissed() {
                    arrowImage.setImageDrawable(getResources().getDrawable(R.drawable.qg));
                    setWindowAlpha(getActivity(), 1.0F);
                }
            });

        }
    }

    private List<PictureItem> getSelectedItems() {
        // Same list the export button passes to exportPictures.
        return model.getCheckedItems();
    }

    private void startCleanAnim() {
        // Size and count are the manager's totals across all categories, not just this model's.
        // They go to CleanPicAnimActivity as intent extras.
        long fileSize = PicCleanManager.getInstance().getTotalSelectedSize();
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), CleanPicAnimActivity.class);
            intent.putExtra("garbageSize", fileSize);
            intent.putExtra("pic_clean_num", PicCleanManager.getInstance().getTotalSelectedCount());
            intent.putExtra("clean_content", "clean_content_pic_cache");
            startActivity(intent);
            // The host activity is finished before startClean runs. The clean listener therefore
            // only finishes it again if it is still attached and not already finishing.
            getActivity().finish();
            PicCleanManager.getInstance().startClean(getContext(), new CleanPicCacheEngine.CleanListener() {
                @Override
                public void onCleanStart() {
                }

                @Override
                public void onItemDeleted(PictureItem cleanItem) {
                    FileAndAppUtil.Ԭ(new File(cleanItem.Ϳ()));
                }

                @Override
                public void onCleanFinished() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    public void refreshParentList() {
        if (getActivity() != null) {
            ((CleanPicCacheListDetailActivity)getActivity()).updateCounts();
        }
    }

    private void updateCleanButton() {
        // With a count of 3, for example, the label reads "清理 3张" and the button is enabled.
        if (model.getSelectedCount() > 0) {
            cleanCountText.setText("清理 " + model.getSelectedCount() + "张");
            cleanButton.setEnabled(true);
            if (hideAnim != null) {
                hideAnim.reset();
            }

            // bottomBar's tag tracks the animation state: "showing", "hiding" or null when idle.
            // This returns if the bar is already shown or being shown. A bar in the middle of
            // hiding falls through and is shown again.
            if (bottomBar.getVisibility() == View.VISIBLE && !"hiding".equals(bottomBar.getTag())) {
                return;
            }
            if (showAnim == null) {
                showAnim = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.x);
                showAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomBar.setTag(null);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        bottomBar.setTag("showing");
                    }
                });
            }
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.startAnimation(showAnim);
            // A View can have only one parent, so the footer is detached from any earlier parent
            // before it goes back to the adapter; adding a view that still has a parent throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) emptyFooter.getParent();
            if (parent != null) {
                parent.removeView(emptyFooter);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.֏(emptyFooter);
                }
            });

        } else {
            cleanCountText.setText("清理");
            if (showAnim != null) {
                showAnim.reset();
            }

            // Mirror of the show case: returns if the bar is already gone and not being shown. A
            // bar in the middle of showing is hidden again.
            if (bottomBar.getVisibility() == View.GONE && !"showing".equals(bottomBar.getTag())) {
                return;
            }
            if (hideAnim == null) {
                hideAnim = AnimationUtils.loadAnimation(AppContext.getContext(), R.anim.y);
                hideAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bottomBar.setTag(null);
                        // The bar becomes GONE only after the hide animation ends, so it stays
                        // visible while it slides out.
                        bottomBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        bottomBar.setTag("hiding");
                    }
                });
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.ࢠ();
                }
            });

            bottomBar.startAnimation(hideAnim);
        }
    }

    private void loadDataAsync() {
        // Does not load anything. It hands BackgroundExecutor.ԩ a drainDeleted step that passes
        // each removed item to deleteFile.
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                model.drainDeleted(new CleanPicCacheDataWrapper.DeleteListener() {
                    @Override
                    public void onDeleteItem(PictureItem entity) {
                        deleteFile(entity);
                    }
                });
            }
        });
    }

    /**
     * Holds the fragment through a WeakReference, so messages still queued do not keep it from
     * being collected. Messages are dropped once it is gone.
     */
    static class RefreshHandler extends Handler {
        WeakReference<PicCleanFragment> activityRef;

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().onCleanMessage(msg);
            }
        }

        private RefreshHandler(PicCleanFragment activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    private void onCleanMessage(Message msg) {
        // Only message 2 is handled, and only while the fragment is attached. It ends the
        // large-list filter started in filterByType by closing the progress dialog and resetting
        // the check box, bar, grid and preview.
        if (getActivity() != null) {
            if (msg.what == 2) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                selectAllCheckBox.setChecked(false);
                updateBottomBar(false);
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                if (previewView != null) {
                    previewView.refreshPager();
                }
            }
        }
    }
}
