/*
 * ScrollView that reports every scroll position and a two-state expanded flag derived from the
 * vertical offset. The flag flips only when the offset crosses a fixed dp threshold, and each flip
 * fires the first- or second-view callback followed by onExpandChanged. Lifting or cancelling a
 * touch reports the flag as it stands at that moment.
 */
package com.example.cleanappcoldmerge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 首页滚动容器: 向上滚过头部一段距离后头部收起, 滚回后展开, 并把滚动位置和收起/展开通知给监听者.
 */
public class CustomMainHeadZoomScrollView extends ScrollView {

    public interface OnScrollListener {
        /** 头部收起: 标题切到第二行. */
        void callbackToSecondView();

        /** 当前滚动位置. */
        void onScrolled(int dx, int dy);

        /** 手指抬起, 滚动结束. */
        void onScrollFinished(boolean isExpand);

        void onExpandChanged(boolean isExpand);

        /** 头部展开: 标题回到第一行. */
        void callbackToFirstView();
    }

    /** 滚过这段距离 (dp) 头部收起. */
    private static final int COLLAPSE_DISTANCE_DP = 100;

    private OnScrollListener listener;
    /**
     * Starts expanded, matching a scroll offset of 0.
     */
    private boolean expanded = true;

    public CustomMainHeadZoomScrollView(Context context) {
        super(context);
    }

    public CustomMainHeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMainHeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 设置后, 在下一帧通知一次当前的展开状态. */
    public void setOnScrollListener(final OnScrollListener listener) {
        this.listener = listener;
        if (listener != null) {
            // Deferred to a later turn of the message loop, so it reports the flag as it is then,
            // and goes to the listener passed here even if another has been set since.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onExpandChanged(expanded);
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        // Passes the absolute scroll offsets l and t, not deltas.
        listener.onScrolled(l, t);
        // The threshold in px is 100 dp times density: at density 3 that is 300, so t 299 stays
        // expanded and t 300 collapses.
        boolean nowExpanded = t < COLLAPSE_DISTANCE_DP * getResources().getDisplayMetrics().density;
        if (nowExpanded != expanded) {
            expanded = nowExpanded;
            if (expanded) {
                listener.callbackToFirstView();
            } else {
                listener.callbackToSecondView();
            }
            listener.onExpandChanged(expanded);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super runs first so any scroll from this event is applied, and the flag updated, before
        // onScrollFinished reads it.
        boolean handled = super.onTouchEvent(ev);
        if (listener != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            listener.onScrollFinished(expanded);
        }
        return handled;
    }
}
