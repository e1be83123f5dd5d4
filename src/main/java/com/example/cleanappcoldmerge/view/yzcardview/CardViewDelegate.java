/*
 * Callbacks a card implementation uses to push padding, minimum size and background onto its host
 * view and read settings back.
 */
package com.example.cleanappcoldmerge.view.yzcardview;

import android.graphics.drawable.Drawable;

interface CardViewDelegate {
    void setShadowPadding(int left, int top, int right, int bottom);

    void setMinimumSize(int minWidth, int minHeight);

    void setBackgroundDrawable(Drawable background);

    Drawable getBackground();

    boolean getPreventCornerOverlap();
}
