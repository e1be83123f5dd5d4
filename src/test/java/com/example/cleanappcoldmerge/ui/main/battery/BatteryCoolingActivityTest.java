/*
 * Drives the battery-cooling page under Robolectric. A sticky battery broadcast sets the reading
 * before the page is built. The main looper is then advanced in 50 ms steps until the page shows
 * the expected text. One test follows a run from the raised start value down to the reading and on
 * to the result page the page launches. The other checks the value the page puts in place of an
 * out-of-range reading.
 */
package com.example.cleanappcoldmerge.ui.main.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.qingli.ds.clear.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class BatteryCoolingActivityTest {

    @Before
    public void setUp() {
        // animations advance with the clock, frame by frame (the snow spins without end)
        ShadowChoreographer.setPaused(true);
    }

    /** The battery broadcast gives the temperature in tenths of a degree. */
    private static BatteryCoolingActivity openAt(int tenthsOfDegree) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree);
        // Sticky, so the intent is still delivered to a receiver registered after this call, as
        // the page is only built afterwards.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // the speed tab's battery card: startActivity(BatteryCoolingActivity.class)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatteryCoolingActivity.class);
        return Robolectric.buildActivity(BatteryCoolingActivity.class, intent).setup().get();
    }

    private static String temperature(BatteryCoolingActivity page) {
        return ((TextView) page.findViewById(R.id.kd)).getText().toString();
    }

    private static void idleUntil(BooleanSupplier condition) {
        // Polls at most 200 times with 50 ms of looper time each, about 10 s of simulated time in
        // all. The assert after the loop turns a timeout into a test failure instead of an endless
        // wait.
        for (int step = 0; step < 200 && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void coolsFromTheBatteryReadingUnderFallingSnowAndOpensTheResultPage() {
        // 385 tenths is 38.5 degrees, and 38.5 × 1.2 = 46.2 is the first value shown.
        BatteryCoolingActivity page = openAt(385);
        // the count starts 20 % above the reading
        assertEquals("46.2℃", temperature(page));
        idleUntil(() -> ((ViewGroup) page.findViewById(R.id.ke)).getChildCount() > 0);
        idleUntil(() -> "38.5℃".equals(temperature(page)));

        // The started intent is read only after the page reports it is finishing, since the result
        // page is expected to be opened by then.
        idleUntil(page::isFinishing);
        Intent result = shadowOf(page).getNextStartedActivity();
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class, result).setup().get();
        assertEquals("降温成功", ((TextView) finish.findViewById(R.id.kd)).getText().toString());
    }

    @Test
    public void aReadingOutsideTwentyToFiftyIsReplacedByAWholeDegreeFrom32To40() {
        BatteryCoolingActivity page = openAt(550);
        // Undoes the 20 % rise. A reading of 550 (55.0, above 50) is replaced, so the shown value
        // divided by 1.2 must land on a whole degree within 0.01 and lie from 32 to 40. For
        // example, 42.0℃ / 1.2 = 35.
        float target = Float.parseFloat(temperature(page).replace("℃", "")) / 1.2f;
        assertEquals(Math.round(target), target, 0.01f);
        assertTrue(target >= 32 && target <= 40);
    }
}
