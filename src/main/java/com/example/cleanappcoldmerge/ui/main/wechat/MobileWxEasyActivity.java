/*
 * Presents three swipeable cache lists from WxScanner in a ViewPager, with matching tab headers
 * and item counts, and refreshes the counts when a refresh broadcast arrives. initViews binds the
 * views and click listeners, then initPages builds the three fragments, registers the receiver and
 * opens the page named by the "moble_wx_clean_action" extra. The receiver passes each broadcast to
 * MainHandler, which calls refreshCounts on the activity it holds weakly. Tab taps and swipes both
 * change the pager page, and tab styling follows only through onPageSelected.
 */
package com.example.cleanappcoldmerge.ui.main.wechat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.WxScanner;
import android.support.v4.cleaner.WxEasyPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.ui.broadcast.MobileWxNotifyRefrshReceiver;
import com.qingli.ds.clear.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MobileWxEasyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab labels and count labels line up with the page order set in initPages: index 0, 1, 2.
     */
    private TextView emojiTab, otherTab, momentsTab;

    private TextView emojiCountText, otherCountText, momentsCountText;

    private ViewPager viewPager;

    WxEasyPagerAdapter pagerAdapter ;

    /**
     * Cleared rather than recreated when initPages runs again, so the same list object is handed
     * to the adapter.
     */
    private  ArrayList<Fragment> fragments ;

    MainHandler mainHandler ;

    /**
     * Only forwards: a matching broadcast becomes message 1, which the handler turns into a
     * refreshCounts call. The null check covers a broadcast that arrives before initViews creates
     * the handler.
     */
    MobileWxNotifyRefrshReceiver refreshReceiver = new MobileWxNotifyRefrshReceiver(){
        @Override
        public void onReceive(Context context, Intent intent ) {
            if ( intent!= null && refreshAction.equals( intent.getAction() )) {
                if ( mainHandler != null )  mainHandler.sendEmptyMessage( 1  ) ;
            }
        }
    } ;

    /**
     * Starting page index taken from the intent. 0, 1 and 2 match the pages added in initPages,
     * and the default is 0.
     */
    private int action = 0 ; // 默认 标签

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a destroyed activity
     * reachable. Messages that arrive after the activity is collected are dropped. The no-argument
     * Handler constructor binds it to the looper of the thread that creates it in initViews.
     */
    static class MainHandler extends Handler{
        WeakReference<MobileWxEasyActivity> activityRef ;

        public void handleMessage(Message msg) {
            if ( activityRef!= null  && activityRef.get() != null )
                activityRef.get().handleRefreshMessage( msg ) ;
        }

        private MainHandler( MobileWxEasyActivity activity ) {
            activityRef = new WeakReference<MobileWxEasyActivity>( activity ) ;
        }
    }
    /**
     * Needs viewPager and the count labels already bound, which is why initViews calls it last.
     */
    private void initPages(){
        if ( fragments == null ){
            fragments = new ArrayList<Fragment>() ;
        }else{
            fragments.clear();
        }

        if ( getIntent() != null ){
            action = getIntent().getIntExtra( "moble_wx_clean_action",  0 )
            ;
        }
        // Registered here and unregistered in onDestroy.
        registerReceiver( refreshReceiver, new IntentFilter( MobileWxNotifyRefrshReceiver.refreshAction   ) );

        // Page index here is the index that onClick, updateTabColors and the intent extra use: 0
        // reads WxScanner.ޅ, 1 reads ބ, and 2 reads ނ, the same three that refreshCounts shows.
        // All three pages have multi-select off.
        WxPicCleanListFragment fragment = new WxPicCleanListFragment() ;
        fragment.setCleanData( WxScanner.ޅ ) ;
        fragment.setTipText( "缓存表情" ) ;
        fragment.setMultiSelect( false ) ;
        fragments.add( fragment ) ;

        WxPicCleanListFragment fragment1 = new WxPicCleanListFragment() ;
        fragment1.setCleanData( WxScanner.ބ ) ;
        fragment1.setTipText( "其他缓存" ) ;
        fragment1.setMultiSelect( false ) ;
        fragments.add( fragment1 ) ;

        WxPicCleanListFragment fragment2 = new WxPicCleanListFragment() ;
        fragment2.setCleanData( WxScanner.ނ ) ;
        fragment2.setTipText( "朋友圈缓存" ) ;
        fragment2.setMultiSelect( false ) ;
        fragments.add( fragment2 ) ;

        // With three pages and an offscreen limit of 2, every page stays alive once created, so
        // switching tabs does not rebuild fragments.
        pagerAdapter  = new WxEasyPagerAdapter( getSupportFragmentManager(), fragments  );
        //设置viewpager显示3个视图
        viewPager.setOffscreenPageLimit(2);
        //指定Activity的ViewPager中的Fragment显示的内容
        viewPager.setAdapter( pagerAdapter );
        //添加页面监控事件
        viewPager.setOnPageChangeListener( new PageChangeListener() );

        // The listener is set first so that a start page of 1 or 2 fires onPageSelected and styles
        // the tabs. With a start page of 0 the item does not change, so no selection event fires
        // and the initial tab look comes from the layout.
        viewPager.setCurrentItem( action , false ) ;

        refreshCounts() ;
    }

    @Override
    public void initViews(){
        mainHandler = new MainHandler( this ) ;

        RelativeLayout backLayout = findViewById( R.id.jp ) ;
        backLayout.setOnClickListener( this ) ;

        emojiTab = findViewById( R.id.js )  ;
        otherTab = findViewById( R.id.jv );
        momentsTab = findViewById( R.id.jy )  ;

        emojiCountText = findViewById( R.id.jt )  ;
        otherCountText = findViewById( R.id.jw );
        momentsCountText = findViewById( R.id.jz )  ;


        viewPager = findViewById(R.id.k3) ;

        LinearLayout tabForEmoji = findViewById( R.id.jr ) ;
        tabForEmoji.setOnClickListener( this ) ;

        LinearLayout tabForOther = findViewById( R.id.ju ) ;
        tabForOther.setOnClickListener( this ) ;

        LinearLayout tabForMoments = findViewById( R.id.jx ) ;
        tabForMoments.setOnClickListener( this ) ;

        initPages();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        statusBar.ࡩ( findViewById( R.id.e6 ) );
        statusBar.ࡧ( true, 0.2f );
        statusBar.ސ();
    }

    /**
     * Writes the ֏() value of each of the three scanner entries into its count label. Runs at
     * startup and after every refresh broadcast.
     */
    public void refreshCounts(){
        emojiCountText.setText( String.valueOf(  WxScanner.ޅ.֏()  ) );
        otherCountText.setText( String.valueOf(  WxScanner.ބ.֏()  ) );
        momentsCountText.setText( String.valueOf(  WxScanner.ނ.֏() ) ) ;
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Asks the pager to lay out again on every scroll callback, and these callbacks arrive
            // repeatedly during a swipe.
            viewPager.requestLayout();
        }

        @Override
        public void onPageSelected(int position) {
            // Positions outside 0 to 2 leave the tabs unchanged, and the adapter holds only three
            // pages.
            if ( position == 0 ){
                updateTabColors( 0 ) ;
            }else  if ( position == 1 ){
                updateTabColors( 1 ) ;

            }else  if ( position == 2 ){
                updateTabColors( 2 ) ;
            }
        }
    }

    /**
     * The selected tab gets color be and fake bold, and the other two get bg and normal weight.
     * Example: index 1 bolds otherTab only. Any other index changes nothing.
     */
    private void updateTabColors(int selectedIndex) {
        switch (selectedIndex) {
            case 0:
                emojiTab.setTextColor(getResources().getColor(R.color.be));
                otherTab.setTextColor(getResources().getColor(R.color.bg));
                momentsTab.setTextColor(getResources().getColor(R.color.bg));

                emojiTab.getPaint().setFakeBoldText(true);
                otherTab.getPaint().setFakeBoldText(false);
                momentsTab.getPaint().setFakeBoldText(false);
                break;
            case 1:
                emojiTab.setTextColor(getResources().getColor(R.color.bg));
                otherTab.setTextColor(getResources().getColor(R.color.be));
                momentsTab.setTextColor(getResources().getColor(R.color.bg));

                emojiTab.getPaint().setFakeBoldText(false);
                otherTab.getPaint().setFakeBoldText(true);
                momentsTab.getPaint().setFakeBoldText(false);
                break;
            case 2:
                emojiTab.setTextColor(getResources().getColor(R.color.bg));
                otherTab.setTextColor(getResources().getColor(R.color.bg));
                momentsTab.setTextColor(getResources().getColor(R.color.be));

                emojiTab.getPaint().setFakeBoldText(false);
                otherTab.getPaint().setFakeBoldText(false);
                momentsTab.getPaint().setFakeBoldText(true);
                break;
        }
    }

    /**
     * Only what == 1, the code the receiver sends, does anything.
     */
    private void  handleRefreshMessage( Message message){
        switch ( message.what ){
            case  1 : {
                refreshCounts() ;
            }
            break ;
        }
    }
    @Override
    public void onClick(View view) {
        // Every click is ignored when ClickAndDayUtil.ԭ(1000L) returns true.
        if ( !ClickAndDayUtil.ԭ( 1000L ) ) {
            switch ( view.getId() ) {
                case R.id.jp:
                    finish();
                    break;
                case R.id.jr: {
                    // Tab taps only move the pager, and the highlight then updates through
                    // onPageSelected. Tapping the tab already shown fires no selection change.
                    viewPager.setCurrentItem( 0 , false ) ;
                }
                break ;
                case R.id.ju: {
                    viewPager.setCurrentItem( 1 , false ) ;
                }
                break ;
                case R.id.jx: {
                    viewPager.setCurrentItem( 2 , false ) ;
                }
                break ;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, such as when initPages never ran. The catch lets destruction continue.
        try {
            unregisterReceiver( refreshReceiver );
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_wxlist_top;
    }
}
