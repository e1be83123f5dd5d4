/*
 * Shows one list of scanned chat content, chosen by the "clean_content" extra, in a configured
 * WxPicCleanListFragment. When the screen closes, it broadcasts a refresh that carries a numeric
 * type. initViews calls loadContent, which picks the data source, labels, units and selection
 * flags for one of four keys. It also records a matching cleanType and swaps the fragment into the
 * container. finish then sends that cleanType under "clean_data", so any receiver of the refresh
 * action can update, such as the one MobileWxEasyActivity registers.
 */
package com.example.cleanappcoldmerge.ui.main.wechat;

import android.content.Intent;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.WxScanner;

import androidx.fragment.app.FragmentTransaction;

import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.ui.broadcast.MobileWxNotifyRefrshReceiver;
import com.qingli.ds.clear.R;

public class MobileWxContentActivity extends BaseActivity {

    /**
     * Stays the empty string when there is no intent. getStringExtra can set it to null, which is
     * harmless because each equals check below calls equals on the literal.
     */
    String contentKey = "";
    /**
     * Type code sent on finish: 9, 11, 10 or 7, following the order in which the four keys are
     * tested below. It stays 0 when no key matches.
     */
    private int cleanType = 0;

    @Override
    public void finish() {
        // Broadcasts before super.finish so a listening screen refreshes as this one closes. Every
        // finish sends it, even when cleanType is still 0.
        AppContext.getContext().sendBroadcast( new Intent().setAction( MobileWxNotifyRefrshReceiver.refreshAction ).putExtra( "clean_data",  cleanType  ) ) ;
        super.finish();
    }

    @Override
    public void initViews() {
        loadContent();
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
     * A key outside the four leaves the fragment with its default settings and cleanType at 0, but
     * the fragment is still committed into the container.
     */
    public void loadContent(){
        if ( getIntent() != null ){
            contentKey = getIntent().getStringExtra("clean_content" ) ;
        }

         WxPicCleanListFragment wxFragment = new WxPicCleanListFragment() ;

        // The first two branches turn the tip on and the last two turn it off. The first branch
        // sets no media unit, while the others do.
        if ( "拍摄及保存的图片".equals( contentKey ) ){
            wxFragment.setCleanData( WxScanner.Ԯ ) ;
            cleanType = 9 ;
            wxFragment.setTipText( "拍摄及保存的图片" );
            wxFragment.setHeaderTip( "拍摄及保存的图片" ) ;
            wxFragment.setCountUnit( "张" ) ;

            wxFragment.setMultiSelect( true ) ;
            wxFragment.setShowTip( true ) ;
            wxFragment.setReadyToLoad( true ) ;
        }else if ( "拍摄及保存的视频".equals( contentKey ) ){
            cleanType = 11 ;
            wxFragment.setCleanData( WxScanner.ԯ ) ;
            wxFragment.setTipText( "拍摄及保存的视频" ) ;
            wxFragment.setHeaderTip( "拍摄及保存的视频" ) ;
            wxFragment.setMediaUnit( "视频" );
            wxFragment.setCountUnit( "个" ) ;

            wxFragment.setMultiSelect( true ) ;
            wxFragment.setShowTip( true ) ;
            wxFragment.setReadyToLoad( true ) ;
        }else if ( "接收的文件".equals( contentKey ) ){
            cleanType = 10 ;
            wxFragment = new WxPicCleanListFragment() ;
             wxFragment.setCleanData( WxScanner.ށ ) ;
            wxFragment.setTipText( "接收的文件" );
            wxFragment.setHeaderTip( "接收的文件" ) ;
            wxFragment.setMediaUnit( "文件" ) ;
            wxFragment.setCountUnit( "个" ) ;

            wxFragment.setMultiSelect( true ) ;
            wxFragment.setReadyToLoad( true ) ;
            wxFragment.setShowTip( false ) ;

        }else if ( "收藏的表情".equals( contentKey ) ){
            cleanType = 7 ;
            wxFragment = new WxPicCleanListFragment() ;
            wxFragment.setCleanData( WxScanner.ހ ) ;
            wxFragment.setTipText( "收藏的表情" );
            wxFragment.setHeaderTip( "收藏的表情" ) ;
            wxFragment.setMediaUnit( "表情" ) ;
            wxFragment.setCountUnit( "张" ) ;

            wxFragment.setMultiSelect( true ) ;
            wxFragment.setShowTip( false ) ;
            wxFragment.setReadyToLoad( true ) ;

        }
        // replace, rather than add, keeps a single list fragment in container n4 even if
        // loadContent runs again.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction() ;
        transaction.replace( R.id.n4, wxFragment ) ;
        transaction.commit() ;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_content_page;
    }

}
