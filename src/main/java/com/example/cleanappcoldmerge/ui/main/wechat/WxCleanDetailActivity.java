/*
 * Hosts the WxSpecialCleanDetailFragment declared in its layout and controls how the screen
 * closes. finish stores a summed size in preferences and calls WxScanner.Ԯ().ވ(), and onDestroy
 * clears RxBus and calls Ԭ(). The "backHomeFromNotify" flag decides whether the back key opens
 * MobileHomeActivity or lets the fragment decide whether to close. An RxBus event named
 * "wechat_detail_finish_back" also closes the screen through the same finish path.
 */
package com.example.cleanappcoldmerge.ui.main.wechat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.WxScanner;
import android.view.KeyEvent;

import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.qingli.ds.clear.R;

import io.reactivex.functions.Consumer;

public class WxCleanDetailActivity extends BaseActivity {

    private WxSpecialCleanDetailFragment detailFragment ;
    private boolean fromNotifyBack ;

    private boolean backHomeFromNotify ;

    @Override
    public void initViews() {

        // The fragment comes from the layout, so it is found by id. It may be null, and onKeyDown
        // checks for that.
        detailFragment = (WxSpecialCleanDetailFragment) getSupportFragmentManager().findFragmentById( R.id.a4w ) ;

        if ( getIntent() != null && getIntent().getBooleanExtra( "from_notify_back_guide", false   )){
            fromNotifyBack = true ;
        }

        if ( getIntent().getBooleanExtra( "backHomeFromNotify", false ) ){
            backHomeFromNotify = true ;
        }

        // Any post of this event closes the screen through finish, so the size total is saved
        // first.
        RxBus.subscribe( "wechat_detail_finish_back", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                finish();
                if ( fromNotifyBack ) {

                }
            }
        } );

    }

    @Override
    public void initData() {

    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
        statusBar.ࡧ( false,0.2f);
        statusBar.ސ() ;
    }

    @Override
    public void finish(){

        // Runs on every close path (back key, event, going home), storing the sum of the four
        // sizes before the activity finishes.
        PreferenceHelper.getInstance().putLong( "clean_wx_total_size", WxScanner.ރ.ؠ() + WxScanner.ނ.ؠ() + WxScanner.ޅ.ؠ() + WxScanner.ބ.ؠ() ) ;
        // Runs after the four sizes have been read, so the stored total reflects their values
        // before ވ is called.
        WxScanner.Ԯ().ވ();
        super.finish();
    }



    @Override
    public void onCreate(Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_clean_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.clear();
        WxScanner.Ԯ().Ԭ() ;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event ) {
        // Without the home flag: if the fragment's shouldInterceptKey returns true, the screen
        // finishes; if it returns false, the key is consumed and nothing closes. With no fragment,
        // the default back handling in super.onKeyDown applies.
        if ( keyCode == KeyEvent.KEYCODE_BACK && !backHomeFromNotify ) {
            if ( detailFragment != null ){
                if ( detailFragment.shouldInterceptKey(keyCode) ){
                    finish();
                    return false;
                }else return true ;
            }
        }else if ( keyCode == KeyEvent.KEYCODE_BACK && backHomeFromNotify ){
            // Starts the home screen before finishing so it is shown with a fade. The call then
            // still falls through to super.onKeyDown.
            startActivity( new Intent( this, MobileHomeActivity.class ) );
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
