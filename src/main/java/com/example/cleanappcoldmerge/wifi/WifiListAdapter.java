/*
 * Fills each item_wifi_list row from one NetworkNameLevel: convert writes the entry's name into
 * the row's name text view, and nothing else from the entry is shown.
 */
package com.example.cleanappcoldmerge.wifi;

import android.support.v4.cleaner.BaseViewHolder;
import android.support.v4.cleaner.BaseListAdapter;

import com.example.cleanappcoldmerge.bean.wifi.NetworkNameLevel;
import com.qingli.ds.clear.R;

import java.util.List;

/**
 * 附近 Wi-Fi 列表, 每行一个网络名称.
 */
public class WifiListAdapter extends BaseListAdapter<NetworkNameLevel, BaseViewHolder> {

    public WifiListAdapter(List<NetworkNameLevel> data) {
        super(R.layout.item_wifi_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetworkNameLevel item) {
        helper.setText(R.id.tv_item_wifi_name, item.getName());
    }
}
