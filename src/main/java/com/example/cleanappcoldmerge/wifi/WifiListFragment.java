/*
 * Shows the device's network status and a list of nearby Wi-Fi networks, and opens a password
 * dialog or the speed-up screen from them. onLazyLoad stores a connected name and signal level
 * from WifiHelper, wires the speed button and, if Wi-Fi is on and location access is granted,
 * fills wifiList from the scan results. onPageReady paints the status header from those fields and
 * attaches the list. The header and the list therefore show scan data only when onLazyLoad ran
 * before onPageReady.
 */
package com.example.cleanappcoldmerge.wifi;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.support.v4.cleaner.WifiHelper;
import android.support.v4.cleaner.ToastUtil;
import android.support.v4.cleaner.BaseListAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cleanappcoldmerge.bean.wifi.NetworkNameLevel;
import com.example.cleanappcoldmerge.common.base.BaseFragment2;
import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;

public class WifiListFragment extends BaseFragment2 {
    private TextView statusText;
    private TextView stateText;
    private String connectedWifiName;
    private ImageView statusIcon;
    private TextView speedButton;
    private RecyclerView wifiRecycler;
    private WifiListAdapter wifiAdapter;
    private List<NetworkNameLevel> wifiList;
    private int signalLevel;

    @Override
    protected void bindViews(View fragmentView) {
        statusText = fragmentView.findViewById(R.id.tv_net_wifi_name);
        stateText = fragmentView.findViewById(R.id.tv_wifi_states);
        statusIcon = fragmentView.findViewById(R.id.im_wifi_states);
        wifiRecycler = fragmentView.findViewById(R.id.recyclerview_wifi);
        speedButton = fragmentView.findViewById(R.id.tv_speed_btn);
        wifiList = new ArrayList<>();
        wifiAdapter = new WifiListAdapter(wifiList);
    }

    @Override
    protected void onDataLoadDone() {
    }

    @Override
    protected void onPageReady() {
        // Both steps read fields that onLazyLoad fills: without it the header shows a null name
        // with the strongest-signal icon, and the list only reports that no networks were found.
        refreshNetworkState();
        setupRecyclerView();
    }

    // Maps the signal strength in dBm to one of four bar icons
    private int getSignalIcon() {
        // signalLevel is 0 until onLazyLoad sets it, and 0 is above -55, so it maps to the
        // strongest icon.
        int signalDbm = signalLevel;
        // Integer division buckets the level: -55 gives 45*4/45 = 4, -60 gives 160/45 = 3, -70
        // gives 120/45 = 2, and -100 or lower gives 0 or less. Values above -55 are forced to 5.
        int i = signalDbm > -55 ? 5 : (signalDbm + 100) * 4 / 45;
        if (i == 2) {
            return R.drawable.app_wifi_2;
        }
        if (i == 3) {
            return R.drawable.app_wifi_3;
        }
        // Buckets 4 and 5 both end on app_wifi_4. Every other value except 2 and 3, including 0, 1
        // and negatives, falls to app_wifi_1.
        if (i != 4) {
            return i != 5 ? R.drawable.app_wifi_1 : R.drawable.app_wifi_4;
        }
        return R.drawable.app_wifi_4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_home_layout;
    }

    private void refreshNetworkState() {
        // Three cases: no usable network; network type code 1, which shows the stored name and
        // signal icon; and any other type, which is shown as not on Wi-Fi.
        if (!WifiUtils.isNetworkAvailable(getContext())) {
            statusText.setText("网络不可用");
            stateText.setText("未连接");
            statusIcon.setImageResource(R.drawable.app_no_network);
        } else if (WifiUtils.getNetworkType(getContext()) == 1) {
            statusIcon.setImageResource(getSignalIcon());
            // The name and level are the values captured in onLazyLoad and are not read again, so
            // a refresh after the password dialog reuses them.
            statusText.setText(connectedWifiName);
            stateText.setText("已连接");
        } else {
            statusIcon.setImageResource(R.drawable.app_no_wifi);
            statusText.setText("未连接WIFI");
            stateText.setText("未连接");
        }
    }

    private void setupSpeedButton() {
        speedButton.setOnClickListener(view -> {
            // Availability is checked at click time, so the speed screen opens only if the network
            // is up at that moment.
            if (!WifiUtils.isNetworkAvailable(getContext())) {
                ToastUtil.Ԫ("没有网络无法加速");
            } else {
                startActivity(new Intent(getActivity(), WifiSpeedActivity.class));

            }
        });
    }

    private void setupRecyclerView() {
        wifiRecycler.setHasFixedSize(true);
        // Vertical scrolling is switched off in the layout manager, so the RecyclerView never
        // scrolls its own content.
        wifiRecycler.setLayoutManager(new LinearLayoutManager(requireContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        wifiRecycler.setAdapter(wifiAdapter);
        wifiAdapter.ࢥ(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void ށ(BaseListAdapter adapter, View view, int position) {
                NetworkNameLevel item = (NetworkNameLevel) adapter.getItem(position);
                // Each tap builds a new dialog for the tapped entry's name. Confirming it re-runs
                // refreshNetworkState.
                WifiPasswordDialog dialog = new WifiPasswordDialog(requireContext(), item.getName());
                dialog.setOnConfirmListener(new WifiPasswordDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        refreshNetworkState();
                    }
                });
                dialog.show();
            }
        });
        // An empty list only produces a toast. Entries reach the adapter through setNewData only
        // if wifiList already holds them here.
        if (wifiList.isEmpty()) {
            showMessage("附件没有WiFi可用");
        } else {
            wifiAdapter.setNewData(wifiList);
        }
    }

    @Override
    public void onLazyLoad() {
        connectedWifiName = WifiHelper.Ԩ(getContext()).Ԫ();
        signalLevel = WifiHelper.Ԩ(getContext()).ԩ();
        setupSpeedButton();


        // Checks run in order: Wi-Fi enabled, both location permissions granted (0 is
        // PackageManager.PERMISSION_GRANTED), then a non-null, non-empty scan list. Each failed
        // check shows its own toast and leaves wifiList unchanged.
        if (!WifiHelper.Ԩ(getContext()).Ԯ()) {
            showMessage("WiFi没有打开");

        } else if (ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.ACCESS_FINE_LOCATION") == 0
                && ContextCompat.checkSelfPermission(this.requireContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            List<ScanResult> wifiScanResults = WifiHelper.Ԩ(getContext()).Ԭ();
            if (wifiScanResults != null) {
                if (!wifiScanResults.isEmpty()) {
                    // Each scan result adds one entry with its SSID and level. The list is never
                    // cleared, so running onLazyLoad again appends the same networks a second
                    // time.
                    for (ScanResult scanResult : wifiScanResults) {
                        wifiList.add(new NetworkNameLevel(scanResult.SSID, scanResult.level));
                    }
                } else {
                    showMessage("附件没有WiFi可用");

                }
            } else {

                showMessage("附件没有WiFi可用");
            }
        } else {
            showMessage("获取列表需要开启定位权限");
        }

    }

    private void showMessage(String message) {
        ToastUtil.Ԫ(message);
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
