/*
 * A full-screen swipeable preview of photos in which the user ticks items and deletes the ticked
 * ones through a callback. Callers construct it, optionally call setMode and
 * setConfirmBeforeDelete, then call showPhotos. showPhotos binds the views, counts the items
 * already checked, opens the pager at the given index and shows the dialog. The selected count and
 * byte total change step by step as the checkbox toggles. After a delete they are recounted from
 * the list, and the dialog closes once the list is empty. The delete itself happens in
 * OnPreviewDeleteListener.delete(0); the dialog only refreshes afterwards.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.cleaner.OnPreviewDismissListener;
import android.support.v4.cleaner.AppUtil;
import android.support.v4.cleaner.ImageUtil;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.support.v4.cleaner.OnPreviewDeleteListener;
import android.text.Html;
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

import com.example.cleanappcoldmerge.view.photoview.PhotoView;
import com.example.cleanappcoldmerge.view.photoview.PhotoViewAttacher;
import com.qingli.ds.clear.R;

import java.io.File;
import java.util.List;

public class PhotoPreviewDialog<T extends PhotoPreviewDialog.PhotoItem> extends Dialog implements View.OnClickListener {
    public interface PhotoItem {
        String getPath();
        long getSize();
        boolean isChecked();
        void setChecked(boolean checked);
    }

    private Context context;
    OnPreviewDeleteListener deleteListener;
    OnPreviewDismissListener dismissListener;

    private RelativeLayout backArea;

    private TextView titleText;

    private LinearLayout deleteArea;
    private ImageView deleteIcon;
    private TextView deleteText;

    private TextView bottomText;

    private ViewPager viewPager;
    /**
     * Picks the confirmation text: 2, 3 and 4 use their own HTML string resources, and any other
     * value uses the plain delete_pic_content text.
     */
    private int mode;
    private CheckBox checkBox;
    private RelativeLayout checkBoxArea;
    /**
     * The same list object passed to showPhotos, so changes the delete listener makes to it show
     * up on the next refresh.
     */
    List<T> items;

    private int currentIndex;

    private DeleteConfirmDialog confirmDialog;

    /**
     * Page shown first by setupViewPager; it is set by showPhotos and reset to 0 on dismiss.
     */
    int startIndex=0;

    private PhotoPagerAdapter adapter;

    /**
     * False by default, so the delete area deletes immediately unless setConfirmBeforeDelete(true)
     * is called.
     */
    boolean confirmBeforeDelete=false;

    public PhotoPreviewDialog(Context context,OnPreviewDeleteListener deleteListener, OnPreviewDismissListener dismissListener) {
        super(context, R.style.Dialog_Fullscreen);
        setContentView(R.layout.clean_photo_dialog);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.SlideInRightDialogAnimation);

        this.context = context;
        this.deleteListener= deleteListener;
        this.dismissListener = dismissListener;
    }

    /**
     * Both the checkbox area and the checkbox itself get listeners; onClick forwards an area tap
     * as a checkbox click, so both paths end in toggleCurrentChecked.
     */
    private void bindViews(){
        backArea= (RelativeLayout) findViewById(R.id.rl_photo_dialog_back);
        deleteArea= (LinearLayout) findViewById(R.id.ll_photo_dialog_delete);
        titleText= (TextView) findViewById(R.id.tv_photo_dialog_title_text);
        deleteIcon= (ImageView) findViewById(R.id.iv_photo_dialog_delete);
        deleteText= (TextView) findViewById(R.id.tv_photo_dialog_delete);
        bottomText= (TextView) findViewById(R.id.tv_photo_dialog_bottom_text);
        viewPager= (ViewPager) findViewById(R.id.vp_photo_dialog);
        checkBox= (CheckBox) findViewById(R.id.cb_photo_dialog);
        checkBoxArea= (RelativeLayout) findViewById(R.id.checkbox_photo_dialog_area);

        backArea.setOnClickListener(this);
        deleteArea.setOnClickListener(this);
        checkBoxArea.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }
    private long selectedSize=0;

    private int selectedCount=0;
    /**
     * This adds to selectedCount and selectedSize without clearing them, so it relies on
     * showPhotos zeroing both first. For example, two checked items of 100 and 200 bytes give a
     * count of 2 and a size of 300.
     */
    private void setupViewPager(){
        if (items!=null&& items.size()>0){
            for (int i=0;i< items.size();i++){
                if (items.get(i).isChecked()){
                    selectedCount++;
                    selectedSize+= items.get(i).getSize();

                }
            }
        }
        updateSelectionInfo();
        adapter=new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {//当前下标，0-0.99,第二个偏移量
                // onPageScrolled fires on every scroll frame, so the checkbox and title follow
                // whichever page the pager reports as current.
                updateCurrentPage();
            }

            @Override
            public void onPageSelected(int i) {//当前位置
                // Every attached PhotoView, including neighbour pages the pager keeps, is reset to
                // its minimum scale, so swiping back never shows a page still zoomed.
                for (int j = 0; j < viewPager.getChildCount(); j++) {
                    View view = viewPager.getChildAt(j);
                    if (view instanceof PhotoView) {
                        PhotoViewAttacher attacher = ((PhotoView) view).getAttacher();
                        attacher.setScale(attacher.getMinimumScale(), 0.0f,0.0f, true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        adapter.notifyDataSetChanged();
    }
    /**
     * The confirm dialog is built once and reused; only its content is rebuilt from mode and
     * selectedCount on each call.
     */
    private void showDeleteConfirm() {
        if (confirmDialog ==null){
            confirmDialog =new DeleteConfirmDialog(context, new DeleteConfirmDialog.DeleteListener() {
                @Override
                public void onConfirm() {
                    performDelete();
                    refreshSelection();
                    confirmDialog.dismiss();
                }

                @Override
                public void cancel() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setTitleText("删除图片");
            confirmDialog.setSureText("删除");
            confirmDialog.setConfirmEnabled(false);
            // This overrides DeleteConfirmDialog's default, so a tap outside dismisses it here
            // without deleting.
            confirmDialog.setCanceledOnTouchOutside(true);
        }
        if (mode==2){
            confirmDialog.setContentHtml(Html.fromHtml(String.format(getContext().getString(R.string.clean_pic_cache_delete_dialog),selectedCount)));
        }else if (mode==3){
            confirmDialog.setContentHtml(Html.fromHtml(String.format(getContext().getString(R.string.clean_similar_pic_delete_dialog),selectedCount)));
        }else if (mode==4){
            confirmDialog.setContentHtml(Html.fromHtml(String.format(getContext().getString(R.string.clean_wx_similar_pic_delete_dialog),selectedCount)));
        }else{
            // This branch formats the count as a string, while the HTML branches pass the int
            // directly.
            confirmDialog.setContentText(String.format(context.getString(R.string.delete_pic_content),selectedCount+""));
        }

        try {
            confirmDialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The icon and colour switch at a count of zero. The bottom line shows selectedSize passed
     * through AppUtil.Ԫ, and the delete label shows the count.
     */
    private void updateSelectionInfo(){
        if (selectedCount>0){
            deleteIcon.setImageResource(R.drawable.n4);
            deleteText.setTextColor(Color.parseColor("#333333"));
        }else {
            deleteIcon.setImageResource(R.drawable.n5);
            deleteText.setTextColor(Color.parseColor("#999999"));
        }
        bottomText.setText("已选择("+ AppUtil.Ԫ(selectedSize,false)+")");
        deleteText.setText("("+selectedCount+")");
    }
    /**
     * Runs after the checkbox click, so isChecked already holds the new state. For example, with a
     * count of 2 and 300 bytes, unticking a 100-byte item gives 1 and 200. A failure reading the
     * size is printed, but the flag and count still change.
     */
    private void toggleCurrentChecked() {
        if (checkBox.isChecked()) {
            try {
                selectedSize += items.get(currentIndex).getSize();
            }catch (Exception e){
                e.printStackTrace();
            }
            items.get(currentIndex).setChecked(true);
            selectedCount++;
        } else {
            try {
                selectedSize -= items.get(currentIndex).getSize();
            }catch (Exception e){
                e.printStackTrace();
            }
            items.get(currentIndex).setChecked(false);
            selectedCount--;
        }
        updateSelectionInfo();
    }
    @Override
    public void dismiss() {
        ImmersiveStatusBar.Ԭ(context, this);
        if (dismissListener!=null) dismissListener.dismiss(0);
        startIndex=0;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.rl_photo_dialog_back){
            dismiss();
        }else if (v.getId()==R.id.checkbox_photo_dialog_area){
            checkBox.performClick();
        }else if (v.getId()==R.id.cb_photo_dialog){
            toggleCurrentChecked();
        }else if (v.getId()==R.id.ll_photo_dialog_delete){
            // With nothing selected, the delete area only shows a toast and calls no listener.
            if (selectedCount==0){
                Toast.makeText(context, "请选择需要清理的图片", Toast.LENGTH_SHORT).show();
            }else {
                if(confirmBeforeDelete){
                    showDeleteConfirm();
                }else {
                    performDelete();
                    refreshSelection();
                }
            }
        }
    }
    /**
     * Without a delete listener nothing is deleted and the pager is not refreshed. With one, the
     * pager is refreshed right after delete(0) returns.
     */
    public void performDelete() {
        if (deleteListener!=null) {
            deleteListener.delete(0);
            refreshPager();
        }
    }
    /**
     * setChecked does not fire the click listener, so syncing the checkbox here never changes the
     * totals. For example, index 0 of 5 items shows "1/5".
     */
    public void updateCurrentPage(){
        if (items!=null && items.size()>0) {
            currentIndex = viewPager.getCurrentItem();
            checkBox.setChecked(items.get(currentIndex).isChecked());
            titleText.setText((currentIndex + 1) + "/" + items.size());
        }
    }
    /**
     * Recounts from scratch so the totals match the list after items are removed; a null or empty
     * list closes the dialog. adapter must exist, so showPhotos has to have run first.
     */
    public void refreshSelection() {
        selectedCount=0;
        selectedSize=0;
        if (items!=null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isChecked()) {
                    selectedCount++;
                    selectedSize += items.get(i).getSize();
                }
            }
            if(items.size()<=0){
                dismiss();
            }else{
                updateSelectionInfo();
            }
        }else {
            dismiss();
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Does nothing until setupViewPager has created the adapter.
     */
    public void refreshPager() {
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
            updateCurrentPage();
        }
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setConfirmBeforeDelete(boolean confirmBeforeDelete) {
        this.confirmBeforeDelete = confirmBeforeDelete;
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if(items==null)return 0;
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each new page re-syncs the checkbox and title to the pager's current item before the
            // view is built.
            updateCurrentPage();
            ImageView photoView = new PhotoView(context);
            photoView.setPadding(15, 0, 15, 0);
            photoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The file path of the item at this position is handed to ImageUtil.Ϳ with
            // clean_wxclean_default given for both drawable arguments.
            ImageUtil.Ϳ(photoView, new File(items.get(position).getPath()), R.drawable.clean_wxclean_default, R.drawable.clean_wxclean_default, context);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page on
            // notifyDataSetChanged, so deleted photos drop out rather than staying as stale pages.
            return POSITION_NONE;
        }

    }

    /**
     * Fields are set and counters zeroed before bindViews and setupViewPager, because setup counts
     * checked items and updateSelectionInfo needs the bound views.
     */
    public void showPhotos(List<T> photos, int index) {
        this.items = photos;
        startIndex=index;
        selectedCount=0;
        selectedSize=0;
        bindViews();
        setupViewPager();
        // An Activity context gets its bar helper from ImmersiveStatusBar.ࢢ; any other context
        // uses ࢣ with this dialog. Both then receive the same colour, the (true, 0.2f) call and
        // ސ().
        if (context instanceof Activity) {
            ImmersiveStatusBar bar = ImmersiveStatusBar.ࢢ(((Activity)context));
            bar.ࡤ(R.color.da);
            bar.ࡧ(true,0.2f);
            bar.ސ();
        }else {
            ImmersiveStatusBar bar = ImmersiveStatusBar.ࢣ(context,this);
            bar.ࡤ(R.color.da);
            bar.ࡧ(true,0.2f);
            bar.ސ();
        }

        // An exception from show() is printed and swallowed, leaving the pager state already set
        // up.
        try {
            show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
