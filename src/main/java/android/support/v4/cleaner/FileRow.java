/*
 * One list row whose files sit in a mutable list; the adapter sees it as view type 2 through ԩ.
 */
package android.support.v4.cleaner;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表中的一行: 同一天的至多 4 个文件 (WxListUtil.Ԩ 往里放).
 */
public class FileRow implements MultiTypeItem {

    public static final int TYPE = 2;

    private final List<WxFile> items = new ArrayList<>();

    /** 这一行的文件. */
    public List<WxFile> Ϳ() {
        // Returns the live list itself, so callers fill the row by adding to it.
        return items;
    }

    @Override
    public int ԩ() {
        return TYPE;
    }
}
