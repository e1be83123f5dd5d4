/*
 * Copies one file into a directory through an 8 KB buffer, creating the directory if needed. It
 * can also delete the source afterwards, which makes the call a move.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制.
 */
public class FileCopyUtil {

    /**
     * 把 srcPath 复制到目录 destDir 下, 文件名为 newName (为空时沿用原文件名); deleteSource 为 true 时
     * 复制成功后删除原文件. 成功返回 true.
     */
    public static boolean Ԩ(Context context, String srcPath, String destDir, String newName, boolean deleteSource) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destDir)) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dir = new File(destDir);
        // An existing directory is used as it is; otherwise mkdirs must succeed.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File dest = new File(dir, TextUtils.isEmpty(newName) ? src.getName() : newName);
        try {
            // Copying a file onto itself would truncate it when the output stream opens, so that
            // case returns true with no copy and no source delete.
            if (src.getCanonicalFile().equals(dest.getCanonicalFile())) {
                return true;
            }
        } catch (IOException e) {
            return false;
        }
        // An existing destination file is overwritten, and both streams are closed before the
        // source is deleted.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy removes the partly written destination.
            dest.delete();
            return false;
        }
        if (deleteSource) {
            // Reached only after a complete copy.
            src.delete();
        }
        return true;
    }
}
