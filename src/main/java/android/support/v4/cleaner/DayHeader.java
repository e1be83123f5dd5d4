/*
 * Group header for one day in a multi-type list. It holds its FileRow children, a file count, a
 * whole-group checked flag, and an expanded flag that the adapter uses to show or hide the rows.
 */
package android.support.v4.cleaner;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表中一天的分组头: 日期, 文件数, 全选状态; 它的行 (FileRow) 展开时紧跟在它后面.
 */
public class DayHeader implements MultiTypeItem, BaseListAdapter.IExpandable<FileRow> {

    /**
     * Returned by ԩ as this item's type.
     */
    public static final int TYPE = 1;

    private final int day;
    private final String date;
    /**
     * Ԩ returns this list itself, so rows that callers add go straight into the group.
     */
    private final List<FileRow> rows = new ArrayList<>();
    /**
     * Set through ށ and not recomputed from rows.
     */
    private int count;
    private boolean checked;
    /**
     * Headers start expanded, so their rows are shown at first.
     */
    private boolean expanded = true;

    /**
     * @param day  自 1970-01-01 (本地时区) 起的第几天, 与 ClickAndDayUtil.Ԩ() 同一刻度
     * @param date 显示的日期
     */
    public DayHeader(int day, String date) {
        this.day = day;
        this.date = date;
    }

    /** 这一天的行. */
    @Override
    public List<FileRow> Ԩ() {
        return rows;
    }

    /** 第几天. */
    public int Ԭ() {
        return day;
    }

    /** 显示的日期. */
    public String ԭ() {
        return date;
    }

    /** 文件数. */
    public int Ԯ() {
        return count;
    }

    public void ށ(int count) {
        this.count = count;
    }

    /** 是否整组勾选. */
    public boolean ԯ() {
        return checked;
    }

    public void ֏(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public int ԩ() {
        return TYPE;
    }
}
