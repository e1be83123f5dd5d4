/*
 * Binds one flat list that mixes group rows and video cells, and keeps their check states
 * consistent when the user taps. The adapter handles each tap first: the OnItemChildClickListener
 * given to ࢣ reacts to the group check box, and the OnItemClickListener given to ࢥ reacts to whole
 * rows. Each handler then forwards the same adapter, view and position to the listener the page
 * passed in, so the page sees the state after the change. Check state lives on the model objects
 * themselves, and notifyDataSetChanged redraws the visible rows after every change.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.cleanappcoldmerge.bean.video.MobileShortVideoInfo;
import com.example.cleanappcoldmerge.bean.video.MobileVideoListEvent;
import com.qingli.ds.clear.R;

import java.io.File;
import java.util.List;

/**
 * 短视频网格的适配器: 分组行 (类型 1, MobileVideoListEvent, 来源名, 大小, 勾选框) 与视频格 (类型 2,
 * MobileShortVideoInfo, 缩略图, 大小, 勾选). 点视频格切换它的勾选, 点分组的勾选框勾选/取消整组,
 * 点分组行展开/收起; 分组只在所有视频都勾选时算勾选. 改完后再交给页面的监听.
 */
public class ShortVideoAdapter extends BaseListAdapter<MultiTypeItem, BaseViewHolder> {

    private final Context context;

    public ShortVideoAdapter(Context context, List<MultiTypeItem> data, final BaseListAdapter.OnItemChildClickListener childListener, final BaseListAdapter.OnItemClickListener itemListener) {
        super(data);
        this.context = context;
        // Group rows use view type 1 and video cells use type 2; convert below tells them apart by
        // class, not by these numbers.
        addItemType(1, R.layout.video_item_group);
        addItemType(2, R.layout.video_item_video);
        ࢣ(new OnItemChildClickListener() {
            @Override
            public void ֏(BaseListAdapter adapter, View view, int position) {
                MultiTypeItem item = getItem(position);
                if (item instanceof MobileVideoListEvent) {
                    MobileVideoListEvent group = (MobileVideoListEvent) item;
                    // The new state inverts the group's own flag, not its videos' flags. For
                    // example, an unchecked group with 2 of 3 videos checked becomes checked, and
                    // all 3 videos follow it.
                    boolean checked = !group.isChecked();
                    group.setChecked(checked);
                    // A group with no video list flips only its own flag.
                    if (group.Ԩ() != null) {
                        for (MobileShortVideoInfo video : group.Ԩ()) {
                            video.setHasChecked(checked);
                        }
                    }
                    notifyDataSetChanged();
                }
                // Forwarded on every child click, including clicks that are not on a group row.
                if (childListener != null) {
                    childListener.֏(adapter, view, position);
                }
            }
        });
        ࢥ(new OnItemClickListener() {
            @Override
            public void ށ(BaseListAdapter adapter, View view, int position) {
                MultiTypeItem item = getItem(position);
                if (item instanceof MobileShortVideoInfo) {
                    MobileShortVideoInfo video = (MobileShortVideoInfo) item;
                    video.setHasChecked(!video.isHasChecked());
                    // Only a non-negative result is used, as the index of the MobileVideoListEvent
                    // whose flag is recomputed.
                    int groupPosition = ޠ(item);
                    if (groupPosition >= 0) {
                        MobileVideoListEvent group = (MobileVideoListEvent) getItem(groupPosition);
                        // The group counts as checked only when every video in it is checked. With
                        // 3 videos and one unchecked, the AND gives false; an empty list leaves it
                        // true.
                        boolean all = true;
                        for (MobileShortVideoInfo sub : group.Ԩ()) {
                            all &= sub.isHasChecked();
                        }
                        group.setChecked(all);
                    }
                    notifyDataSetChanged();
                } else if (item instanceof MobileVideoListEvent) {
                    // Tapping a group row calls ބ or expand, chosen by the group's current
                    // isExpanded.
                    if (((MobileVideoListEvent) item).isExpanded()) {
                        ބ(position, false, true);
                    } else {
                        expand(position, false, true);
                    }
                }
                if (itemListener != null) {
                    itemListener.ށ(adapter, view, position);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiTypeItem item) {
        if (item instanceof MobileVideoListEvent) {
            MobileVideoListEvent group = (MobileVideoListEvent) item;
            helper.setText(R.id.video_group_title, group.getTitle());
            helper.setText(R.id.video_group_size, AppUtil.Ԫ(group.getEndTime(), false));
            helper.setChecked(R.id.video_group_check, group.isChecked());
            // Registers the check box for child clicks, which reach the OnItemChildClickListener
            // set in the constructor.
            helper.addOnClickListener(R.id.video_group_check);
        } else if (item instanceof MobileShortVideoInfo) {
            MobileShortVideoInfo video = (MobileShortVideoInfo) item;
            ImageView thumb = helper.getView(R.id.video_item_thumb);
            // The video's url is used as a local file path to load the thumbnail.
            ImageUtil.Ϳ(thumb, new File(video.getUrl()), R.drawable.ga, R.drawable.ga, context);
            helper.setText(R.id.video_item_size, AppUtil.Ԫ(video.getSize(), false));
            helper.setChecked(R.id.video_item_check, video.isHasChecked());
        }
    }
}
