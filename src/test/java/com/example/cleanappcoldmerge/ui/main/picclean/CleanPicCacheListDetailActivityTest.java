/*
 * Tests the picture detail screen reached from the picture-cache card. Each test clears
 * singletons, lays down the fixture files and then backdates the two cache pictures to 2 and 20
 * days old. openDetail taps through from the card that CleanPicCacheActivityTest.openCard opens,
 * builds the started activity from its intent and returns the first pager page's RecyclerView,
 * laid out at 1080×1920 so view holders exist. chooseFilter picks a row of the filter popup by
 * index; the tests then check the adapter and PicCleanManager's primary wrapper through filtering,
 * preview and delete, export, a failed export and a preview shown on the application context.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.cleaner.PictureItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.cleanappcoldmerge.ui.main.picclean.view.PhotoPreviewDialog;
import com.qingli.ds.clear.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanPicCacheListDetailActivityTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final PicCleanFixture device = new PicCleanFixture();

    @Before
    public void setUp() throws Exception {
        // Paused Choreographer means frames, and the animations driven by them, advance only when
        // runFor or waitFor moves the main looper.
        ShadowChoreographer.setPaused(true);
        PicCleanFixture.resetSingletons();
        device.setUpDevice();
        device.putPictures();
        // Two ages on purpose: filter index 1 is expected to keep only the 2-day-old picture and
        // index 2 only the 20-day-old one.
        device.cacheJpeg.setLastModified(System.currentTimeMillis() - 2 * DAY);
        device.cachePng.setLastModified(System.currentTimeMillis() - 20 * DAY);
    }

    /** Opens the card, then the first grid's detail list (its first page). */
    private RecyclerView openDetail() throws Exception {
        CleanPicCacheActivity card = CleanPicCacheActivityTest.openCard();
        assertTrue(card.findViewById(R.id.acr).performClick());
        Intent intent = shadowOf(card).getNextStartedActivity();
        CleanPicCacheListDetailActivity detail =
                Robolectric.buildActivity(CleanPicCacheListDetailActivity.class, intent).setup().get();
        // 500 ms of frames lets the new screen's start-up work and animations settle before its
        // text is read.
        PicCleanFixture.runFor(500);
        // The expected 2 and 1 equal the primary and secondary list sizes CleanPicCacheEngineTest
        // gets from the same fixture files.
        assertEquals("2", ((TextView) detail.findViewById(R.id.jt)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.jw)).getText().toString());
        ViewPager pager = detail.findViewById(R.id.ad3);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView list = pager.getChildAt(0).findViewById(R.id.xs);
        // A RecyclerView binds no holders until measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Clicks the popup trigger found from the list's root view, takes the PopupWindow Robolectric
     * recorded last, clicks the row at index in its ListView, then runs 100 ms of frames so the
     * list redraws with the new filter.
     */
    private void chooseFilter(RecyclerView list, int index) {
        assertTrue(((View) list.getRootView().findViewById(R.id.a_0)).performClick());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.azr);
        items.performItemClick(null, index, index);
        PicCleanFixture.runFor(100);
    }

    @Test
    public void filtersByWeekAndByMonth() throws Exception {
        RecyclerView list = openDetail();
        chooseFilter(list, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(device.cacheJpeg.getAbsolutePath(), PicCleanManager.getInstance().getPrimaryWrapper().getFilteredItems(false).get(0).Ϳ());
        chooseFilter(list, 2);
        assertEquals(device.cachePng.getAbsolutePath(), PicCleanManager.getInstance().getPrimaryWrapper().getFilteredItems(false).get(0).Ϳ());
        assertEquals(1, list.getAdapter().getItemCount());
        // Index 0 brings both pictures back.
        chooseFilter(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void previewDeletesOneAndExportCopiesAnother() throws Exception {
        RecyclerView list = openDetail();
        chooseFilter(list, 0);
        // Laid out again after the filter change so holders exist for the filtered items.
        list.layout(0, 0, 1080, 1920);
        // Both paths are taken before anything is deleted, because the wrapper's filtered list
        // shrinks afterwards.
        String first = PicCleanManager.getInstance().getPrimaryWrapper().getFilteredItems(false).get(0).Ϳ();
        String second = PicCleanManager.getInstance().getPrimaryWrapper().getFilteredItems(false).get(1).Ϳ();

        // preview the first picture, check it and delete it
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PicCleanFixture.runFor(100);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // 1/2 means the first of the two filtered pictures is shown.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.tv_photo_dialog_title_text)).getText().toString());
        assertTrue(preview.findViewById(R.id.cb_photo_dialog).performClick());
        assertTrue(preview.findViewById(R.id.ll_photo_dialog_delete).performClick());
        // The deletion completes asynchronously; waitFor sleeps and idles the main looper in turns
        // until the file is gone.
        PicCleanFixture.waitFor(() -> !new File(first).exists());
        preview.dismiss();
        // The deleted picture has also left the adapter, leaving one row.
        assertEquals(1, list.getAdapter().getItemCount());

        // check the other one and export it
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ahj).performClick());
        PicCleanFixture.runFor(100);
        assertTrue(list.getRootView().findViewById(R.id.a_7).performClick());
        // Export target: a fixed album folder under DCIM, keeping the source file's name.
        File copy = new File(Environment.getExternalStorageDirectory(), "DCIM/杀毒清理管家相册/" + new File(second).getName());
        // The export is expected both to create the copy and to remove the source.
        PicCleanFixture.waitFor(() -> copy.exists() && !new File(second).exists());
        // The rule-folder picture is in the secondary list, so an export from the primary page
        // leaves it in place.
        assertTrue(device.ruleJpeg.exists());
    }

    @Test
    public void aFailedExportKeepsTheCheckedPicture() throws Exception {
        // the export folder's name is taken by a file, so no copy can be made
        PicCleanFixture.write(new File(Environment.getExternalStorageDirectory(), "DCIM/杀毒清理管家相册"), new byte[0]);
        RecyclerView list = openDetail();
        chooseFilter(list, 0);
        list.layout(0, 0, 1080, 1920);
        String path = PicCleanManager.getInstance().getPrimaryWrapper().getFilteredItems(false).get(0).Ϳ();
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ahj).performClick());
        PicCleanFixture.runFor(100);
        assertTrue(list.getRootView().findViewById(R.id.a_7).performClick());
        Dialog export = ShadowDialog.getLatestDialog();
        // The export dialog closing marks the end of the attempt; the checked picture must then
        // still be listed, 2 items, and still on disk.
        PicCleanFixture.waitFor(() -> !export.isShowing());
        assertEquals(2, PicCleanManager.getInstance().getPrimaryWrapper().getFilteredItems(false).size());
        // The pause gives any late background deletion time to happen before the file is checked.
        Thread.sleep(300);
        assertTrue(new File(path).exists());
    }

    @Test
    public void aPreviewOnANonActivityContextShowsAndCloses() {
        PictureItem item = new PictureItem();
        item.ԭ(device.cacheJpeg.getAbsolutePath());
        // Built on the application context rather than an Activity, with both other arguments
        // null; showing and then dismissing must complete without an exception.
        PhotoPreviewDialog<PictureItem> preview = new PhotoPreviewDialog<>(RuntimeEnvironment.getApplication(), null, null);
        preview.showPhotos(new ArrayList<>(Collections.singletonList(item)), 0);
        preview.dismiss();
        assertFalse(preview.isShowing());
    }
}
