/*
 * Binds each PermissionRepairItem to one row of the item_permission_repair layout, filling in the
 * icon, title, description and a state label.
 */
package android.support.v4.cleaner;

import com.qingli.ds.clear.R;

import java.util.List;

/**
 * 权限修复列表: 图标, 标题, 说明, 未开启时显示 "去修复", 已开启时显示 "已开启".
 */
public class PermissionRepairAdapter extends BaseListAdapter<PermissionRepairItem, BaseViewHolder> {

    public PermissionRepairAdapter(List<PermissionRepairItem> data) {
        super(R.layout.item_permission_repair, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionRepairItem item) {
        // Only Ԫ == 1 selects the fix label; 2 or any other value shows the done label.
        helper.setImageResource(R.id.permission_icon, item.Ԩ)
                .setText(R.id.permission_title, item.ԫ)
                .setText(R.id.permission_desc, item.Ϳ)
                .setText(R.id.permission_state, helper.itemView.getContext().getString(
                        item.Ԫ == 1 ? R.string.permission_row_fix : R.string.permission_row_done));
    }
}
