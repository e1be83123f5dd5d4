/*
 * Abstract base for a serializable expandable group. It holds a lazily created child list and an
 * expanded flag, and subclasses supply the level through Ϳ.
 */
package android.support.v4.cleaner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可展开分组的基类: 分组下的子条目 (视频) 列表与展开状态. 展开时列表适配器 (BaseListAdapter) 把子条目
 * 插在分组后面.
 */
public abstract class ExpandableGroup<T> implements BaseListAdapter.IExpandable<T>, Serializable {

    /**
     * Defaults to false, so groups start collapsed.
     */
    private boolean expanded;
    /**
     * Created by the first addVideo call; Ԩ and getVideos both return this same list, or null
     * before then.
     */
    private ArrayList<T> videos;

    /**
     * 分组层级.
     */
    public abstract int Ϳ();

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * 子条目, 尚未加入任何条目时为 null.
     */
    @Override
    public List<T> Ԩ() {
        return videos;
    }

    public List<T> getVideos() {
        return videos;
    }

    public void addVideo(T video) {
        if (videos == null) {
            videos = new ArrayList<>();
        }
        videos.add(video);
    }

    /**
     * 移除第 position 个子条目, 下标越界时不做什么.
     */
    public boolean removeVideo(int position) {
        // Rejects a null list and an out-of-range index instead of throwing
        // IndexOutOfBoundsException.
        if (videos == null || position < 0 || position >= videos.size()) {
            return false;
        }
        // Later children move down one index.
        videos.remove(position);
        return true;
    }

    public boolean removeItemAt(int position) {
        return removeVideo(position);
    }
}
