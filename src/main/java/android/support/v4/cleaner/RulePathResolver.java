/*
 * Normalizes a cleaning-rule path into a slash-led path relative to external storage, then tries
 * to match it on disk. Ϳ trims the path, strips a storage prefix, drops empty and "." segments,
 * and hands the result to matchOnDisk, which walks the directories ignoring case. If that walk
 * fails, the normalized text is returned as it is.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 解析清理规则里的路径: 规则路径相对外部存储根目录 (也可能带 /sdcard 等前缀, 大小写与设备上的不一致).
 * 结果是以 / 开头, 相对外部存储根目录的路径; 设备上存在时按实际大小写返回.
 */
public class RulePathResolver {

    /**
     * @return 解析后的路径; 规则为空时为 ""
     */
    public static String Ϳ(Context context, String rulePath) {
        if (TextUtils.isEmpty(rulePath) || TextUtils.isEmpty(rulePath.trim())) {
            return "";
        }
        String path = rulePath.trim().replace('\\', '/');
        File root = Environment.getExternalStorageDirectory();
        String rootPath = root.getAbsolutePath();
        // The device root is matched case-sensitively first. Otherwise a known prefix is tested on
        // the lowercased copy, and prefix.length() - 1 keeps its trailing slash, so "SDCard/Pics"
        // becomes "/Pics".
        if (path.startsWith(rootPath)) {
            path = path.substring(rootPath.length());
        } else {
            String lower = path.toLowerCase();
            for (String prefix : new String[]{"/sdcard/", "sdcard/", "/mnt/sdcard/", "/storage/emulated/0/"}) {
                if (lower.startsWith(prefix)) {
                    path = path.substring(prefix.length() - 1);
                    break;
                }
            }
        }
        StringBuilder normal = new StringBuilder();
        // "/Pics/./Cache/" splits into an empty string, Pics, . and Cache, and is rebuilt as
        // "/Pics/Cache". Input made only of slashes and dots leaves the result empty, which
        // returns "".
        for (String part : path.split("/")) {
            if (!part.isEmpty() && !".".equals(part)) {
                normal.append('/').append(part);
            }
        }
        if (normal.length() == 0) {
            return "";
        }
        String resolved = matchOnDisk(root, normal.toString());
        return resolved != null ? resolved : normal.toString();
    }

    /**
     * 逐级按忽略大小写的方式在磁盘上查找; 找不到时为 null.
     */
    private static String matchOnDisk(File root, String relative) {
        File current = root;
        StringBuilder out = new StringBuilder();
        for (String part : relative.substring(1).split("/")) {
            // The exact name is tried first, which avoids listing the directory. Otherwise the
            // first entry that matches ignoring case is taken, in the order File.list returns the
            // entries.
            File exact = new File(current, part);
            File next = exact.exists() ? exact : null;
            if (next == null) {
                String[] names = current.list();
                if (names == null) {
                    return null;
                }
                for (String name : names) {
                    if (name.equalsIgnoreCase(part)) {
                        next = new File(current, name);
                        break;
                    }
                }
            }
            if (next == null) {
                return null;
            }
            out.append('/').append(next.getName());
            current = next;
        }
        return out.toString();
    }
}
