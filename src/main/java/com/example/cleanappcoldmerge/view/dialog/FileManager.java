/*
 * Lists one directory level, turning each entry into a map with fixed string keys: the File, its
 * name, a directory flag, its length, its modification date, child-count text, an icon resource
 * and an unchecked selection flag. Also builds ACTION_VIEW intents that expose a file through
 * FileProvider with a MIME type looked up from its extension.
 */
package com.example.cleanappcoldmerge.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.qingli.ds.clear.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 读一个目录的内容, 每个文件/子目录一行 (FILE, title, isDir, size, time, count, image, isChecked),
 * 以及打开文件用的 Intent.
 */
public class FileManager {

    private final Activity activity;

    public FileManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 目录 path 下的各项; 目录不存在或读不出时为空列表.
     */
    public ArrayList<HashMap<String, Object>> scanFiles(String path) {
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        // listFiles gives null when the path is not a directory or cannot be read; a null path is
        // routed to the same empty result.
        File[] files = path == null ? null : new File(path).listFiles();
        if (files == null) {
            return items;
        }
        // Entries keep the order listFiles returns, which is not sorted.
        for (File file : files) {
            HashMap<String, Object> item = new HashMap<>();
            boolean isDir = file.isDirectory();
            item.put("FILE", file);
            item.put("title", file.getName());
            item.put("isDir", isDir);
            item.put("size", file.length());
            item.put("time", new Date(file.lastModified()));
            if (isDir) {
                String[] children = file.list();
                // Counts direct children only, for example "3项" for three entries; an unreadable
                // directory shows 0.
                item.put("count", (children == null ? 0 : children.length) + "项");
                item.put("image", R.drawable.a1d);
            } else {
                item.put("count", "");
                item.put("image", R.drawable.a0q);
            }
            item.put("isChecked", false);
            items.add(item);
        }
        return items;
    }

    /**
     * 按扩展名的类型打开文件的 Intent; 文件以 FileProvider 的 content:// 地址给出, 并授予读权限.
     * 文件不在外部存储上时 FileProvider 抛出 IllegalArgumentException.
     */
    public Intent getOpenIntent(String filePath) {
        File file = new File(filePath);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared for this app.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        return intent;
    }
}
