/*
 * Builds junk-cleaning lists from several sources: APK files found through the media store and in
 * fixed folders, per-app cache sizes from the package manager or StorageStatsManager, junk folders
 * under each app's external data directory, media-store cache files, and the memory of running app
 * processes. The query methods return fresh GarbageItem2 or GarbageInfo lists. Between calls the
 * object keeps only its context, the callback and the reflected size method. getRunningMemory
 * picks one of three process sources from the SDK level and AppContext.isProcessCheckDisabled().
 * Set the callback before scanning; while it is null, every report is skipped.
 */
package android.support.v4.cleaner;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.StorageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.car.CleanUtils2;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.LogUtils;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Scans running processes, installed-app caches, app data directories and APK files into junk
 * items. Callers that pass isInterrupt = true stop early once CleanUtils2.ލ is set. An
 * early stop returns null or a partial list, depending on the method. Sizes are reported to
 * scanCallback while the scan runs, so the caller's totals grow before the lists are returned.
 */
public class QueryFileUtil {
    /**
     * Used to read this app's package name in getRunningMemory, to check installed state in
     * queryApkFiles, and by the memory delegates; most other lookups go through
     * AppContext.getContext() instead.
     */
    private final Context context;
    /**
     * Reflected PackageManager.getPackageSizeInfo(String, IPackageStatsObserver). getAppCache
     * looks it up again on every call and then invokes it once for each non-system app.
     */
    private Method getPackageSizeMethod;
    /**
     * Receives running size totals; it is public and can also be set through setScanCallback.
     * Every report below checks it for null first, so scans also run without a callback.
     */
    public ScanCallback scanCallback;

    /**
     * Progress sink for a scan. Code here calls addTotalSize, addCheckedSize, onPathScanned and
     * onScanStep. APK, cache-stat and memory sizes passed to it are in bytes.
     */
    public interface ScanCallback {
        /**
         * Adds to the checked total; callers pass the same size they just gave addTotalSize
         * whenever the item is checked.
         */
        void addCheckedSize(long size);

        /**
         * Adds one found size to the overall total; it is called once per found item, before the
         * list holding that item is returned.
         */
        void addTotalSize(long size);

        void onProgressChanged(int progress);

        void onScanFinished();

        /**
         * Called once for each entry visited in getListByStartToEnd, just before that entry's
         * directory is resolved.
         */
        void onScanStep();

        /**
         * Given the path of each media-store APK that is reported and of each entry visited in
         * getListByStartToEnd.
         */
        void onPathScanned(String path);
    }

    public QueryFileUtil(Context c) {
        this.context = c;
    }

    /**
     * Walks parent depth first, recursing into every subdirectory and adding an item for each file
     * whose absolute path ends in .apk. A null listFiles result ends that branch silently. An
     * exception while handling one file is printed, and only that file is skipped.
     */
    private void collectApkFiles(File parent, List<GarbageItem2> result) {
        File[] files = parent.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f != null) {
                    if (f.isDirectory()) {
                        collectApkFiles(f, result);
                    } else if (f.exists() && !f.isDirectory() && f.getAbsolutePath().endsWith(".apk")) {
                        try {
                            GarbageItem2 apk = buildApkInfo(f);
                            result.add(apk);
                            // counted like the media store's APKs, or the page's total leaves them out
                            if (this.scanCallback != null) {
                                this.scanCallback.addTotalSize(apk.getSize());
                                if (apk.isChecked()) {
                                    this.scanCallback.addCheckedSize(apk.getSize());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Paths relative to the external storage root that getDirectoryApks searches besides the media
     * store. Each one is appended to Environment.getExternalStorageDirectory(), so each must start
     * with a slash.
     */
    private List<String> getApkDirectories() {
        List<String> result = new ArrayList();
        result.add("/GDTDOWNLOAD/apk");
        result.add("/bddownload");
        return result;
    }

    /**
     * Depth-first search below parentDir for directories whose lowercased names mark them as junk,
     * mapping each match's absolute path to a category label. A matched directory is recorded
     * whole and not descended into, an unmatched one is searched recursively, and plain files are
     * ignored. The tests run in the order written, so "catalog" contains "log" and gets the log
     * label, and "logcache" also gets the log label rather than the cache one.
     */
    private void collectCacheDirs(Map<String, String> pathMap, File parentDir, boolean isInterrupt) {
        // With isInterrupt set, a true CleanUtils2.ލ skips this directory entirely, and the check
        // inside the loop ends it midway; the map keeps whatever was added before.
        if (!isInterrupt || !CleanUtils2.ލ) {
            File[] listFiles = parentDir.listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    if (isInterrupt && CleanUtils2.ލ) {
                        return;
                    }
                    if (file.isDirectory()) {
                        if ("awcn_strategy".equals(file.getName().toLowerCase())) {
                            pathMap.put(file.getAbsolutePath(), "缓存");
                        } else if ("baidu".equals(file.getName().toLowerCase())) {
                            pathMap.put(file.getAbsolutePath(), "插件缓存");
                        } else if ("ad".equals(file.getName().toLowerCase())) {
                            pathMap.put(file.getAbsolutePath(), "广告文件");
                        } else if (file.getName().toLowerCase().contains("log")) {
                            pathMap.put(file.getAbsolutePath(), "日志文件");
                        } else if (file.getName().toLowerCase().contains("cache")) {
                            pathMap.put(file.getAbsolutePath(), "缓存");
                        } else if (file.getName().toLowerCase().startsWith(".cloud")) {
                            pathMap.put(file.getAbsolutePath(), "缓存");
                        } else if (file.getName().toLowerCase().contains("update")) {
                            pathMap.put(file.getAbsolutePath(), "更新缓存");
                        } else if ("apps".equals(file.getName().toLowerCase())) {
                            pathMap.put(file.getAbsolutePath(), "页面缓存");
                        } else {
                            collectCacheDirs(pathMap, file, isInterrupt);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new path-to-label map for one root. An empty map means nothing matched, the root
     * could not be listed, or the scan stopped before any match.
     */
    private Map<String, String> findCacheDirs(File dir, boolean isInterrupt) {
        Map<String, String> pathMap = new HashMap();
        collectCacheDirs(pathMap, dir, isInterrupt);
        return pathMap;
    }

    /**
     * Turns one APK file into an item: size and path are always set, then package details if the
     * package manager can parse the archive. A parsed package gets the installed or not-installed
     * type from AppContext.isPackageInstalled. An unparsable file keeps its file name as the item
     * name, gets TYPE_APK_INSTALLED with the damaged-package status, and is still checked. Any
     * exception is printed and the partly filled item is returned, never null.
     */
    private GarbageItem2 buildApkInfo(File file) {
        GarbageItem2 garbageItem = new GarbageItem2();
        try {
            garbageItem.setSize(file.length());
            garbageItem.setFilePath(file.getAbsolutePath());
            PackageInfo info = AppContext.getContext().getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 1);
            if (info != null) {
                // Pointing both source paths at the file lets getApplicationLabel resolve the
                // label from this archive's own resources.
                info.applicationInfo.sourceDir = file.getAbsolutePath();
                info.applicationInfo.publicSourceDir = file.getAbsolutePath();
                garbageItem.setPackageName(info.packageName);
                garbageItem.setVersionName(info.versionName);
                garbageItem.setVersionCode(info.versionCode);
                garbageItem.setName(AppContext.getContext().getPackageManager().getApplicationLabel(info.applicationInfo).toString());
                if (AppContext.isPackageInstalled(AppContext.getContext(), info.packageName)) {
                    garbageItem.setStatus("已安装");
                    garbageItem.setType(GarbageType.TYPE_APK_INSTALLED);
                } else {
                    garbageItem.setStatus("未安装");
                    garbageItem.setType(GarbageType.TYPE_APK_UNINSTALLED);
                }
                garbageItem.setChecked(true);
            } else {
                // The name is the part after the last slash, so "/sdcard/dl/x.apk" gives "x.apk".
                garbageItem.setName(file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1));
                garbageItem.setChecked(true);
                garbageItem.setType(GarbageType.TYPE_APK_INSTALLED);
                garbageItem.setStatus("已损坏的安装包");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return garbageItem;
    }

    /**
     * Memory source for SDK 20 to 23 (see getRunningMemory), built on the AndroidProcesses
     * library's list of running app processes. It drops low uids, strips any ":suffix" from
     * process names and keeps one entry per name. It then matches each name to an installed app by
     * processName and records the total PSS of that pid in bytes. It returns null if stopped
     * before the main loop; a stop inside the loop returns the items gathered so far.
     */
    private List<GarbageItem2> getRunningProcessMemory(Context context, int mode, boolean isShowSystem, boolean isInterrupt) {
        if (isInterrupt) {
            try {
                if (CleanUtils2.ލ) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        List<GarbageItem2> memoryInfos = new ArrayList();
        List<AndroidAppProcess> infos = AndroidProcesses.getRunningAppProcesses();
        // An empty process list returns null rather than an empty list.
        if (infos.isEmpty()) {
            return null;
        }
        // Removes every process with uid 10010 or below; the i-- after remove makes the next pass
        // re-read the slot that the following element moved into. For example, uids [1000, 1000,
        // 10100] remove index 0, re-check index 0, remove it again, and leave [10100].
        int i = 0;
        while (i < infos.size()) {
            if (infos.get(i).uid <= 10010) {
                infos.remove(i);
                i--;
            }
            i++;
        }
        if (isInterrupt && CleanUtils2.ލ) {
            return null;
        }
        List<ProcessInfo> appMemoryInfoList = new ArrayList();
        for (i = 0; i < infos.size(); i++) {
            // A name like "com.a.b:push" becomes "com.a.b". Because the test is index > 0, a name
            // that starts with a colon stays unchanged.
            int index = infos.get(i).name.indexOf(":");
            ProcessInfo info = new ProcessInfo();
            if (index > 0) {
                info.setProcessName(infos.get(i).name.substring(0, index));
            } else {
                info.setProcessName(infos.get(i).name);
            }
            info.setPid(infos.get(i).pid);
            info.setUid(infos.get(i).uid);
            appMemoryInfoList.add(info);
        }
        // Removes later duplicates of each name, scanning from the end so that removals do not
        // shift indices still to be visited. The first occurrence, with its pid, is kept; for
        // example, names [a, b, a, a] become [a, b].
        for (int j = 0; j < appMemoryInfoList.size(); j++) {
            for (int k = appMemoryInfoList.size() - 1; k > j; k--) {
                if (appMemoryInfoList.get(j).getProcessName().equals(appMemoryInfoList.get(k).getProcessName())) {
                    appMemoryInfoList.remove(k);
                }
            }
        }
        if (isInterrupt && CleanUtils2.ލ) {
            return null;
        }
        int pid;
        ApplicationInfo applicationInfo;
        // Fetched once and searched linearly for each process. The flag also includes packages
        // that were uninstalled with their data kept.
        List<ApplicationInfo> installedApps = AppContext.getContext().getPackageManager().getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);
        for (ProcessInfo localProcessInfo : appMemoryInfoList) {
            if (isInterrupt && CleanUtils2.ލ) {
                break;
            }
            applicationInfo = null;
            if (!(installedApps == null || TextUtils.isEmpty(localProcessInfo.getProcessName()))) {
                // There is no break, so when several apps share the process name, the last one in
                // the list wins.
                for (ApplicationInfo info2 : installedApps) {
                    if (localProcessInfo.getProcessName().equals(info2.processName)) {
                        applicationInfo = info2;
                    }
                }
            }
            // Skips processes with no matching app, this app itself, and names containing any of
            // four fixed package prefixes.
            if (applicationInfo == null || localProcessInfo.getProcessName().contains("com.zxly") || localProcessInfo.getProcessName().contains("com.shyz") || localProcessInfo.getProcessName().contains("com.agg") || localProcessInfo.getProcessName().contains("com.yizhuo") || localProcessInfo.getProcessName().equals(AppContext.getContext().getPackageName())) {
                continue;
            }
            pid = localProcessInfo.getPid();
            // getTotalPss is in kilobytes; the long cast before multiplying keeps large values
            // from overflowing int, so 2048 kB becomes 2,097,152 bytes. Only the first pid kept
            // for each name is measured.
            long use = ((long) AppContext.getActivityManager().getProcessMemoryInfo(new int[]{pid})[0].getTotalPss()) * 1024;
            if (use == 0) {
                continue;
            }
            if (isInterrupt && CleanUtils2.ލ) {
                break;
            }
            GarbageItem2 garbageItem = new GarbageItem2();
            garbageItem.setType(GarbageType.TYPE_MEMORY);
            garbageItem.setPackageName(applicationInfo.packageName);
            garbageItem.setChecked(true);
            garbageItem.setName(applicationInfo.loadLabel(AppContext.getContext().getPackageManager()).toString());
            garbageItem.setPid(pid);
            garbageItem.setSize(use);
            if (isInterrupt) {
                if (CleanUtils2.ލ) {
                    break;
                }
            }
            // Every memory item is checked, so its size goes into both totals before the item is
            // listed.
            if (this.scanCallback != null) {
                this.scanCallback.addTotalSize(use);
                if (garbageItem.isChecked()) {
                    this.scanCallback.addCheckedSize(use);
                }
            }
            memoryInfos.add(garbageItem);
        }
        return memoryInfos;
    }

    /**
     * Compares against the literal "mounted", the value of Environment.MEDIA_MOUNTED.
     */
    private boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    /**
     * Classifies a path by lowercased substring tests, without touching the file system. Under
     * android/data, a path containing /files counts as cache only if it also holds one of a set of
     * markers close to those used by collectCacheDirs; otherwise any /cache substring qualifies.
     * For example, ".../Android/data/p/cache/a.png" is true through the second branch, and
     * ".../android/data/p/files/logs/x" is true through "log". Null, empty and paths outside
     * android/data are false.
     */
    public static boolean isCacheFilePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            path = path.toLowerCase();
            if (path.contains("android/data")) {
                if (path.contains("/files")) {
                    return path.contains("awcn_strategy") || path.contains("/baidu/") || path.contains("/ad/") || path.contains("log") || path.contains("cache") || path.contains("/.cloud") || path.contains("update") || path.contains("apps");
                } else {
                    if (path.contains("/cache")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sorts in place from largest to smallest garbage size, so 9, 2, 5 becomes 9, 5, 2. Equal
     * sizes compare as 0 and keep their order, since Collections.sort is stable. The sizes are
     * held as float, so values that differ only beyond float precision compare as equal.
     */
    private void sortBySize(List<GarbageInfo> list) {
        try {
            Collections.sort(list, new Comparator<GarbageInfo>() {
                @Override
                public int compare(GarbageInfo info1, GarbageInfo info2) {
                    float size1 = info1.getGarbageSize();
                    float size2 = info2.getGarbageSize();
                    if (size1 < size2) {
                        return 1;
                    }
                    return size1 == size2 ? 0 : -1;
                }
            });
        } catch (Exception e) {
            LogUtils.d("Marlo:Class name = QueryFileUtil ,methodname = sort ,  " + e.toString());
        }
    }

    /**
     * Finds APK files through the external media store, then appends those under the fixed folders
     * from getDirectoryApks. It first selects rows by the APK MIME type and, if that returns no
     * rows, queries again by a _data pattern. A null first cursor skips the media store and
     * returns only the folder results. Only existing, non-empty files whose paths contain the
     * storage root (or the app files directory when storage is not mounted), sdcard0 or sdcard1
     * become items. It returns null only when stopped before querying.
     */
    public List<GarbageItem2> queryApkFiles(boolean isInterrupt) {
        LogUtil.error("XYZ", "QueryAPkFile canInterrupt:" + isInterrupt);
        LogUtil.error("XYZ", "QueryAPkFile isInterrupt:" + CleanUtils2.ލ);
        if (isInterrupt) {
            try {
                if (CleanUtils2.ލ) {
                    return null;
                }
            } catch (Exception e) {
                LogUtils.d("Marlo:Class name = QueryFileUtil ,methodname = QueryAPkFile -210-", e);
                return null;
            }
        }
        List<GarbageItem2> apkFileInfos = new ArrayList();
        Uri uri = Uri.parse("content://media/external/file");
        String[] projection = new String[]{"_data", "_size"};
        String selection = "mime_type= ?";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        String[] selectionArgs = new String[]{mime};
        ContentResolver cr = AppContext.getContext().getContentResolver();
        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            LogUtil.error("XYZ", "QueryAPkFile query==null");
            apkFileInfos.addAll(getDirectoryApks());
            return apkFileInfos;
        }
        // The fallback pattern "%.apk%" also matches names such as "x.apk.tmp" and paths with
        // ".apk" in a folder name.
        if (!cursor.moveToFirst()) {
            cursor.close();
            cursor = cr.query(uri, projection, "_data like ?", new String[]{"%.apk%"}, null);
        }
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // A stop here breaks out of the loop, but the cursor is still closed and the
                // folder APKs are still appended, so the result is partial rather than null.
                if (!isInterrupt || !CleanUtils2.ލ) {
                    String filePath = cursor.getString(0);
                    File f = new File(filePath);
                    long fileSize = f.length();
                    // File.length() is 0 for a missing file, so rows whose file is gone and
                    // zero-length files are both skipped.
                    if (f.exists() && fileSize != 0) {
                        GarbageItem2 garbageItem = new GarbageItem2();
                        garbageItem.setChecked(true);
                        garbageItem.setType(GarbageType.TYPE_APK);
                        garbageItem.setSize(fileSize);
                        garbageItem.setFilePath(filePath);
                        // The location test uses substrings, so a path that contains the storage
                        // root, sdcard0 or sdcard1 anywhere qualifies; files on other volumes are
                        // ignored.
                        if (filePath.contains(isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : AppContext.getContext().getFilesDir().getAbsolutePath()) || filePath.contains("sdcard0") || filePath.contains("sdcard1")) {
                            PackageInfo info = AppContext.getContext().getPackageManager().getPackageArchiveInfo(filePath, 1);
                            // An archive the package manager cannot parse is reported and given
                            // the damaged status only if its path contains ".apk" and its file
                            // name has no ".apk." part, which leaves out names like "x.apk.tmp".
                            if (info == null) {
                                if (isInterrupt && CleanUtils2.ލ) {
                                    break;
                                }
                                garbageItem.setName(filePath.substring(filePath.lastIndexOf("/") + 1));
                                if (garbageItem.getFilePath().contains(".apk") && !garbageItem.getFileName().contains(".apk.")) {
                                    garbageItem.setChecked(true);
                                    if (this.scanCallback != null) {
                                        LogUtil.error("XYZ1", "QueryAPkFile scanFile:" + garbageItem.getFilePath());
                                        this.scanCallback.onPathScanned(garbageItem.getFilePath());
                                        this.scanCallback.addTotalSize(fileSize);
                                        if (garbageItem.isChecked()) {
                                            this.scanCallback.addCheckedSize(fileSize);
                                        }
                                    }
                                    garbageItem.setStatus("已损坏的安装包");
                                }
                            } else {
                                if (isInterrupt && CleanUtils2.ލ) {
                                    break;
                                }
                                info.applicationInfo.sourceDir = filePath;
                                info.applicationInfo.publicSourceDir = filePath;
                                garbageItem.setPackageName(info.packageName);
                                garbageItem.setVersionName(info.versionName);
                                garbageItem.setVersionCode(info.versionCode);
                                garbageItem.setName(AppContext.getContext().getPackageManager().getApplicationLabel(info.applicationInfo).toString());
                                if (AppContext.isPackageInstalled(this.context, info.packageName)) {
                                    garbageItem.setStatus("已安装");
                                    garbageItem.setType(GarbageType.TYPE_APK_INSTALLED);
                                } else {
                                    garbageItem.setStatus("未安装");
                                    garbageItem.setType(GarbageType.TYPE_APK_UNINSTALLED);
                                }
                                garbageItem.setChecked(true);
                                if (this.scanCallback != null) {
                                    LogUtil.error("XYZ1", "QueryAPkFile scanFile:" + garbageItem.getFilePath());
                                    this.scanCallback.onPathScanned(garbageItem.getFilePath());
                                    this.scanCallback.addTotalSize(fileSize);
                                    if (garbageItem.isChecked()) {
                                        this.scanCallback.addCheckedSize(fileSize);
                                    }
                                }
                            }
                            // Each file that passed the location test is added here, whether
                            // parsed or not.
                            apkFileInfos.add(garbageItem);
                        }
                    }
                } else {
                    break;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // Folder APKs come after the media-store results; their sizes are reported inside
        // collectApkFiles.
        apkFileInfos.addAll(getDirectoryApks());
        return apkFileInfos;
    }

    /**
     * Cache sizes through the older package-size API. It lists installed apps, removes those with
     * FLAG_SYSTEM, and invokes the reflected getPackageSizeInfo for each remaining app with a
     * stats observer. A one-count latch makes each app's call finish, and its entry be added,
     * before the next app is queried and before the list is sorted largest first. A stop returns
     * the sorted partial list. Any exception, such as a missing method or an interrupted wait,
     * returns null instead.
     */
    public List<GarbageInfo> getAppCache(int mode, boolean isInterrupt, boolean containAppData) {
        if (isInterrupt && CleanUtils2.ލ) {
            return null;
        }
        try {
            List<GarbageInfo> cacheList = new ArrayList();
            List<ApplicationInfo> pInfos = AppContext.getContext().getPackageManager().getInstalledApplications(128);
            if (pInfos != null && pInfos.size() > 0) {
                int i = 0;
                // Uses the same remove-and-step-back pattern as the uid filters: the i--
                // re-examines the element that moved into slot i.
                while (i < pInfos.size()) {
                    if ((pInfos.get(i).flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                        pInfos.remove(i);
                        i--;
                    }
                    i++;
                }
                // Looked up by reflection on the concrete PackageManager class; if the method is
                // absent, getMethod throws and the whole call returns null.
                this.getPackageSizeMethod = AppContext.getContext().getPackageManager().getClass().getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class});
                for (ApplicationInfo info : pInfos) {
                    if (isInterrupt && CleanUtils2.ލ) {
                        break;
                    }
                    final CountDownLatch latch = new CountDownLatch(1);
                    this.getPackageSizeMethod.invoke(AppContext.getContext().getPackageManager(), new Object[]{info.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                            if (succeeded) {
                                // Cache is internal plus external cache; with containAppData, the
                                // internal and external data and code sizes are added too. For
                                // example, cache 3,000 plus external cache 500 gives 3,500 bytes;
                                // with containAppData, 10,000 data bytes and 20,000 code bytes, it
                                // gives 33,500.
                                long cacheSize = stats.cacheSize + stats.externalCacheSize;
                                if (containAppData) {
                                    cacheSize = ((cacheSize + stats.dataSize) + stats.externalDataSize) + stats.codeSize + stats.externalCodeSize;
                                }
                                // Sizes of 0 or 1 byte are not listed, but in mode 0 they are
                                // still passed to the callback below.
                                if (cacheSize > 1) {
                                    String appName;
                                    try {
                                        // If the label lookup fails, the name is empty and the
                                        // entry is still kept.
                                        appName = AppContext.getContext().getPackageManager().getApplicationLabel(AppContext.getContext().getPackageManager().getApplicationInfo(stats.packageName, 128)).toString();
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                        appName = "";
                                    }
                                    GarbageInfo cache = new GarbageInfo();
                                    cache.setPackageName(stats.packageName);
                                    cache.setGarbageType(GarbageType.TYPE_APP_CACHE_IN_SYSTEM);
                                    cache.setAppGarbageName("系统缓存");
                                    cache.setGarbageName(appName);
                                    cache.setChecked(true);
                                    cache.setGarbageSize(cacheSize);
                                    cacheList.add(cache);
                                }
                                // Totals are reported only in mode 0. A failed stats call, where
                                // succeeded is false, neither lists nor reports anything.
                                if (QueryFileUtil.this.scanCallback != null && mode == 0) {
                                    QueryFileUtil.this.scanCallback.addTotalSize(cacheSize);
                                    QueryFileUtil.this.scanCallback.addCheckedSize(cacheSize);
                                }
                            }
                            // Released whether or not the stats call succeeded, so the loop waits
                            // for exactly one observer call per app.
                            latch.countDown();
                        }
                    }});
                    // Blocks until this app's observer has run; an interrupted wait throws, and
                    // the method returns null.
                    latch.await();
                }
                LogUtils.d("Marlo:Class name = QueryFileUtil ,methodname = getAppCache ,-953-- ");
                sortBySize(cacheList);
                return cacheList;
            }
            return cacheList;
        } catch (Exception e) {
            LogUtils.d("Marlo:Class name = QueryFileUtil ,methodname = getAppCache , -end-catch-- " + e.getMessage());
            return null;
        }
    }

    /**
     * Cache sizes on newer Android from StorageStatsManager, queried by each app's storage volume
     * and uid. System apps are not filtered here; AppContext.isExcludedPackage decides which
     * packages to skip. Apps with 1 byte of cache or less are dropped, and an IO, name-lookup or
     * security error skips only that app. With isInterrupt set, the loop also stops once 10,000 ms
     * have passed since the call began, returning what was found. The list is not sorted.
     */
    public List<GarbageInfo> getAppCacheAndroidO(int mode, boolean isInterrupt) {
        LogUtils.d("Marlo:Class name = QueryFileUtil ,methodname = getAppCacheAndroidO ,-1079--");
        long start = System.currentTimeMillis();
        if (isInterrupt) {
            try {
                if (CleanUtils2.ލ) {
                    return null;
                }
            } catch (Exception e) {
                LogUtils.d("Marlo:Class name = QueryFileUtil ,methodname = getAppCacheAndroidO ,-1150--" + e);
                return null;
            }
        }
        List<GarbageInfo> cacheList = new ArrayList();
        StorageStatsManager storageStatsManager = (StorageStatsManager) AppContext.getContext().getSystemService(Context.STORAGE_STATS_SERVICE);
        for (ApplicationInfo info : AppContext.getContext().getPackageManager().getInstalledApplications(128)) {
            // With isInterrupt true, an app reached 10,001 ms after the start ends the scan; with
            // isInterrupt false, neither the flag nor the time limit applies.
            if (!isInterrupt || (!CleanUtils2.ލ && System.currentTimeMillis() - start <= 10000)) {
                if (!AppContext.isExcludedPackage(info.packageName)) {
                    try {
                        // The figures are per uid, so packages that share a uid each report that
                        // uid's full cache.
                        long cacheSize = storageStatsManager.queryStatsForUid(info.storageUuid, info.uid).getCacheBytes();
                        if (cacheSize <= 1) {
                            continue;
                        }
                        String appName = AppContext.getContext().getPackageManager().getApplicationLabel(AppContext.getContext().getPackageManager().getApplicationInfo(info.packageName, 128)).toString();
                        if (isInterrupt && CleanUtils2.ލ) {
                            break;
                        }
                        GarbageInfo cache = new GarbageInfo();
                        cache.setPackageName(info.packageName);
                        cache.setGarbageType(GarbageType.TYPE_APP_CACHE_IN_SYSTEM);
                        cache.setAppGarbageName("系统缓存");
                        cache.setGarbageName(appName);
                        cache.setChecked(true);
                        cache.setGarbageSize(cacheSize);
                        cacheList.add(cache);
                        if (this.scanCallback != null && mode == 0) {
                            this.scanCallback.addTotalSize(cacheSize);
                            this.scanCallback.addCheckedSize(cacheSize);
                        }
                    } catch (IOException | PackageManager.NameNotFoundException | SecurityException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                break;
            }
        }
        LogUtils.d("Marlo:Class name = QueryFileUtil ,methodname = getAppCacheAndroidO ,-1130--");
        return cacheList;
    }

    /**
     * Scans the entries of infos from index start up to but not including end. Each entry's path
     * is resolved against the external storage root, so it must begin with a slash. Unlike the
     * other scans, this one checks CleanUtils2.ލ with no interrupt parameter and returns the items
     * found so far. end should be at most infos.size(); an out-of-range index throws inside the
     * try, is logged, and the partial list is returned. A null or empty infos gives an empty list.
     */
    public List<GarbageInfo> getListByStartToEnd(List<FileEntry> infos, int start, int end, int mode) {
        List<GarbageInfo> sdcardCacheList = new ArrayList();
        if (infos != null) {
            try {
                if (infos.size() > 0) {
                    for (int i = start; i < end && !CleanUtils2.ލ && infos.size() != 0; i++) {
                        if (this.scanCallback != null) {
                            LogUtil.error("XYZ1", "getListByStartToEnd scanFile:" + infos.get(i).getPath());
                            this.scanCallback.onPathScanned(infos.get(i).getPath());
                            this.scanCallback.onScanStep();
                        }
                        // An empty infos at any of these checks ends the scan with what was found.
                        if (infos.size() == 0) {
                            return sdcardCacheList;
                        }
                        File file = new File(Environment.getExternalStorageDirectory() + infos.get(i).getPath());
                        if (CleanUtils2.ލ) {
                            return sdcardCacheList;
                        }
                        // Only directories are scanned; an entry whose path is a file or missing
                        // is skipped.
                        if (file.isDirectory()) {
                            GarbageInfo sdcardCache = FileUtil.scanDirectory(file, false);
                            // An entry counts only if FileUtil.scanDirectory found at least one
                            // file and a positive size. Its name, label and type come from the
                            // FileEntry, with GarbageType.fromValue mapping the entry's type
                            // value.
                            if (sdcardCache.getFilesCount() > 0 && sdcardCache.getGarbageSize() > 0) {
                                sdcardCache.setFileCatalog(file.getPath());
                                sdcardCache.setChecked(true);
                                if (infos.size() == 0) {
                                    return sdcardCacheList;
                                }
                                sdcardCache.setGarbageName(infos.get(i).getName());
                                sdcardCache.setPackageName(infos.get(i).getLabel());
                                sdcardCache.setGarbageType(GarbageType.fromValue(infos.get(i).getType()));
                                sdcardCacheList.add(sdcardCache);
                                // Totals go to the callback only in mode 0, as in the app-cache
                                // scans.
                                if (mode == 0 && this.scanCallback != null) {
                                    this.scanCallback.addTotalSize(sdcardCache.getGarbageSize());
                                    if (sdcardCache.isChecked()) {
                                        this.scanCallback.addCheckedSize(sdcardCache.getGarbageSize());
                                    }
                                }
                            }
                            // Runs for every directory visited, listed or not: one with no
                            // entries, or whose listing returns null, is removed through
                            // FileUtil.deleteDirectory.
                            if (file.listFiles() == null || file.listFiles().length == 0) {
                                FileUtil.deleteDirectory(file);
                            }
                        }
                    }
                    return sdcardCacheList;
                }
            } catch (Exception e) {
                LogUtils.d("Marlo:Class name = QueryFileUtil ,methodname = getListByStartToEnd ,--867-- ", e);
            }
        }
        return sdcardCacheList;
    }

    /**
     * Chooses a memory source. From SDK 24 on, unless AppContext.isProcessCheckDisabled() is true,
     * it uses running services through getRunningServiceMemory. Below SDK 20, or when that check
     * is disabled, it walks ActivityManager.getRunningAppProcesses inline. Otherwise, for SDK 20
     * to 23, it uses the AndroidProcesses list through getRunningProcessMemory. A stop at entry
     * returns null, and the delegated paths can also return null; the inline path always returns a
     * list, possibly empty.
     */
    public List<GarbageItem2> getRunningMemory(int mode, boolean isShowSystem, boolean isInterrupt) {
        List<GarbageItem2> memoryInfos = new ArrayList();
        if (isInterrupt) {
            try {
                if (CleanUtils2.ލ) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return memoryInfos;
            }
        }
        Map<String, GarbageItem2> memoryMap = new HashMap();
        int sdk_int = Build.VERSION.SDK_INT;
        if (sdk_int >= 24 && !AppContext.isProcessCheckDisabled()) {
            memoryInfos = getRunningServiceMemory(this.context, mode, isShowSystem, isInterrupt);
        } else if (sdk_int < 20 || AppContext.isProcessCheckDisabled()) {
            // The inline path: a failure for one process, such as an unknown package name, is
            // printed, and only that process is skipped.
            List<ActivityManager.RunningAppProcessInfo> list = AppContext.getActivityManager().getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : list) {
                if (isInterrupt && CleanUtils2.ލ) {
                    break;
                }
                int pid = appProcess.pid;
                if (appProcess.uid > 10010) {
                    int importance = appProcess.importance;
                    String processName = appProcess.processName;
                    try {
                        // Strips the process suffix, so "com.a.b:remote" becomes "com.a.b" before
                        // the package lookup.
                        if (processName.contains(":")) {
                            processName = processName.subSequence(0, processName.indexOf(":")).toString();
                        }
                        int index = processName.indexOf(":");
                        if (index > 0) {
                            processName = processName.substring(0, index);
                        }
                        if (processName != null) {
                            PackageInfo packInfo = AppContext.getContext().getPackageManager().getPackageInfo(processName, 0);
                            String name = packInfo.applicationInfo.loadLabel(AppContext.getContext().getPackageManager()).toString();
                            // Keeps processes with importance 200 or above, and drops this app and
                            // names containing any of four fixed prefixes.
                            if (importance >= 200 && !processName.equals(this.context.getPackageName()) && !processName.contains("com.zxly") && !processName.contains("com.shyz") && !processName.contains("com.agg") && !processName.contains("com.yizhuo") && !processName.equals(AppContext.getContext().getPackageName())) {
                                if (!(isInterrupt && CleanUtils2.ލ)) {
                                    android.os.Debug.MemoryInfo[] mf = AppContext.getActivityManager().getProcessMemoryInfo(new int[]{pid});
                                    long processMemory = ((long) mf[0].getTotalPss()) * 1024;
                                    GarbageItem2 garbageItem;
                                    // Processes of the same package are merged: their PSS sizes
                                    // add up in one item, whose pid ends up as the last process
                                    // seen. For example, processes of 30 MB and 12 MB give one 42
                                    // MB item, while the callback receives each size separately.
                                    if (memoryMap.containsKey(processName)) {
                                        garbageItem = memoryMap.get(processName);
                                        garbageItem.setSize(garbageItem.getSize() + processMemory);
                                    } else {
                                        garbageItem = new GarbageItem2();
                                        garbageItem.setName(name.toString().trim());
                                        garbageItem.setPackageName(processName);
                                        garbageItem.setType(GarbageType.TYPE_MEMORY);
                                        garbageItem.setStatus("建议清理");
                                        garbageItem.setSize(processMemory);
                                        memoryMap.put(processName, garbageItem);
                                    }
                                    garbageItem.setPid(pid);
                                    garbageItem.setChecked(true);
                                    if (this.scanCallback != null) {
                                        this.scanCallback.addTotalSize(processMemory);
                                        if (garbageItem.isChecked()) {
                                            this.scanCallback.addCheckedSize(processMemory);
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                        } else {
                            continue;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // Only merged items with a non-zero total are returned, in HashMap order, which is
            // unspecified.
            for (Object packageName : memoryMap.keySet()) {
                GarbageItem2 ca = memoryMap.get(packageName);
                if (ca.getSize() != 0) {
                    memoryInfos.add(ca);
                }
            }
        } else {
            memoryInfos = getRunningProcessMemory(this.context, mode, isShowSystem, isInterrupt);
        }
        return memoryInfos;
    }

    /**
     * Sums the _size column of every external media-store row whose MIME type is the one
     * MimeTypeMap gives for "cache", counting only rows whose file still exists, and returns at
     * most one aggregated item. No matching rows give an empty list. An IllegalArgumentException
     * or SecurityException gives null, as does a stop before querying. A stop partway through the
     * cursor still lists and reports the size summed so far.
     */
    @SuppressLint({"NewApi"})
    public List<GarbageItem2> getSystemGarbage(int mode, boolean isInterrupt) {
        if (isInterrupt) {
            try {
                if (CleanUtils2.ލ) {
                    return null;
                }
            } catch (Exception e) {
                LogUtils.d("Marlo:Class name = QueryFileUtil ,methodname = getSystemGarbage ,-718--获取系统垃圾失败");
                return null;
            }
        }
        try {
            List<GarbageItem2> systemGarbageList = new ArrayList();
            Cursor cursor = this.context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data", "_size"}, "mime_type= ?", new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension("cache")}, null);
            // A null cursor or a cursor with no rows returns an empty list; a non-null cursor is
            // closed first.
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return systemGarbageList;
            }
            long cacheSize = 0;
            do {
                if (!isInterrupt || !CleanUtils2.ލ) {
                    String path = cursor.getString(0);
                    LogUtil.error("XYZ", "cachePath:" + path);
                    File file = new File(path);
                    LogUtil.error("XYZ", "file.canExecute():" + file.canExecute());
                    if (file.exists()) {
                        // Uses the stored _size value rather than file.length(), so the figure is
                        // what the media store recorded.
                        cacheSize += cursor.getLong(1);
                    }
                } else {
                    break;
                }
            } while (cursor.moveToNext());
            LogUtil.error("XYZ", "cacheSize:" + cacheSize);
            if (cacheSize != 0) {
                GarbageItem2 item = new GarbageItem2();
                item.setChecked(true);
                item.setType(GarbageType.TYPE_OTHER);
                item.setSize(cacheSize);
                item.setName("系统垃圾");
                item.setStatus("建议清理");
                systemGarbageList.add(item);
                if (!(this.scanCallback == null || cacheSize <= 0)) {
                    this.scanCallback.addTotalSize(cacheSize);
                    if (item.isChecked()) {
                        this.scanCallback.addCheckedSize(cacheSize);
                    }
                }
            }
            cursor.close();
            return systemGarbageList;
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
            return null;
        } catch (SecurityException e22) {
            e22.printStackTrace();
            return null;
        }
    }

    /**
     * Builds memory items from running services. Each service with uid above 10010 is reduced to
     * its component's package name, duplicates collapse to their first entry, and each remaining
     * package other than this app gets the total PSS of that entry's pid in bytes. No prefix list
     * is applied on this path. Any exception, including an unknown package in getApplicationInfo,
     * discards the work and returns null. A stop partway returns the partial list.
     */
    @TargetApi(19)
    public List<GarbageItem2> getRunningServiceMemory(Context context, int mode, boolean isShowSystem, boolean isInterrupt) {
        List<GarbageItem2> memoryInfos;
        LogUtil.error("XYZ", "getTaskInfos24");
        if (isInterrupt && CleanUtils2.ލ) {
            return null;
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for all running services.
            List<ActivityManager.RunningServiceInfo> allProcesses = activityManager.getRunningServices(Integer.MAX_VALUE);
            LogUtil.error("XYZ", "runningServices filter before:" + allProcesses.size());
            int i = 0;
            while (i < allProcesses.size()) {
                // Same uid filter as getRunningProcessMemory, with the step back after each
                // remove.
                if (allProcesses.get(i).uid <= 10010) {
                    allProcesses.remove(i);
                    i--;
                }
                i++;
            }
            LogUtil.error("XYZ", "runningServices filter after:" + allProcesses.size());
            if (isInterrupt && CleanUtils2.ލ) {
                return null;
            }
            List<ProcessInfo> appMemoryInfoList = new ArrayList();
            for (i = 0; i < allProcesses.size(); i++) {
                // Uses the service component's package name in place of a process name, cut at the
                // first colon if one is present.
                int index = allProcesses.get(i).service.getPackageName().indexOf(":");
                ProcessInfo info = new ProcessInfo();
                if (index > 0) {
                    info.setProcessName(allProcesses.get(i).service.getPackageName().substring(0, index));
                } else {
                    info.setProcessName(allProcesses.get(i).service.getPackageName());
                }
                info.setPid(allProcesses.get(i).pid);
                info.setUid(allProcesses.get(i).uid);
                appMemoryInfoList.add(info);
            }
            LogUtil.error("XYZ", "appMemoryInfoList filter before:" + appMemoryInfoList.size());
            // Keeps the first service entry for each package, as in the process-based path.
            for (i = 0; i < appMemoryInfoList.size(); i++) {
                for (int j = appMemoryInfoList.size() - 1; j > i; j--) {
                    if (appMemoryInfoList.get(i).getProcessName().equals(appMemoryInfoList.get(j).getProcessName())) {
                        appMemoryInfoList.remove(j);
                    }
                }
            }
            LogUtil.error("XYZ", "appMemoryInfoList filter after:" + appMemoryInfoList.size());
            if (isInterrupt && CleanUtils2.ލ) {
                return null;
            }
            PackageManager pm = context.getPackageManager();
            memoryInfos = new ArrayList();
            for (ProcessInfo processInfoKill : appMemoryInfoList) {
                if (isInterrupt && CleanUtils2.ލ) {
                    break;
                }
                GarbageItem2 garbageItem = new GarbageItem2();
                String pname = processInfoKill.getProcessName();
                if (pname != null) {
                    if (!pname.equals(AppContext.getContext().getPackageName())) {
                        // Measured for one pid only, so when a package has several services, only
                        // the pid of the kept entry counts.
                        long pss = ((long) activityManager.getProcessMemoryInfo(new int[]{processInfoKill.getPid()})[0].getTotalPss()) * 1024;
                        LogUtil.error("XYZ", "totalPss:" + pss);
                        if (pss > 0) {
                            if (isInterrupt && CleanUtils2.ލ) {
                                break;
                            }
                            garbageItem.setChecked(true);
                            garbageItem.setPackageName(pname);
                            garbageItem.setPid(processInfoKill.getPid());
                            garbageItem.setSize(pss);
                            ApplicationInfo info = pm.getApplicationInfo(pname, 0);
                            if (isInterrupt && CleanUtils2.ލ) {
                                break;
                            }
                            garbageItem.setName(info.loadLabel(pm).toString());
                            garbageItem.setType(GarbageType.TYPE_MEMORY);
                            garbageItem.setPackageName(pname);
                            garbageItem.setStatus("建议清理");
                            if (this.scanCallback != null) {
                                this.scanCallback.addTotalSize(pss);
                                if (garbageItem.isChecked()) {
                                    this.scanCallback.addCheckedSize(pss);
                                }
                            }
                            memoryInfos.add(garbageItem);
                        }
                    }
                }
            }
            return memoryInfos;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collects APKs below each fixed folder under the external storage root; missing folders are
     * logged and skipped. Sizes are reported inside collectApkFiles, and the returned list is
     * never null.
     */
    public List<GarbageItem2> getDirectoryApks() {
        List<GarbageItem2> result = new ArrayList();
        List<String> directories = getApkDirectories();
        if (directories.size() <= 0) {
            return result;
        }
        for (String path : directories) {
            File dir = new File(Environment.getExternalStorageDirectory() + path);
            if (dir.exists()) {
                LogUtils.d("XYZ:Class name = QueryFileUtil ,methodname = hasDirecFileApk ,path:" + path);
                collectApkFiles(dir, result);
            } else {
                LogUtils.d("XYZ:Class name = QueryFileUtil ,methodname = hasDirecFileApk ,文件不存在,path:" + path);
            }
        }
        return result;
    }

    /**
     * Builds one TYPE_CACHE item per installed package whose external app folders hold junk. The
     * whole <root>/android/data/<package>/cache directory counts as one part, and each
     * subdirectory of .../files picked out by findCacheDirs counts as another, labelled by its
     * category. Each part becomes a GarbageInfo in the item, and the item's size is the sum of its
     * parts. Packages with no non-empty part are left out, and two hard-coded package names are
     * always skipped. A stop returns the packages processed so far; the last one may be partial.
     */
    public List<GarbageItem2> getCacheDirsCache(boolean isInterrupt) {
        List<GarbageItem2> junkInfos = new ArrayList();
        List<PackageInfo> installedPackages = AppContext.getContext().getPackageManager().getInstalledPackages(0);
        if (installedPackages == null || installedPackages.size() == 0) {
            return junkInfos;
        }
        LogUtil.error("XYZ", "installedPackages:" + installedPackages.size());
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/android/data/";
        for (PackageInfo pi : installedPackages) {
            if (!isInterrupt || !CleanUtils2.ލ) {
                if (!TextUtils.isEmpty(pi.packageName)) {
                    if (!("com.tencent.mm".equals(pi.packageName) || "com.tencent.mobileqq".equals(pi.packageName))) {
                        File cacheFile = new File(sdcardPath + pi.packageName + "/cache");
                        File dataFile = new File(sdcardPath + pi.packageName + "/files");
                        GarbageItem2 item = new GarbageItem2();
                        item.setChecked(true);
                        item.setType(GarbageType.TYPE_CACHE);
                        item.setPackageName(pi.packageName);
                        ApplicationInfo applicationInfo = pi.applicationInfo;
                        String appName = applicationInfo.loadLabel(AppContext.getContext().getPackageManager()).toString();
                        item.setName(appName);
                        if (isInterrupt && CleanUtils2.ލ) {
                            break;
                        }
                        if (cacheFile.exists()) {
                            // The cache folder counts only when scanDirectory finds files and a
                            // positive size.
                            GarbageInfo info = FileUtil.scanDirectory(cacheFile, false);
                            if (info.getFilesCount() > 0 && info.getGarbageSize() > 0) {
                                info.setFileCatalog(cacheFile.getAbsolutePath());
                                info.setChecked(true);
                                info.setAppGarbageName(appName);
                                info.setGarbageName("缓存");
                                info.setPackageName(pi.packageName);
                                info.setGarbageType(GarbageType.TYPE_CACHE);
                                item.addGarbageInfo(info);
                                item.setSize(item.getSize() + info.getGarbageSize());
                                if (this.scanCallback != null) {
                                    this.scanCallback.addTotalSize(info.getGarbageSize());
                                    if (info.isChecked()) {
                                        this.scanCallback.addCheckedSize(info.getGarbageSize());
                                    }
                                }
                            }
                        }
                        if (dataFile.exists()) {
                            // With isInterrupt set, findCacheDirs may stop early and return only
                            // the folders matched so far.
                            Map<String, String> dataCacheDirsMap = findCacheDirs(dataFile, isInterrupt);
                            for (String path : dataCacheDirsMap.keySet()) {
                                if (isInterrupt && CleanUtils2.ލ) {
                                    break;
                                }
                                GarbageInfo info = FileUtil.scanDirectory(new File(path), false);
                                if (info.getFilesCount() > 0 && info.getGarbageSize() > 0) {
                                    // The category label from collectCacheDirs becomes the entry's
                                    // garbage name; for example, a "logs" folder gets the log
                                    // label.
                                    String adType = dataCacheDirsMap.get(path);
                                    info.setAppGarbageName(appName);
                                    info.setGarbageName(adType);
                                    info.setFileCatalog(path);
                                    info.setChecked(true);
                                    info.setPackageName(pi.packageName);
                                    info.setGarbageType(GarbageType.TYPE_CACHE);
                                    item.addGarbageInfo(info);
                                    item.setSize(item.getSize() + info.getGarbageSize());
                                    if (this.scanCallback != null) {
                                        this.scanCallback.addTotalSize(info.getGarbageSize());
                                        if (info.isChecked()) {
                                            this.scanCallback.addCheckedSize(info.getGarbageSize());
                                        }
                                    }
                                }
                            }
                        }
                        if (item.getGarbageInfos() != null && item.getGarbageInfos().size() > 0) {
                            junkInfos.add(item);
                        }
                    }
                }
            } else {
                break;
            }
        }
        return junkInfos;
    }

    /**
     * Replaces any earlier callback; passing null makes later scans run without reporting.
     */
    public void setScanCallback(ScanCallback callback) {
        this.scanCallback = callback;
    }
}
