/*
 * Runs the picture-cache engine end to end on a Robolectric device built by PicCleanFixture. setUp
 * clears the singletons, then lays down storage, the media store and the picture files before each
 * scan. The scan helper starts PicCleanManager's engine with GarbagePicLoader's garbage items and
 * blocks on a latch until onScanFinished, so the primary and secondary lists are read only after
 * the scan has ended. Cleaning follows the same pattern, with a second latch released by
 * onCleanFinished.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.car.JunkFixture;
import android.support.v4.cleaner.PictureItem;

import com.example.cleanappcoldmerge.com.agg.next.utils.database.CleanRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanPicCacheEngineTest {

    private final PicCleanFixture device = new PicCleanFixture();

    @Before
    public void setUp() throws Exception {
        // Singletons are cleared before the device is set up, so the engine, the databases and the
        // loader's items from an earlier test in this JVM cannot carry their lists over.
        PicCleanFixture.resetSingletons();
        device.setUpDevice();
        device.putPictures();
    }

    private CleanPicCacheEngine scan() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        CleanPicCacheEngine engine = PicCleanManager.getInstance();
        engine.startScan(RuntimeEnvironment.getApplication(), new CleanPicCacheEngine.ScanListener() {
            @Override
            public void onScanUpdated() {
            }

            @Override
            public void onScanFinished() {
                done.countDown();
            }
        }, GarbagePicLoader.getInstance().loadGarbageItems());
        // Ten seconds bounds the wait, so a scan that never reports onScanFinished fails here
        // instead of hanging the run.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return engine;
    }

    private static List<String> paths(List<PictureItem> items) {
        List<String> paths = new ArrayList<>();
        for (PictureItem item : items) {
            paths.add(item.Ϳ());
        }
        return paths;
    }

    @Test
    public void findsExtensionlessAndRuleFolderImagesAndCleansThemButNotMediaLibraryPhotos() throws Exception {
        CleanPicCacheEngine engine = scan();
        // Primary holds exactly the two extensionless cache files with picture headers; the text
        // file beside them and the DCIM photo listed in the media store appear in neither list.
        assertEquals(2, engine.getPrimaryList().size());
        assertTrue(paths(engine.getPrimaryList()).contains(device.cacheJpeg.getAbsolutePath()));
        assertTrue(paths(engine.getPrimaryList()).contains(device.cachePng.getAbsolutePath()));
        assertEquals(paths(engine.getSecondaryList()).toString(),
                "[" + device.ruleJpeg.getAbsolutePath() + "]");
        // 3 = 2 primary + 1 secondary, which is every item the two lists hold, so all found items
        // start selected.
        assertEquals(3, engine.getTotalSelectedCount());

        final CountDownLatch cleaned = new CountDownLatch(1);
        final List<String> deleted = new ArrayList<>();
        engine.startClean(RuntimeEnvironment.getApplication(), new CleanPicCacheEngine.CleanListener() {
            @Override
            public void onCleanStart() {
            }

            @Override
            public void onItemDeleted(PictureItem item) {
                deleted.add(item.Ϳ());
                android.support.v4.cleaner.FileAndAppUtil.Ԭ(new java.io.File(item.Ϳ()));
            }

            @Override
            public void onCleanFinished() {
                cleaned.countDown();
            }
        });
        assertTrue(cleaned.await(10, TimeUnit.SECONDS));
        // One report per selected item; the text file and the DCIM photo were never listed, so
        // both are still on disk afterwards.
        assertEquals(3, deleted.size());
        assertFalse(device.cacheJpeg.exists());
        assertFalse(device.ruleJpeg.exists());
        assertTrue(device.cacheText.exists());
        assertTrue(device.dcimPhoto.exists());
        // Every listed item was selected and cleaned, so the engine's total falls to zero.
        assertEquals(0, engine.getTotalCount());
    }

    @Test
    public void withAnEmptyMediaStoreNothingIsDeleted() throws Exception {
        // setUp already registered the provider with the DCIM path, but the provider reads this
        // static array on each query, so replacing it here makes the media store return no rows.
        PicCleanFixture.MediaProvider.paths = new String[0];
        CleanPicCacheEngine engine = scan();
        final CountDownLatch cleaned = new CountDownLatch(1);
        final List<String> deleted = new ArrayList<>();
        engine.startClean(RuntimeEnvironment.getApplication(), new CleanPicCacheEngine.CleanListener() {
            @Override
            public void onCleanStart() {
            }

            @Override
            public void onItemDeleted(PictureItem item) {
                deleted.add(item.Ϳ());
            }

            @Override
            public void onCleanFinished() {
                cleaned.countDown();
            }
        });
        assertTrue(cleaned.await(10, TimeUnit.SECONDS));
        // The cache pictures are still on disk, yet the expectation is that an empty media store
        // leads to no deletion at all.
        assertTrue(deleted.isEmpty());
    }

    /** The junk scan's and the picture clean's rules share one database file, whichever opens it first. */
    @Test
    public void junkAndPictureRulesOpenInEitherOrder() throws Exception {
        // First order: the junk side is set up and its repository reads the shared database before
        // the picture scan, which must still find its one rule-folder picture.
        JunkFixture.setUp();
        assertFalse(CleanRepository.getInstance().getResidualFiles().isEmpty());
        assertEquals(1, scan().getSecondaryList().size());

        // Second order: singletons are cleared and the database file removed, so the picture scan
        // opens the file first and the junk repository must still read its cache files afterwards.
        JunkFixture.setUp();
        PicCleanFixture.resetSingletons();
        RuntimeEnvironment.getApplication().deleteDatabase("manager_garbage_clean.db");
        assertEquals(1, scan().getSecondaryList().size());
        assertFalse(CleanRepository.getInstance().getCacheFiles().isEmpty());
    }
}
