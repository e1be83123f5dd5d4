/*
 * Checks that FastChargingView reads the SpHelper boost flag each time showBolts is called. Its
 * interval field is 2000 without the flag and 1000 with it. The view is built on a bare Activity,
 * so no charging page is involved.
 */
package com.example.cleanappcoldmerge.ui.main.charge.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.cleaner.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastChargingViewTest {

    @Test
    public void boltsRunTwiceAsFastWhileTheScreenHasTheBoostOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FastChargingView view = new FastChargingView(activity);
        view.showBolts();
        // interval is read directly, so the field has to stay visible to this package.
        assertEquals(2000, view.interval);

        // the key FastChargeDetailActivity writes when the boost is turned on
        SpHelper.putBoolean("hasOpenSpeedCharge", true);
        view.showBolts();
        assertEquals(1000, view.interval);
    }
}
