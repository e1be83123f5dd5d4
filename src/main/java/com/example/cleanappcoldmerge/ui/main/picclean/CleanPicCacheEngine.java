/*
 * Finds picture files on external storage that the media index does not list, sorts them into two
 * CleanPicCacheDataWrapper lists, and later hands the checked ones to a listener for deletion.
 * startScan loads the media index on the shared pool. scanStorage then queues the root's
 * second-level entries for four workers that recurse through scanDirectory, while checkFile stages
 * each hit and, once the refresh interval has passed, commits both wrappers and calls
 * onScanUpdated. The last worker to finish commits the rest and calls onScanFinished. startClean
 * pulls checked items out of both wrappers and reports each through onItemDeleted, and cancel
 * stops the pool.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.cleaner.PictureItem;
import android.support.v4.cleaner.PicRuleDir;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class CleanPicCacheEngine {
    /**
     * Shared pool for the media query, the four scan workers and the clean task; cancel sets it to
     * null, so the next getExecutor call creates a new one.
     */
    private ExecutorService executor; // 统一的线程池引用

    // 两个独立的数据容器：一级和二级，各自独立展示/排序/筛选
    private CleanPicCacheDataWrapper primaryWrapper;    // 一级列表
    private CleanPicCacheDataWrapper secondaryWrapper;  // 二级列表
    // 待扫描队列
    private final List<File> pendingFiles = new ArrayList<>();
    /**
     * Folder rules passed to startScan. A file that FileTypeUtils.isImageFile accepts goes to the
     * secondary list only when its lower-cased path contains a rule's lower-cased Ϳ().
     */
    private List<PicRuleDir> excludeRules = null; // 扫描规则列表，用于匹配图片所在目录
    /**
     * Lower-cased once so that isExcluded can match it against lower-cased file paths.
     */
    private String dcimPath;
    /**
     * Items taken out of both wrappers by collectCheckedItems and consumed by the clean task,
     * which clears the list when done.
     */
    private List<PictureItem> pictures;
    /**
     * Image paths from the media store, reloaded on each startScan. checkFile skips any listed
     * file, and isExcluded treats an empty list as excluding every path.
     */
    private ArrayList<String> mediaPaths;
    /**
     * Set only just before onScanFinished is sent; cancel uses it to decide whether to drop
     * partial results.
     */
    private boolean finished;
    /**
     * Minimum gap in milliseconds between interim updates: 1000 at first, raised to 2000 once
     * either list holds more than four items.
     */
    private int refreshIntervalMs;
    // 计数器记录完成的工作线程数
    private AtomicInteger completedWorkers ;
    /**
     * Time of the last interim update, also used as the lock that stops two threads from
     * committing and notifying at the same moment.
     */
    private AtomicLong lastUpdateTime;
    /**
     * Checked at each stage of scanning and before any item is staged; cancel sets it and
     * startScan clears it.
     */
    private boolean cancelled;


    /**
     * Both wrappers count committed items as selected, which matches checkFile marking each item
     * checked before staging it. The pool comes from getExecutor.
     */
    private CleanPicCacheEngine(boolean debug, ExecutorService executor) {
        excludeRules = null;
        //获取特定的目录
        dcimPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath().toLowerCase();

        pictures = new ArrayList<>();
        finished = false;
        refreshIntervalMs = 1000;
        completedWorkers = new AtomicInteger();
        lastUpdateTime = new AtomicLong();
        cancelled = false;
        primaryWrapper = new CleanPicCacheDataWrapper(true, debug);
        secondaryWrapper = new CleanPicCacheDataWrapper(true, debug);
        this.executor = getExecutor(); // 初始化线程池
    }
    //内部类实现，外部类可以直接访问，外部不可访问
    public final static class Builder {
        private ExecutorService executor;
        private boolean debug;

        public Builder() {
            this.debug = false;
        }
        public CleanPicCacheEngine build() {
            return new CleanPicCacheEngine(this.debug, this.executor);
        }
        public Builder setDebug(boolean val) {
            this.debug = val;
            return this;
        }
    }

    /**
     * Both callbacks run on pool threads. onScanUpdated follows an interim commit, and
     * onScanFinished follows the final commit unless the scan was cancelled.
     */
    public interface ScanListener {
        void onScanUpdated();
        void onScanFinished();
    }

    /**
     * onCleanStart runs on the thread that called startClean; onItemDeleted and onCleanFinished
     * run on a pool thread. The engine removes no files itself and leaves that to onItemDeleted.
     */
    public interface CleanListener {
        void onCleanStart();
        void onItemDeleted(PictureItem item);

        void onCleanFinished();
    }

    /**
     * 将File对象封装为图片项对象
     * @param file 需要封装的文件对象
     * @return 封装好的图片项对象
     */
    private PictureItem buildItem(File file) {
        // Reads the file's path, length, name and lastModified and passes each to a setter on the
        // item; lastModified is passed twice, once as a Date and once as the raw value.
        PictureItem pictureItem = new PictureItem();
        pictureItem.ԭ(file.getAbsolutePath()); // 路径
        pictureItem.Ԯ(file.length()); // 大小
        pictureItem.ԫ(new Date(file.lastModified())); // 日期
        pictureItem.ԯ(file.lastModified()); // 修改时间
        pictureItem.Ԭ(file.getName()); // 文件名
        return pictureItem;
    }
    /**
     * Synchronized on the engine, so two workers cannot take the same head entry. It returns null
     * when the queue is empty.
     */
    private synchronized File pollPendingFile() {
        File file = null;
        if (pendingFiles.size() > 0) {
            file = pendingFiles.get(0);
            try {
                pendingFiles.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 查询媒体数据库获取图片路径列表，用于后续判断垃圾图片是否已在系统媒体库中
     * @param context 上下文环境
     * @return 图片路径列表
     */
    private ArrayList<String> queryMediaPaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Images.Media.DATA};
        // Without read permission the query is skipped and the list stays empty, and isExcluded
        // then reports every path as excluded.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Rows come back newest first by DATE_MODIFIED, though only membership is used
                // later. Any exception is printed, and the paths gathered so far are returned.
                Cursor cursor =context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        do {
                            String path = cursor.getString(column_index);
                            paths.add(path);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paths;
    }


    /**
     * 扫描SD卡中的垃圾图片
     * @param listener 扫描状态监听器
     */
    private void scanStorage(ScanListener listener) {
        // Resets the flags, the timer and the worker count for a new run, and empties the queue
        // before filling it again.
        finished = false;
        lastUpdateTime.set(System.currentTimeMillis());
        long startTime = System.currentTimeMillis();
        completedWorkers.set(0);

        // 清空待扫描队列（防止并发扫描残留数据）
        pendingFiles.clear();
        //获取外部存储根目录
        File file = null;
        String path =Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
        }
        //判断文件夹是否为空
        if (file != null) {
            File[] files=file.listFiles();
            if (files != null && files.length>0){
                // Only one level below the root is looked at here. Files directly under the root
                // are checked on this thread, and the children of each root folder are queued.
                // Example: /root/A/B is queued, while /root/x.jpg is checked at once.
                for (int i = 0; i < files.length; i++) {
                    try {
                        //files[i] 当前遍历到的文件或者文件夹
                        File f =files[i];
                        if (f.isDirectory()){
                            //获取当前文件夹里面的所有子文件
                            File[] fileList =f.listFiles();
                            if (fileList !=null && fileList.length>0){
                                for (File dir : fileList) {
                                    // 排除系统图片目录
                                    if (dir != null && FileTypeUtils.isSystemPicturePath(dir.getAbsolutePath())) {
                                        continue;
                                    }
                                    pendingFiles.add(dir);
                                }
                            }
                        }else { // 是文件则直接判断是否需要添加
                            // Root-level files on a system picture path are skipped before
                            // checkFile.
                            if (FileTypeUtils.isSystemPicturePath(f.getAbsolutePath())) {
                                continue;
                            }
                            checkFile(f, listener);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                int i = pendingFiles.size();
                // 启动4个线程执行具体扫描任务（一级多线程扫描）
                for (int j = 0; j < 4; j++) {
                    // The four workers share the queue through pollPendingFile, and each keeps
                    // polling until it is empty, so one slow folder does not hold back the rest.
                    getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // A worker that starts after cancel exits without counting itself, so
                            // a cancelled run does not reach the final commit through it.
                            if (cancelled) return;
                            // 循环处理待扫描队列中的文件/文件夹
                            while (pendingFiles.size() > 0) {
                                // 取出队列中的第一个文件/文件夹（需保证线程安全）
                                File dir = pollPendingFile();
                                // A null from pollPendingFile means another worker emptied the
                                // queue first; entries that no longer exist are skipped.
                                if (dir != null && dir.exists()) {
                                    // 递归扫描文件夹下的所有图片文件
                                    scanDirectory(dir, listener);
                                }
                            }
                            // Only the worker whose increment brings the count to 4 commits both
                            // wrappers and reports completion, so items staged after the last
                            // interim update reach the lists once.
                            if (cancelled) return;
                            // 统计此线程执行结束（每个线程执行完都会++，循环结束后再判断是否全部线程完成）
                            // 此线程执行完了，判断是不是其他线程也执行完了
                            if (completedWorkers.incrementAndGet() == 4 && !cancelled) {
                                // 扫描完成，提交剩余待处理项（循环外处理，避免重复提交）
                                primaryWrapper.commitPendingItems();
                                secondaryWrapper.commitPendingItems();
                                // 计算最终垃圾总数
                                int totalCount = getTotalCount();

                                // A cancel that arrives during the final commit still stops
                                // onScanFinished and leaves finished false.
                                if (cancelled) return;
                                // 标记扫描已完成，并通知监听器
                                finished = true;
                                listener.onScanFinished();
                            }
                        }
                    });
                }
                // Returns while the workers run. The lines below are reached only when the root
                // path is empty, unlistable or has no entries, and in that case completion is
                // reported at once.
                return;
            }
        }
        if (cancelled) return;
        finished = true;
        listener.onScanFinished();
    }

    /**
     * 递归扫描目录下的所有文件，识别图片文件
     * @param file 要扫描的目录或文件
     * @param listener 扫描状态监听器
     */
    private void scanDirectory(File file, ScanListener listener) {
        // Recurses depth first. A file argument is checked directly, unlistable or empty folders
        // return, and system picture folders are not entered.
        if (cancelled||file == null) return;
        if (file.isFile()) {
            checkFile(file, listener);
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length <= 0) return;
        for (File child : files) {
            if (cancelled) return;
            if (child == null) continue;
            // 文件直接判断后处理
            if (!child.isDirectory()) {
                checkFile(child, listener);
                continue;
            }
            // 文件夹递归处理
            if (FileTypeUtils.isSystemPicturePath(child.getAbsolutePath())) {
                continue;
            }
            scanDirectory(child, listener);
        }
    }

    /**
     * 判断文件是否为垃圾图片或需要排除的图片
     * @param filePath 文件路径
     * @return 是否需要排除
     */
    private boolean isExcluded(String filePath){
        // Called only from the clean task. A path is excluded if it is a system picture path, if
        // the media list is empty or contains it, or if it lies under DCIM in any letter case.
        // Example: an empty media list excludes every path, so nothing reaches onItemDeleted.
        if (FileTypeUtils.isSystemPicturePath(filePath)) {
            return true;
        }
        if (mediaPaths.size() == 0) {
            return true;
        }
        if (mediaPaths.contains(filePath)) {
            return true;
        }

        // 排除 DCIM 目录下的所有图片（使用忽略大小写）
        if (filePath.toLowerCase().contains(dcimPath)) {
            return true;
        }
        return false;
    }

    /*从缓存的垃圾图片列表中收集已选中的项*/
    private void collectCheckedItems() {
        // 类型 1：一级图片，2：二级图片
        pictures.addAll(primaryWrapper.removeCheckedByType(1));
        // Both calls also take the items out of their wrapper's lists and lower its totalSize, so
        // the totals saved after cleaning count only what is left.
        pictures.addAll(secondaryWrapper.removeCheckedByType(2));
    }
    /**
     * 清理选中的图片文件
     * @param context 上下文环境
     * @param listener 清理状态监听器
     */
    private void cleanChecked(Context context, CleanListener listener) {
        final Context appContext = context.getApplicationContext();
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The loop runs on a pool thread and uses the application context taken above for
                // the preferences writes.
                if(pictures.size()>0) {
                  for(int i=0;i<pictures.size();i++) {
                      // removeCheckedByType returned only checked items, so here isExcluded
                      // decides which of them reach onItemDeleted.
                      PictureItem item = pictures.get(i);
                      //判断需要删除的文件时候在保护图片列表中
                      if(item!=null&&item.isChecked()&&!isExcluded(item.Ϳ())){
                          //删除文件
                          listener.onItemDeleted(item);
                      }
                  }

                }
                // 保存扫描统计信息到SharedPreferences
                PicCachePrefs.getInstance(appContext).putLong("clean_pic_cache_size", getTotalSize());
                // The saved size and count are the wrappers' totals after removal. Example: 10
                // items found and 4 cleaned store a count of 6 and no timestamp; cleaning all 10
                // also stores the current time.
                PicCachePrefs.getInstance(appContext).putInt("clean_pic_cache_count", getTotalCount());
                if (getTotalCount()==0) {
                    // 存放最后一次进行图片缓存清理的时间（毫秒）
                    PicCachePrefs.getInstance(appContext).putLong("clean_cleaned_pic_cache_last_time", System.currentTimeMillis());
                }
                listener.onCleanFinished();
                // Cleared after onCleanFinished, so the next startClean begins with an empty list.
                pictures.clear();
            }
        });
    }
    /**
     * 检查单个文件是否为垃圾图片
     * @param file 要检查的文件
     * @param listener 扫描状态监听器
     */
    private void checkFile(File file, ScanListener listener) {
        // Two kinds of file are staged. Files that isImageFile accepts go to the secondary wrapper
        // if they are not in the media index and match a folder rule. Files with no extension
        // whose content isImageByContent accepts go to the primary wrapper. Each call that does
        // not return early then checks whether an interim update is due.
        if (FileTypeUtils.isImageFile(file.getAbsolutePath())){
            //判断文件是否已经被系统媒体数据库索引，是则跳过
            if (mediaPaths.contains(file.getAbsolutePath())) {
                return;
            }
            //判断文件路径是否在excludeRules中
            if (isInExcludedFolder(file)){ 
                PictureItem pictureItem =buildItem(file);
                //设置默认选中状态
                pictureItem.setChecked(true);
                // Staged items start out checked; a cancel seen here drops the item and also skips
                // the update check.
                if (cancelled) return;
                //添加到二级列表
                secondaryWrapper.addPending(pictureItem);
            }
        } else if (FileTypeUtils.hasNoExtension(file.getName())){
            // 文件名无后缀，判断是否为图片
            if (FileTypeUtils.isImageByContent(file.getAbsolutePath())){
                // 命中则把文件的属性进行封装，并添加到临时列表中
                PictureItem pictureItem =buildItem(file);
                //设置默认选中状态
                pictureItem.setChecked(true);
                if (cancelled) return;
                primaryWrapper.addPending(pictureItem);

            }
        }
        // 控制刷新频率，每隔一定时间刷新一次界面
        synchronized (lastUpdateTime) {
            long millis = System.currentTimeMillis();
            // Example: with the interval at 1000 ms and the last update at t=5000, a call at
            // t=6001 commits and notifies, while one at t=5900 does nothing. The time is read
            // again after the listener returns, so a slow onScanUpdated widens the gap.
            if (millis - lastUpdateTime.get() > refreshIntervalMs && cancelled == false) {
                // 提交两个wrapper中待处理的项
                primaryWrapper.commitPendingItems();
                secondaryWrapper.commitPendingItems();
                // 通知监听器刷新UI
                listener.onScanUpdated();
                // 如果有很多项，则增加更新间隔
                if (primaryWrapper.getAllItems().size() > 4 || secondaryWrapper.getAllItems().size() > 4)
                    refreshIntervalMs = 2000;

                // 更新最后更新时间
                lastUpdateTime.set(System.currentTimeMillis());
            }
        }
    }

    /**
     * 判断路径是否匹配扫描规则
     * @param file 文件
     * @return 是否匹配扫描规则中的路径
     */
    private boolean isInExcludedFolder(File file) {
        // Returns true when the lower-cased path contains any rule's lower-cased Ϳ(). With no
        // rules, or if a comparison throws, the result is false.
        File parent = file;
        if(parent == null) return false;
        if(excludeRules != null && excludeRules.size() > 0) {
            synchronized (excludeRules) {
                try {
                    for (PicRuleDir rule : excludeRules) {
                        if (excludeRules != null
                                && file.getAbsolutePath().toLowerCase().contains(rule.Ϳ().toLowerCase()))
                            return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return  false;
    }

    /**
     * 取消所有扫描和清理操作
     */
    public void cancel() {
        // Sets the flag first so workers and checkFile stop at their next check, then interrupts
        // the pool with shutdownNow and drops it. Results are cleared only if the scan had not
        // finished, and the worker count is reset for the next scan.
        synchronized (this) {
            cancelled = true;
            if (executor != null) {
                try {
                    executor.shutdownNow();
                    executor = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if(finished == false) {
                //如果没有完成，则直接删除扫描结果
                clearAllData();
            }
            completedWorkers.set(0);
        }
    }


    /**
     * 全选/取消全选二级目录
     * @param isSelectAll 是否全选
     */
    public void selectAllSecondary(boolean isSelectAll) {
        secondaryWrapper.selectAll(isSelectAll);
    }

    /**
     * 全选/取消全选一级目录
     * @param isSelectAll 是否全选
     */
    public void selectAllPrimary(boolean isSelectAll) {
        primaryWrapper.selectAll(isSelectAll);
    }

    /**
     * 清空扫描结果
     */
    public void clearAllData() {
        LogUtils.v("devtester", "CleanPicCacheEngine---clearAllData ---- 511 -- ");
        primaryWrapper.clearLists();
        secondaryWrapper.clearLists();
    }

    /**
     * 开始清理选中的文件
     * @param context 上下文环境
     * @param listener 清理状态监听器
     */
    public void  startClean(Context context,CleanListener listener) {
        // Checked items are moved into pictures and out of the wrappers on this thread before
        // onCleanStart, so the wrappers already exclude them when it runs; the per-item callbacks
        // follow on the pool.
        collectCheckedItems();
        listener.onCleanStart();
        cleanChecked(context, listener);
    }

    /**
     * 获取总文件数（一级+二级）
     * @return 总文件数
     */
    public int getTotalCount() {
        // Counts committed items only; anything still staged is not included.
        return primaryWrapper.getAllItems().size() + secondaryWrapper.getAllItems().size();
    }

    /**
     * 获取选中文件总数（一级+二级）
     * @return 选中文件总数
     */
    public int getTotalSelectedCount() {
        return primaryWrapper.getSelectedCount() + secondaryWrapper.getSelectedCount();
    }

    /**
     * 获取选中文件总大小（一级+二级）
     * @return 选中文件总大小（字节）
     */
    public long getTotalSelectedSize() {
        return primaryWrapper.getSelectedSize() + secondaryWrapper.getSelectedSize();
    }

    /**
     * 获取文件总大小（一级+二级）
     * @return 总文件大小（字节）
     */
    public long getTotalSize() {
        return primaryWrapper.getTotalSize() + secondaryWrapper.getTotalSize();
    }
    /**
     * 获取二级目录的所有项目
     * @return 二级目录项列表
     */
    public List<PictureItem> getSecondaryList() {
        return secondaryWrapper.getAllItems();
    }

    /**
     * 获取二级目录中选中的项目数量
     * @return 选中的项目数量
     */
    public int getSecondaryCount() {
        return secondaryWrapper.getSelectedCount();
    }

    /**
     * 获取二级目录数据容器
     * @return CleanPicCacheDataWrapper实例
     */
    public CleanPicCacheDataWrapper getSecondaryWrapper() { return secondaryWrapper; }


    /**
     * 获取一级目录的所有项目
     * @return 一级目录项列表
     */
    public List<PictureItem> getPrimaryList() {
        return primaryWrapper.getAllItems();
    }

    /**
     * 获取一级目录中选中的项目数量
     * @return 选中的项目数量
     */
    public int getPrimaryCount() {
        return primaryWrapper.getSelectedCount();
    }
    /**
     * 获取一级目录数据容器
     * @return CleanPicCacheDataWrapper实例
     */
    public CleanPicCacheDataWrapper getPrimaryWrapper() { return primaryWrapper; }

    /**
     * @return 如果扫描完成返回true，否则返回false
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 获取线程池实例（核心：统一维护一个线程池）
     */
    public ExecutorService getExecutor() {
        // Creates a fixed pool of 50 threads on first use, or after cancel has dropped the
        // previous pool.
        if (executor == null) {
            // 初始化线程池：固定50个线程
            executor = Executors.newFixedThreadPool(50);
        }
        return executor;
    }

    /**
     * 开始扫描过程
     * @param context 上下文环境
     * @param listener 扫描状态监听器
     * @param CleanRulef 扫描规则列表
     */
    public void startScan(Context context, ScanListener listener,List<PicRuleDir>CleanRulef) {
        // The rule list is kept by reference and read by the scan threads. cancelled is cleared
        // before the task is queued, so an earlier cancel does not stop this scan.
        this.excludeRules=CleanRulef;
        final Context appContext = context.getApplicationContext(); // 使用ApplicationContext避免内存泄漏
        cancelled = false; // 重置取消标志
        // The media index is loaded before scanStorage on the same pool thread, because checkFile
        // reads mediaPaths for each file and the clean task's isExcluded reads it later.
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                 // 清除之前的媒体路径列表
                if(mediaPaths != null)
                    mediaPaths.clear();
                // 查询媒体数据库，获取图片路径用于后续判断
                mediaPaths = queryMediaPaths(appContext);
                // 开始扫描存储
                scanStorage(listener);
            }
        });
    }
}
