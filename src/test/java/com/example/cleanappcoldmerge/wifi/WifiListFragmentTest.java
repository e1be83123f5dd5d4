/*
 * Tests WifiListFragment, home's second tab, hosted in a plain FragmentActivity. Before each test,
 * homeNetAndTwoOthers grants location, connects to HomeNet over WiFi at -60 dBm and offers three
 * scan results. The tests check the header, the list and the password dialog that writes a
 * WifiConfiguration. They also check that the speed button leads through WifiSpeedActivity to
 * FinishActivity, and that the signal icon follows the RSSI and the connection type. connect can
 * be called again inside a test before a new tab is opened.
 */
package com.example.cleanappcoldmerge.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.qingli.ds.clear.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiListFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = app.getSystemService(WifiManager.class);

    @Before
    public void homeNetAndTwoOthers() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Connected to HomeNet at -60 dBm, the level the tests expect to show app_wifi_3.
        connect(ConnectivityManager.TYPE_WIFI, -60);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "00:00:00:00:00:01", "[WPA2-PSK]", -60, 2412),
                ShadowScanResult.newInstance("Office", "00:00:00:00:00:02", "[WPA2-PSK]", -70, 2437),
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:03", "[WPA2-PSK]", -80, 5180)));
    }

    private void connect(int networkType, int rssi) {
        // A negative networkType clears the active network entirely instead of setting a type.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(networkType < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setLinkSpeed(300);
        shadowOf(info).setRssi(rssi);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    /** Home's second tab, in a plain host activity. */
    private FragmentActivity openTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once; the following idle runs the work it posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WifiListFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheNetworksConnectsToATappedOneAndSpeedsUp() throws InterruptedException {
        FragmentActivity host = openTab();
        assertEquals("HomeNet", text(host, R.id.tv_net_wifi_name));
        assertEquals("已连接", text(host, R.id.tv_wifi_states));
        RecyclerView list = host.findViewById(R.id.recyclerview_wifi);
        // One row for each scan result, in scan order, with HomeNet first; each row view is itself
        // a TextView.
        assertEquals(3, list.getChildCount());
        assertEquals("Office", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Office", ((TextView) dialog.findViewById(R.id.tv_wifi_name)).getText().toString());
        // An empty password is refused with a toast and configures no network.
        dialog.findViewById(R.id.btn_wifi_yes).performClick(); // no password yet
        assertEquals("请输入WIFI密码", ShadowToast.getTextOfLatestToast());
        assertTrue(wifiManager.getConfiguredNetworks().isEmpty());
        ((EditText) dialog.findViewById(R.id.et_wifi_pw)).setText("office-pass");
        dialog.findViewById(R.id.btn_wifi_yes).performClick();
        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        // WifiConfiguration stores the SSID and key in double quotes, so "Office" becomes
        // "\"Office\"".
        assertEquals("\"Office\"", configured.get(0).SSID);
        assertEquals("\"office-pass\"", configured.get(0).preSharedKey);
        // After one second of looper time the dialog has closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(dialog.isShowing());

        host.findViewById(R.id.tv_speed_btn).performClick();
        Intent speed = shadowOf(host).getNextStartedActivity();
        assertEquals(WifiSpeedActivity.class.getName(), speed.getComponent().getClassName());
        WifiSpeedActivity speedPage = Robolectric.buildActivity(WifiSpeedActivity.class, speed).setup().get();
        // At most 50 rounds: 10 ms of real time for the background load, then 100 ms of looper
        // time, up to 0.5 s real and 5 s simulated.
        for (int i = 0; i < 50 && !speedPage.isFinishing(); i++) { // the animation loads off the main thread
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(FinishActivity.class.getName(), shadowOf(speedPage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSignalIconFollowsTheLevelAndTheConnection() {
        // Each pair maps an RSSI to its expected icon: -50 and -55 give 4 bars, -60 gives 3, -70
        // gives 2, -80 and -100 give 1.
        int[][] levels = {{-50, R.drawable.app_wifi_4}, {-55, R.drawable.app_wifi_4}, {-60, R.drawable.app_wifi_3},
                {-70, R.drawable.app_wifi_2}, {-80, R.drawable.app_wifi_1}, {-100, R.drawable.app_wifi_1}};
        for (int[] level : levels) {
            connect(ConnectivityManager.TYPE_WIFI, level[0]);
            // A new tab is opened for each level, so the icon is read as set when the tab is
            // created.
            assertEquals("rssi " + level[0], level[1], icon(openTab()));
        }
        // On cellular the icon shows no WiFi and the name reads "未连接WIFI".
        connect(ConnectivityManager.TYPE_MOBILE, -50);
        FragmentActivity mobile = openTab();
        assertEquals(R.drawable.app_no_wifi, icon(mobile));
        assertEquals("未连接WIFI", text(mobile, R.id.tv_net_wifi_name));
        // -1 removes the active network, which shows the no-network icon.
        connect(-1, -50);
        assertEquals(R.drawable.app_no_network, icon(openTab()));
    }

    private static int icon(FragmentActivity host) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which is
        // compared with R.drawable ids.
        return shadowOf(((ImageView) host.findViewById(R.id.im_wifi_states)).getDrawable()).getCreatedFromResId();
    }
}
