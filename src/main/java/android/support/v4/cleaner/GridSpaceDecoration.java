/*
 * Gives every item half of space on all four sides, so neighbours end up space apart and outer
 * edges also get the half; an odd space loses a pixel, e.g. 9 gives 4 per side and 8 between
 * items.
 */
package android.support.v4.cleaner;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的条目间距: 每个条目四周各留 space / 2 像素, 相邻条目之间共 space.
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
