/*
 * Robolectric tests of the CleanUtils2 junk scanner on files written under the emulated external
 * storage. scan runs one full scan, blocks on a latch until onScanFinished and returns the sum of
 * all addTotalSize reports. The tests then check how each file is grouped, the order of the merged
 * list, the total, that empty rule folders are removed, which paths count as app cache, and that
 * stored background results are reused only within two hours. setUp runs JunkFixture.setUp first
 * so that storage access is granted and the database singletons are rebuilt.
 */
package android.support.v4.car;

import static android.support.v4.car.JunkFixture.install;
import static android.support.v4.car.JunkFixture.junk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.cleaner.GarbageInfo;
import android.support.v4.cleaner.GarbageItem2;
import android.support.v4.cleaner.GarbageType;
import android.support.v4.cleaner.QueryFileUtil;
import android.support.v4.cleaner.SpHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JunkFixture.ShadowStatsByUid.class)
public class CleanUtils2Test {

    private File root;

    @Before
    public void setUp() throws Exception {
        JunkFixture.setUp();
        root = JunkFixture.root();
    }

    /** Runs a full scan and returns the total size the scanner reported. */
    private long scan(CleanUtils2[] out) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // AtomicLong keeps the sum correct even if the callbacks come from another thread.
        final AtomicLong total = new AtomicLong();
        CleanUtils2 scanner = new CleanUtils2(RuntimeEnvironment.getApplication(), new QueryFileUtil.ScanCallback() {
            public void addCheckedSize(long size) { }
            public void addTotalSize(long size) { total.addAndGet(size); }
            public void onProgressChanged(int progress) { }
            public void onScanFinished() { done.countDown(); }
            public void onScanStep() { }
            public void onPathScanned(String path) { }
        });
        scanner.ޝ(0);
        // Fails after 20 s instead of hanging if onScanFinished never arrives.
        assertTrue("scan finished", done.await(20, TimeUnit.SECONDS));
        out[0] = scanner;
        return total.get();
    }

    /**
     * Returns the first item whose name equals the given one, or null, after which the caller's
     * next assertion throws.
     */
    private static GarbageItem2 named(List<GarbageItem2> items, String name) {
        for (GarbageItem2 item : items) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void junkIsSortedByWhereItLies() throws Exception {
        // against the shipped rules: QQ Music is installed, QQ is not
        install("com.tencent.qqmusic", "QQ音乐");
        junk("GDTDOWNLOAD/apk/old.apk", 4000);
        junk("android/data/com.tencent.qqmusic/cache/a.tmp", 1000);
        junk("android/data/com.tencent.qqmusic/files/ad/b.dat", 500);
        junk("android/data/com.tencent.qqmusic/files/pictures/keep.jpg", 800);
        junk("tencent/msflogs/com/tencent/mobileqq/f.log", 700);
        // an android/data rule is dropped: that folder is the android/data scan's
        junk("android/data/com.tencent.mobileqq/cache/tencent_sdk_download/v.tmp", 600);
        junk("ByteDownload/c.dat", 300);
        junk("QQMusic/Cache/d.dat", 200);
        new File(root, "tencent/MicroMsg/xlog").mkdirs();

        CleanUtils2[] s = new CleanUtils2[1];
        long total = scan(s);
        CleanUtils2 scanner = s[0];

        GarbageItem2 apk = scanner.Ԩ.get(0);
        assertEquals("old.apk", apk.getName());
        assertEquals(4000, apk.getSize());
        assertTrue(apk.isChecked());

        // an installed app: its rule garbage and its android/data cache join into one cache item
        GarbageItem2 installed = named(scanner.ԫ, "QQ音乐");
        assertEquals(GarbageType.TYPE_CACHE, installed.getType());
        // 1000 from cache and 500 from files/ad, both cache paths, plus the 200-byte rule file;
        // the 800-byte file under files/pictures is not cache and stays out.
        assertEquals(200 + 1000 + 500, installed.getSize());
        assertEquals(3, installed.getGarbageInfos().size());
        // The 300-byte top-level download file lands in the generic ad item.
        GarbageItem2 ad = named(scanner.ԫ, "其他广告垃圾");
        assertEquals(GarbageType.TYPE_AD, ad.getType());
        assertEquals(300, ad.getSize());
        GarbageItem2 gone = named(scanner.ԫ, "QQ");
        assertEquals(GarbageType.TYPE_REMAIN_DATA, gone.getType());
        assertEquals(700, gone.getSize());
        // The item points at the log folder, not at the file inside it.
        assertEquals(new File(root, "tencent/msflogs/com/tencent/mobileqq").getPath(),
                gone.getGarbageInfos().get(0).getFileCatalog());
        // Three items: the installed app's cache, the ad junk and the leftover folder.
        assertEquals(3, scanner.ԫ.size());
        // order of the merged list: database and cache entries first, then the apk
        assertEquals(scanner.ԫ.size() + 1, scanner.ԭ.size());
        assertEquals(apk, scanner.ԭ.get(scanner.ԭ.size() - 1));
        // 6700 in all: the 800-byte picture and the dropped 600-byte file are not reported.
        assertEquals(4000 + 1000 + 500 + 700 + 300 + 200, total);
        // an empty rule directory is removed by the scan; nothing else is touched
        assertFalse(new File(root, "tencent/MicroMsg/xlog").exists());
        assertTrue(new File(root, "android/data/com.tencent.qqmusic/files/pictures/keep.jpg").exists());
        assertTrue(new File(root, "GDTDOWNLOAD/apk/old.apk").exists());
    }

    @Test
    public void whichPathsCountAsAppCache() {
        assertTrue(QueryFileUtil.isCacheFilePath("/sdcard/Android/data/p/cache/x"));
        assertTrue(QueryFileUtil.isCacheFilePath("/sdcard/Android/data/p/files/xlog/1.txt"));
        assertTrue(QueryFileUtil.isCacheFilePath("/sdcard/Android/data/p/files/ad/1"));
        assertFalse(QueryFileUtil.isCacheFilePath("/sdcard/Android/data/p/files/pictures/1.jpg"));
        assertFalse(QueryFileUtil.isCacheFilePath("/sdcard/Android/data/p/code/x"));
        assertFalse(QueryFileUtil.isCacheFilePath("/sdcard/tencent/cache/x"));
        assertFalse(QueryFileUtil.isCacheFilePath(""));
    }

    @Test
    public void backgroundResultsAreReusedForTwoHours() throws Exception {
        GarbageItem2 cached = new GarbageItem2();
        cached.setName("cached.apk");
        cached.setSize(4096);
        cached.setType(GarbageType.TYPE_APK);
        // Seeds stored background results for the apk type: a one-item list, a done flag and its
        // size.
        SpHelper.putObject("back_scan_list_type_apk", Collections.singletonList(cached));
        SpHelper.putBoolean("back_scan_state_type_apk", true);
        SpHelper.putLong("back_scan_size_type_apk", 4096);

        // 119 minutes old, inside the two-hour window: the scan returns the stored item and its
        // size.
        SpHelper.putLong("back_scan_time", ShadowSystem.currentTimeMillis() - 119 * 60 * 1000L);
        CleanUtils2[] s = new CleanUtils2[1];
        assertEquals(4096, scan(s));
        assertEquals("cached.apk", s[0].Ԩ.get(0).getName());

        // 121 minutes old: the stored results are ignored and the rescan finds nothing on the
        // empty storage.
        SpHelper.putLong("back_scan_time", ShadowSystem.currentTimeMillis() - 121 * 60 * 1000L);
        assertEquals(0, scan(s));
        assertTrue(s[0].Ԩ.isEmpty());
    }
}
