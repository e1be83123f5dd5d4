/*
 * Subclasses GridLayoutManager only to catch and print any exception from a layout pass instead of
 * letting it propagate, and to turn off predictive item animations.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PicCleanGridLayoutManager extends GridLayoutManager {

    public PicCleanGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public PicCleanGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A failed pass is printed and skipped, which leaves the children from the previous layout
        // in place.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false means item changes are animated without pre-layout.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }


}
