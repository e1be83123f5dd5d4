/*
 * Robolectric test of VideoManager's short-video scan: it creates files of exact sizes under
 * external storage, subscribes to the RxBus results and progress topics, runs the scan and checks
 * the size threshold, folder recursion, source labels and final progress. tearDown clears the
 * subscriptions and deletes the Android folder so the files do not carry into other tests.
 */
package android.support.v4.cleaner;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.example.cleanappcoldmerge.bean.video.MobileShortVideoInfo;
import com.qingli.ds.clear.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.functions.Consumer;

@RunWith(RobolectricTestRunner.class)
public class VideoManagerTest {

    /**
     * The folder is appended to the storage path as a string, so it must start with '/'; setLength
     * sizes the file without writing content.
     */
    static File video(String folder, String name, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory() + folder, name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return file;
    }

    @After
    public void tearDown() {
        RxBus.clear();
        delete(new File(Environment.getExternalStorageDirectory(), "Android"));
    }

    static void delete(File file) {
        // listFiles is null for a plain file; children go first because File.delete does not
        // remove a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    @Test
    public void keepsFilesOver20KbFromEveryFolderLevelLabelledByTheirSource() throws Exception {
        // 20 KB + 1 is kept and exactly 20 KB is dropped, so the limit is strictly greater than
        // 20480 bytes; the kept file also sits one folder deeper.
        File kept = video("/Android/data/com.ss.android.ugc.aweme/cache/video/cache/sub", "a.mp4", 20 * 1024 + 1);
        video("/Android/data/com.ss.android.ugc.aweme/cache/video/cache", "b.mp4", 20 * 1024);
        File other = video("/Android/data/com.smile.gifmaker/cache/.video_cache", "c.mp4", 300_000);
        final List<MobileShortVideoInfo> found = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        RxBus.subscribe("scan_video_file_finish", new Consumer<List<MobileShortVideoInfo>>() {
            @Override
            public void accept(List<MobileShortVideoInfo> list) {
                found.addAll(list);
            }
        });
        RxBus.subscribe("current_video_file", new Consumer<Integer>() {
            @Override
            public void accept(Integer percent) {
                progress.add(percent);
            }
        });

        // The assertions follow at once, so the results and the progress must be published before
        // this call returns.
        new VideoManager().getShortVideoList(2);

        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> sources = new HashMap<>();
        for (MobileShortVideoInfo info : found) {
            sources.put(info.getUrl(), info.getFromSource());
        }
        assertEquals(2, found.size());
        assertEquals(context.getString(R.string.ew), sources.get(kept.getPath()));
        assertEquals(context.getString(R.string.fs), sources.get(other.getPath()));
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }
}
