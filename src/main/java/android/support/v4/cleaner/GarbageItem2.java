/*
 * Second-level expandable entry at view type 1 for one APK, process or app's garbage. It keeps two
 * separate GarbageInfo lists: garbageInfos, created empty and filled by addGarbageInfo or swapped
 * wholesale by ތ, and subItems, the children shown when expanded, added by Ԫ. Nothing here copies
 * entries from one list to the other, so callers decide which GarbageInfo objects appear as
 * children.
 */
package android.support.v4.cleaner;

import java.util.ArrayList;
import java.util.List;

/**
 * 一项垃圾: 一个安装包, 一个进程, 一个应用的缓存/广告/残留, 或系统垃圾. 列表里是第二级条目 (类型 1);
 * 它的 GarbageInfo (garbageInfos) 是各处目录, 展开时显示的子条目 (Ԩ()) 由 Ԫ 加入.
 */
public class GarbageItem2 implements MultiTypeItem, BaseListAdapter.IExpandable<GarbageInfo> {

    private String name;
    private String packageName;
    private String filePath;
    private String versionName;
    private int versionCode;
    private String status;
    private GarbageType type;
    private long size;
    private long selectedSize;
    private int pid;
    private boolean checked;
    private boolean expanded;
    /**
     * Starts empty, so getGarbageInfos returns null only after ތ is given null.
     */
    private List<GarbageInfo> garbageInfos = new ArrayList<>();
    /**
     * Null until the first Ԫ call, so Ԩ returns null for an item with no children.
     */
    private List<GarbageInfo> subItems;

    @Override
    public int ԩ() {
        return 1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 路径最后一段, 如 "/sdcard/x/a.apk" -> "a.apk"; 没有路径时为 "".
     */
    public String getFileName() {
        if (filePath == null) {
            return "";
        }
        // lastIndexOf gives -1 when there is no '/', so the +1 keeps the whole string: "a.apk"
        // stays "a.apk", and a path ending in '/' gives "".
        return filePath.substring(filePath.lastIndexOf('/') + 1);
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public GarbageType getType() {
        return type;
    }

    public void setType(GarbageType type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(long selectedSize) {
        this.selectedSize = selectedSize;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<GarbageInfo> getGarbageInfos() {
        return garbageInfos;
    }

    public void addGarbageInfo(GarbageInfo info) {
        garbageInfos.add(info);
    }

    /**
     * 换成另一份 GarbageInfo 列表.
     */
    public void ތ(List<GarbageInfo> infos) {
        // Keeps the caller's list object, so later changes the caller makes show here and
        // addGarbageInfo adds into that same list.
        this.garbageInfos = infos;
    }

    /**
     * 加入一个展开时显示的子条目; 已在其中的不重复加入.
     */
    public void Ԫ(GarbageInfo info) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        // GarbageInfo does not override equals, so this rejects only the same object added again;
        // two objects with equal fields are both kept.
        if (!subItems.contains(info)) {
            subItems.add(info);
        }
    }

    @Override
    public List<GarbageInfo> Ԩ() {
        return subItems;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
