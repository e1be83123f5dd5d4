/*
 * Sorts the activity's list of file maps in place with one of four comparators, chosen by the
 * activity's current sort type, and shares a single file through the activity. Every comparator
 * first puts directories ahead of files, judged by the File stored under FILE. Only after that
 * does it compare the title, size or time entries. The name order also logs each
 * directory-versus-file decision under the UserOperate tag.
 */
package com.example.cleanappcoldmerge.view.dialog;

import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class MobileGarbageSorter {
    private final MobileGarbageDetailCheckActivity activity;

    public MobileGarbageSorter(MobileGarbageDetailCheckActivity activity) {
        this.activity = activity;
    }

    /**
     * String.valueOf turns any message into text, and a null message becomes "null".
     */
    public static void logOperation(Object message) {
        LogUtils.i("UserOperate", String.valueOf(message));
    }

    // 各排序方式都把文件夹排在文件前面
    private final Comparator<HashMap<String, Object>> byName = new Comparator<HashMap<String, Object>>() {
        @Override
        public int compare(HashMap<String, Object> first, HashMap<String, Object> second) {
            File fileA = (File) first.get("FILE");
            File fileB = (File) second.get("FILE");
            // isDirectory and isFile are both false for a path that does not exist, so such an
            // entry passes both checks and falls to the title comparison.
            if (fileA.isDirectory() && fileB.isFile()) {
                logOperation(fileA.getAbsolutePath() + " " + fileB.getAbsolutePath() + " -1");
                return -1;
            }
            if (fileB.isDirectory() && fileA.isFile()) {
                logOperation(fileA.getAbsolutePath() + " " + fileB.getAbsolutePath() + " 1");
                return 1;
            }
            // Case is ignored, so "b.txt" and "B.txt" compare equal and "a.txt" sorts before
            // "B.txt".
            return ((String) first.get("title"))
                    .compareToIgnoreCase((String) second.get("title"));
        }
    };

    private final Comparator<HashMap<String, Object>> bySize = new Comparator<HashMap<String, Object>>() {
        @Override
        public int compare(HashMap<String, Object> first, HashMap<String, Object> second) {
            File fileA = (File) first.get("FILE");
            File fileB = (File) second.get("FILE");
            if (fileA.isDirectory() && fileB.isFile()) {
                return -1;
            }
            if (fileB.isDirectory() && fileA.isFile()) {
                return 1;
            }
            // Two folders are ordered by title and their size entries are not read. Two files are
            // ordered by size, smallest first, so 10 comes before 2048.
            if (fileA.isDirectory() && fileB.isDirectory()) {
                return ((String) first.get("title"))
                        .compareToIgnoreCase((String) second.get("title"));
            }
            return Long.compare((Long) first.get("size"), (Long) second.get("size"));
        }
    };

    private final Comparator<HashMap<String, Object>> byTime = new Comparator<HashMap<String, Object>>() {
        @Override
        public int compare(HashMap<String, Object> first, HashMap<String, Object> second) {
            File fileA = (File) first.get("FILE");
            File fileB = (File) second.get("FILE");
            if (fileA.isDirectory() && fileB.isFile()) {
                return -1;
            }
            if (fileB.isDirectory() && fileA.isFile()) {
                return 1;
            }
            // Oldest first. Unlike bySize, this also orders two folders by their time entries.
            return ((Date) first.get("time")).compareTo((Date) second.get("time"));
        }
    };

    // 按扩展名排序，扩展名相同时按名称排序
    private final Comparator<HashMap<String, Object>> byType = new Comparator<HashMap<String, Object>>() {
        @Override
        public int compare(HashMap<String, Object> first, HashMap<String, Object> second) {
            File fileA = (File) first.get("FILE");
            File fileB = (File) second.get("FILE");
            if (fileA.isDirectory() && fileB.isFile()) {
                return -1;
            }
            if (fileB.isDirectory() && fileA.isFile()) {
                return 1;
            }
            String nameA = (String) first.get("title");
            String nameB = (String) second.get("title");
            // The extension is everything after the last dot, lowercased: "Photo.JPG" gives "jpg".
            // A name with no dot makes lastIndexOf return -1, so the whole name, such as "readme",
            // serves as the extension.
            final String extA = nameA.substring(nameA.lastIndexOf('.') + 1, nameA.length()).toLowerCase();
            final String extB = nameB.substring(nameB.lastIndexOf('.') + 1, nameB.length()).toLowerCase();
            // When extensions are equal the whole names decide, so "a.txt" comes before "b.txt".
            if (extA.equals(extB)) {
                return nameA.compareToIgnoreCase(nameB);
            } else {
                return extA.compareToIgnoreCase(extB);
            }
        }
    };

    private Comparator<HashMap<String, Object>> getComparator() {
        // Sort types 2 to 5 map to name, size, time and type; any other value gives no comparator.
        switch (activity.getSortType()) {
            case 2:
                return byName;
            case 3:
                return bySize;
            case 4:
                return byTime;
            case 5:
                return byType;
            default:
                return null;
        }
    }

    public void shareFile(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(intent);
    }

    public void sortFiles(ArrayList<HashMap<String, Object>> list) {
        // A null list is left alone. Any other list is reordered in place, and nothing is
        // returned.
        if (list != null) Collections.sort(list, getComparator());
    }
}
