/*
 * Runs six garbage scans side by side and merges their results into one list for a scan callback.
 * The public start method resets every list and flag, starts a handler thread if none is live, and
 * launches the apk, memory, system, app cache, /android/data and database scans. Each scan first
 * tries a background result that is under two hours old and otherwise scans afresh, then reports
 * its end to the handler thread by message code, which sets the matching finish flag. The database
 * scan splits its file list into four batches, and their results are matched to residual apps once
 * all four are in. When all six flags are set the lists are merged into ԭ, the callback's
 * onScanFinished runs and the handler thread is quit.
 */
package android.support.v4.car;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.*;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.com.agg.next.utils.database.CleanRepository;

import java.util.ArrayList;
import java.util.List;

public class CleanUtils2 {

    // scan callback
    public QueryFileUtil.ScanCallback ތ;
    // apk garbage
    public List<GarbageItem2> Ԩ;
    // process (memory) garbage
    public List<GarbageItem2> Ԫ;
    // system garbage
    public List<GarbageItem2> ԩ;
    // app cache garbage
    public List<GarbageInfo> Ԭ;
    // database garbage
    public List<GarbageItem2> ԫ;
    /**
     * Handler on the "handler_thread" looper. Messages run one at a time there, so the finish
     * flags, Ԯ and both merge methods are only changed in order on that thread. It is null between
     * runs and rebuilt by ޝ.
     */
    private Handler އ;
    // merged result of all scans
    public List<GarbageItem2> ԭ = new ArrayList<>();
    /**
     * Context passed to AppContext.isPackageInstalled when the database merge decides whether a
     * matched app is still installed.
     */
    public Context ވ;
    // set to stop the database scan
    public static volatile boolean ލ = false;

    // files read from the database
    private List<FileEntry> ފ;
    // apps read from the database
    private List<ResidualApp> މ;
    // garbage found by the four database scan batches
    private List<GarbageInfo> Ԯ = new ArrayList<>();

    // finish flags: app cache, cache/ad, apk, process, system
    private boolean ؠ;
    /**
     * ހ is also set by messages 8 and 10 and by the database merge, so the database part counts as
     * finished even when it is skipped, fails or finds nothing.
     */
    private boolean ހ;
    /**
     * ֏ is set by message 0, ށ by message 1 and ނ by message 2; ؠ above is set by message 3.
     */
    private boolean ֏;
    private boolean ށ;
    private boolean ނ;

    // finish flags of the database scan batches 4, 1, 3 and 2
    private boolean ރ = false;
    /**
     * Messages 4 to 7 set these four, and they are only read together in ސ, which clears them once
     * all four are true.
     */
    private boolean ބ = false;
    private boolean ޅ = false;
    private boolean ކ = false;

    // finish flag and garbage of the /android/data scan
    private boolean ԯ;
    /**
     * Filled from the background cache or from getCacheDirsCache(true). In ޓ each item either
     * joins the database entry with the same package name or is appended.
     */
    private List<GarbageItem2> Ϳ;

    /**
     * Built with AppContext.getContext(), not the constructor's context. It performs every fresh
     * scan and the database batch queries.
     */
    private QueryFileUtil ދ = new QueryFileUtil(AppContext.getContext());

    /**
     * The callback goes to ދ as well as to this class. ވ is used only for the installed-package
     * check.
     */
    public CleanUtils2(Context context, QueryFileUtil.ScanCallback callback) {
        ދ.setScanCallback(callback);
        this.ތ = callback;
        this.ވ = context;
    }

    // background scan results are reused for two hours
    private boolean ޏ() {
        // 7200000 ms = 2 h × 60 min × 60 s × 1000 ms. This is measured from the time that
        // BackScanCache.ԭ().Ԯ() returns.
        return System.currentTimeMillis() - BackScanCache.ԭ().Ԯ()
                < 7200000L;
    }

    // merges the database garbage once all four batches are done
    private void ސ() {
        // ސ runs after each batch message, so only the call after the last of the four batches
        // gets past this check, whatever order they arrive in.
        if (ބ && ކ && ޅ && ރ) {
            LogUtils.d("XYZ:Class name = CleanUtils2 ," +
                    "methodname = dealGarbageList ," +
                    "合并数据库垃圾 --start-- " + System.currentTimeMillis());
            // Clearing the flags first means a later call in the same run can't merge a second
            // time; ޑ clears them again at the next start.
            ބ = false;
            ކ = false;
            ޅ = false;
            ރ = false;
            if (null == ԫ) {
                ԫ = new ArrayList<>();
            }
            List<GarbageItem2> psdds = new ArrayList<>();
            List<GarbageItem2> dbaddd = new ArrayList<>();
            // With no residual apps or no batch garbage nothing can be matched, so the database
            // part is marked finished and ޓ runs with ԫ unchanged.
            if (null == މ || null == Ԯ || Ԯ.size() == 0 || މ.size() == 0) {
                ހ = true;
                ޓ();
                return;
            }
            // Each residual app collects every batch entry whose package name equals its own,
            // ignoring case. Matched entries are removed from Ԯ, so an entry joins only the first
            // app in މ that matches it.
            for (int i = 0; i < މ.size(); i++) {
                ResidualApp appInfo = މ.get(i);
                if (appInfo == null) continue;
                GarbageItem2 db = new GarbageItem2();
                for (int j = 0; j < Ԯ.size(); j++) {
                    // Null entries and apps with an empty package name are skipped; the empty
                    // check also keeps toLowerCase from running on an empty or null app package
                    // name.
                    if(Ԯ.get(j)==null||TextUtils.isEmpty(appInfo.Ԩ()))
                        continue;
                    if (appInfo.Ԩ().toLowerCase().equals(Ԯ.get(j).getPackageName().toLowerCase())) {
                        Ԯ.get(j).setAppGarbageName(appInfo.Ϳ());
                        db.setChecked(true);
                        db.addGarbageInfo(Ԯ.get(j));
                        // Example: entries of 2 MB and 3 MB for the same package give db a size of
                        // 5 MB, and its type ends as that of the last matched entry.
                        db.setSize(db.getSize() + Ԯ.get(j).getGarbageSize());
                        db.setPackageName(appInfo.Ԩ());
                        db.setType(Ԯ.get(j).getGarbageType());
                        // Decrementing j after the removal keeps the loop from skipping the entry
                        // that slides into index j.
                        Ԯ.remove(j);
                        j--;
                    }
                }
                // An app whose matched entries total zero adds no item. Those entries have already
                // left Ԯ, so they don't reach the leftover item either.
                if (db.getSize() > 0) {
                    // The package "unknow" goes to the ad list under the other-garbage label. An
                    // app that is not installed becomes remaining data. An installed app whose
                    // last matched type is cache goes straight into ԫ, and any other installed app
                    // becomes an ad item named after it.
                    if ("unknow".equals(appInfo.Ԩ().toLowerCase())) {
                        db.setType(GarbageType.TYPE_AD);
                        db.setName("其他广告垃圾");
                        dbaddd.add(db);
                    } else if (!AppContext.isPackageInstalled(ވ,appInfo.Ԩ())) {
                        db.setName(appInfo.Ϳ());
                        db.setType(GarbageType.TYPE_REMAIN_DATA);
                        psdds.add(db);
                    } else {
                        if (db.getType() == GarbageType.TYPE_CACHE) {
                            db.setType(GarbageType.TYPE_CACHE);
                            db.setName(appInfo.Ϳ());
                            ԫ.add(db);
                        } else {
                            db.setType(GarbageType.TYPE_AD);
                            db.setName(appInfo.Ϳ() + "的垃圾");
                            dbaddd.add(db);
                            LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                                    "methodname = dealGarbageList " +
                                    "appName = "+appInfo.Ϳ());
                        }
                    }
                }
            }
            // garbage that matched no app goes to the "other ad garbage" item
            if (Ԯ.size() > 0) {
                GarbageItem2 itemOther = null;
                // The code searches dbaddd for an item whose getName() equals the label, so leftovers
                // join an existing "other" item before a new one is created.
                for (GarbageItem2 item : dbaddd) {
                    if ("其他广告垃圾".equals(item.getName())) {
                        itemOther = item;
                        break;
                    }
                }
                // A new item is made only when no app item already carries the label, and it is
                // checked like the others.
                if (null == itemOther) {
                    itemOther = new GarbageItem2();
                    itemOther.setType(GarbageType.TYPE_AD);
                    itemOther.setName("其他广告垃圾");
                    itemOther.setChecked(true);
                    dbaddd.add(itemOther);
                }
                // Every leftover entry is added and its size summed. Package name and type are
                // overwritten each time, so the item keeps those of the last leftover.
                for (GarbageInfo item : Ԯ) {
                    itemOther.addGarbageInfo(item);
                    itemOther.setSize(itemOther.getSize() + item.getGarbageSize());
                    itemOther.setPackageName(item.getPackageName());
                    itemOther.setType(item.getGarbageType());
                    LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                            "methodname = dealGarbageList ," +
                            "garbageType = "+item.getGarbageType().toString());
                }

                // Emptying Ԯ leaves each batch entry held by exactly one item.
                Ԯ.clear();
            }
            // Final order in ԫ is installed-app cache items, then ad items, then remaining-data
            // items; ޓ later puts the app cache item in front of all of them.
            ԫ.addAll(dbaddd);
            ԫ.addAll(psdds);
            // Marking the database part finished before calling ޓ lets the full merge run if the
            // other five scans are already done.
            ހ = true;
            LogUtils.d("XYZ:Class name = CleanUtils2 ," +
                    "methodname = dealGarbageList ---" +
                    "合并数据库垃圾 --end-- " + System.currentTimeMillis());
            ޓ();
        }
    }

    // resets all flags and lists before a new scan
    private void ޑ() {
        // Every finish flag goes back to false so ޓ waits for all six scans again.
        ހ = false;
        ֏ = false;
        ށ = false;
        ނ = false;
        ؠ = false;
        ԯ = false;
        ބ = false;
        ކ = false;
        ޅ = false;
        ރ = false;

        // ԭ and Ԯ get new lists, while the other lists are cleared in place when present, so code
        // still holding one of them sees it emptied.
        ԭ = new ArrayList<>();
        Ԯ = new ArrayList<>();

        // Each list is created if null, so the scans can call addAll on it without a null check.
        if (Ϳ != null) {
            Ϳ.clear();
        } else {
            Ϳ = new ArrayList<>();
        }
        if (Ԫ != null) {
            Ԫ.clear();
        } else {
            Ԫ = new ArrayList<>();
        }
        if (Ԩ != null) {
            Ԩ.clear();
        } else {
            Ԩ = new ArrayList<>();
        }
        if (ԩ != null) {
            ԩ.clear();
        } else {
            ԩ = new ArrayList<>();
        }
        if (Ԭ != null) {
            Ԭ.clear();
        } else {
            Ԭ = new ArrayList<>();
        }
        if (ԫ != null) {
            ԫ.clear();
        } else {
            ԫ = new ArrayList<>();
        }
    }

    // creates the handler thread that collects the scan results
    private void ޒ() {

        // A new thread is started for each run, and ޓ quits its looper after the full merge, which
        // ends it.
        HandlerThread handlerThread = new HandlerThread("handler_thread");
        handlerThread.start();
        އ = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {

                // Codes 0 (apk), 1 (process), 2 (system), 3 (app cache) and 9 (/android/data) set
                // their flag and try the full merge. Codes 4 to 7 carry a batch's list and try the
                // database merge. Codes 8 and 10 mark the database part finished without matching.
                switch (msg.what) {
                    case 0:
                        ֏ = true;
                        ޓ();

                        LogUtil.error("XYZ", "handleMessage apk_scan_finish");
                        LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                                "methodname = handleMessage ," +

                                "apk_scan_finish");
                        break;
                    case 1:
                        ށ = true;
                        ޓ();
                        LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                                "methodname = handleMessage ," +

                                "process_scan_finish");
                        break;
                    case 2:
                        ނ = true;
                        ޓ();

                        LogUtils.d( "XYZ:Class name = CleanUtils2 ," +
                                "methodname = handleMessage ," +

                                "system_scan_finish");
                        break;
                    case 3:
                        ؠ = true;
                        ޓ();

                        LogUtils.d("XYZ:Class name = CleanUtils2 ," +
                                "methodname = handleMessage ," +

                                "appcache_scan_finish");
                        break;
                    case 4: {
                        // A null or empty batch list adds nothing, but the batch still counts as
                        // finished so the merge isn't left waiting for it.
                        List<GarbageInfo> infolist = (List<GarbageInfo>) msg.obj;
                        if (null != infolist && infolist.size() > 0) {
                            Ԯ.addAll(infolist);
                        }
                        ބ = true;
                        ސ();

                        LogUtils.d("XYZ:Class name = CleanUtils2 ," +
                                "methodname = handleMessage ," +
                                "db1_scan_finish");
                    }
                    break;
                    case 5: {
                        List<GarbageInfo> infolist = (List<GarbageInfo>) msg.obj;
                        if (null != infolist && infolist.size() > 0) {
                            Ԯ.addAll(infolist);
                        }
                        ކ = true;
                        ސ();

                        LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                                "methodname = handleMessage ," +
                                "db2_scan_finish");
                    }
                    break;
                    case 6: {
                        List<GarbageInfo> infolist = (List<GarbageInfo>) msg.obj;
                        if (null != infolist && infolist.size() > 0) {
                            Ԯ.addAll(infolist);
                        }
                        ޅ = true;
                        ސ();

                        LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                                "methodname = handleMessage ," +
                                "db3_scan_finish");
                    }
                    break;
                    case 7: {
                        List<GarbageInfo> infolist = (List<GarbageInfo>) msg.obj;
                        if (null != infolist && infolist.size() > 0) {
                            Ԯ.addAll(infolist);
                        }
                        ރ = true;
                        LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                                "methodname = handleMessage ," +

                                "db4_scan_finish");
                        ސ();
                    }
                    break;
                    case 8:

                        LogUtils.d("XYZ:Class name = CleanUtils2 ," +
                                "methodname = handleMessage ," +
                                "-226--" +
                                " " + "数据库扫描异常或者读取数据库时点击暂停不扫描数据库返回");
                        // Message 8 comes from ޜ when the file list is empty, the stop flag ލ is
                        // set or reading throws. No matching runs, so ԫ stays as it is.
                        ހ = true;
                        ޓ();
                        break;
                    case 9:
                        ԯ = true;

                        LogUtils.d( "XYZ:Class name = CleanUtils2 ," +
                                "methodname = handleMessage ," +

                                "androiddata_scan_finish");
                        ޓ();


                        break;
                    case 10:


                        LogUtils.d("XYZ:Class name = CleanUtils2 ," +
                                "methodname = handleMessage ," +
                                "-393" +
                                "--用后台扫描的缓存");

                        // Message 10 comes when cached database garbage was used or no residual
                        // apps were read; in the first case ԫ already holds the cached items.
                        ހ = true;
                        ޓ();// 合并所有的列表
                        break;
                    default:
                        break;
                }

            }
        };
    }

    // merges all lists once every scan is finished and notifies the callback
    private void ޓ() {
        LogUtil.error("XYZ", "mergeBigList");
        // All six flags must be true. Each scan's message calls this, so only the call after the
        // last scan to finish gets to the merge.
        if (ؠ && ހ && ֏
                && ށ && ނ && ԯ) {
            if (null == ԫ) {
                ԫ = new ArrayList<>();
            }
            // An /android/data item whose getPackageName() equals an existing entry's key, ignoring case, adds
            // its size and children to that entry. Items with an empty key never match and are
            // appended.
            if (Ϳ != null && Ϳ.size() > 0) {
                for (GarbageItem2 item : Ϳ) {
                    boolean isExist = false;
                    for (int i = 0; i < ԫ.size(); i++) {
                        if (ԫ.get(i) == null)
                            continue;
                        if (TextUtils.isEmpty(ԫ.get(i).getPackageName()))
                            continue;
                        if (TextUtils.isEmpty(item.getPackageName()))
                            continue;
                        if (ԫ.get(i).getPackageName().toLowerCase().equals(item.getPackageName().toLowerCase())) {
                            // Example: an entry for "pkg.a" of 10 MB and an /android/data item
                            // "PKG.A" of 4 MB become one 14 MB entry with the item's children
                            // appended.
                            ԫ.get(i).setSize(ԫ.get(i).getSize() + item.getSize());
                            ԫ.get(i).getGarbageInfos().addAll(item.getGarbageInfos());
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        ԫ.add(item);
                    }
                }
            }
            // The app cache list is wrapped in one checked item placed at index 0 of ԫ. Its size
            // sums the non-null entries; for example, 3 MB and 5 MB give 8 MB.
            if (null != Ԭ && Ԭ.size() > 0) {
                GarbageItem2 appCache = new GarbageItem2();
                appCache.ތ(Ԭ);
                long size = 0;
                for (GarbageInfo item : Ԭ) {
                    if(item!=null) {
                        size += item.getGarbageSize();
                        if (item.isChecked()) {
                            item.getGarbageSize();
                        }
                        appCache.Ԫ(item);
                    }
                }
                appCache.setSize(size);
                appCache.setName("系统缓存");
                appCache.setType(GarbageType.TYPE_CACHE);
                appCache.setChecked(true);
                ԫ.add(0, appCache);
            }

            // CollectionUtils.isEmpty covers null lists too. ԭ ends as database items, then apk,
            // then process, then system garbage.
            if (!CollectionUtils.isEmpty(ԫ))
                ԭ.addAll(ԫ);
            if (!CollectionUtils.isEmpty(Ԩ))
                ԭ.addAll(Ԩ);
            if (!CollectionUtils.isEmpty(Ԫ))
                ԭ.addAll(Ԫ);
            if (!CollectionUtils.isEmpty(ԩ))
                ԭ.addAll(ԩ);

            // The callback runs on the handler thread.
            if (ތ != null) {
                ތ.onScanFinished();
            }
            if (އ != null) {
                // Quitting ends the thread and drops any messages still queued; clearing އ makes
                // the next ޝ build a new one.
                އ.getLooper().quit();
                އ = null;
            }
        } else {
            // Logs each flag so the scans still pending can be seen.
            LogUtil.error("XYZ", "mergeBigList isAppCacheList:" + ؠ);
            LogUtil.error("XYZ", "mergeBigList isCacheandadFilelist:" +  ހ);
            LogUtil.error("XYZ", "mergeBigList isApkFilelist:" +  ֏);
            LogUtil.error("XYZ", "mergeBigList isProcessFilelist:" + ށ);
            LogUtil.error("XYZ", "mergeBigList isSystemlist:" +  ނ);
            LogUtil.error("XYZ", "mergeBigList isAndroidDataList:" + ԯ);
        }
    }

    // scans /android/data
    private void ޕ() {
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                // The cached result is used only if that type was scanned in the background, the
                // result is under two hours old per ޏ, the list is non-null and the recorded size
                // is positive. The empty branch leaves the decision to the fresh scan below.
                final long garbageSize = BackScanCache.ԭ().Ԭ("type_androidData");
                // 判断是否可以使用缓存
                if (!BackScanCache.ԭ().֏("type_androidData") ||
                        !ޏ() || BackScanCache.ԭ().Ԩ() == null || garbageSize <= 0) {
                } else {
                    // 直接从缓存获取结果
                    Ϳ.addAll(BackScanCache.ԭ().Ԩ());
                    LogUtils.w("XYZ:Class name = CleanUtils2 ," +
                            "methodname = run " +
                            "-" + Thread.activeCount() +
                            "--" + garbageSize);

                    // The size is reported only when the cache is used; this method adds nothing
                    // to the total after a fresh scan.
                    if (null != ތ)
                        ތ.addTotalSize(garbageSize);
                }
                // A fresh scan also runs when the cached list turned out empty. Its result
                // replaces Ϳ and may be null, which ޓ checks for.
                if (null == Ϳ || Ϳ.size() == 0) {
                    LogUtils.w(  "XYZ:Class name = CleanUtils2 ," +
                            "methodname = run" +
                            "-" + Thread.activeCount() +
                            "-backScanNotHasData-androidData_scan");
                    Ϳ = ދ.getCacheDirsCache(true);
                    if (null == Ϳ) {
                        LogUtils.w(
                                "XYZ:Class name = CleanUtils2 ," +
                                        "methodname = run" +
                                        "-" + Thread.activeCount() +
                                        "-backScanNotHasData-CleanUtils2.this.androidDataList=null");
                    } else {
                        LogUtils.w(
                                "XYZ:Class name = CleanUtils2 ," +
                                        "methodname = run" +
                                        "-" + Thread.activeCount() +
                                        "-backScanNotHasData-" + Ϳ.size());
                    }
                }
                // Sent whether the cache or a fresh scan was used; it is what sets the
                // /android/data flag.
                އ.sendEmptyMessage(9);

                LogUtils.w( "XYZ:Class name = CleanUtils2 ," +
                        "methodname = run" +
                        "-278--" + " " + "/android/data/扫描完毕");
            }
        });
    }

    // scans apk files
    private void ޖ() {
        LogUtil.error("XYZ", "scanApkInThread");
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                // 检查缓存
                final long garbageSize = BackScanCache.ԭ().Ԭ("type_apk");
                final boolean isScanned = BackScanCache.ԭ().֏("type_apk");
                final boolean checkGetListFromBackScan = ޏ();

                LogUtil.error("XYZ", "scanApkInThread garbageSize:" + garbageSize);
                LogUtil.error("XYZ", "scanApkInThread scanState:" + isScanned);
                LogUtil.error("XYZ", "scanApkInThread checkGetListFromBackScan:" + checkGetListFromBackScan);

                List<GarbageItem2> itemList = BackScanCache.ԭ().ԩ();
                // 判断是否可以使用缓存
                if (!isScanned || !checkGetListFromBackScan || itemList == null || garbageSize <= 0) {
                } else {
                    // 直接从缓存获取结果
                    Ԩ.addAll(itemList);
                    LogUtils.w( "XYZ:Class name = CleanUtils2 ," +
                            "methodname = run" +
                            "-" + Thread.activeCount() +
                            "--" + garbageSize);
                    if (null != ތ)
                        ތ.addTotalSize(garbageSize);
                }
                // If the cache gave nothing, queryApkFiles(true) replaces Ԩ. A null result is kept
                // and skipped in the final merge.
                if (Ԩ == null || Ԩ.size() == 0) {
                    LogUtils.w( "XYZ:Class name = CleanUtils2 ," +
                            "methodname = run" +
                            "-" + Thread.activeCount() +
                            "-backScanNotHasData-apk_scan");
                    LogUtil.error("XYZ", "scanApkInThread apkFilelist = null 1");
                    Ԩ = ދ.queryApkFiles(true);
                    if (null == Ԩ) {
                        LogUtil.error("XYZ", "scanApkInThread apkFilelist = null 2");
                    } else {
                        LogUtil.error("XYZ", "scanApkInThread apkFilelist = " + Ԩ.size());
                    }
                }
                އ.sendEmptyMessage(0);

                LogUtils.w(  "XYZ:Class name = CleanUtils2 ," +
                        "methodname = run" +
                        "-242--" + " " + "apk扫描完毕");

            }
        });
    }

    // scans the app caches
    private void ޗ(final int scanType) {
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                // 检查缓存
                final long garbageSize = BackScanCache.ԭ().Ԭ("type_appCache");
                // 判断是否可以使用缓存

                if (!BackScanCache.ԭ().֏("type_appCache") ||
                        !ޏ() || BackScanCache.ԭ().Ԫ() == null || garbageSize <= 0) {

                } else {
                    // 直接从缓存获取结果
                    Ԭ.addAll(BackScanCache.ԭ().Ԫ());
                    LogUtils.w(
                            "XYZ:Class name = CleanUtils2 ," +
                                    "methodname = run" +
                                    "-" + Thread.activeCount() +
                                    "--" + garbageSize);
                    if (null != ތ)
                        ތ.addTotalSize(garbageSize);

                }
                if (Ԭ == null || Ԭ.size() == 0) {
                    LogUtils.w(
                            "XYZ:Class name = CleanUtils2 ," +
                                    "methodname = run" +
                                    "-" + Thread.activeCount() +
                                    "-backScanNotHasData-appCache_scan");
                    // Android O (API 26) and later use getAppCacheAndroidO; older versions call
                    // getAppCache with an extra false argument.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Ԭ = ދ.getAppCacheAndroidO(scanType, true);
                    } else {
                        Ԭ = ދ.getAppCache(scanType, true, false);
                    }
                    if (null == Ԭ) {
                        LogUtils.w("XYZ:Class name = CleanUtils2 ," +
                                "methodname = run" +
                                "-" + Thread.activeCount() +
                                "-backScanNotHasData-CleanUtils2.this.appCachelist=null");
                    } else {
                        LogUtils.w("XYZ:Class name = CleanUtils2 ," +
                                "methodname = run" +
                                "-" + Thread.activeCount() +
                                "-backScanNotHasData-" + Ԭ.size());
                    }
                }
                // Message 3 is sent after either path, and ޓ skips a null Ԭ.
                އ.sendEmptyMessage(3);
                LogUtils.w(  "XYZ:Class name = CleanUtils2 ," +
                        "methodname = run" +
                        "-271--" + " " + "应用缓存扫描完毕");
            }
        });
    }

    // database scan, first quarter of the files
    private void ޘ(final int i, final int scanType) {
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                // Batch 1 covers file bounds 0 to i, where ޜ computes i as a quarter of the
                // filtered list.
                List<GarbageInfo> infolist = ދ.getListByStartToEnd(ފ, 0, i, scanType);
                // The list travels in the message, so Ԯ is only appended to on the handler thread,
                // not from these task threads.
                Message message = އ.obtainMessage();
                message.obj = infolist;
                message.what = 4;
                އ.sendMessage(message);
                LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                        "methodname = run " +
                        " " + "--扫描数据库垃圾线程:1 " +
                        " end-- " + System.currentTimeMillis()
                );
            }
        });
    }

    // database scan, second quarter of the files
    private void ޙ(final int i, final int scanType) {

        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                // Batch 2 covers bounds i to 2i.
                List<GarbageInfo> infolist = ދ.getListByStartToEnd(ފ, (i), i * 2, scanType);

                Message message = އ.obtainMessage();
                message.obj = infolist;
                message.what = 5;
                އ.sendMessage(message);
                LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                        "methodname = run " +
                        "--扫描数据库垃圾线程:2 " +
                        " end-- " + System.currentTimeMillis()
                );
            }
        });
    }

    // database scan, third quarter of the files
    private void ޚ(final int i, final int scanType) {
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                // Batch 3 covers bounds 2i to 3i.
                List<GarbageInfo> infolist = ދ.getListByStartToEnd(ފ, (i * 2), (i * 3), scanType);
                Message message = އ.obtainMessage();
                message.obj = infolist;
                message.what = 6;
                އ.sendMessage(message);
                LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                        "methodname = run" +
                        "--扫描数据库垃圾线程:3 " +
                        " end-- " + System.currentTimeMillis()
                );
            }
        });
    }

    // database scan, remaining files
    private void ޛ(final int i, final int scanType) {
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                // Batch 4 runs from 3i to the list's end, so it takes the remainder. With 10 files
                // i is 2 and the bounds are 0–2, 2–4, 4–6 and 6–10; with 3 files i is 0 and this
                // batch gets all of them.
                List<GarbageInfo> infolist = ދ.getListByStartToEnd(ފ, i * 3, ފ.size(), scanType);

                Message message = އ.obtainMessage();
                message.obj = infolist;
                message.what = 7;
                އ.sendMessage(message);
                LogUtils.d("XYZ:Class name = CleanUtils2 ," +
                        "methodname = run" +
                        "--扫描数据库垃圾线程:4 " +
                        " end-- " + System.currentTimeMillis()
                );
            }
        });
    }

    // scans the garbage listed in the database in four parallel batches
    private void ޜ(final int scanType) {
        // 检查缓存
        final long garbageSize = BackScanCache.ԭ().Ԭ("type_db");
        // 判断是否可以使用缓存

        if (!BackScanCache.ԭ().֏("type_db") ||
                !ޏ() || BackScanCache.ԭ().ԫ() == null || garbageSize <= 0) {

        } else {
            // 直接从缓存获取结果
            ԫ.addAll(BackScanCache.ԭ().ԫ());
            LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                    "methodname = run" +
                    "-309--" + garbageSize);
            if (null != ތ)
                ތ.addTotalSize(garbageSize);
        }
        // A database read happens only when the cache step added nothing; otherwise message 10 is
        // sent at once.
        if (ԫ == null || ԫ.size() == 0) {
            LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                    "methodname = run" +
                    "-313" +
                    "-backScanNotHasData-db_scan");
            try {
                // Reads the cache file rules, then the residual apps. A check of ލ follows each
                // step, so a stop ends the scan with message 8.
                CleanRepository repository = CleanRepository.getInstance();
                ފ = repository.getCacheFiles();
                LogUtil.error("XYZ", "CleanUtils2.this.mFileList:" + ފ.size());
                if (null != ތ) {
                    ތ.onProgressChanged(ފ.size());
                }
                // An empty file list ends with message 8 and an empty app list with message 10;
                // both only mark the database part finished.
                if (ފ == null || ފ.size() <= 0) {
                    އ.sendEmptyMessage(8);
                    return;
                }
                // ލ is static, so setting it stops the database scan of every instance, and this
                // class does not reset it.
                if (ލ) {
                    އ.sendEmptyMessage(8);
                    return;
                }
                މ = repository.getResidualFiles();
                if (މ == null || މ.size() == 0) {
                    އ.sendEmptyMessage(10);
                    return;
                }
                if (ލ) {
                    އ.sendEmptyMessage(8);
                    return;
                }
                // Each path is resolved through RulePathResolver.Ϳ. Entries that resolve to empty,
                // or whose resolved path passes QueryFileUtil.isCacheFilePath, are removed; the
                // rest get the resolved path through ԫ(path).
                for (int i = 0; i < ފ.size(); i++) {
                    String path = RulePathResolver.Ϳ(AppContext.getContext(),ފ.get(i).getPath());
                    if (TextUtils.isEmpty(path)) {
                        ފ.remove(i);
                        // Decrementing i after a removal keeps the next entry from being skipped.
                        --i;
                        continue;
                    }
                    boolean match = QueryFileUtil.isCacheFilePath(path);
                    if (match) {
                        LogUtils.d(  "XYZ:Class name = CleanUtils2 ," +
                                "methodname = run" +
                                "-417--removePath--" + path);

                        ފ.remove(i);
                        --i;
                    } else {
                        ފ.get(i).ԫ(path);
                    }
                }
                if (ފ.size() <= 0) {
                    އ.sendEmptyMessage(8);
                    return;
                }
                if (ލ) {
                    އ.sendEmptyMessage(8);
                    return;
                }
                // Integer division gives the first three batches exactly i files each and the
                // fourth the remainder. The four run side by side and report with messages 4 to 7.
                int i = ފ.size() / 4;
                ޘ(i, scanType);
                ޙ(i, scanType);
                ޚ(i, scanType);
                ޛ(i, scanType);

            } catch (Exception e) {
                // Any exception while reading or filtering becomes message 8, so the full merge
                // can still complete.
                އ.sendEmptyMessage(8);
                LogUtils.d( "XYZ:Class name = CleanUtils2 ," +
                        "methodname = run" +
                        "  " + e.toString());
            }
        } else {
            އ.sendEmptyMessage(10);
        }
    }

    // scans the process memory
    private void ޞ(final int scanType) {
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                // 检查缓存
                final long garbageSize = BackScanCache.ԭ().Ԭ("type_memory");
                // 判断是否可以使用缓存

                if (!BackScanCache.ԭ().֏("type_memory") ||
                        !ޏ() || BackScanCache.ԭ().ԯ() == null || garbageSize <= 0) {

                } else {
                    // 直接从缓存获取结果
                    Ԫ.addAll(BackScanCache.ԭ().ԯ());
                    LogUtils.w(
                            "XYZ:Class name = CleanUtils2 ," +
                                    "methodname = run" +
                                    "-" + Thread.activeCount() +
                                    "--" + garbageSize);
                    if (null != ތ)
                        ތ.addTotalSize(garbageSize);
                }

                // getRunningMemory(scanType, true, true) runs only when no cached memory list was
                // added.
                if (Ԫ == null || Ԫ.size() == 0) {
                    LogUtils.w("XYZ:Class name = CleanUtils2 ," +
                            "methodname = run" +
                            "-" + Thread.activeCount() +
                            "-backScanNotHasData-memory_scan");
                    Ԫ = ދ.getRunningMemory(scanType, true, true);
                    if (null == Ԫ) {
                        LogUtils.w(
                                "XYZ:Class name = CleanUtils2 ," +
                                        "methodname = run" +
                                        "-" + Thread.activeCount() +
                                        "-backScanNotHasData-CleanUtils2.this.processFilelist=null");
                    } else {
                        LogUtils.w("XYZ:Class name = CleanUtils2 ," +
                                "methodname = run" +
                                "-" + Thread.activeCount() +
                                "-backScanNotHasData-" + Ԫ.size());
                    }
                }
                // Message 1 is sent after either path, and ޓ skips a null Ԫ.
                އ.sendEmptyMessage(1);
                LogUtils.w(  "XYZ:Class name = CleanUtils2 ," +
                        "methodname = run251--" + " " + "运存扫描完毕");
            }
        });
    }

    // scans the system garbage
    private void ޟ(final int scanType) {
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                // 检查缓存
                final long garbageSize = BackScanCache.ԭ().Ԭ("type_system");
                // 判断是否可以使用缓存

                if (!BackScanCache.ԭ().֏("type_system") ||
                        !ޏ() || BackScanCache.ԭ().ؠ() == null || garbageSize <= 0) {

                } else {
                    // 直接从缓存获取结果
                    ԩ.addAll(BackScanCache.ԭ().ؠ());
                    LogUtils.w("XYZ:Class name = CleanUtils2 ," +
                            "methodname = run" +
                            "-" + Thread.activeCount() +
                            "--" + garbageSize);
                    if (null != ތ)
                        ތ.addTotalSize(garbageSize);
                }
                if (ԩ == null || ԩ.size() == 0) {
                    LogUtils.w("XYZ:Class name = CleanUtils2 ," +
                            "methodname = run" +
                            "-" + Thread.activeCount() +
                            "-backScanNotHasData-system_scan");
                    // getSystemGarbage(scanType, true) runs only when no cached system list was
                    // added; a null result is skipped in the final merge.
                    ԩ = ދ.getSystemGarbage(scanType, true);
                    if (null == ԩ) {
                        LogUtils.w(
                                "XYZ:Class name = CleanUtils2 ," +
                                        "methodname = run" +
                                        "-" + Thread.activeCount() +
                                        "-backScanNotHasData-CleanUtils2.this.systemlist=null");
                    } else {
                        LogUtils.w(
                                "XYZ:Class name = CleanUtils2 ," +
                                        "methodname = run" +
                                        "-" + Thread.activeCount() +
                                        "-backScanNotHasData-" + ԩ.size());
                    }
                }
                // Message 2 is sent after either path.
                އ.sendEmptyMessage(2);
                LogUtils.w(  "XYZ:Class name = CleanUtils2 ," +
                        "methodname = run" +
                        "-260--" + " " + "系统垃圾扫描完毕");
            }
        });
    }

    // clears the file and app lists read from the database
    public void ޔ() {
        // Runs in a BackgroundExecutor task and empties the lists in place. A list that was never
        // read stays null.
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                if (ފ != null)
                    ފ.clear();
                if (މ != null)
                    މ.clear();
            }
        });
    }

    // starts all garbage scans
    public void ޝ(final int scanType) {
        LogUtil.error("XYZ", "scanGarbage i:" + scanType);
        // Nothing happens at all when FileAndAppUtil.ԩ returns false: no reset, no scans and no callback.
        if (!FileAndAppUtil.ԩ(AppContext.getContext()))
            return;

        // Resetting first means a new run starts without the previous run's items or flags.
        ޑ();

        // The handler thread is created when none is running and ends after each full merge.
        if (null == އ) {
            ޒ();
        }

        // The scans start from a BackgroundExecutor task. The first five each submit their own
        // task and return, while ޜ reads the database on this thread before submitting its four
        // batches.
        BackgroundExecutor.ԩ(new Runnable() {
            @Override
            public void run() {
                LogUtil.error("XYZ", "scanGarbage 开始扫描 apk 内存 系统缓存 应用缓存 data 数据库");
                try {
                    ޖ();
                    ޞ(scanType);
                    ޟ(scanType);
                    ޗ(scanType);
                    ޕ();
                    ޜ(scanType);
                } catch (Exception e) {
                    // Only exceptions thrown while starting the scans land here, since ޜ catches
                    // its own.
                    e.printStackTrace();
                }
            }
        });

    }
}
