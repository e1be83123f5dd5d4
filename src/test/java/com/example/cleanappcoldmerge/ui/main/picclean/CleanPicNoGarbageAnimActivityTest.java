/*
 * Opens the no-garbage animation screen with picture-cache extras and checks that it waits about
 * three seconds before starting FinishActivity and finishing itself.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class CleanPicNoGarbageAnimActivityTest {

    @Before
    public void frameByFrame() {
        // animation frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void afterThreeSecondsTheResultPageOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanPicNoGarbageAnimActivity.class);
        intent.putExtra("clean_comefrom", "clean_comefrom_pic_cache");
        intent.putExtra("clean_content", "clean_content_pic_cache");
        CleanPicNoGarbageAnimActivity activity =
                Robolectric.buildActivity(CleanPicNoGarbageAnimActivity.class, intent).setup().get();
        // runFor rounds up to whole 16 ms frames: 2900 becomes 182 frames, 2912 ms, still short of
        // the delay; the next 200 adds 13 frames, 208 ms, for 3120 ms in all.
        PicCleanFixture.runFor((2900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        PicCleanFixture.runFor((200));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        // The screen finishes itself along with the hand-off, so it does not stay in the back
        // stack.
        assertTrue(activity.isFinishing());
    }
}
