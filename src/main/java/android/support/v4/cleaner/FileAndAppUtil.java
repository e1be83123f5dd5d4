/*
 * Static helpers for storage and apps: a storage permission check, a recursive delete, icons of
 * installed apps and of apk files, opening a file in another app through a FileProvider uri, and
 * the total size of the data partition. The icon, open and size helpers catch failures and turn
 * them into null, a toast or 0.
 */
package android.support.v4.cleaner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

/**
 * 文件与应用工具: 存储权限, 存储总量, 删除文件, 应用/安装包图标, 打开文件.
 */
public class FileAndAppUtil {

    /** 是否已有外部存储的读写权限. */
    public static boolean ԩ(Context context) {
        // Both read and write permission must be granted; if either is missing, the result is
        // false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** 删除文件; 目录连同其中内容一起删除. */
    public static boolean Ԭ(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles can return null for an unreadable directory; then only the delete of the
        // directory itself is tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because File.delete fails on a non-empty directory;
                // their results are not checked.
                Ԭ(child);
            }
        }
        // The result covers only this file or directory, so a child left behind makes it false.
        return file.delete();
    }

    /** 安装包文件 (apk 路径) 的图标; 读不出时为 null. */
    public static Drawable ԯ(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            ApplicationInfo app = info.applicationInfo;
            // Pointing both source directories at the archive lets loadIcon read the icon from the
            // apk's own resources, even though the package is not installed.
            app.sourceDir = apkPath;
            app.publicSourceDir = apkPath;
            return app.loadIcon(pm);
        } catch (Exception e) {
            return null;
        }
    }

    /** 已安装应用的图标; 未安装时为 null. */
    public static Drawable ֏(Context context, String packageName) {
        // Same result as ؠ.
        return ؠ(context, packageName);
    }

    /** 已安装应用的图标; 未安装时为 null. */
    public static Drawable ؠ(Context context, String packageName) {
        try {
            // A package that is not installed throws NameNotFoundException, which is caught and
            // turned into null.
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /** 用系统中能打开此类文件的应用打开文件 (FileProvider 的 content:// 地址, 授予读权限); 打不开时提示. */
    public static void ބ(Activity activity, File file) {
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared in the manifest; a file outside its
            // configured paths throws IllegalArgumentException and ends at the toast.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(uri, type != null ? type : "*/*");
            // If no app handles the type, ActivityNotFoundException is thrown and also ends at the
            // toast.
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("手机没有可以打开该文件的程序");
        }
    }

    /** 手机存储 (data 分区) 的总字节数; 读不出时为 0. */
    public static long ށ(Context context) {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // Total bytes, not free bytes: block count times block size, both taken as long so
            // large partitions do not overflow.
            return statFs.getBlockCountLong() * statFs.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }
}
