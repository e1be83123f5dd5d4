/*
 * Mutable record of one directory's garbage at view type 2; FileUtil.scanDirectory fills
 * filesCount and garbageSize, and callers set the other fields, checked included, through setters.
 */
package android.support.v4.cleaner;

/**
 * 一处垃圾: 一个目录 (fileCatalog) 及其中文件的数量和总大小, 所属应用与垃圾名称.
 * 列表里是第三级条目 (类型 2).
 */
public class GarbageInfo implements MultiTypeItem {

    private String packageName;
    private String appGarbageName;
    private String garbageName;
    private String fileCatalog;
    /**
     * Null until setGarbageType is called.
     */
    private GarbageType garbageType;
    /**
     * Bytes found under the directory, summed from File.length of each file; being a long, totals
     * past 2 GB do not overflow.
     */
    private long garbageSize;
    /**
     * FileUtil raises it by one for each file, never for directories.
     */
    private int filesCount;
    private boolean checked;

    @Override
    public int ԩ() {
        return 2;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 所属应用的名称 (或 "系统缓存").
     */
    public String Ϳ() {
        return appGarbageName;
    }

    public void setAppGarbageName(String appGarbageName) {
        this.appGarbageName = appGarbageName;
    }

    public String getGarbageName() {
        return garbageName;
    }

    public void setGarbageName(String garbageName) {
        this.garbageName = garbageName;
    }

    public String getFileCatalog() {
        return fileCatalog;
    }

    public void setFileCatalog(String fileCatalog) {
        this.fileCatalog = fileCatalog;
    }

    public GarbageType getGarbageType() {
        return garbageType;
    }

    public void setGarbageType(GarbageType garbageType) {
        this.garbageType = garbageType;
    }

    public long getGarbageSize() {
        return garbageSize;
    }

    public void setGarbageSize(long garbageSize) {
        this.garbageSize = garbageSize;
    }

    public int getFilesCount() {
        return filesCount;
    }

    public void setFilesCount(int filesCount) {
        this.filesCount = filesCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
