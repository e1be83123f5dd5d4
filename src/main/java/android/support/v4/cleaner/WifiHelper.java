/*
 * A thin wrapper over WifiManager, taken from the application context. Ԩ builds a new helper on
 * each call. The other methods read the current connection, the Wi-Fi switch and the last scan, or
 * add and enable a WPA network.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi 工具: 当前连接的名称与信号, Wi-Fi 开关, 扫描结果, 用密码连接.
 */
public class WifiHelper {

    private final WifiManager wifiManager;

    private WifiHelper(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiHelper Ԩ(Context context) {
        return new WifiHelper(context);
    }

    /** 当前连接的 Wi-Fi 名称 (去掉系统加的引号). */
    public String Ԫ() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // Strips the surrounding quotes the system adds, so quoted "Home" becomes Home. The length
        // check keeps a lone quote character out of substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** 当前连接的信号强度 (dBm). */
    public int ԩ() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // 0 stands for no connection info.
        return info == null ? 0 : info.getRssi();
    }

    /** Wi-Fi 是否打开. */
    public boolean Ԯ() {
        return wifiManager.isWifiEnabled();
    }

    /** 最近一次扫描到的网络. */
    public List<ScanResult> Ԭ() {
        return wifiManager.getScanResults();
    }

    /** 用密码 (WPA) 连接指定名称的网络. */
    public boolean Ϳ(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID and the key wrapped in double quotes.
        config.SSID = "\"" + ssid + "\"";
        config.preSharedKey = "\"" + password + "\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure; in that case enableNetwork is skipped and false is
        // returned. Passing true to enableNetwork also disables the other configured networks.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }
}
