/*
 * Same card backend as CardViewImplBase, except that initStatic installs a painter that draws the
 * rounded rectangle with one Canvas.drawRoundRect call.
 */
package com.example.cleanappcoldmerge.view.yzcardview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

class CardViewImplApi17 extends CardViewImplBase {

    @Override
    public void initStatic() {
        RoundRectDrawable.painter = new RoundRectDrawable.RoundRectPainter() {
            @Override
            public void draw(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        };
    }
}
