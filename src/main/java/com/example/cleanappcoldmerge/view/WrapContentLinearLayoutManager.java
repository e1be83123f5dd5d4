/*
 * LinearLayoutManager whose layout pass catches IndexOutOfBoundsException from the superclass and
 * logs it instead of letting it propagate.
 */
package com.example.cleanappcoldmerge.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager 在数据与界面短暂不一致时 (后台线程改了列表, 还没通知) 排版抛出的
 * IndexOutOfBoundsException 不让它结束程序, 只跳过这一次排版.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is only printed; the rest of this layout pass does not run, and a
            // later pass calls the superclass again.
            e.printStackTrace();
        }
    }
}
