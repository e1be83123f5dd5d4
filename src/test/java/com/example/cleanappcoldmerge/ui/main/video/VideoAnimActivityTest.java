/*
 * Opens the video clean animation screen with 3 MB as the cleaned size and checks that, after 1.6
 * s of main-looper time, the size text has counted down to 0MB, the screen is finishing and
 * FinishActivity has been started.
 */
package com.example.cleanappcoldmerge.ui.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.qingli.ds.clear.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoAnimActivityTest {

    @Test
    public void countsTheCleanedSizeDownAndEndsOnTheResultPage() {
        // The extras VideoSpecialCleanActivity.goToVideoAnim sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAnimActivity.class);
        // 3 × 1024 × 1024 = 3,145,728 bytes, handed over as a long.
        intent.putExtra("key_video_clean_size", 3L * 1024 * 1024);
        intent.putExtra("key_is_from_video_special", true);
        intent.putExtra("comeFromPracticalToolsActivity", false);
        intent.putExtra("totalNumber", "2");
        VideoAnimActivity anim = Robolectric.buildActivity(VideoAnimActivity.class, intent).setup().get();
        TextView size = anim.findViewById(R.id.zx);

        // A single 1600 ms jump, long enough for the count to reach zero and the hand-off to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        assertEquals("0MB", size.getText().toString());
        assertTrue(anim.isFinishing());
        Intent next = shadowOf(anim).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
    }
}
