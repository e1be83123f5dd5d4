/*
 * Scans fixed directories under external storage on the calling thread and fills the static
 * WxCategory objects. ކ builds the root and account directory lists, then calls scan once per
 * category. scan walks its directories through collect, then posts a runnable that rebuilds the
 * category with WxListUtil.Ԩ and calls the listener's ؠ. A final post from ކ's finally block
 * clears scanning and, unless ވ stopped the run, records the time and calls Ԯ. Posts from one
 * thread run in order, so Ԯ follows every category update.
 */
package android.support.v4.cleaner;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 微信专清的扫描中心: 在外部存储里微信自己的目录 (tencent/MicroMsg 与 Android/data/com.tencent.mm/MicroMsg,
 * 及其下的 32 位账号目录, Pictures/WeiXin, Download/WeiXin) 中按分类找文件, 放进各分类的静态集合.
 * 扫描在调用 ކ 的线程 (后台) 进行, 每个分类扫完在主线程交给集合并通知监听者.
 */
public class WxScanner {

    private static final String TAG = "WxScanner";

    /** 扫描监听: ؠ 某个分类扫完 (大小/已选有变), Ԯ 全部扫完. */
    public interface ScanListener {
        void ؠ();

        void Ԯ();
    }

    /** 垃圾文件. */
    public static final WxCategory ރ = new WxCategory(1);
    /** 缓存表情. */
    public static final WxCategory ޅ = new WxCategory(2);
    /** 其他缓存 (头像, 小程序). */
    public static final WxCategory ބ = new WxCategory(3);
    /** 朋友圈缓存. */
    public static final WxCategory ނ = new WxCategory(4);
    /** 拍摄及保存的图片. */
    public static final WxCategory Ԯ = new WxCategory(9);
    /** 专清首页的图片一行 (一周内的图片): Ԯ 里七天内修改的图片, 自己的一份条目与勾选. */
    public static final WxCategory ވ = new WxCategory(9);
    /** 拍摄及保存的视频. */
    public static final WxCategory ԯ = new WxCategory(11);
    /** 接收的文件. */
    public static final WxCategory ށ = new WxCategory(10);
    /** 收藏的表情. */
    public static final WxCategory ހ = new WxCategory(7);

    /** 扫描超时 (首页等不及时置位). */
    public static volatile boolean ފ;

    /**
     * Lower-case extensions without dots; matches compares them against the lower-cased name plus
     * a dot.
     */
    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};
    private static final String[] VIDEO = {"mp4", "3gp", "mov", "avi", "mkv"};

    /**
     * Created lazily under the class lock in Ԯ().
     */
    private static WxScanner instance;

    /**
     * Every category update and listener call goes through this main-looper Handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ScanListener listener;
    /**
     * Set on the scanning thread and cleared only in the final main-thread post.
     */
    private volatile boolean scanning;
    private volatile boolean stopped;
    /**
     * 0 means there is no finished scan; Ԭ resets it to 0.
     */
    private volatile long lastScanTime;
    private String comeFrom;

    public static synchronized WxScanner Ԯ() {
        if (instance == null) {
            instance = new WxScanner();
        }
        return instance;
    }

    /** 最近一次完整扫描结束的时间, 没有 (或已释放) 为 0. */
    public long ֏() {
        return lastScanTime;
    }

    /** 是否正在扫描. */
    public boolean ؠ() {
        return scanning;
    }

    /** 准备新一次扫描: 清掉停止与超时标记. */
    public void ނ() {
        // ކ clears stopped itself only when it starts a new scan, so this reset also covers calls
        // made while scanning is still true.
        stopped = false;
        ފ = false;
    }

    /**
     * 开始扫描 (在调用线程进行). 三分钟内扫过且结果还在就不再扫, 直接通知监听者;
     * 正在扫描时只换监听者.
     */
    public void ކ(String comeFrom, ScanListener listener) {
        this.comeFrom = comeFrom;
        this.listener = listener;
        // While a scan runs, including a stopped one whose final post has not yet run, a call only
        // swaps comeFrom and the listener, and the new listener receives the remaining callbacks.
        if (scanning) {
            return;
        }
        // Within 180 * 1000 ms (three minutes) of the last full scan, the stored results are
        // reported again. The callbacks are posted so they run on the main thread.
        if (lastScanTime != 0 && System.currentTimeMillis() - lastScanTime < 180 * 1000) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyChanged();
                    notifyFinished();
                }
            });
            return;
        }
        scanning = true;
        stopped = false;
        LogUtils.d(TAG, "scan start from " + comeFrom);
        try {
            File ext = Environment.getExternalStorageDirectory();
            List<File> roots = new ArrayList<>();
            roots.add(new File(ext, "tencent/MicroMsg"));
            roots.add(new File(ext, "Android/data/com.tencent.mm/MicroMsg"));
            List<File> accounts = new ArrayList<>();
            for (File root : roots) {
                File[] children = root.listFiles();
                if (children == null) continue;
                for (File child : children) {
                    // Account directories are those whose names are exactly 32 lower-case hex
                    // characters.
                    if (child.isDirectory() && child.getName().matches("[0-9a-f]{32}")) {
                        accounts.add(child);
                    }
                }
            }

            // A category with a checkedKey starts with every file checked or unchecked by the
            // preference under that key; categories with a null key start unchecked.
            scan(ރ, dirs(roots, "xlog", "crash", "CheckResUpdate"), null, "mobile_wx_garbage_files_checked");
            scan(ޅ, dirs(accounts, "emoji"), null, "mobile_wx_face_cache_checked");
            scan(ނ, dirs(accounts, "sns"), null, "mobile_wx_friends_cache_checked");
            List<File> other = dirs(accounts, "avatar");
            other.addAll(dirs(roots, "wxafiles", "wxanewfiles"));
            scan(ބ, other, null, "mobile_wx_other_cache_checked");

            // Images and videos share the same saved directories and differ only in their
            // extension filter.
            List<File> saved = dirs(roots, "WeiXin");
            saved.add(new File(ext, "Pictures/WeiXin"));
            scan(Ԯ, saved, IMAGE, null);
            scan(ԯ, saved, VIDEO, null);
            List<File> received = dirs(roots, "Download");
            received.add(new File(ext, "Download/WeiXin"));
            // A null filter accepts every file.
            scan(ށ, received, null, null);
            scan(ހ, dirs(accounts, "favorite"), null, null);
        } finally {
            // Placed in finally so scanning is cleared even if a scan throws. It is posted after
            // every category post, so it runs last.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    scanning = false;
                    if (!stopped) {
                        lastScanTime = System.currentTimeMillis();
                        notifyFinished();
                    }
                }
            });
        }
    }

    /** 停止扫描, 不再通知监听者. */
    public void ވ() {
        // Nulling the listener also silences callbacks already queued, because they read the
        // listener when they run.
        stopped = true;
        listener = null;
    }

    /** 释放: 停止并清空所有分类. */
    public void Ԭ() {
        ވ();
        lastScanTime = 0;
        // Posted so the clearing happens on the main thread, where scan results are also written.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // ވ is cleared here too, although scans fill it only through syncWeekPictures.
                for (WxCategory data : new WxCategory[]{ރ, ޅ, ބ, ނ, Ԯ, ވ, ԯ, ށ, ހ}) {
                    reset(data);
                }
            }
        });
    }

    /**
     * Clears both lists and every counter, and marks the category unfinished.
     */
    private static void reset(WxCategory data) {
        data.ԩ().clear();
        data.Ϳ().clear();
        data.ދ(0L);
        data.ފ(0);
        data.މ(0L);
        data.ވ(0);
        data.ބ(false);
        data.setProgress(0);
    }

    /**
     * 按 Ԯ 重建 ވ: Ԯ 里七天内修改的图片, 各自一个新条目; 已在 ވ 里的图片保留勾选.
     * Ԯ 扫完后, 以及从图片列表删掉图片后在主线程调用.
     */
    public static void syncWeekPictures() {
        // Paths of the currently checked week entries are saved before the reset, so the user's
        // choices survive the rebuild.
        Set<String> checked = new HashSet<>();
        for (WxFile item : items(ވ)) {
            if (item.Ԭ()) checked.add(item.Ԩ().getPath());
        }
        reset(ވ);
        // Seven days is 604,800,000 ms before now; older pictures are skipped.
        long weekAgo = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L;
        long size = 0;
        int count = 0;
        long selectedSize = 0;
        int selectedCount = 0;
        for (WxFile picture : items(Ԯ)) {
            if (picture.time() < weekAgo) continue;
            // A new WxFile reads size and modified time from disk again, so the two categories
            // hold separate entries and checking one does not check the other.
            WxFile item = new WxFile(picture.Ԩ(), picture.Ԫ());
            item.ԭ(checked.contains(item.Ԩ().getPath()));
            WxListUtil.Ԩ(ވ.ԩ(), item);
            size += item.ԩ();
            count++;
            if (item.Ԭ()) {
                selectedSize += item.ԩ();
                selectedCount++;
            }
        }
        ވ.ދ(size);
        ވ.ފ(count);
        ވ.މ(selectedSize);
        ވ.ވ(selectedCount);
        ވ.setProgress(100);
        ވ.ބ(true);
    }

    /** 一个分类的全部条目, 含日期筛选收起的分组里的. */
    private static List<WxFile> items(WxCategory data) {
        // Copies first, so adding the hidden headers does not change the shown list.
        List<MultiTypeItem> headers = new ArrayList<>(data.ԩ());
        headers.addAll(data.Ϳ());
        List<WxFile> items = new ArrayList<>();
        for (MultiTypeItem entry : headers) {
            // Only headers are read, and rows are reached through them; FileRows in the list are
            // skipped so no file counts twice.
            if (!(entry instanceof DayHeader)) continue;
            for (FileRow row : ((DayHeader) entry).Ԩ()) {
                items.addAll(row.Ϳ());
            }
        }
        return items;
    }

    /**
     * Pairs every parent with every name, parent by parent: 2 roots and 3 names give 6
     * directories.
     */
    private static List<File> dirs(List<File> parents, String... names) {
        List<File> result = new ArrayList<>();
        for (File parent : parents) {
            for (String name : names) {
                result.add(new File(parent, name));
            }
        }
        return result;
    }

    /** 扫一个分类的目录, 结果在主线程放进 data; checkedKey 不为空时按它 (默认勾选) 勾选全部. */
    private void scan(final WxCategory data, List<File> dirs, String[] extensions, final String checkedKey) {
        if (stopped) return;
        final List<WxFile> found = new ArrayList<>();
        // The loop stops between directories once stopped is set.
        for (int i = 0; i < dirs.size() && !stopped; i++) {
            collect(dirs.get(i), extensions, data.Ԯ(), found);
            // Progress is the share of directories done: with 3 directories it goes 33, 66, 100.
            data.setProgress((i + 1) * 100 / dirs.size());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A stop that comes after the walk still discards these results.
                if (stopped) return;
                // The category is replaced rather than merged, so a rescan never duplicates
                // entries.
                reset(data);
                // The preference defaults to true, so a key that was never written means checked.
                boolean checked = checkedKey != null
                        && PreferenceHelper.getInstance().getBooleanOrDefault(checkedKey, true);
                long size = 0;
                for (WxFile item : found) {
                    item.ԭ(checked);
                    size += item.ԩ();
                    WxListUtil.Ԩ(data.ԩ(), item);
                }
                for (MultiTypeItem entry : data.ԩ()) {
                    // Headers take the same state as their files.
                    if (entry instanceof DayHeader) ((DayHeader) entry).֏(checked && !found.isEmpty());
                }
                data.ދ(size);
                data.ފ(found.size());
                // Every file has the same checked state, so the selection equals the totals or is
                // zero.
                data.މ(checked ? size : 0L);
                data.ވ(checked ? found.size() : 0);
                data.setProgress(100);
                data.ބ(true);
                // The week-picture category is rebuilt after Ԯ holds its new entries.
                if (data == Ԯ) {
                    syncWeekPictures();
                }
                notifyChanged();
            }
        });
    }

    private void collect(File file, String[] extensions, int type, List<WxFile> found) {
        // Checked at every file and directory, so a stop cuts a deep walk short.
        if (stopped) return;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null for missing or unreadable directories, and those are skipped.
            if (children == null) return;
            for (File child : children) {
                collect(child, extensions, type, found);
            }
        } else if (file.isFile() && matches(file.getName(), extensions)) {
            found.add(new WxFile(file, type));
        }
    }

    private static boolean matches(String name, String[] extensions) {
        if (extensions == null) return true;
        // The suffix test ignores case, so IMG.JPG matches jpg, but a file named just jpg, with no
        // dot, does not.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith("." + extension)) return true;
        }
        return false;
    }

    private void notifyChanged() {
        // Read once into a local, so a concurrent ވ() nulling the field cannot lead to a call on
        // null.
        ScanListener l = listener;
        if (l != null) l.ؠ();
    }

    private void notifyFinished() {
        ScanListener l = listener;
        if (l != null) l.Ԯ();
    }
}
