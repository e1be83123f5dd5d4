/*
 * Shows the chosen screenshot paths as thumbnails, plus a trailing add cell while fewer than three
 * are chosen. Both kinds of cell share one layout, and onBindViewHolder toggles which child views
 * show. Taps on add and on a delete button are reported through the Callback set with ހ, and
 * deletions change the path list passed to the constructor.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qingli.ds.clear.R;

import java.io.File;
import java.util.List;

/**
 * 意见反馈的截图列表: 已选截图 (各带删除按钮), 不足 3 张时末尾一格 "添加".
 */
public class ScreenshotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 截图最多张数. */
    private static final int MAX = 3;
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    /** 列表的回调. */
    public interface Callback {
        /** 点了 "添加". */
        void ނ();

        /** 删掉了一张截图 (其路径). */
        void Ԭ(String path);
    }

    private final Context context;
    private final List<String> paths;
    private Callback callback;

    public ScreenshotAdapter(Context context, List<String> paths) {
        this.context = context;
        // The caller's list is kept, not copied, so Ԯ and deletions change it in place.
        this.paths = paths;
    }

    public void ހ(Callback callback) {
        this.callback = callback;
    }

    /** 已选截图张数. */
    public int ԯ() {
        return paths.size();
    }

    /** 加一张截图. */
    public void Ԯ(String path) {
        // No limit is checked here; once the paths reach MAX, getItemCount drops the add cell.
        paths.add(path);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two paths give three cells, the last being add; three paths give three image cells and
        // no add cell.
        return paths.size() < MAX ? paths.size() + 1 : paths.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < paths.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_screenshot, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ImageView image = holder.itemView.findViewById(R.id.iv_screenshot);
        View delete = holder.itemView.findViewById(R.id.iv_screenshot_delete);
        View add = holder.itemView.findViewById(R.id.tv_screenshot_add);
        // Holders are recycled between the two types, so each branch sets all three visibilities.
        if (getItemViewType(position) == TYPE_ADD) {
            image.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.ނ();
                    }
                }
            });
            return;
        }
        final String path = paths.get(position);
        image.setVisibility(View.VISIBLE);
        delete.setVisibility(View.VISIBLE);
        add.setVisibility(View.GONE);
        ImageUtil.Ϳ(image, new File(path), R.drawable.bg_feedback_input, R.drawable.bg_feedback_input, context);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after earlier deletions
                // shift the rows; NO_POSITION or an index past the paths is ignored.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION || index >= paths.size()) {
                    return;
                }
                String removed = paths.remove(index);
                // A full refresh is needed because a removal can bring the add cell back: going
                // from three paths to two keeps three cells but turns the last one into add.
                notifyDataSetChanged();
                if (callback != null) {
                    callback.Ԭ(removed);
                }
            }
        });
    }
}
