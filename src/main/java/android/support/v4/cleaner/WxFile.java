package android.support.v4.cleaner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 微信专清的一个文件条目: 文件, 大小, 修改时间, 所属类型 (WxScanner 的分类) 和勾选状态.
 * 导出对话框 (ExportDialog) 里的 WxFile 就是它.
 */
public class WxFile {

    private final File file;
    private final long size;
    private final long time;
    private final int type;
    private boolean checked;

    public WxFile(File file, int type) {
        this.file = file;
        this.size = file.length();
        this.time = file.lastModified();
        this.type = type;
    }

    /** 文件. */
    public File Ԩ() {
        return file;
    }

    /** 扫描时的文件大小 (字节). */
    public long ԩ() {
        return size;
    }

    /** 类型. */
    public int Ԫ() {
        return type;
    }

    /** 修改日期, 如 2024-05-01. */
    public String ԫ() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** 是否勾选. */
    public boolean Ԭ() {
        return checked;
    }

    public void ԭ(boolean checked) {
        this.checked = checked;
    }

    /** 修改时间 (毫秒). */
    long time() {
        return time;
    }
}
