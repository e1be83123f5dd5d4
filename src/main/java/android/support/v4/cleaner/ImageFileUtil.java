/*
 * Turns a file or content uri into a readable path, falling back to a copy in the app cache
 * directory, and wraps bitmap decoding, Bitmap.compress into a file and single-file deletion.
 */
package android.support.v4.cleaner;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片文件: uri 转文件路径, 读出位图, 位图存成文件, 删除文件.
 */
public class ImageFileUtil {

    /**
     * uri 对应的文件路径. file: 直接取路径; content: 取媒体库的 _data 列, 读不到时把内容复制到
     * 应用缓存目录 (文件名取自 uri 的显示名), 返回副本路径. 都不成时为 null.
     */
    public static String Ϳ(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes, such as http, return null without any query.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The _data path is returned only when it names a readable file; otherwise the
                // display name is kept for the copy.
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0) {
                    name = cursor.getString(display);
                }
            }
        } catch (Exception e) {
            // Query failures are printed and ignored, so the method still tries to copy the
            // stream.
            e.printStackTrace();
        }
        if (name == null) {
            // Used when the query gave no display name; if this is null too, String.valueOf makes
            // "null" the copy's name.
            name = uri.getLastPathSegment();
        }
        // getName drops any directory part of the name, so the copy lands directly in the cache
        // directory, overwriting a file of the same name.
        File copy = new File(context.getCacheDir(), new File(String.valueOf(name)).getName());
        // Both streams are closed by try-with-resources, also when the copy fails; data moves
        // through an 8 KB buffer.
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 读出图片文件的位图; 不是图片时为 null. */
    public static Bitmap ހ(String path) {
        // decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /** 位图按 format 和 quality (0 到 100) 存到 path, 返回是否写成. */
    public static boolean ԩ(Bitmap bitmap, String path, int quality, Bitmap.CompressFormat format) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent directories are created first so FileOutputStream can open the file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // compress returns false when the bitmap cannot be written; PNG ignores quality.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 删除文件. */
    public static boolean ԫ(File file) {
        // False for null, a missing file or a failed delete.
        return file != null && file.exists() && file.delete();
    }
}
