/*
 * Garbage kinds, each with the integer stored in the rule database and a display label; fromValue
 * maps integers back to constants.
 */
package android.support.v4.cleaner;

/**
 * 垃圾的种类. 清理规则库 (FileEntry) 以整数保存种类, fromValue 把它换回来.
 */
public enum GarbageType {
    TYPE_CACHE(1, "缓存垃圾"),
    TYPE_AD(2, "广告垃圾"),
    TYPE_REMAIN_DATA(3, "卸载残留"),
    TYPE_APK(4, "安装包"),
    TYPE_APK_INSTALLED(5, "已安装的安装包"),
    TYPE_APK_UNINSTALLED(6, "未安装的安装包"),
    TYPE_MEMORY(7, "内存垃圾"),
    TYPE_OTHER(8, "其他垃圾"),
    TYPE_APP_CACHE_IN_SYSTEM(9, "系统缓存");

    private final int value;
    private final String label;

    GarbageType(int value, String label) {
        this.value = value;
        this.label = label;
    }

    /**
     * 种类的名称.
     */
    public String Ϳ() {
        return label;
    }

    /**
     * 规则库里的整数对应的种类; 没有对应的为 null.
     */
    public static GarbageType fromValue(int value) {
        // Linear scan over the nine constants: 4 gives TYPE_APK, while 0 or 10 give null, which
        // callers must handle.
        for (GarbageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
