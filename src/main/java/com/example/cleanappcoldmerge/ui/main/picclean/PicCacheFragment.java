/*
 * Shows two four-column picture grids, both fed from the shared CleanPicCacheEngine that
 * PicCleanManager.getInstance() returns. initView wires every view, starts the header wave and
 * bubble animations, and shows the scan animations until the engine reports isFinished. refreshUi
 * runs on resume and after an activity result; it re-reads counts, sizes and selections through
 * lazyLoad and onInvisible, refreshes both adapters and hides an empty grid. Taps toggle
 * select-all per grid, open the detail screen, or start cleaning, which hands off to
 * CleanPicAnimActivity and finishes the host activity. resetViews gives the header its post-scan
 * look, and onDestroyView and onDestroy stop what initView started.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.cleaner.PicCacheGridAdapter;
import android.support.v4.cleaner.PictureItem;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.BaseListAdapter;
import android.support.v4.cleaner.DisplayUtil;
import android.support.v4.cleaner.GarbageEvent;
import android.support.v4.cleaner.FileAndAppUtil;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.example.cleanappcoldmerge.ui.main.picclean.view.SuperChargeShimmerLayout;
import com.example.cleanappcoldmerge.ui.main.picclean.view.WXBubbleView;
import com.example.cleanappcoldmerge.ui.main.picclean.view.WaveAnimator;
import com.example.cleanappcoldmerge.ui.main.picclean.view.WaveView;
import com.example.cleanappcoldmerge.ui.main.wechat.view.BaseWxFragment;
import com.qingli.ds.clear.R;

import java.io.File;
import java.text.DecimalFormat;

public class PicCacheFragment extends BaseWxFragment implements View.OnClickListener {

    public View headerView;
    TextView countText;
    TextView actionText;
    TextView titleText;
    ImageView scanImage;
    ImageView scanImage2;
    CheckBox selectAllBox;
    CheckBox selectAllBox2;
    TextView selectAllLabel;
    TextView selectAllLabel2;
    FrameLayout selectAllLayout;
    FrameLayout selectAllLayout2;
    RecyclerView recyclerView;
    RecyclerView recyclerView2;
    GridLayoutManager layoutManager;
    GridLayoutManager layoutManager2;
    PicCacheGridAdapter adapter;
    PicCacheGridAdapter adapter2;
    View firstMoreView;
    View secondMoreView;
    Button cleanButton;
    TextView cleanHintText;
    SuperChargeShimmerLayout shimmerLayout;

    /**
     * Assigned only in initView and only when the scan has not finished, so they are null
     * otherwise. resetViews and onDestroy stop and null them, which is why both check for null
     * first.
     */
    AnimationDrawable leftScanAnim;
    AnimationDrawable rightScanAnim;
    /**
     * Grid sizes recorded at the last full refresh in refreshUi. The partial refresh does not
     * update them, so during a scan a value above 4 stays fixed until isFinished turns true.
     */
    int lastCount1 = 0;
    int lastCount2 = 0;

    /**
     * Only cleared and nulled in onDestroyView.
     */
    private Handler handler = new Handler();

    /**
     * Set once in lazyLoad the first time the count passes 1000, and never reset.
     */
    private boolean largeSizeShown;

    /**
     * Both animators are created in resetViews; onDestroy cancels whichever exist.
     */
    private ValueAnimator textSizeAnimator;
    public ValueAnimator heightAnimator;

    private WaveAnimator waveHelper;

    public View contentView;

    private WXBubbleView bubbleView;

    private WaveView waveView;

    /**
     * Source tag for the clean_comefrom extra. setFromSource sets it, and startCleanAnim falls
     * back to clean_comefrom_pic_cache when it is empty or null.
     */
    String fromSource = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pic_cache;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
    }

    @Override
    public void initView() {
        headerView = findView(R.id.acp);
        ImmersiveStatusBar.ޱ(getActivity(), headerView);
        findView(R.id.jp).setOnClickListener(this);
        waveView = findView(R.id.ack);
        waveView.setWaveColor(Color.parseColor("#10FFFFFF"), Color.parseColor("#10FFFFFF"));
        waveView.setBorder(0, 0);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveHelper = new WaveAnimator(waveView);
        waveHelper.start();
        bubbleView = findView(R.id.acl);
        bubbleView.startBubbles();

        // resetViews later animates this view's height down again.
        contentView = findView(R.id.acj);
        // Once laid out, stretch the content area by the header's height.
        bubbleView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                layoutParams.height = contentView.getHeight() + headerView.getHeight();
                contentView.setLayoutParams(layoutParams);
            }
        });

        countText = findView(R.id.a9s);
        actionText = findView(R.id.acn);
        titleText = findView(R.id.aco);
        titleText.setText(getString(R.string.bq));
        cleanHintText = findView(R.id.et);
        cleanHintText.setText(R.string.jo);
        cleanButton = findView(R.id.ly);
        cleanButton.setOnClickListener(this);
        cleanButton.setEnabled(false);
        shimmerLayout = findView(R.id.fe);

        selectAllLabel = findView(R.id.acs);
        selectAllBox = findView(R.id.acu);
        selectAllLayout = findView(R.id.act);
        selectAllLayout.setOnClickListener(this);
        scanImage = findView(R.id.acv);

        recyclerView = findView(R.id.acw);
        // Four columns. Vertical scrolling is turned off, so the grid never scrolls on its own.
        layoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps the list passed here. refreshUi only sends notify calls and never
        // hands it a new list, so what the grid shows depends on this list object.
        adapter = new PicCacheGridAdapter(PicCleanManager.getInstance().getPrimaryList());
        // The scan state picks the header control. Once finished, the select-all checkbox shows.
        // Otherwise the scan image shows and its drawable starts; that drawable must be an
        // AnimationDrawable or the cast throws.
        if (PicCleanManager.getInstance().isFinished()) {
            selectAllBox.setVisibility(View.VISIBLE);
            scanImage.setVisibility(View.GONE);
        } else {
            selectAllBox.setVisibility(View.GONE);
            scanImage.setVisibility(View.VISIBLE);
            leftScanAnim = (AnimationDrawable) scanImage.getDrawable();
            leftScanAnim.start();
        }
        // Item taps return early when ClickAndDayUtil.Ԭ() is true. They open the detail screen only after the
        // scan has finished, passing 1 for the first grid and 2 for the second.
        adapter.ࢥ(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void ށ(BaseListAdapter adapter, View view, int position) {
                if (ClickAndDayUtil.Ԭ()) {
                    return;
                }
                if (PicCleanManager.getInstance().isFinished()) {
                    CleanPicCacheListDetailActivity.start(PicCacheFragment.this, 1);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // With change animations off, notifyItemChanged from refreshUi rebinds a cell in place
        // instead of animating the change.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        firstMoreView = findView(R.id.acr);
        firstMoreView.setOnClickListener(this);

        selectAllLabel2 = findView(R.id.acy);

        selectAllBox2 = findView(R.id.ad0);
        selectAllLayout2 = findView(R.id.acz);
        selectAllLayout2.setOnClickListener(this);
        scanImage2 = findView(R.id.ad1);

        // The second grid mirrors the first, using the secondary list and detail type 2.
        recyclerView2 = findView(R.id.ad2);
        SimpleItemAnimator animator2 = (SimpleItemAnimator) recyclerView2.getItemAnimator();
        animator2.setSupportsChangeAnimations(false);
        layoutManager2 = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView2.setLayoutManager(layoutManager2);
        adapter2 = new PicCacheGridAdapter(PicCleanManager.getInstance().getSecondaryList());
        if (PicCleanManager.getInstance().isFinished()) {
            selectAllBox2.setVisibility(View.VISIBLE);
            scanImage2.setVisibility(View.GONE);
        } else {
            selectAllBox2.setVisibility(View.GONE);
            scanImage2.setVisibility(View.VISIBLE);
            rightScanAnim = (AnimationDrawable) scanImage2.getDrawable();
            rightScanAnim.start();
        }
        adapter2.ࢥ(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void ށ(BaseListAdapter adapter, View view, int position) {
                if (ClickAndDayUtil.Ԭ()) {
                    return;
                }
                if (PicCleanManager.getInstance().isFinished()) {
                    CleanPicCacheListDetailActivity.start(PicCacheFragment.this, 2);
                }
            }
        });
        recyclerView2.setAdapter(adapter2);
        secondMoreView = findView(R.id.acx);
        secondMoreView.setOnClickListener(this);
        // Fills the texts and selection rows once up front. refreshUi repeats these two calls and
        // then refreshes the adapters.
        lazyLoad();
        onInvisible();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jp) {
            getActivity().finish();
        } else if (id == R.id.ly) {
            boolean fastClick = ClickAndDayUtil.Ԭ();
            if (fastClick) {
                return;
            }
            startCleanAnim();
        } else if (id == R.id.acr || id == R.id.acw) {
            boolean fastClick = ClickAndDayUtil.Ԭ();
            if (fastClick) {
                return;
            }
            if (PicCleanManager.getInstance().isFinished()) {
                CleanPicCacheListDetailActivity.start(this, 1);
            }
        } else if (id == R.id.act) {
            if (PicCleanManager.getInstance().isFinished()) {
                // Flips whatever the checkbox currently shows and writes that to the engine. For
                // example, a checked box calls selectAllPrimary(false). refreshUi then rebuilds
                // the labels and the clean button from the engine.
                boolean newState = !selectAllBox.isChecked();
                PicCleanManager.getInstance().selectAllPrimary(newState);
                selectAllBox.setChecked(newState);
                refreshUi();
            }
        } else if (id == R.id.acx || id == R.id.ad2) {
            boolean fastClick = ClickAndDayUtil.Ԭ();
            if (fastClick) {
                return;
            }
            if (PicCleanManager.getInstance().isFinished()) {
                CleanPicCacheListDetailActivity.start(this, 2);
            }
        } else if (id == R.id.acz) {
            if (PicCleanManager.getInstance().isFinished()) {
                // Same toggle for the second grid, using selectAllSecondary.
                boolean newState = !selectAllBox2.isChecked();
                PicCleanManager.getInstance().selectAllSecondary(newState);
                selectAllBox2.setChecked(newState);
                refreshUi();
            }
        }
    }

    /**
     * Updates the item count and header texts. A GarbageEvent built from 6 and the count goes to the
     * default EventBus on every call, even when detached. The texts are skipped without a context,
     * because getString needs one.
     */
    private void lazyLoad() {
        final String totalSize = formatSize(PicCleanManager.getInstance().getTotalSize());
        final int count = PicCleanManager.getInstance().getTotalCount();
        countText.setText(count + "");
        org.greenrobot.eventbus.EventBus.getDefault().post(new GarbageEvent(6, count));
        if (getContext() != null) {
            if (PicCleanManager.getInstance().isFinished()) {
                titleText.setText(getString(R.string.br, totalSize));
                actionText.setText(getString(R.string.bi));

            } else {
                titleText.setText(getString(R.string.bq));
                actionText.setText(getString(R.string.bh));
            }

            if (count > 1000 && !largeSizeShown) {
                largeSizeShown = true;

            }
        }
    }

    /**
     * Rebuilds both select-all rows from the engine. An empty list gives label bo, an unchecked
     * and invisible box, and a row that cannot be clicked. A non-empty list with a count above 0
     * checks the box and shows bf with that count in color bz. Otherwise the box is unchecked and
     * be shows the list size in color at. Nothing here makes a box visible again; resetViews does.
     */
    private void onInvisible() {
        if (PicCleanManager.getInstance().getPrimaryList().size() > 0) {
            selectAllLayout.setClickable(true);
            if (PicCleanManager.getInstance().getPrimaryCount() > 0) {
                selectAllBox.setChecked(true);
                selectAllLabel.setText(getString(R.string.bf, PicCleanManager.getInstance().getPrimaryCount()));
                selectAllLabel.setTextColor(getResources().getColor(R.color.bz));
            } else {
                selectAllBox.setChecked(false);
                selectAllLabel.setText(getString(R.string.be, PicCleanManager.getInstance().getPrimaryList().size()));
                selectAllLabel.setTextColor(getResources().getColor(R.color.at));
            }
        } else {
            selectAllBox.setChecked(false);
            selectAllLayout.setClickable(false);
            selectAllLabel.setText(getString(R.string.bo));
            selectAllLabel.setTextColor(getResources().getColor(R.color.at));
            selectAllBox.setVisibility(View.INVISIBLE);
        }
        if (PicCleanManager.getInstance().getSecondaryList().size() > 0) {
            selectAllLayout2.setClickable(true);
            if (PicCleanManager.getInstance().getSecondaryCount() > 0) {
                selectAllBox2.setChecked(true);
                selectAllLabel2.setText(getString(R.string.bf, PicCleanManager.getInstance().getSecondaryCount()));
                selectAllLabel2.setTextColor(getResources().getColor(R.color.bz));
            } else {
                selectAllBox2.setChecked(false);
                selectAllLabel2.setText(getString(R.string.be, PicCleanManager.getInstance().getSecondaryList().size()));
                selectAllLabel2.setTextColor(getResources().getColor(R.color.at));
            }
        } else {
            selectAllBox2.setChecked(false);
            selectAllLayout2.setClickable(false);
            selectAllLabel2.setText(getString(R.string.bo));
            selectAllLabel2.setTextColor(getResources().getColor(R.color.at));
            selectAllBox2.setVisibility(View.INVISIBLE);
        }
        // The button is enabled only when something is selected and the scan has finished. The
        // hint shows the selected count whenever it is above 0, even mid-scan.
        if (PicCleanManager.getInstance().getTotalSelectedCount() > 0) {
            if (PicCleanManager.getInstance().isFinished()) {
                cleanButton.setEnabled(true);
            } else {
                cleanButton.setEnabled(false);
            }
            cleanHintText.setText(getString(R.string.bm, PicCleanManager.getInstance().getTotalSelectedCount()));
        } else {
            cleanButton.setEnabled(false);
            cleanHintText.setText(R.string.bp);
        }
        // The shimmer follows the button's final enabled state.
        updateShimmer(cleanButton.isEnabled());
    }

    private void updateShimmer(boolean isEnable) {
        if (isEnable) {
            shimmerLayout.startShimmer();
        } else {
            shimmerLayout.stopShimmer();
        }
    }

    /**
     * Reads the selected size and count, passes them with two tracking strings to
     * CleanPicAnimActivity, finishes the host activity, then asks the engine to clean with a
     * listener. Nothing happens when the fragment has no activity.
     */
    private void startCleanAnim() {
        long size = PicCleanManager.getInstance().getTotalSelectedSize();
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), CleanPicAnimActivity.class);
            intent.putExtra("garbageSize", size);
            intent.putExtra("pic_clean_num", PicCleanManager.getInstance().getTotalSelectedCount());
            intent.putExtra("clean_comefrom", TextUtils.isEmpty(fromSource) ? "clean_comefrom_pic_cache" : fromSource);
            intent.putExtra("clean_content", "clean_content_pic_cache");
            startActivity(intent);
            getActivity().finish();
            PicCleanManager.getInstance().startClean(getContext(), new CleanPicCacheEngine.CleanListener() {
                @Override
                public void onCleanStart() {

                }

                @Override
                public void onItemDeleted(PictureItem item) {
                    // Each deleted item's path is wrapped in a File and passed on to FileAndAppUtil.Ԭ.
                    FileAndAppUtil.Ԭ(new File(item.Ϳ()));
                }

                @Override
                public void onCleanFinished() {
                    // finish() already ran above, so this guard only acts if the activity is still
                    // present and not already finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }
            });
            // Posts the same event type 6 that lazyLoad posts, now with 0. It is sent right after
            // startClean returns, without waiting for onCleanFinished.
            org.greenrobot.eventbus.EventBus.getDefault().post(new GarbageEvent(6, 0L));
        }
    }

    /**
     * Turns a byte count into text. Units switch at 1000, 1024*1000 and 1024*1000*1000 bytes, but
     * each unit divides by 1024. In KB and MB, values of 100 units or more are cut to whole
     * numbers by shifting, and smaller ones get one decimal. GB gets two decimals below 10 GiB and
     * one from there.
     */
    private String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.0");
        DecimalFormat format2 = new DecimalFormat("0.00");
        if (size <= 0) {
            return "0B";
        } else if (size < 1000) {
            return size + "B";
        } else if (size < 1024 * 1000) {
            if (size >= 100 << 10) {
                return String.valueOf(size >> 10) + "KB";
            } else {
                return format.format(size / 1024f) + "KB";
            }
        } else if (size < 1024 * 1000 * 1000) {
            if (size >= 100 << 10 << 10) {
                return String.valueOf(size >> 20) + "MB";
            } else {
                // Shifting by 10 first drops the sub-KB remainder before the float division.
                return format.format((size >> 10) / 1024f) + "MB";
            }
        } else {
            // Examples: 2^31 bytes gives >>20 = 2048, and 2048/1024 shows as 2.00GB. 20 GiB is at
            // least 10L<<30, so it shows as 20.0GB.
            if (size >= 10L << 10 << 10 << 10) {
                return format.format((size >> 20) / 1024f) + "GB";
            } else {
                return format2.format((size >> 20) / 1024f) + "GB";
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs on every resume, so the screen matches the engine's current lists and
        // selection.
        refreshUi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes after any result; the request and result codes are not checked.
        refreshUi();
    }

    /**
     * Public entry point that re-syncs the whole screen with the engine: texts and selection rows
     * first, then the grids and their visibility.
     */
    public void refreshUi() {
        lazyLoad();
        onInvisible();
        boolean finished = PicCleanManager.getInstance().isFinished();
        // While scanning a grid with more than four items, only the fourth cell is refreshed.
        if (!finished && lastCount1 > 4) {
            adapter.notifyItemChanged(3);
        } else {
            // A full refresh records the size, so the next call during a scan can take the partial
            // path. Example: scanning, a full refresh records 7, the next call only updates cell
            // 3, and after the scan finishes the size is re-read and every cell rebinds.
            lastCount1 = PicCleanManager.getInstance().getPrimaryList().size();
            adapter.notifyDataSetChanged();
        }
        if (!finished && lastCount2 > 4) {
            adapter2.notifyItemChanged(3);
        } else {
            lastCount2 = PicCleanManager.getInstance().getSecondaryList().size();
            adapter2.notifyDataSetChanged();
        }
        // An empty list hides its grid, and a hidden grid comes back once its list has items.
        if (recyclerView.getVisibility() == View.GONE) {
            if (PicCleanManager.getInstance().getPrimaryList().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else if (PicCleanManager.getInstance().getPrimaryList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        }
        if (recyclerView2.getVisibility() == View.GONE) {
            if (PicCleanManager.getInstance().getSecondaryList().size() > 0) {
                recyclerView2.setVisibility(View.VISIBLE);
            }
        } else if (PicCleanManager.getInstance().getSecondaryList().size() == 0) {
            recyclerView2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (leftScanAnim != null) {
            leftScanAnim.stop();
            leftScanAnim = null;
        }
        if (rightScanAnim != null) {
            rightScanAnim.stop();
            rightScanAnim = null;
        }
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        if (textSizeAnimator != null) {
            textSizeAnimator.cancel();
        }
        if (bubbleView != null) {
            bubbleView.resetBubbles();
        }
        if (waveHelper != null) {
            waveHelper.stop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Switches the header from scanning to its finished look. It stops any scan animations, shows
     * both checkboxes and checks each when its count is above 0, and enables the clean button
     * whenever something is selected, without the isFinished check that onInvisible applies. The
     * views are used without null checks, so initView must have run first.
     */
    public void resetViews() {
        if (leftScanAnim != null) {
            leftScanAnim.stop();
            leftScanAnim = null;
        }
        if (rightScanAnim != null) {
            rightScanAnim.stop();
            rightScanAnim = null;
        }

        selectAllBox.setVisibility(View.VISIBLE);
        scanImage.setVisibility(View.GONE);
        selectAllBox2.setVisibility(View.VISIBLE);
        scanImage2.setVisibility(View.GONE);
        if (PicCleanManager.getInstance().getPrimaryCount() > 0) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
        if (PicCleanManager.getInstance().getSecondaryCount() > 0) {
            selectAllBox2.setChecked(true);
        } else {
            selectAllBox2.setChecked(false);
        }
        if (PicCleanManager.getInstance().getTotalSelectedCount() > 0) {
            cleanButton.setEnabled(true);
        } else {
            cleanButton.setEnabled(false);
        }
        updateShimmer(cleanButton.isEnabled());
        // Swaps the content background and asks the bubbles to stop before the shrink animations
        // start.
        contentView.setBackgroundResource(R.drawable.bk);
        if (bubbleView != null) {
            bubbleView.requestStop();
        }
        // Posted so the height is read after layout. The content shrinks once from its current
        // height by DisplayUtil.Ϳ(40f), writing each step into its layout params.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                heightAnimator = ValueAnimator.ofInt(contentView.getHeight(), contentView.getHeight() - DisplayUtil.Ϳ(40f));
                heightAnimator.setRepeatCount(0);
                heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int height = (int) animation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                        layoutParams.height = height;
                        contentView.setLayoutParams(layoutParams);
                    }
                });
                heightAnimator.start();
            }
        });

        // The count text shrinks once from DisplayUtil.ԭ(50f) to that value minus ԭ(10f). The unit
        // is pixels, so the values are used exactly as returned.
        float textSize = DisplayUtil.ԭ(50f);
        textSizeAnimator = ValueAnimator.ofFloat(textSize, textSize - DisplayUtil.ԭ(10f));
        textSizeAnimator.setRepeatCount(0);
        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) animation.getAnimatedValue());
            }
        });
        textSizeAnimator.start();
    }

    /**
     * Affects the clean_comefrom extra only if called before the clean button is tapped.
     */
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }
}
