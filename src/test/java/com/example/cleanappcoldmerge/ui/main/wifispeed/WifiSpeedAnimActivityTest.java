/*
 * Tests the WiFi speed-up animation screen and the result intent it starts. connect sets the
 * shadow active network type and the WiFi link speed. runToResultPage opens the screen as the
 * main-screen card does and idles 6 s. It then checks that the screen finished showing the success
 * text, and returns the next started intent. startSpeed undoes the reported percent increase to
 * get the starting speed, which each test compares with the range expected from the link speed, an
 * unknown link speed or a cellular connection.
 */
package com.example.cleanappcoldmerge.ui.main.wifispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.cleaner.SpHelper;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.example.cleanappcoldmerge.bean.wifi.SignalBean;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.qingli.ds.clear.R;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiSpeedAnimActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * networkType is a ConnectivityManager TYPE_* constant; linkSpeedMbps goes on the WifiInfo,
     * where -1 leaves the link speed unknown.
     */
    private void connect(int networkType, int linkSpeedMbps) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setLinkSpeed(linkSpeedMbps);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    /** Opens the screen as the speed tab's network card does and runs it to the result page. */
    private Intent runToResultPage() {
        Intent intent = new Intent(app, WifiSpeedAnimActivity.class).putExtra("key_wifi_from_main", true);
        WifiSpeedAnimActivity activity = Robolectric.buildActivity(WifiSpeedAnimActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(activity.isFinishing());
        // The TextSwitcher's current child holds the text shown last, here the success message.
        assertEquals("恭喜您,加速成功!", ((TextView) ((TextSwitcher) activity.findViewById(R.id.a4i)).getCurrentView()).getText().toString());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The starting speed in KB/s: the final speed less the increase the page reports. */
    private static float startSpeed(Intent result) {
        // Worked example: wifi_speed 11000 with wifi_percent "10" gives 11000 / 1.1 = 10000 KB/s.
        // The percent is parsed with Float.parseFloat, so it must be written with a '.' decimal
        // point.
        return result.getFloatExtra("wifi_speed", 0) / (1 + Float.parseFloat(result.getStringExtra("wifi_percent")) / 100f);
    }

    @Test
    public void theSpeedComesFromTheLinkSpeedThenTheResultPageOpens() {
        connect(ConnectivityManager.TYPE_WIFI, 300);
        Intent result = runToResultPage();
        assertEquals(FinishActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("page_from_network_speed", result.getStringExtra("page_from"));
        assertTrue(result.getBooleanExtra("key_wifi_from_main", false));
        // three steps of 3-5% each: 9.3% .. 15.8% in all
        float percent = Float.parseFloat(result.getStringExtra("wifi_percent"));
        // The lower bound of 9.2 gives 0.1 of slack below the 9.3 named above.
        assertTrue(String.valueOf(percent), percent >= 9.2f && percent <= 15.8f);
        // the start is 300 Mbps / (28..36) * 1024 KB/s
        boolean fromLinkSpeed = false;
        // Any divisor from 28 to 36 that comes within 10 KB/s passes; for example, d = 30 gives
        // 300 / 30 * 1024 = 10240.
        for (int d = 28; d <= 36; d++) {
            fromLinkSpeed |= Math.abs(startSpeed(result) - 300f / d * 1024) < 10;
        }
        assertTrue(String.valueOf(startSpeed(result)), fromLinkSpeed);
    }

    @Test
    public void withoutALinkSpeedOrOffWifiTheSpeedIsSimulated() {
        connect(ConnectivityManager.TYPE_WIFI, -1); // link speed unknown: 5 .. 8 MB/s
        float unknown = startSpeed(runToResultPage());
        // 5 and 8 MB/s are 5120 and 8192 KB/s, each widened by 5 for float error.
        assertTrue(String.valueOf(unknown), unknown >= 5 * 1024 - 5 && unknown <= 8 * 1024 + 5);

        connect(ConnectivityManager.TYPE_MOBILE, 300); // cellular: 1024 .. 1843 KB/s
        float cellular = startSpeed(runToResultPage());
        // 1843 is 1.8 * 1024 rounded down; the ±2 covers the rounding and the float division in
        // startSpeed.
        assertTrue(String.valueOf(cellular), cellular >= 1024 - 2 && cellular <= 1843 + 2);
    }

    @Test
    public void fromNetworkOptimizeWithADecimalCommaTheSpeedIsSavedAndTheResultPageOpens() {
        Locale locale = Locale.getDefault();
        // The German locale makes number formatting use a decimal comma, so the stored speed must
        // still read back as 1.5.
        Locale.setDefault(Locale.GERMANY); // formats 1.5 as "1,5"
        try {
            SignalBean stored = new SignalBean();
            stored.setCurSpeed(1.5f);
            stored.setSpeedUnit("MB/s");
            // Stored under the key the optimise flow reads when key_from_network_optimize is set.
            SpHelper.putObject("network_optimize_wifi_info", stored);
            Intent intent = new Intent(app, WifiSpeedAnimActivity.class).putExtra("key_from_network_optimize", true);
            WifiSpeedAnimActivity activity = Robolectric.buildActivity(WifiSpeedAnimActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(FinishActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Read back after the run, with 0.001 tolerance, to check the screen left the stored
            // speed at 1.5.
            assertEquals(1.5f, SpHelper.<SignalBean>getObject("network_optimize_wifi_info", SignalBean.class).getCurSpeed(), 0.001f);
        } finally {
            // Restored in finally, so a failed assertion never leaves other tests running under
            // the German locale.
            Locale.setDefault(locale);
        }
    }
}
