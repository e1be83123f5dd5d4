/*
 * Keeps a category's list in one fixed shape: DayHeaders ordered from the newest day to the
 * oldest, each followed by its FileRows when expanded. Ԩ adds a single file into that shape,
 * creating the header or a row as needed and counting the file on its header. ԩ merges hidden
 * headers back into the same order. Both change the given lists in place.
 */
package android.support.v4.cleaner;

import java.util.List;
import java.util.TimeZone;

/**
 * 微信专清列表的操作: 删除文件 (Ϳ), 把文件按天放进分组列表 (Ԩ), 把日期筛选收起的分组放回列表 (ԩ).
 */
public class WxListUtil {

    private static final int ROW_SIZE = 4;
    /**
     * Milliseconds per day.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** 删除文件. */
    public static void Ϳ(WxFile item) {
        if (item != null && item.Ԩ() != null && item.Ԩ().exists()) {
            item.Ԩ().delete();
        }
    }

    /**
     * 把 item 放进 list: 找到它那天的分组头 (没有就按天数从大到小的位置新建一个),
     * 放进该组最后一行 (满 4 个则新起一行, 展开的分组把新行插进列表), 分组文件数加一.
     */
    public static void Ԩ(List<MultiTypeItem> list, WxFile item) {
        long time = item.time();
        // Local day number: the zone offset is added before dividing. At UTC+8, a file from 20:00
        // UTC on day 0 is 04:00 local time and lands on day 1.
        int day = (int) ((time + TimeZone.getDefault().getOffset(time)) / DAY);
        int headerIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof DayHeader) {
                DayHeader header = (DayHeader) list.get(i);
                if (header.Ԭ() == day) {
                    headerIndex = i;
                    break;
                }
                // Headers run from larger day numbers to smaller, so the first smaller one marks
                // where a new day belongs.
                if (header.Ԭ() < day) {
                    list.add(i, new DayHeader(day, item.ԫ()));
                    headerIndex = i;
                    break;
                }
            }
        }
        // With no header for this day or any older one, the new header goes at the end.
        if (headerIndex == -1) {
            list.add(new DayHeader(day, item.ԫ()));
            headerIndex = list.size() - 1;
        }
        DayHeader header = (DayHeader) list.get(headerIndex);
        header.ށ(header.Ԯ() + 1);
        List<FileRow> rows = header.Ԩ();
        // The last row fills first, so a fifth file for one day starts a second row.
        if (!rows.isEmpty() && rows.get(rows.size() - 1).Ϳ().size() < ROW_SIZE) {
            rows.get(rows.size() - 1).Ϳ().add(item);
            return;
        }
        FileRow row = new FileRow();
        row.Ϳ().add(item);
        rows.add(row);
        // A collapsed header keeps the new row only in its own row list. An expanded one also
        // shows it, inserted just before the next header or at the end of the list.
        if (header.isExpanded()) {
            int end = headerIndex + 1;
            while (end < list.size() && !(list.get(end) instanceof DayHeader)) {
                end++;
            }
            list.add(end, row);
        }
    }

    /** 把日期筛选收起的分组按天数从大到小放回列表, 展开它们的行. */
    public static void ԩ(WxCategory data) {
        List<MultiTypeItem> list = data.ԩ();
        while (data.Ϳ().size() > 0) {
            DayHeader header = (DayHeader) data.Ϳ().remove(0);
            int index = 0;
            // Stops at the first header with a smaller day, so the restored header lands after
            // every newer day's header and rows.
            while (index < list.size()
                    && !(list.get(index) instanceof DayHeader && ((DayHeader) list.get(index)).Ԭ() < header.Ԭ())) {
                index++;
            }
            list.add(index, header);
            // Rows are inserted only for a header that was collapsed, which is then marked
            // expanded.
            if (!header.isExpanded()) {
                list.addAll(index + 1, header.Ԩ());
                header.setExpanded(true);
            }
        }
    }
}
