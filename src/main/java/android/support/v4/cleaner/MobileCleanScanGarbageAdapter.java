/*
 * Drives a three-level expandable list of scan results: category rows (view type 0), item rows
 * (type 1) and entry rows (type 2), all kept in one list. Ticking a checkbox at any level changes
 * the selected size on that row, on its parents and in the static
 * CleanDetailFragment2.selectedSize, then refreshes the list and notifies the selection and size
 * listeners. Tapping a leaf item or an entry opens a CleanPromptDialog with this adapter as its
 * action listener. When onClearItem is called back, the adapter subtracts sizes, removes rows and
 * deletes files through handleCleanResult. It fires the finish listener once no category has
 * children left.
 */
package android.support.v4.cleaner;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.ui.clear.CleanDetailFragment2;
import com.example.cleanappcoldmerge.ui.target.Target26Helper;
import com.example.cleanappcoldmerge.view.dialog.CleanPromptDialog;
import com.example.cleanappcoldmerge.view.dialog.MobileGarbageDetailCheckActivity;
import com.qingli.ds.clear.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Serves as both the list adapter and the CleanPromptDialog.ActionListener, so one instance owns
 * the dialog it opens and handles that dialog's clean and detail callbacks. Selection totals live
 * in static fields of CleanDetailFragment2 and in each row object, and every handler below updates
 * both in step.
 */
public class MobileCleanScanGarbageAdapter extends MultiItemQuickAdapter<MultiTypeItem, BaseViewHolder> implements CleanPromptDialog.ActionListener {

    // 待清理item所在的位置
    private int clickedPosition = 0;
    // 清理详情
    private CleanPromptDialog detailDialog;

    /**
     * Created lazily on the first click on a leaf item row; the clean dialog opens for such a row
     * only when this helper reports storage permission.
     */
    private Target26Helper versionHelper;
    // 全选状态监听
    private SelectionChangeListener updateListener;

    /**
     * Receives the static CleanDetailFragment2.selectedSize after each checkbox change or clean,
     * so the screen can show the total currently chosen.
     */
    private SizeChangeListener sizeChangeListener;
    /**
     * Used to build the dialog, the permission helper, the detail intent and the app and APK
     * icons.
     */
    private final Context appContext;

    /**
     * The list passed to the constructor, kept for index lookups in the checkbox handlers and for
     * the remaining-children check in handleCleanResult.
     */
    private final List<MultiTypeItem> items;

    /**
     * Starts at 0 until updateSizeMode runs, and both background switches in convert treat 0 the
     * same as 1 (the fl drawable).
     */
    private int sizeMode;  // 垃圾大小分级显示 size<=250M == 1; size>250M == 3

    /**
     * Holds the last animation started by a category row. The stop branch stops the animation of
     * the row being bound.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * Called from handleCleanResult once the list holds no category with children, or is empty.
     */
    private FinishListener finishListener;


    /**
     * The view type numbers 0, 1 and 2 registered here are the cases convert switches on, so each
     * row object must report the number that matches its class: 0 for GarbageCategory, 1 for
     * GarbageItem2, 2 for GarbageInfo.
     */
    public MobileCleanScanGarbageAdapter(Context context, List<MultiTypeItem> data) {
        super(data);
        this.appContext = context;
        this.items = data;
        addItemType(0, R.layout.mobile_item_scangarbage_large);
        addItemType(1, R.layout.mobile_item_scangarbage_middle);
        addItemType(2, R.layout.mobile_item_scangarbage_small);

    }

    /**
     * Does nothing when no finish listener has been set.
     */
    private void notifyFinished() {
        if (finishListener != null) {
            finishListener.onFinished();
        }
    }


    /**
     * Runs a MediaStore sweep on TaskExecutor, so it returns before any file is gone. Each indexed
     * path matching "%cache%" or "%.thumbnails%" has its MediaStore row deleted and is then
     * removed from disk. Directories are removed recursively and plain files directly. A file that
     * still exists under a path containing "sdcard1" is passed, with the tree URI stored under
     * "clean_sd_uri", to DocumentTreeDeleter.Ϳ. The catch around the whole call swallows any error
     * from scheduling the task.
     */
    private void deleteCacheFiles(final GarbageItem2 detail) {
        // 清理媒体缓存文件
        try {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Uri uri = MediaStore.Files.getContentUri("external");
                    ContentResolver resolver = AppContext.getContext().getContentResolver();

                    // LIKE with % on both sides matches the text anywhere in the path, so
                    // "/storage/emulated/0/app/cache/a.tmp" matches the first term.
                    Cursor cursor = resolver.query(uri, new String[]{MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE},
                            MediaStore.Files.FileColumns.DATA + " LIKE '%cache%' or " +
                                    MediaStore.Files.FileColumns.DATA + " LIKE '%.thumbnails%' or " +
                                    MediaStore.Files.FileColumns.DATA + " == 0 ", null, null);
                    // A null cursor or an empty result ends the task without deleting anything.
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                // 删除
                                String file = cursor.getString(0);
                                if (!TextUtils.isEmpty(file)) {
                                    File file1 = new File(file);
                                    try {
                                        // A failed delete of the index row is only printed, and
                                        // the file on disk is still deleted below.
                                        resolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{file});
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (file1.isDirectory()) {
                                        try {
                                            FileUtil.deleteDirectory(file1);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        file1.delete();
                                        // This check runs only after the plain delete has failed
                                        // to remove the file, and it is skipped when no tree URI
                                        // has been stored.
                                        if (file1.exists() && file1.getPath().contains("sdcard1")) {
                                            String uriString = PreferenceHelper.getInstance().getString("clean_sd_uri");
                                            if (!TextUtils.isEmpty(uriString)) {
                                                DocumentTreeDeleter.Ϳ(file1, Uri.parse(uriString), AppContext.getContext());
                                            }
                                        }
                                    }

                                }
                            } while (cursor.moveToNext());

                        }
                        // The cursor is closed whether or not any row was found.
                        cursor.close();
                    }
                }
            });

        } catch (Throwable ex) {
        }

    }


    /**
     * Deletes the data behind one cleaned row, chosen by the row's class and type. Memory items
     * kill the item's package process and request a GC. The three APK types delete the item's file
     * path. TYPE_OTHER runs the MediaStore sweep. Every other item type deletes each of its
     * entries' directories. A lone GarbageInfo deletes only its own directory. Each delete failure
     * is printed, and the finish check below still runs.
     */
    private void handleCleanResult(final Object garbage) {
        if (garbage instanceof GarbageItem2) {
            GarbageItem2 item = (GarbageItem2) garbage;
            // 内存垃圾
            if (item.getType() == GarbageType.TYPE_MEMORY) {
                AppContext.killProcess(item.getPackageName());
                System.gc();
            } else if (item.getType() == GarbageType.TYPE_APK
                    || item.getType() == GarbageType.TYPE_APK_UNINSTALLED
                    || item.getType() == GarbageType.TYPE_APK_INSTALLED) {
                // 删除apk安装包文件
                File file = new File(item.getFilePath());
                file.delete();
            } else if (item.getType() == GarbageType.TYPE_OTHER) {
                // Other garbage is the media cache sweep.
                deleteCacheFiles(item);
            } else {
                // 广告、残留、缓存垃圾: 删除该项自己的目录
                for (GarbageInfo info : item.getGarbageInfos()) {
                    try {
                        FileUtil.deleteFile(new File(info.getFileCatalog()), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (garbage instanceof GarbageInfo) {
            try {
                File file = new File(((GarbageInfo) garbage).getFileCatalog());
                FileUtil.deleteFile(file, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This check runs after onClearItem has already removed rows, so it sees the updated list.
        // For example, with two categories where one still has a single child in Ԩ(), remain
        // becomes true and the finish listener is not called.
        if (items != null && items.size() != 0) {
            boolean remain = false;
            for (MultiTypeItem item : items) {
                if (item instanceof GarbageCategory) {
                    if (((GarbageCategory) item).Ԩ() != null && ((GarbageCategory) item).Ԩ().size() > 0) {
                        remain = true;
                        break;
                    }
                }
            }
            if (!remain) {
                notifyFinished();
            }
        } else {
            // An empty or null list counts as finished straight away.
            notifyFinished();
        }
    }


    /**
     * Called back by the dialog after the user confirms a clean. The method subtracts the cleaned
     * sizes from the static totals and from the parent rows, removes rows, then deletes files and
     * refreshes the UI. Any exception in the bookkeeping is only logged, so handleCleanResult, the
     * refresh and both listeners still run.
     */
    @Override
    public void onClearItem(final Object garbage) {
        try {

            if (garbage instanceof GarbageItem2) {
                GarbageItem2 item = (GarbageItem2) garbage;
                // The row to remove is the position recorded when the dialog was opened, not one
                // looked up again now.
                int realPosition = clickedPosition;
                int parentPosition = ޠ(item);
                // When ޠ returns -1, no sizes change and no row is removed, but the files are
                // still deleted below.
                if (parentPosition != -1) {
                    GarbageCategory category = (GarbageCategory) ޏ().get(parentPosition);
                    if (item.isChecked()) {
                        CleanDetailFragment2.selectedSize += -item.getSize();
                    }
                    CleanDetailFragment2.totalSize += -item.getSize();
                    // A checked category's selected size is reset to total minus the item, and an
                    // unchecked one loses the item only if the item was checked. For example:
                    // total 300, selected 100, a checked 100 item and an unchecked category give
                    // selected 0 and total 200.
                    if (category.isChecked()) {
                        category.setSelectedSize(-item.getSize() + category.getTotalSize());
                    } else if (item.isChecked()) {
                        category.setSelectedSize(-item.getSize() + category.getSelectedSize());
                    }
                    category.setTotalSize(-item.getSize() + category.getTotalSize());
                    // 刷新ui
                    remove(realPosition); //remove 动画
                    // The category row is removed too once its child list is empty or null.
                    if (category.Ԩ() == null || category.Ԩ().size() == 0) {
                        //移除项目
                        remove(parentPosition);
                    }
                }
            } else if (garbage instanceof GarbageInfo) {
                GarbageInfo info = (GarbageInfo) garbage;
                int realPosition = clickedPosition;
                int parentPosition = ޠ(info);
                // For an entry, the parent item is found at ޠ(info) and the category at ޠ(item).
                GarbageItem2 item = (GarbageItem2) ޏ().get(parentPosition);
                int categoryPosition = ޠ(item);
                GarbageCategory category = (GarbageCategory) ޏ().get(categoryPosition);
                // Selected sizes on the global counter, the category and the item drop only for a
                // checked entry. Totals and the item's size always drop. For example, an unchecked
                // 20 entry in an item of size 50 leaves the selected sizes alone and sets the item
                // size to 30.
                if (info.isChecked()) {
                    CleanDetailFragment2.selectedSize += -info.getGarbageSize();
                    category.setSelectedSize(-info.getGarbageSize() + category.getSelectedSize());
                    item.setSelectedSize(-info.getGarbageSize() + item.getSelectedSize());
                }
                CleanDetailFragment2.totalSize += -info.getGarbageSize();
                category.setTotalSize(-info.getGarbageSize() + category.getTotalSize());
                item.setSize(-info.getGarbageSize() + item.getSize());
                remove(realPosition); //remove 动画
                // Rows are removed from the deepest level up: the entry first, then the item if it
                // has no entries left, then the category if it has no items left.
                if (item.Ԩ() == null || item.Ԩ().size() == 0) {
                    //移除项目
                    remove(parentPosition); //remove 动画
                }
                if (category.Ԩ() == null || category.Ԩ().size() == 0) {
                    //移除项目
                    remove(categoryPosition);  //remove 动画
                }
            }
        } catch (Throwable t) {
            LogUtils.d("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = clean  " + t.getMessage());
        }
        // 清理本地文件
        handleCleanResult(garbage);
        LogUtils.d("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = clean ,");
        // Refreshes the whole list after the removals, then reports the new selection to both
        // listeners, as the checkbox handlers do.
        notifyDataSetChanged();
        if (updateListener != null) {
            updateListener.refreshData(0);
        }
        if (sizeChangeListener != null) {
            LogUtils.d("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = onClick ,garbageSizeChanged4=" + CleanDetailFragment2.selectedSize);
            sizeChangeListener.onSizeChanged(CleanDetailFragment2.selectedSize);
        }

    }

    /**
     * Opens the detail screen for one entry, passing its directory as "filePath" and its name as
     * "title".
     */
    @Override
    public void onViewDetail(GarbageInfo info) {
        // 进入详情页面
        Intent intent = new Intent(appContext, MobileGarbageDetailCheckActivity.class);
        intent.putExtra("filePath", info.getFileCatalog());
        intent.putExtra("title", info.getGarbageName());
        appContext.startActivity(intent);
    }

    /**
     * Binds one row by view type. Every bind sets new click listeners that capture this holder and
     * this item. The holder's current position is read when a click happens, because recycling can
     * move the row after binding.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final MultiTypeItem item) {

        LogUtils.d("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = convert ,paramete = [holder, item]" + ޠ(item));
        switch (holder.getItemViewType()) {
            case 0:
                final GarbageCategory category = (GarbageCategory) item;
                if (category != null) {
                    // A switch on a null String throws NullPointerException, so a null or empty
                    // title is replaced with "" before the icon switch below.
                    if (TextUtils.isEmpty(category.getTitle())) {
                        category.setTitle("");
                    }
                    holder.setText(R.id.ash, category.getTitle());
                    holder.setVisible(R.id.asm, category.isLoading());
                    holder.setChecked(R.id.asl, category.isChecked());
                    holder.setImageResource(R.id.asi, category.isExpanded() ? R.drawable.oj : R.drawable.oi);
                    // Titles not listed here set no icon, so the row keeps whatever icon the
                    // layout or an earlier binding left on it.
                    switch (category.getTitle()) {
                        case "安装包":
                            holder.setImageResource(R.id.asg, R.drawable.xiaomili_clean_garbage_apk);
                            break;
                        case "缓存垃圾":
                            holder.setImageResource(R.id.asg, R.drawable.xiaomili_clean_garbage_cache);
                            break;
                        case "广告垃圾":
                            holder.setImageResource(R.id.asg, R.drawable.xiaomili_clean_garbage_ad);
                            break;
                        case "其他垃圾":
                            holder.setImageResource(R.id.asg, R.drawable.xiaomili_clean_garbage_other);
                            break;
                        case "卸载残留":
                            holder.setImageResource(R.id.asg, R.drawable.xiaomili_clean_garbage_uninstall);
                            break;
                        case "内存垃圾":
                            holder.setImageResource(R.id.asg, R.drawable.xiaomili_clean_garbage_memory);
                            break;
                    }
                    switch (sizeMode) {
                        case 1:
                            holder.setBackgroundRes(R.id.asl, R.drawable.fl);
                            break;
                        case 2:
                            holder.setBackgroundRes(R.id.asl, R.drawable.fn);
                            break;
                        case 3:
                            holder.setBackgroundRes(R.id.asl, R.drawable.fm);
                            break;
                        default:
                            holder.setBackgroundRes(R.id.asl, R.drawable.fl);
                            break;
                    }
                    // A category with zero or negative total hides its checkbox area and, unless
                    // it is still loading, shows "未发现" in grey.
                    if (category.getTotalSize() <= 0) {
                        //无内容
                        holder.getView(R.id.ask).setVisibility(View.INVISIBLE);
                        holder.setVisible(R.id.asj, !category.isLoading());
                        holder.setTextColor(R.id.asj, Color.parseColor("#ffcccccc"));
                        holder.setText(R.id.asj, "未发现");
                    } else {
                        holder.setVisible(R.id.asj, !category.isLoading());
                        holder.setVisible(R.id.ask, !category.isLoading());
                        if (category.isChecked()) {
                            // A checked category shows its selected size, or its total when the
                            // selected size is 0 or less. For example, a checked category with
                            // total 120 MB and selected 0 shows "已选120 MB". An unchecked one also
                            // shows its total, but in grey.
                            long size = category.getSelectedSize() > 0 ? category.getSelectedSize() : category.getTotalSize();
                            holder.setText(R.id.asj, "已选" + FileSizeFormatter.ԩ(size));
                            holder.setChecked(R.id.asl, true);
                            holder.setTextColor(R.id.asj, category.isChecked() ? Color.parseColor("#ff333333") : Color.parseColor("#ffcccccc"));
                        } else {
                            holder.setText(R.id.asj, "已选" + FileSizeFormatter.ԩ(category.getTotalSize()));
                            holder.setChecked(R.id.asl, false);
                            holder.setTextColor(R.id.asj, Color.parseColor("#ffcccccc"));
                        }
                    }

                    // The loading icon's visibility was set from isLoading above. A visible icon
                    // has its frame animation started, and a hidden one has its own animation
                    // stopped.
                    if (holder.getView(R.id.asm).getVisibility() == View.VISIBLE) {
                        ImageView animationIV = (ImageView) holder.getView(R.id.asm);
                        loadingAnimation = (AnimationDrawable) animationIV.getDrawable();
                        loadingAnimation.start();
                    } else {
                        Drawable rowDrawable = ((ImageView) holder.getView(R.id.asm)).getDrawable();
                        if (rowDrawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) rowDrawable).stop();
                        }
                    }

                    // Tapping a category row calls ބ when it is expanded and expand otherwise.
                    // While a scan runs, or within 800 ms of an earlier click, the tap does
                    // nothing.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { // 短距离连续点击
                            // 处于扫描状态，直接返回
                            if (CleanDetailFragment2.scanning) {
                                return;
                            }
                            // 连续点击时间限制
                            if (ClickUtils.isFastClick(800)) {
                                // 800毫秒内不能做重复点击
                                return;
                            }
                            int position = holder.getAdapterPosition();
                            // getAdapterPosition returns -1 while the row is detached. The click
                            // is dropped then.
                            if (position < 0) return;
                            try {
                                if (category.isExpanded()) {
                                    ބ(position, false, true);
                                } else {
                                    expand(position, false, true);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });
                    // The wider checkbox area forwards to the checkbox's own click, so both go
                    // through the same handler and the same scanning check.
                    holder.getView(R.id.ask).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CleanDetailFragment2.scanning) {
                                return;
                            }
                            holder.getView(R.id.asl).performClick();
                        }
                    });
                    // Flips the category's check and copies it to every child whose state differs,
                    // along with each child's entries. Checking adds each changed child's size to
                    // the global and category selected sizes. Unchecking subtracts those sizes
                    // from the global counter but sets the category's selected size to 0. For
                    // example, children of 40 (already checked) and 60: checking adds only 60, so
                    // the selected size goes from 40 to 100.
                    holder.getView(R.id.asl).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CleanDetailFragment2.scanning) {
                                return;
                            }
                            category.setChecked(!category.isChecked());
                            if (category.Ԩ() != null && category.Ԩ().size() > 0) {
                                for (GarbageItem2 detail : category.Ԩ()) {
                                    if (detail.isChecked() != category.isChecked()) {
                                        detail.setChecked(category.isChecked());
                                        if (category.isChecked()) {
                                            CleanDetailFragment2.selectedSize += detail.getSize();
                                            category.setSelectedSize(detail.getSize() + category.getSelectedSize());
                                            detail.setSelectedSize(detail.getSize());
                                            if (detail.getGarbageInfos() != null && detail.getGarbageInfos().size() > 0) {
                                                for (GarbageInfo info : detail.getGarbageInfos()) {
                                                    info.setChecked(true);
                                                }
                                            }
                                        } else {
                                            CleanDetailFragment2.selectedSize -= detail.getSize();
                                            category.setSelectedSize( 0);
                                            detail.setSelectedSize(0);
                                            if (detail.getGarbageInfos() != null && detail.getGarbageInfos().size() > 0) {
                                                for (GarbageInfo info : detail.getGarbageInfos()) {
                                                    info.setChecked(false);
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if ("其他垃圾".equals(category.getTitle())) {
                                if (category.isChecked()) {
                                    category.setSelectedSize(category.getTotalSize());
                                    CleanDetailFragment2.selectedSize += category.getTotalSize();
                                } else {
                                    category.setSelectedSize(0);
                                    CleanDetailFragment2.selectedSize -= category.getTotalSize();
                                }
                            }
                            if (updateListener != null) {
                                updateListener.refreshData(0); //选中变化通知
                            }
                            // If the refresh throws, the error is only logged, and the size
                            // listener below still fires.
                            try {
                                notifyDataSetChanged();//界面刷新
                            } catch (Throwable t) {
                                LogUtils.d("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = onClick ,222 throwable = " + t.getMessage());
                            }
                            if (sizeChangeListener != null) {
                                LogUtils.d("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = onClick ,garbageSizeChanged1=" + CleanDetailFragment2.selectedSize);
                                sizeChangeListener.onSizeChanged(CleanDetailFragment2.selectedSize);
                            }

                        }
                    });
                }
                break;
            case 1:
                final GarbageItem2 detail = (GarbageItem2) item;
                // An item's check state is worked out from its sizes on every bind: checked only
                // when the selected size equals the full size. For example, size 50 with 30
                // selected shows unchecked. This is how entry toggles that change the item's
                // selected size show up on its checkbox.
                if (detail.getSize() == detail.getSelectedSize()) {
                    detail.setChecked(true);
                } else {
                    detail.setChecked(false);
                }
                holder.setText(R.id.asq, detail.getName());
                holder.setText(R.id.asp, FileSizeFormatter.ԩ(detail.getSize()));
                holder.setTextColor(R.id.asp, !detail.isChecked() ? 0xffcccccc : 0xff333333);
                holder.setChecked(R.id.asr, detail.isChecked());
                // APK items take their icon from the package file, ad items use a fixed drawable,
                // and all other types use the installed app's icon by package name. a0q is the
                // fallback when no icon is found.
                if (detail.getType() == GarbageType.TYPE_APK) {
                    Drawable drawable = FileUtil.getApkIcon(appContext, detail.getFilePath());
                    if (drawable != null) {
                        holder.setImageDrawable(R.id.aso, drawable);
                    } else {
                        holder.setImageResource(R.id.aso, R.drawable.a0q);
                    }
                } else if (detail.getType() == GarbageType.TYPE_AD) {
                    holder.setImageResource(R.id.aso, R.drawable.a0r);
                } else {
                    Drawable drawable = FileUtil.getAppIcon(appContext, detail.getPackageName());
                    if (drawable != null) {
                        holder.setImageDrawable(R.id.aso, drawable);
                    } else {
                        holder.setImageResource(R.id.aso, R.drawable.a0q);
                    }
                }
                // Item rows have no case for sizeMode 1, so 0 and 1 both fall through to the
                // default fl background.
                switch (sizeMode) {
                    case 2:
                        holder.setBackgroundRes(R.id.asr, R.drawable.fn);
                        break;
                    case 3:
                        holder.setBackgroundRes(R.id.asr, R.drawable.fm);
                        break;
                    default:
                        holder.setBackgroundRes(R.id.asr, R.drawable.fl);
                        break;
                }
                // An item with entries expands or collapses. Otherwise its adapter position is
                // saved for onClearItem, the dialog is created once with this adapter as listener,
                // and it opens only when storage permission is granted. A detached row (position
                // -1) or a click within 800 ms is ignored.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // 短距离连续点击
                        int position = holder.getAdapterPosition();
                        if (position == -1) {
                            return;
                        }
                        // 连续点击时间限制
                        if (ClickUtils.isFastClick(800)) {
                            // 800毫秒内不能做重复点击
                            return;
                        }
                        LogUtils.v("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = onClick ,paramete = itemView2");
                        if (detail.Ԩ() != null && detail.getGarbageInfos().size() > 0) {
                            if (detail.isExpanded()) {
                                ބ(position, false, true);
                            } else {
                                expand(position, false, true);
                            }
                        } else {
                            clickedPosition = position;
                            // 判断权限
                            if (detailDialog == null) {
                                detailDialog = new CleanPromptDialog(appContext);
                                detailDialog.setActionListener(MobileCleanScanGarbageAdapter.this);
                            }
                            if (versionHelper == null) {
                                versionHelper = new Target26Helper(appContext);
                            }
                            if (versionHelper.hasStoragePermission()) {
                                detailDialog.showData(detail);
                            }
                        }

                    }
                });
                holder.getView(R.id.ask).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.v("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = onClick ,paramete = rlt_checkbxoarea");
                        holder.getView(R.id.asr).performClick();
                    }
                });
                holder.getView(R.id.asr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.v("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = onClick ,paramete = cb_app_check2");
                        detail.setChecked(!detail.isChecked());
                        try {
                            // The category is looked up at items.get(ޠ(item)). Any failure in this
                            // block is swallowed, so the listeners and the refresh still run.
                            GarbageCategory category = (GarbageCategory) items.get(ޠ(item));
                            if (detail.isChecked()) {
                                CleanDetailFragment2.selectedSize += detail.getSize();
                                category.setSelectedSize(detail.getSize() + category.getSelectedSize());

                                detail.setSelectedSize(detail.getSize());

                            } else {
                                detail.setSelectedSize(0);
                                category.setSelectedSize(-detail.getSize() + category.getSelectedSize());
                                CleanDetailFragment2.selectedSize -= detail.getSize();
                            }
                            if (detail.getGarbageInfos() != null && detail.getGarbageInfos().size() > 0) {
                                for (GarbageInfo subInfo : detail.getGarbageInfos()) {
                                    subInfo.setChecked(detail.isChecked());
                                }
                            }

                            //update parent mSelected
                            if (category.getTotalSize() == category.getSelectedSize()) {
                                category.setChecked(true);
                            } else {
                                category.setChecked(false);
                            }
                        } catch (Exception ex) {
                        }
                        if (updateListener != null) {
                            updateListener.refreshData(0);
                        }
                        notifyDataSetChanged();
                        if (sizeChangeListener != null) {
                            LogUtils.d("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = onClick ,garbageSizeChanged2=" + CleanDetailFragment2.selectedSize);
                            sizeChangeListener.onSizeChanged(CleanDetailFragment2.selectedSize);
                        }
                    }
                });
                break;
            case 2:
                final GarbageInfo garbageInfo = (GarbageInfo) item;
                holder.setText(R.id.ast, garbageInfo.getGarbageName());
                holder.setText(R.id.asu, FileSizeFormatter.ԩ(garbageInfo.getGarbageSize()));
                holder.setTextColor(R.id.asu, !garbageInfo.isChecked() ? 0xffcccccc : 0xff333333);
                // Entry rows reuse the asr checkbox id, and the checkbox area is hidden just
                // below, so only the checkbox itself and the row respond.
                holder.setChecked(R.id.asr, garbageInfo.isChecked());
                holder.getView(R.id.ask).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.getView(R.id.asr).performClick();
                    }
                });
                holder.getView(R.id.ask).setVisibility(View.INVISIBLE);
                holder.setImageDrawable(R.id.ass, appContext.getResources().getDrawable(R.drawable.a1d));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.v("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = onClick ,paramete = itemView3");
                        // An entry tap records its layout position for onClearItem and opens the
                        // dialog straight away with this entry.
                        clickedPosition = holder.getLayoutPosition();
                        if (detailDialog == null) {
                            detailDialog = new CleanPromptDialog(appContext);
                            detailDialog.setActionListener(MobileCleanScanGarbageAdapter.this);
                        }
                        detailDialog.showData(garbageInfo);
                    }
                });
                holder.getView(R.id.asr).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle happens after the fast-click check below. A fast click
                        // restores the checkbox to the current state.
                        int parent = ޠ(item);
                        LogUtils.v("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = onClick ,paramete = cb_app_check3");
                        if (ClickUtils.isFastClick(800)) {
                            // 800毫秒内不能做重复点击
                            holder.setChecked(R.id.asr, garbageInfo.isChecked());
                            return;
                        }
                        garbageInfo.setChecked(!garbageInfo.isChecked());
                        try {
                            // The entry's size is added to or taken from the global counter, the
                            // parent item at ޠ(item) and that item's category. For example, a 10
                            // entry checked under an item with 30 selected brings the item to 40.
                            // The item's checkbox then follows from its sizes on the next bind.
                            GarbageItem2 faset = (GarbageItem2) items.get(parent);
                            GarbageCategory category = (GarbageCategory) items.get(ޠ(faset));
                            if (garbageInfo.isChecked()) {
                                CleanDetailFragment2.selectedSize += garbageInfo.getGarbageSize();
                                faset.setSelectedSize(faset.getSelectedSize() + garbageInfo.getGarbageSize());
                                category.setSelectedSize(category.getSelectedSize() + garbageInfo.getGarbageSize());
                            } else {
                                CleanDetailFragment2.selectedSize -= garbageInfo.getGarbageSize();
                                faset.setSelectedSize(faset.getSelectedSize() - garbageInfo.getGarbageSize());
                                category.setSelectedSize(category.getSelectedSize() - garbageInfo.getGarbageSize());
                            }
                        } catch (Exception ex) {
                        }
                        if (updateListener != null) {
                            updateListener.refreshData(0);
                        }
                        if (sizeChangeListener != null) {
                            LogUtils.d("Tracer:Class name = MobileCleanScanGarbageAdapter ,methodname = onClick ,garbageSizeChanged3=" + CleanDetailFragment2.selectedSize);
                            sizeChangeListener.onSizeChanged(CleanDetailFragment2.selectedSize);
                        }
                        notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * Receives refreshData(0) after every selection change and after each clean.
     */
    public void setUpdateListener(SelectionChangeListener listener) {
        this.updateListener = listener;
    }


    public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * Chooses the checkbox background for all rows from the total found size. 250 * 1024 * 1024 is
     * 262,144,000 and fits in an int. A total of 300 MB (314,572,800 bytes) gives mode 3; anything
     * up to the limit gives mode 1. The list is then redrawn so existing rows pick up the new
     * background.
     */
    public void updateSizeMode(long size) {
        if (size <= 250 * 1024 * 1024) {
            sizeMode = 1;
        } else {
            sizeMode = 3;
        }
        notifyDataSetChanged();
    }

    /**
     * Called with the static selected total after each checkbox change or clean.
     */
    public interface SizeChangeListener {
        void onSizeChanged(long garbageSize);
    }
    /**
     * Signals that the last category with children has been cleaned, or that the list is empty.
     */
    public interface FinishListener {
        void onFinished();
    }
}
