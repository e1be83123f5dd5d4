/*
 * Hosts the clean-detail fragment, which it finds by id in its layout. Key presses and the release
 * on finishing are passed to that fragment. setupFragment also subscribes to the RxBus topic
 * "clean_detail_finish_back" so that a message there closes the screen, and onDestroy calls
 * RxBus.clear(). Size changes reported through Ԫ are posted on the default EventBus as a
 * GarbageEvent.
 */
package com.example.cleanappcoldmerge.ui.clear;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.GarbageEvent;
import android.support.v4.cleaner.OnSelectedSizeChangeListener;
import android.view.KeyEvent;

import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.qingli.ds.clear.R;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class CleanDetailActivity extends BaseActivity implements OnSelectedSizeChangeListener {


    /**
     * Stays null until setupFragment runs, and is null if the layout has no such fragment, which
     * the key and pause handlers check.
     */
    private CleanDetailFragment2 detailFragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.clear();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        LogUtil.error("CleanDetailActivity", "onKeyDown==" + keycode + "   " + event.toString());
        // With a fragment present, every key is offered to it: true makes the activity finish and
        // return false, otherwise returning true consumes the key so the default handler never
        // sees it.
        if (null != detailFragment) {
            if (detailFragment.isBackKeyHandled(keycode)) {
                finish();
                return false;
            }
            return true;
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resources are released only when the activity is really closing rather than merely
        // paused, and only while the fragment is still attached.
        if (isFinishing()) {
            if (null != detailFragment) {
                if (detailFragment.isAdded()) {
                    detailFragment.releaseResources();
                }
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_clean_detail;
    }

    @Override
    public void initData() {
    }

    @Override
    public void Ԫ(long size) {
        // Each reported size is logged, then posted on the default EventBus inside a GarbageEvent
        // whose first argument is 2.
        LogUtil.error("CleanDetailActivity", "垃圾大小==" + size);
        EventBus.getDefault().post(new GarbageEvent(2, size));
    }


    @Override
    public void setupFragment() {
        detailFragment = (CleanDetailFragment2) getSupportFragmentManager().findFragmentById(R.id.jb);
        // Any String arriving on this topic finishes the activity, whatever its content.
        RxBus.subscribe("clean_detail_finish_back", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                finish();
            }
        });
    }


    @Override
    protected void startAnimation() {
        // The base animation starts first, then ࡧ and ސ are called on statusBarConfig in that
        // order.
        super.startAnimation();
        statusBarConfig.ࡧ(false, 0.2f);
        statusBarConfig.ސ();
    }
}
