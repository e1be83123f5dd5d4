/*
 * Loads local image files into views through Glide and renders drawables or drawable resources
 * into bitmaps of a given size.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片加载与位图工具.
 */
public class ImageUtil {

    /**
     * 用 Glide 把本地图片文件加载进 imageView, 加载中显示 placeholder, 失败显示 error.
     */
    public static void Ϳ(ImageView imageView, File file, int placeholder, int error, Context context) {
        // A null view or context skips the load silently.
        if (imageView == null || context == null) {
            return;
        }
        Glide.with(context)
                .load(file)
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    /**
     * 把 drawable 画成 width × height 的位图.
     */
    public static Bitmap Ԭ(Drawable drawable, int width, int height) {
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        // Bitmap-backed drawables are rescaled with filtering instead of drawn, e.g. a 96×96 icon
        // becomes 48×48.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), width, height, true);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing a fresh mutated copy keeps setBounds from changing the bounds of the caller's
        // drawable; a drawable without constant state is drawn directly and keeps the new bounds.
        Drawable d = drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable().mutate() : drawable;
        d.setBounds(0, 0, width, height);
        d.draw(canvas);
        return bitmap;
    }

    /**
     * 把资源图片 (位图或 xml drawable) 画成 width × height 的位图.
     */
    public static Bitmap ԭ(Context context, int resId, int width, int height) {
        // A width or height below 1 gives null through Ԭ.
        return Ԭ(ContextCompat.getDrawable(context, resId), width, height);
    }
}
