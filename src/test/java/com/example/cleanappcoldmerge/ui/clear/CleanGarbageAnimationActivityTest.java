/*
 * Starts the clean-animation page with the extras that the detail page's clean sends. It checks
 * that the page shows the done title and the cleaned size split into number and unit, counts that
 * number down to zero over emulated time, then finishes itself and opens the result page with the
 * size text among its extras.
 */
package com.example.cleanappcoldmerge.ui.clear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.cleaner.FileSizeFormatter;
import android.widget.TextView;

import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.qingli.ds.clear.R;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanGarbageAnimationActivityTest {

    @Test
    public void theCountdownEndsOnTheResultPageWithWhatWasCleaned() {
        // 300 MiB is 314,572,800 bytes, which the page shows as 300 and MB.
        long size = 300L * 1024 * 1024;
        // the intent CleanDetailFragment2.startCleanAnimation sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanGarbageAnimationActivity.class);
        intent.putExtra("size", size);
        intent.putExtra("page", "CLEAN");
        intent.putExtra("isWarning", true);
        intent.putStringArrayListExtra("key_finish_transformation", new ArrayList<String>());
        intent.putExtra("key_from_finish_func_entrance", false);
        // setup() takes the page through create, start and resume, so its first figures can be
        // read at once.
        CleanGarbageAnimationActivity page = Robolectric.buildActivity(CleanGarbageAnimationActivity.class, intent).setup().get();

        assertEquals("清理完成", ((TextView) page.findViewById(R.id.j2)).getText().toString());
        assertEquals("300", ((TextView) page.findViewById(R.id.j4)).getText().toString());
        assertEquals("MB", ((TextView) page.findViewById(R.id.j5)).getText().toString());

        // Ten seconds of emulated time carry the countdown to 0 and the page on to the result
        // page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("0", ((TextView) page.findViewById(R.id.j4)).getText().toString());
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(10002, result.getIntExtra("from", 0));
        assertEquals(FileSizeFormatter.Ԫ(size), result.getStringExtra("totalSize"));
    }
}
