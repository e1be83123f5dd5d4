/*
 * Backend contract for rounded, shadowed cards. Each method takes the CardViewDelegate it acts on.
 * initialize installs the background drawable, and the getters and setters then read or change its
 * radius, elevation, colours and minimum size.
 */
package com.example.cleanappcoldmerge.view.yzcardview;

import android.content.Context;

interface CardViewImpl {
    /**
     * YzCardView calls this once from its static initializer, before any card is initialized.
     */
    void initStatic();

    void initialize(CardViewDelegate cardView, Context context, int backgroundColor,
                    float radius, float elevation, float maxElevation, int startShadowColor, int endShadowColor);

    void setBackgroundColor(CardViewDelegate cardView, int color);

    float getRadius(CardViewDelegate cardView);

    void setRadius(CardViewDelegate cardView, float radius);

    void onCompatPaddingChanged(CardViewDelegate cardView);

    void onPreventCornerOverlapChanged(CardViewDelegate cardView);

    void setMaxElevation(CardViewDelegate cardView, float maxElevation);

    float getMaxElevation(CardViewDelegate cardView);

    float getMinWidth(CardViewDelegate cardView);

    float getMinHeight(CardViewDelegate cardView);

    void setStartShadowColor(CardViewDelegate cardView, int startShadowColor);

    void setElevation(CardViewDelegate cardView, float elevation);

    float getElevation(CardViewDelegate cardView);
}
