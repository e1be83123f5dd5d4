/*
 * Pages through a list of WxFile images in a dialog, lets the user tick each one and deletes the
 * ticked ones. open stores the list, the WxCategory counters and the start page, then binds views,
 * builds the pager and shows the dialog, so it must run before any click or dismiss. Ticking and
 * deleting keep selectedCount and selectedSize in step with each item's Ԭ() flag and adjust the
 * counters in stats. On dismiss, stats.Ԯ() is handed to the DismissCallback. A delete asks through
 * WxDeleteDialog first only after setConfirmBeforeDelete(true).
 */
package com.example.cleanappcoldmerge.ui.main.wechat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.cleaner.FileSizeFormatter;
import android.support.v4.cleaner.WxFile;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.WxCategory;
import android.support.v4.cleaner.WxListUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.cleanappcoldmerge.ui.main.wechat.DismissCallback;
import com.example.cleanappcoldmerge.view.photoview.PhotoView;
import com.example.cleanappcoldmerge.view.photoview.PhotoViewAttacher;
import com.qingli.ds.clear.R;

import java.util.List;

public class PhotoPreviewDialog extends Dialog implements View.OnClickListener {
    private ImageView selectIcon;
    private TextView countText;
    private TextView deleteText;
    private RelativeLayout closeArea;
    private RelativeLayout selectArea;
    private LinearLayout deleteArea;
    private TextView titleText;
    private HackyViewPager pager;
    private CheckBox selectCheck;
    private WxDeleteDialog confirmDialog;
    private PhotoPagerAdapter adapter;
    DismissCallback dismissCallback;
    /**
     * Index of the page on screen; updatePageTitle refreshes it from the pager and toggleSelect
     * reads it to pick the item to tick.
     */
    private int currentIndex;
    private Context context;
    /**
     * Count and summed ԩ() size of the ticked items. initPager recounts them, toggleSelect adjusts
     * them and deleteSelected zeroes them.
     */
    private int selectedCount = 0;
    private long selectedSize = 0;
    int startIndex = 0;
    WxCategory stats;
    /**
     * The list given to open, kept by reference, so removals in deleteSelected shrink the caller's
     * list too.
     */
    List<WxFile> items;

    boolean confirmBeforeDelete = false;

    /**
     * Only the layout is set here; views are looked up later, in open, and touching outside does
     * not close the dialog.
     */
    public PhotoPreviewDialog(Context context, DismissCallback callback) {
        super(context, R.style.BigImageView_style);
        setContentView(R.layout.mobile_photo_dialog);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.SlideInRightDialogAnimation);
        this.context = context;
        this.dismissCallback = callback;
    }

    /**
     * Close, delete area, select area and checkbox all route to onClick, which tells them apart by
     * id.
     */
    private void bindViews() {
        closeArea = (RelativeLayout) findViewById(R.id.a5r);
        deleteArea = (LinearLayout) findViewById(R.id.a5t);
        titleText = (TextView) findViewById(R.id.a5s);
        selectIcon = (ImageView) findViewById(R.id.a5u);
        countText = (TextView) findViewById(R.id.a5v);
        deleteText = (TextView) findViewById(R.id.a5x);
        pager = (HackyViewPager) findViewById(R.id.a5w);
        selectCheck = (CheckBox) findViewById(R.id.a5z);
        selectArea = (RelativeLayout) findViewById(R.id.a5y);
        closeArea.setOnClickListener(this);
        deleteArea.setOnClickListener(this);
        selectArea.setOnClickListener(this);
        selectCheck.setOnClickListener(this);
    }

    /**
     * Builds the confirm dialog once and reuses it; later calls only rewrite the message, the one
     * text that holds the count (3 ticked gives "3" in the cj string).
     */
    private void showDeleteConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new WxDeleteDialog(context, new WxDeleteDialog.DeleteDialogListener() {
                @Override
                public void cancel() {
                    confirmDialog.dismiss();
                }


                @Override
                public void onConfirm() {
                    deleteSelected();
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setTitleText(AppContext.getContext().getString(R.string.ci));
            confirmDialog.setMessage(
                    String.format(AppContext.getContext().getString(R.string.cj), selectedCount + ""));
            confirmDialog.setConfirmText(AppContext.getContext().getString(R.string.b5));
            confirmDialog.setCanceledOnTouchOutside(true);
        } else {
            confirmDialog.setMessage(
                    String.format(AppContext.getContext().getString(R.string.cj), selectedCount + ""));
        }
        confirmDialog.show();
    }

    /**
     * Removes every ticked item and updates stats for each one, then rebuilds the pages. It closes
     * the dialog if the list is now empty, and otherwise refreshes the delete button and the
     * title.
     */
    private void deleteSelected() {
        if (items != null) {
            selectedCount = 0;
            selectedSize = 0;

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).Ԭ()) {

                    // For each removed file, the ֏/ފ and Ԭ/ވ counters drop by one and the ؠ/ދ and
                    // ԭ/މ counters drop by the file's length.
                    stats.ފ(stats.֏() - 1);
                    stats.ދ(stats.ؠ() - items.get(i).Ԩ().length());
                    stats.ވ(stats.Ԭ() - 1);
                    stats.މ(stats.ԭ() - items.get(i).Ԩ().length());
                    WxListUtil.Ϳ(items.get(i));
                    items.remove(i);
                    // Stepping back re-checks the element that shifted into slot i: with ticked
                    // items at 1 and 2, removing 1 moves the old item 2 into slot 1, and it is
                    // still removed.
                    i--;
                }
            }


            adapter.notifyDataSetChanged();
            if (items.size() <= 0) {
                dismiss();
            } else {
                updateDeleteButton();
                updatePageTitle();
            }
        }

    }


    /**
     * Icon and count colour depend on whether anything is ticked. The delete label shows the total
     * size formatted by FileSizeFormatter.Ԫ.
     */
    private void updateDeleteButton() {
        if (selectedCount > 0) {
            selectIcon.setImageResource(R.drawable.a1d);
            countText.setTextColor(Color.parseColor("#333333"));
        } else {
            selectIcon.setImageResource(R.drawable.a1e);
            countText.setTextColor(Color.parseColor("#999999"));
        }
        deleteText.setText(AppContext.getContext().getString(R.string.fa) + "(" + FileSizeFormatter.Ԫ(selectedSize) + ")");
        countText.setText("(" + selectedCount + ")");
    }

    /**
     * Syncs currentIndex with the pager, sets the checkbox from that item and shows a 1-based
     * title, so page index 2 of 10 reads "3/10".
     */
    private void updatePageTitle() {
        if (items != null && items.size() > 0) {
            currentIndex = pager.getCurrentItem();
            selectCheck.setChecked(items.get(currentIndex).Ԭ());
            titleText.setText((currentIndex + 1) + "/" + items.size());
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            updatePageTitle();
            PhotoView photoView = new PhotoView(AppContext.getContext());
            photoView.setPadding(15, 0, 15, 0);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Loads the image from its file path with a placeholder; an exception while starting
            // the load is caught, and the view is still added.
            try {
                Glide.with(AppContext.getContext())
                        .load("file://" + items.get(position).Ԩ().getAbsolutePath())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .placeholder(R.drawable.z8)
                        .into(photoView);
            } catch (Exception e) {

            }
            container.addView(photoView);
            return photoView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged recreate all pages, so pages
            // line up with items after a delete.
            return POSITION_NONE;
        }
    }

    /**
     * Runs after the checkbox has already flipped, so isChecked gives the new state. Ticking a
     * size-300 item while one size-200 item is ticked gives count 2 and size 500; unticking
     * reverses each step, in stats too.
     */
    private void toggleSelect() {
        if (selectCheck.isChecked()) {
            selectedSize += items.get(currentIndex).ԩ();
            stats.މ(stats.ԭ() + items.get(currentIndex).ԩ());
            stats.ވ(stats.Ԭ() + 1);
            items.get(currentIndex).ԭ(true);
            selectedCount++;
        } else {
            stats.މ(stats.ԭ() - items.get(currentIndex).ԩ());
            stats.ވ(stats.Ԭ() - 1);
            selectedSize -= items.get(currentIndex).ԩ();
            items.get(currentIndex).ԭ(false);
            selectedCount--;
        }
        updateDeleteButton();
    }

    @Override
    public void dismiss() {
        // Reads stats, so it relies on open having run; the close button and a delete that empties
        // the list both end here.
        if (dismissCallback != null) {
            dismissCallback.dismiss(stats.Ԯ());
        }
        startIndex = 0;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.a5r) {
            dismiss();
        } else if (id == R.id.a5t) {
            // With nothing ticked, a toast joining two strings is shown and neither a confirm
            // dialog nor a delete follows.
            if (selectedCount == 0) {
                Toast.makeText(AppContext.getContext(),
                        AppContext.getContext().getString(R.string.eb)
                                + AppContext.getContext().getString(R.string.gh),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (confirmBeforeDelete) {
                showDeleteConfirm();
            } else {
                deleteSelected();
            }
        } else if (id == R.id.a5y) {
            // CheckBox.performClick flips the box and then fires its click, which comes back here
            // with id a5z and runs toggleSelect.
            selectCheck.performClick();
        } else if (id == R.id.a5z) {
            toggleSelect();
        }
    }

    /**
     * Adds the ticked items onto the counts that open has zeroed; with items of size 1000 and 500
     * ticked this gives 2 and 1500. It then sets a new adapter and moves to startIndex.
     */
    public void initPager() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).Ԭ()) {
                    selectedCount++;
                    selectedSize += items.get(i).ԩ();
                }
            }
        }

        updateDeleteButton();

        adapter = new PhotoPagerAdapter();
        pager.setAdapter(adapter);
        pager.setCurrentItem(startIndex);
        adapter.notifyDataSetChanged();
        pager.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        updatePageTitle();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // reset the zoom of every page when switching
                        int childCount = pager.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View view = pager.getChildAt(i);
                            if (view instanceof PhotoView) {
                                PhotoViewAttacher px = ((PhotoView) view).getAttacher();
                                px.setScale(px.getMinimumScale(), 0, 0, true);
                            }
                        }
                    }
                });
    }

    public void setConfirmBeforeDelete(boolean confirmBeforeDelete) {
        this.confirmBeforeDelete = confirmBeforeDelete;
    }


    /**
     * Zeroing the counts before initPager keeps a second open from adding to the old totals;
     * bindViews must come first because initPager uses the pager and the labels.
     */
    public void open(WxCategory stats, List<WxFile> items, int position) {
        this.items = items;
        this.startIndex = position;
        this.selectedCount = 0;
        this.selectedSize = 0;
        this.stats = stats;
        bindViews();
        initPager();
        show();
    }
}
