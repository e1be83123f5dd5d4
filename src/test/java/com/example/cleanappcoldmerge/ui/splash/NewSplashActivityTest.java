/*
 * Checks NewSplashActivity's routing. With a targetClass extra and finishGotoMain set to false, it
 * starts the named class; with no extras, it starts MobileHomeActivity. route builds the splash
 * and returns the class name of the first activity it started.
 */
package com.example.cleanappcoldmerge.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.cleanappcoldmerge.ui.accelerate.CleanAccelerateAnimationActivity;
import com.example.cleanappcoldmerge.ui.clear.CleanDetailActivity;
import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.example.cleanappcoldmerge.ui.main.battery.BatteryCoolingActivity;
import com.example.cleanappcoldmerge.ui.main.charge.FastChargeDetailActivity;
import com.example.cleanappcoldmerge.ui.main.virus.VirusActivity;
import com.example.cleanappcoldmerge.ui.main.wifispeed.WifiSpeedAnimActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewSplashActivityTest {

    private static String route(Intent intent) {
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class, intent).setup().get();
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesTheTargetClassOrGoesHome() {
        Class<?>[] targets = {WifiSpeedAnimActivity.class, VirusActivity.class, CleanDetailActivity.class,
                FastChargeDetailActivity.class, BatteryCoolingActivity.class, CleanAccelerateAnimationActivity.class};
        for (Class<?> target : targets) {
            // The extra carries the canonical name and the check uses getName; these match for the
            // top-level classes listed, but would differ for a nested class ('.' versus '$').
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSplashActivity.class)
                    .putExtra("targetClass", target.getCanonicalName())
                    .putExtra("finishGotoMain", false);
            assertEquals(target.getName(), route(intent));
        }
        // An intent without extras falls back to the home screen.
        assertEquals(MobileHomeActivity.class.getName(),
                route(new Intent(RuntimeEnvironment.getApplication(), NewSplashActivity.class)));
    }
}
