/*
 * Runs each of the three fix screens with the CLEAN_NUMBER extra through 3.5 s of looper time.
 * Each must show 100 in its progress text, finish, and start FinishActivity exactly once. Risk
 * flags are set in PreferenceHelper beforehand and read back afterwards. The privacy fix clears
 * the IP-leak flag but not the DNS one, the network fix clears the DNS flag, and the clean fix
 * clears both and sets the day flag.
 */
package com.example.cleanappcoldmerge.ui.main.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.cleaner.PreferenceHelper;
import android.widget.TextView;

import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.qingli.ds.clear.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clean, privacy and network fixes as VirusKillActivity starts them. */
@RunWith(RobolectricTestRunner.class)
public class VirusFixAnimationTest {

    /**
     * Unlike the scan tests there is no real sleep here; only the main looper is advanced.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void flag(String key, boolean on) {
        PreferenceHelper.getInstance().putBooleanValue(key, on);
    }

    /** Starts the screen as VirusKillActivity does and lets its progress run to 100. */
    private static void runToResultPage(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CLEAN_NUMBER", 2);
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        idle(3500);
        assertEquals("100", ((TextView) page.findViewById(R.id.a1z)).getText().toString());
        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), result.getComponent().getClassName());
        // A second pop must be null, so reaching 100 starts the result page once and never twice.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void eachFixEndsOnOneResultPageAndClearsItsRisks() {
        // One flag each of the two kinds the asserts tell apart: the IP-leak flag is cleared by
        // the privacy fix, the DNS flag only by the network fix.
        flag("mobile_ip_whether_leak", true);
        flag("mobile_dns_security", true);
        runToResultPage(VirusPrivacyAnimationActivity.class);
        assertFalse(PreferenceHelper.getInstance().getBoolean("mobile_ip_whether_leak"));
        assertTrue(PreferenceHelper.getInstance().getBoolean("mobile_dns_security"));

        runToResultPage(VirusInternetAnimationActivity.class);
        assertFalse(PreferenceHelper.getInstance().getBoolean("mobile_dns_security"));

        // Both flags are set again because the two runs above left them cleared.
        flag("mobile_ip_whether_leak", true);
        flag("mobile_dns_security", true);
        runToResultPage(CleanVirusAnimationActivity.class);
        assertFalse(PreferenceHelper.getInstance().getBoolean("mobile_ip_whether_leak"));
        assertFalse(PreferenceHelper.getInstance().getBoolean("mobile_dns_security"));
        assertTrue(PreferenceHelper.getInstance().getBoolean("mobile_whether_clean_virus_day"));
    }

    @Test
    public void aFixWithMoreThanFourOrNoRisksStillEndsOnTheResultPage() {
        // All five flags are set. The clean run then clears them, so the network run that follows
        // starts with no risk at all, covering both edge cases in one test.
        for (String key : new String[]{"mobile_ip_whether_leak", "mobile_camera_do_not_peep",
                "mobile_chat_message_encrypt", "mobile_dns_security", "mobile_anti_hijacking"}) {
            flag(key, true);
        }
        runToResultPage(CleanVirusAnimationActivity.class); // clears every flag
        runToResultPage(VirusInternetAnimationActivity.class);
    }
}
