/*
 * Draws a WxCategory's list as day headers and rows of up to four files. convert binds headers
 * from DayHeader, and for a FileRow it fills the cells from the row's files. Files of the
 * received-files type show their names; all others show thumbnails. Clicks on the header box and
 * on each cell's image, check and check area are registered as child clicks for the caller's
 * listener.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.qingli.ds.clear.R;

import java.util.List;

/**
 * 微信专清文件列表的适配器: 分组头 (日期, 文件数, 整组勾选 akn) 与每行 4 个文件
 * (缩略图 ag2/ag9/agf/agm 点开预览, 勾选 ag5/agb/agi/agp 及其点击区 agw/ah2/ah8/ahd).
 */
public class WxFileListAdapter extends BaseListAdapter<MultiTypeItem, BaseViewHolder> {

    /**
     * The five arrays are parallel: index i gives the cell, image, check, check-area and name
     * views for the i-th file in a row.
     */
    private static final int[] CELLS = {R.id.wx_cell_0, R.id.wx_cell_1, R.id.wx_cell_2, R.id.wx_cell_3};
    private static final int[] IMAGES = {R.id.ag2, R.id.ag9, R.id.agf, R.id.agm};
    private static final int[] CHECKS = {R.id.ag5, R.id.agb, R.id.agi, R.id.agp};
    private static final int[] CHECK_AREAS = {R.id.agw, R.id.ah2, R.id.ah8, R.id.ahd};
    private static final int[] NAMES = {R.id.wx_cell_name_0, R.id.wx_cell_name_1, R.id.wx_cell_name_2, R.id.wx_cell_name_3};

    private final Context context;
    /**
     * Null until ࢯ is called, and until then every row shows thumbnails.
     */
    private WxCategory data;

    public WxFileListAdapter(Context context, List<MultiTypeItem> list, String tipText) {
        super(list);
        this.context = context;
        addItemType(DayHeader.TYPE, R.layout.item_wx_clean_group);
        addItemType(FileRow.TYPE, R.layout.item_wx_clean_row);
    }

    /** 列表所属的分类 (决定文件显示缩略图还是文件名). */
    public void ࢯ(WxCategory data) {
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiTypeItem item) {
        if (item instanceof DayHeader) {
            DayHeader header = (DayHeader) item;
            helper.setText(R.id.wx_group_date, header.ԭ());
            helper.setText(R.id.wx_group_count, String.valueOf(header.Ԯ()));
            helper.getView(R.id.akn).setSelected(header.ԯ());
            helper.addOnClickListener(R.id.akn);
            return;
        }
        List<WxFile> files = ((FileRow) item).Ϳ();
        // Type 10 is the type of WxScanner's received-files category; those files show their names
        // over a placeholder instead of a thumbnail.
        boolean showName = data != null && data.Ԯ() == 10;
        for (int i = 0; i < CELLS.length; i++) {
            // Cells past the row's last file become INVISIBLE rather than GONE, so the row keeps
            // four columns; a row of 2 files hides cells 2 and 3.
            if (i >= files.size()) {
                helper.getView(CELLS[i]).setVisibility(View.INVISIBLE);
                continue;
            }
            WxFile file = files.get(i);
            helper.getView(CELLS[i]).setVisibility(View.VISIBLE);
            helper.getView(CHECKS[i]).setSelected(file.Ԭ());
            // Set on every bind, blank for thumbnails, so a recycled view never keeps an old name.
            helper.setText(NAMES[i], showName ? file.Ԩ().getName() : "");
            ImageView image = helper.getView(IMAGES[i]);
            if (showName) {
                image.setImageResource(R.drawable.wx_file_placeholder);
            } else {
                ImageUtil.Ϳ(image, file.Ԩ(), R.drawable.wx_file_placeholder, R.drawable.wx_file_placeholder, context);
            }
            helper.addOnClickListener(IMAGES[i]);
            helper.addOnClickListener(CHECKS[i]);
            helper.addOnClickListener(CHECK_AREAS[i]);
        }
    }
}
