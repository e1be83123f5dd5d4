/*
 * Walks directory trees to total file count and bytes into a GarbageInfo, deletes files or whole
 * trees depth first, and passes icon lookups on to FileAndAppUtil.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.car.CleanUtils2;

import java.io.File;
import java.io.IOException;

/**
 * 垃圾目录的统计与删除, 以及安装包/应用图标.
 */
public class FileUtil {

    /**
     * 统计目录下 (含各级子目录) 的文件数和总大小. isInterrupt 为 true 时, 扫描停止标志
     * (CleanUtils2.ލ) 一旦设置就停下, 返回已统计的部分.
     */
    public static GarbageInfo scanDirectory(File dir, boolean isInterrupt) {
        GarbageInfo info = new GarbageInfo();
        count(dir, info, isInterrupt);
        return info;
    }

    private static void count(File dir, GarbageInfo info, boolean isInterrupt) {
        // listFiles gives null for a plain file or an unreadable directory, so such an entry adds
        // nothing; scanning a file directly returns 0 files and 0 bytes.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The check runs before each entry at every depth; returning from a nested call
            // resumes the parent loop, which checks again on its next entry and stops as well.
            if (isInterrupt && CleanUtils2.ލ) {
                return;
            }
            if (file.isDirectory()) {
                count(file, info, isInterrupt);
            } else {
                // Only files are counted; directories add neither to the count nor to the size.
                info.setFilesCount(info.getFilesCount() + 1);
                info.setGarbageSize(info.getGarbageSize() + file.length());
            }
        }
    }

    /**
     * 删除目录及其中全部内容; 有删不掉的时抛出 IOException.
     */
    public static void deleteDirectory(File dir) throws IOException {
        deleteFile(dir, false);
    }

    /**
     * 删除文件或目录 (连同其中内容); keepDirectory 为 true 时目录本身保留, 只删其中内容.
     * 有删不掉的时抛出 IOException.
     */
    public static void deleteFile(File file, boolean keepDirectory) throws IOException {
        if (!file.exists()) {
            return;
        }
        // Children go first because File.delete cannot remove a non-empty directory.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Children are always removed whole, since keepDirectory only spares the top
                // directory; a child that throws stops its remaining siblings.
                deleteFile(child, false);
            }
        }
        if (keepDirectory && file.isDirectory()) {
            return;
        }
        // A false result counts as an error only if the file is still there afterwards.
        if (!file.delete() && file.exists()) {
            throw new IOException("Unable to delete " + file);
        }
    }

    /**
     * 安装包文件的图标; 读不出时为 null.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        return FileAndAppUtil.ԯ(context, apkPath);
    }

    /**
     * 已安装应用的图标; 未安装时为 null.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        return FileAndAppUtil.ؠ(context, packageName);
    }
}
