/*
 * Describes one image file and its selection state. Setters with odd names fill in path, size,
 * date, time, name and type, and the interface getters read the same fields, so Ϳ() returns the
 * same value as getPath() and Ԩ() the same as getSize().
 */
package android.support.v4.cleaner;

import com.example.cleanappcoldmerge.ui.main.picclean.view.ExportProgressDialog;
import com.example.cleanappcoldmerge.ui.main.picclean.view.PhotoPreviewDialog;

import java.util.Date;

/**
 * 图片条目: 路径, 大小, 日期, 修改时间, 文件名, 所属类型和勾选状态.
 * 也是预览对话框的 PhotoItem 和导出对话框的 ExportItem (getPath/getSize/isChecked/setChecked).
 */
public class PictureItem implements PhotoPreviewDialog.PhotoItem, ExportProgressDialog.ExportItem {

    private String path;
    private long size;
    private Date date;
    private long time;
    private String name;
    private int type;
    /**
     * Starts false, so a new item is unchecked until setChecked(true) is called.
     */
    private boolean checked;

    /**
     * 文件绝对路径.
     */
    public String Ϳ() {
        return path;
    }

    /**
     * 文件大小 (字节).
     */
    public long Ԩ() {
        return size;
    }

    /**
     * 最后修改时间 (毫秒).
     */
    public long Ԫ() {
        return time;
    }

    public void ԫ(Date date) {
        this.date = date;
    }

    public void Ԭ(String name) {
        this.name = name;
    }

    public void ԭ(String path) {
        this.path = path;
    }

    public void Ԯ(long size) {
        this.size = size;
    }

    public void ԯ(long time) {
        this.time = time;
    }

    public void ֏(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        // The date prints through Date.toString, or as null when ԫ was never called.
        return "PictureItem{path='" + path + "', name='" + name + "', size=" + size + ", date=" + date
                + ", time=" + time + ", type=" + type + ", checked=" + checked + '}';
    }
}
