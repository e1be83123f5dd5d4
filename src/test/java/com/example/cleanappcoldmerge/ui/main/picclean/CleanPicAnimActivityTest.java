/*
 * Checks that the picture-cleaning animation page opens FinishActivity when its animation ends.
 * This is tested both normally and when the end falls while the page is paused. start builds the
 * page with a garbage size, a picture count and the source and content tags.
 * PicCleanFixture.runFor then advances the paused frame clock by 5000 ms. Frames are paused before
 * each test, so the animation moves only as far as runFor pushes it.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CleanPicAnimActivityTest {

    @Before
    public void frameByFrame() {
        // animation frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);
    }

    private ActivityController<CleanPicAnimActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanPicAnimActivity.class);
        intent.putExtra("garbageSize", 2048L);
        intent.putExtra("pic_clean_num", 3);
        intent.putExtra("clean_comefrom", "clean_comefrom_pic_cache");
        intent.putExtra("clean_content", "clean_content_pic_cache");
        // setup runs the page through create, start and resume, so the animation is already under
        // way when the test takes over.
        return Robolectric.buildActivity(CleanPicAnimActivity.class, intent).setup();
    }

    @Test
    public void theAnimationEndsOnTheResultPage() {
        CleanPicAnimActivity activity = start().get();
        PicCleanFixture.runFor((5000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAnimationEndingWhilePausedOpensTheResultPageOnResume() {
        ActivityController<CleanPicAnimActivity> controller = start();
        controller.pause();
        PicCleanFixture.runFor((5000));
        // While paused the page must start nothing. The ended animation is held back, and the
        // result page opens only once the page resumes.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.resume();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
    }
}
