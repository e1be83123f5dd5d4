/*
 * Shared test setup for the picture-clean tests and FileTypeUtilsTest. It lays five files out on
 * Robolectric's external storage, registers a stub media store whose image rows come from a static
 * array, moves the main looper in 16 ms frames or polls until a condition holds, and resets static
 * singletons through reflection. Callers run resetSingletons, then setUpDevice, then putPictures;
 * MediaProvider.paths may still be changed afterwards, since the provider reads it on every query.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.example.cleanappcoldmerge.ui.database.CleanRecordRepository;
import com.example.cleanappcoldmerge.ui.database.MobileCleanDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Test device data: picture files on Robolectric's external storage and a media store that lists
 * the DCIM photo. Also clears the singletons the screens keep between tests of one JVM.
 */
final class PicCleanFixture {

    /**
     * Header bytes the content check accepts as JPEG and PNG; write pads each with 64 zero bytes.
     */
    static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, 'J', 'F', 'I', 'F', 0};
    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D};

    /**
     * Paths are resolved once per fixture instance from Robolectric's external storage directory.
     */
    final File root = Environment.getExternalStorageDirectory();
    /**
     * Three files in one cache folder, none with an extension: two carry picture headers and one
     * plain text, so only content tells them apart.
     */
    final File cacheJpeg = new File(root, "SomeBrowser/cache/img01");
    final File cachePng = new File(root, "SomeBrowser/cache/img02");
    final File cacheText = new File(root, "SomeBrowser/cache/notes");
    final File ruleJpeg = new File(root, "iReader/cover/book.jpg"); // in a shipped clean_record rule's folder
    /**
     * Listed in the media store by setUpDevice; cleaning must leave it on disk.
     */
    final File dcimPhoto = new File(root, "DCIM/Camera/IMG_0001.jpg");

    /** Moves the clock frame by frame, so animations run as on a device. */
    static void runFor(long millis) {
        // Steps of 16 ms, about one 60 Hz frame; the loop rounds up, so runFor(100) idles 7
        // frames, 112 ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Lets background work post to the main thread until done holds (at most 10 s). */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Wall-clock time bounds the wait, because the awaited work runs on other threads that
        // looper time does not move.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping gives worker threads real time; idling then runs whatever they posted to
            // the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A last idle runs tasks that are due now, so callbacks posted with the final change have
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Nulls each static instance so the next getInstance builds fresh state, and sets the click
     * time to 0; GarbagePicLoader keeps its instance, but its items field is set to null.
     */
    static void resetSingletons() throws Exception {
        setStatic(PicCleanManager.class, "instance", null);
        setStatic(MobileCleanDatabase.class, "instance", null);
        setStatic(CleanRecordRepository.class, "instance", null);
        setStatic(PicCachePrefs.class, "instance", null);
        // A click time of 0 keeps the first click of a test from being dropped by the static
        // fast-click guard because of a click in an earlier test.
        setStatic(android.support.v4.cleaner.ClickAndDayUtil.class, "lastClickTime", 0L);
        Field items = GarbagePicLoader.class.getDeclaredField("items");
        items.setAccessible(true);
        items.set(GarbagePicLoader.getInstance(), null);
    }

    /**
     * getDeclaredField throws if the field is renamed, so setUp fails at once rather than leaving
     * stale state behind.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Mounted storage, storage permission, the media store with the DCIM photo. */
    void setUpDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted so the scan's permission checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MediaProvider.paths = new String[]{dcimPhoto.getAbsolutePath()};
        // Registered under MediaStore's authority, so the scan's media store queries reach this
        // stub.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    void putPictures() throws IOException {
        write(cacheJpeg, JPEG);
        write(cachePng, PNG);
        write(cacheText, "plain text".getBytes());
        write(ruleJpeg, JPEG);
        write(dcimPhoto, JPEG);
    }

    static void write(File file, byte[] bytes) throws IOException {
        // Parent folders are created first, as FileOutputStream does not create them.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            // 64 zero bytes follow the given content, so each file is longer than its header
            // alone.
            out.write(new byte[64]);
        }
    }

    /** The media store's image table: only the _data column the scan reads. */
    public static class MediaProvider extends ContentProvider {
        static String[] paths = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are ignored: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
