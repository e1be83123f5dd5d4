/*
 * Holds the fields of one rule directory, each set through its own setter. The path is the only
 * value that can be read back, through Ϳ(), while toString prints all of them.
 */
package android.support.v4.cleaner;

/**
 * 图片扫描用的规则目录: 由数据库规则记录 (CleanRecord) 解析而来, Ϳ() 是解析后的目录路径.
 */
public class PicRuleDir {

    private long id;
    private String path;
    private String appName;
    private String garbageName;
    private String packageName;
    private String rulePath;

    /**
     * 解析后的目录路径 (相对外部存储根目录).
     */
    public String Ϳ() {
        return path;
    }

    public void Ԩ(long id) {
        this.id = id;
    }

    public void ԩ(String path) {
        this.path = path;
    }

    public void Ԫ(String appName) {
        this.appName = appName;
    }

    public void ԫ(String garbageName) {
        this.garbageName = garbageName;
    }

    public void Ԭ(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 规则里的原始路径.
     */
    public void ԭ(String rulePath) {
        this.rulePath = rulePath;
    }

    /**
     * Every field appears here, so this is the only place the non-path values surface; null
     * strings print as null.
     */
    @Override
    public String toString() {
        return "PicRuleDir{id=" + id + ", path='" + path + "', appName='" + appName + "', garbageName='"
                + garbageName + "', packageName='" + packageName + "', rulePath='" + rulePath + "'}";
    }
}
