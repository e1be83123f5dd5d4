/*
 * ViewPager whose touch interception swallows IllegalArgumentException from the superclass instead
 * of letting it propagate.
 */
package com.example.cleanappcoldmerge.ui.main.wechat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放 PhotoView 的 ViewPager: 缩放手势中多指触摸让 ViewPager 抛出的 IllegalArgumentException 被吞掉.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not take over this event, so the child view
            // keeps receiving the gesture.
            return false;
        }
    }
}
