/*
 * Binds pictures into a grid of thumbnails capped at four cells. Each file is loaded through
 * ImageUtil with a default placeholder, and the last cell is marked with how many pictures are
 * hidden.
 */
package android.support.v4.cleaner;

import android.widget.ImageView;

import com.qingli.ds.clear.R;

import java.io.File;
import java.util.List;

/**
 * 图片缓存首页的一行缩略图: 最多显示 4 张; 图片多于 4 张时第 4 格盖上剩余张数 ("+N").
 */
public class PicCacheGridAdapter extends BaseListAdapter<PictureItem, BaseViewHolder> {

    private static final int MAX_SHOWN = 4;

    public PicCacheGridAdapter(List<PictureItem> data) {
        super(R.layout.item_pic_cache_grid, data);
    }

    @Override
    public int getItemCount() {
        // An empty list defers to the base count instead of returning zero.
        if (mData.size() == 0) {
            return super.getItemCount();
        }
        return Math.min(mData.size(), MAX_SHOWN);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureItem item) {
        ImageView imageView = helper.getView(R.id.iv_pic_cache_item);
        ImageUtil.Ϳ(imageView, new File(item.Ϳ()), R.drawable.clean_wxclean_default,
                R.drawable.clean_wxclean_default, imageView.getContext());
        int position = helper.getAdapterPosition();
        // With seven pictures, four cells show and the cell at position 3 reads "+3"; with four or
        // fewer pictures, no cell shows the label.
        int more = mData.size() - MAX_SHOWN;
        boolean showMore = position == MAX_SHOWN - 1 && more > 0;
        helper.setVisible(R.id.tv_pic_cache_more, showMore);
        if (showMore) {
            helper.setText(R.id.tv_pic_cache_more, "+" + more);
        }
    }
}
