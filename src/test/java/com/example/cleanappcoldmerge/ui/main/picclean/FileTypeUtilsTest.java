/*
 * Plain JVM tests of FileTypeUtils' static checks, on files written to a temporary folder: picture
 * detection from file headers, extension checks on names, and recognition of system picture
 * folders from a path.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTypeUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes through PicCleanFixture.write, which appends 64 zero bytes after the given ones, and
     * returns the absolute path the utilities take.
     */
    private String file(String name, byte[] bytes) throws Exception {
        File file = new File(folder.getRoot(), name);
        PicCleanFixture.write(file, bytes);
        return file.getAbsolutePath();
    }

    @Test
    public void aPictureIsKnownByItsHeaderNotItsName() throws Exception {
        assertTrue(FileTypeUtils.isImageByContent(file("a", PicCleanFixture.JPEG)));
        assertTrue(FileTypeUtils.isImageByContent(file("b", PicCleanFixture.PNG)));
        assertFalse(FileTypeUtils.isImageByContent(file("c", "hello".getBytes())));
        // A .jpg name over text content is rejected, so the name alone never decides a content
        // check.
        assertFalse(FileTypeUtils.isImageByContent(file("d.jpg", "hello".getBytes())));
        // A missing file gives false rather than an exception.
        assertFalse(FileTypeUtils.isImageByContent(new File(folder.getRoot(), "missing").getAbsolutePath()));
    }

    @Test
    public void aWaveFileIsNotAPictureButAWebpIs() throws Exception {
        // Both start with RIFF and differ only in the form type after the four size bytes, WAVE or
        // WEBP, so the check has to read past the first four bytes.
        assertFalse(FileTypeUtils.isImageByContent(file("e", "RIFF\0\0\0\0WAVEfmt ".getBytes())));
        assertTrue(FileTypeUtils.isImageByContent(file("f", "RIFF\0\0\0\0WEBPVP8 ".getBytes())));
    }

    @Test
    public void namesAndSystemFolders() {
        assertTrue(FileTypeUtils.hasNoExtension("img01"));
        // img01.tmp has an extension even though it is not a picture one.
        assertFalse(FileTypeUtils.hasNoExtension("img01.tmp"));
        // Upper-case JPG is accepted, so the extension match ignores case.
        assertTrue(FileTypeUtils.isImageFile("/x/Banner.JPG"));
        assertFalse(FileTypeUtils.isImageFile("/x/banner.txt"));
        assertTrue(FileTypeUtils.isSystemPicturePath("/sdcard/DCIM/Camera/a.jpg"));
        assertTrue(FileTypeUtils.isSystemPicturePath("/sdcard/tencent/MicroMsg/a.jpg"));
        assertTrue(FileTypeUtils.isSystemPicturePath("/sdcard/Pictures/Screenshots/a.png"));
        // The browser cache folder, where the fixture's cache pictures live, is not a system
        // picture path.
        assertFalse(FileTypeUtils.isSystemPicturePath("/sdcard/SomeBrowser/cache/img01"));
    }
}
