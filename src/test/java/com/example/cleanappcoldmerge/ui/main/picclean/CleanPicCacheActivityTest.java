/*
 * Runs the picture-cache scan against files that PicCleanFixture puts on the simulated device, and
 * checks where each outcome leads. Before each test, frames are paused, the shared cleaning
 * singletons are reset and the device is prepared. openCard waits until PicCleanManager reports
 * the scan finished or the page is already closing, then runs 500 ms of frames. With cached
 * pictures, the page shows counts and two grids, and cleaning opens the animation page. With none,
 * it goes straight to the no-garbage page.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.qingli.ds.clear.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class CleanPicCacheActivityTest {

    private final PicCleanFixture device = new PicCleanFixture();

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        PicCleanFixture.resetSingletons();
        device.setUpDevice();
    }

    /** The speed tab's picture card: startActivity(CleanPicCacheActivity.class). */
    static CleanPicCacheActivity openCard() throws Exception {
        CleanPicCacheActivity activity = Robolectric.buildActivity(CleanPicCacheActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CleanPicCacheActivity.class)).setup().get();
        // Waiting on either condition also covers the empty case, where the page closes itself to
        // open the no-garbage screen.
        PicCleanFixture.waitFor(() -> PicCleanManager.getInstance().isFinished() || activity.isFinishing());
        PicCleanFixture.runFor(500);
        return activity;
    }

    @Test
    public void scansShowsBothGridsAndCleansToTheResultPage() throws Exception {
        device.putPictures();
        CleanPicCacheActivity activity = openCard();

        // Three cached pictures in all, split two and one between the two grids, each grid with
        // its own count line.
        assertEquals("3", ((TextView) activity.findViewById(R.id.a9s)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.acw)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.ad2)).getAdapter().getItemCount());
        assertEquals("bf 2", ((TextView) activity.findViewById(R.id.acs)).getText().toString());
        assertEquals("bf 1", ((TextView) activity.findViewById(R.id.acy)).getText().toString());

        // performClick returns true only when a click listener ran, so this also checks that the
        // clean button is wired.
        assertTrue(activity.findViewById(R.id.ly).performClick());
        Intent anim = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanPicAnimActivity.class.getName(), anim.getComponent().getClassName());
        assertEquals(3, anim.getIntExtra("pic_clean_num", 0));
        assertTrue(activity.isFinishing());
        // The files are deleted after the page has already handed off, so the test waits for the
        // three cached pictures to go. The DCIM photo and the non-picture cache file must remain.
        PicCleanFixture.waitFor(() -> !device.cacheJpeg.exists() && !device.cachePng.exists() && !device.ruleJpeg.exists());
        assertTrue(device.dcimPhoto.exists());
        assertTrue(device.cacheText.exists());

        // Builds the animation page from the intent the clean tap produced, so it gets exactly the
        // extras that tap sent.
        CleanPicAnimActivity cleaning = Robolectric.buildActivity(CleanPicAnimActivity.class, anim).setup().get();
        PicCleanFixture.runFor(5000);
        assertEquals(FinishActivity.class.getName(),
                shadowOf(cleaning).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withEmptyStorageTheNoGarbageScreenOpens() throws Exception {
        CleanPicCacheActivity activity = openCard();
        assertEquals(CleanPicNoGarbageAnimActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoCachedPicturesTheNoGarbageScreenOpens() throws Exception {
        // Only a DCIM photo and a text file in the cache, neither of which is picked up, so the
        // scan finds nothing to clean.
        PicCleanFixture.write(device.dcimPhoto, PicCleanFixture.JPEG);
        PicCleanFixture.write(device.cacheText, "plain text".getBytes());
        CleanPicCacheActivity activity = openCard();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CleanPicNoGarbageAnimActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("clean_comefrom_pic_cache", next.getStringExtra("clean_comefrom"));
        assertTrue(activity.isFinishing());
        assertFalse(PicCleanManager.getInstance().getTotalCount() > 0);
    }
}
