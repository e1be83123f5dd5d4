/*
 * Holds the screen size shared by the shatter effect and turns a view into an ARGB_8888 bitmap by
 * drawing it onto a canvas, giving null instead of throwing.
 */
package com.example.cleanappcoldmerge.ui.accelerate.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 碎裂效果的屏幕尺寸与视图截图
 */
public class BrokenViewUtils {

    /** 由 BrokenView.attachToActivity 写入 */
    public static int screenWidth;
    public static int screenHeight;

    /**
     * 把视图当前的样子画进一张位图; 视图还没有尺寸或内存不够时为 null.
     */
    public static Bitmap createBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        try {
            // Four bytes per pixel, so a 1080 by 1920 view needs 8,294,400 bytes, which is why an
            // OutOfMemoryError is caught here.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
