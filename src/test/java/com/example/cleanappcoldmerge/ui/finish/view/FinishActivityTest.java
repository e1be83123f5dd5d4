/*
 * Checks the result page opened through FinishActivity.startFinish: the caller finishes, and the
 * recorded intent is replayed into a real page. A known source shows its own message and the page
 * closes itself after two seconds, while an unknown source keeps the layout's text.
 */
package com.example.cleanappcoldmerge.ui.finish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qingli.ds.clear.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {

    private FinishActivity open(String pageFrom) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller must already be finishing once startFinish returns; the intent it recorded
        // then builds the page.
        FinishActivity.startFinish(caller, pageFrom, true);
        assertTrue(caller.isFinishing());
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(FinishActivity.class, started).setup().get();
    }

    @Test
    public void showsTheSourcesMessageAndClosesItselfAfterTwoSeconds() {
        FinishActivity page = open("page_from_battery_cool");
        assertEquals("降温成功", ((TextView) page.findViewById(R.id.kd)).getText().toString());
        assertTrue(!page.isFinishing());

        // Exactly 2000 ms of emulated time is enough for the page to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(page.isFinishing());
    }

    @Test
    public void anUnlistedSourceKeepsTheLayoutsText() {
        FinishActivity page = open("page_from_elsewhere");
        assertEquals(page.getString(R.string.finish_done),
                ((TextView) page.findViewById(R.id.kd)).getText().toString());
    }
}
