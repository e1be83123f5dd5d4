/*
 * Binds each PictureItem to a grid cell that shows its file as a thumbnail, with a checkbox that
 * mirrors the item's checked flag.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.widget.ImageView;

import com.qingli.ds.clear.R;

import java.io.File;
import java.util.List;

/**
 * 图片清理列表的网格适配器: 每格一张缩略图和一个勾选框 (R.id.ahj, 点击走子 View 点击监听).
 */
public class PicCleanGridAdapter extends BaseListAdapter<PictureItem, BaseViewHolder> {

    private final Context context;

    public PicCleanGridAdapter(Context context, List<PictureItem> data) {
        super(R.layout.item_pic_clean_grid, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureItem item) {
        ImageView imageView = helper.getView(R.id.iv_pic_clean_item);
        ImageUtil.Ϳ(imageView, new File(item.Ϳ()), R.drawable.clean_wxclean_default,
                R.drawable.clean_wxclean_default, context);
        helper.setChecked(R.id.ahj, item.isChecked());
        // Registering the checkbox here routes its taps to the adapter's child-click listener;
        // nothing in this adapter changes checked itself.
        helper.addOnClickListener(R.id.ahj);
    }
}
