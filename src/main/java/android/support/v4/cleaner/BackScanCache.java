/*
 * Stores background-scan results per category in SpHelper preferences. Each category has three
 * entries: a scanned flag, a size and a Gson list, keyed by a prefix plus the category name, such
 * as "back_scan_size_type_apk". One timestamp is shared by all categories. Readers should check ֏
 * before trusting a category's size or list, and Ϳ resets all three entries for that category.
 */
package android.support.v4.cleaner;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 后台扫描结果缓存: 后台扫描按种类 (type_apk, type_memory, type_system, type_db, type_androidData,
 * type_appCache) 把结果列表, 垃圾大小, 是否扫描过, 以及扫描完成的时间存在 SpHelper 里;
 * 扫描器 (CleanUtils2) 在两小时内直接取用, 清理后逐类作废.
 */
public class BackScanCache {

    private static final String KEY_TIME = "back_scan_time";
    private static final String KEY_SIZE = "back_scan_size_";
    private static final String KEY_STATE = "back_scan_state_";
    private static final String KEY_LIST = "back_scan_list_";

    /**
     * A TypeToken keeps the generic List<GarbageItem2> type so SpHelper.getObject can rebuild
     * typed lists; the appCache category uses the GarbageInfo version below.
     */
    private static final Type ITEM_LIST = new TypeToken<List<GarbageItem2>>() {
    }.getType();
    private static final Type INFO_LIST = new TypeToken<List<GarbageInfo>>() {
    }.getType();

    private static final BackScanCache INSTANCE = new BackScanCache();

    public static BackScanCache ԭ() {
        return INSTANCE;
    }

    /**
     * 最近一次后台扫描完成的时间 (毫秒); 没有时为 0.
     */
    public long Ԯ() {
        return SpHelper.getLong(KEY_TIME, 0L);
    }

    /**
     * 该种类缓存的垃圾大小.
     */
    public long Ԭ(String type) {
        return SpHelper.getLong(KEY_SIZE + type, 0L);
    }

    /**
     * 该种类是否已由后台扫描过 (且未作废).
     */
    public boolean ֏(String type) {
        return SpHelper.getBoolean(KEY_STATE + type, false);
    }

    /**
     * 作废该种类的缓存 (清理之后).
     */
    public void Ϳ(String type) {
        // The flag, size and list are reset together, so an invalidated category reads as not
        // scanned, with size 0.
        SpHelper.putBoolean(KEY_STATE + type, false);
        SpHelper.putLong(KEY_SIZE + type, 0L);
        SpHelper.putString(KEY_LIST + type, "");
    }

    /** 安装包. */
    public List<GarbageItem2> ԩ() {
        return SpHelper.getObject(KEY_LIST + "type_apk", ITEM_LIST);
    }

    /** 内存 (进程). */
    public List<GarbageItem2> ԯ() {
        return SpHelper.getObject(KEY_LIST + "type_memory", ITEM_LIST);
    }

    /** 系统垃圾. */
    public List<GarbageItem2> ؠ() {
        return SpHelper.getObject(KEY_LIST + "type_system", ITEM_LIST);
    }

    /** 规则库 (数据库) 垃圾. */
    public List<GarbageItem2> ԫ() {
        return SpHelper.getObject(KEY_LIST + "type_db", ITEM_LIST);
    }

    /** /android/data 下的缓存. */
    public List<GarbageItem2> Ԩ() {
        return SpHelper.getObject(KEY_LIST + "type_androidData", ITEM_LIST);
    }

    /** 应用缓存 (系统记录的各应用缓存). */
    public List<GarbageInfo> Ԫ() {
        return SpHelper.getObject(KEY_LIST + "type_appCache", INFO_LIST);
    }
}
