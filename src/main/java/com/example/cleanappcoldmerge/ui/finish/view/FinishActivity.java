/*
 * Completion screen whose message depends on which feature opened it. startFinish launches it with
 * a page_from extra; initView binds the views, maps that extra to a result message, plays a
 * scale-and-fade entry animation and schedules a runnable. After 2 seconds that runnable calls
 * FinishPageLauncher.Ԩ and closes the screen, and onDestroy cancels the animators and the pending
 * runnable.
 */
package com.example.cleanappcoldmerge.ui.finish.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.FinishPageLauncher;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.qingli.ds.clear.R;

public class FinishActivity extends BaseActivity {

    private ImageView ivRingOuter;
    private ImageView ivSpark1;
    private ImageView ivSpark2;
    private ImageView ivCenter;
    private ImageView ivSpark3;
    private ImageView ivSpark4;
    private ImageView ivSpark5;
    private TextView tvMessage;


    private String pageFrom;
    private String message;

    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;
    private ObjectAnimator alphaAnimator;
    private Runnable closeRunnable;
    @Override
    public int getLayoutId() {
        return R.layout.activity_finish_style2;
    }

    /**
     * Runs after initView has bound tvMessage; a missing intent, empty page_from or unknown value
     * leaves the layout's own text, and the four clean sources share one message.
     */
    private void resolveMessage(){
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        pageFrom = intent.getStringExtra("page_from");
        if (TextUtils.isEmpty(pageFrom)) {
            return;
        }

        switch (pageFrom) {
            case "page_from_garbage_clean":
            case "page_from_wechat_clean":
            case "page_from_video_clean":
            case "page_from_picture_clean":
                message = "清理成功";
                break;
            case "page_from_memory_clean":
                message = "加速完成";
                break;
            case "page_from_battery_charge":
                message = "快充成功";
                break;
            case "page_from_battery_cool":
                message = "降温成功";
                break;
            case "page_from_virus_kill":
                message = "优化成功";
                break;
            case "page_from_network_speed":
                message = "提速成功";
                break;
            default:
                break;
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
    }

    /**
     * Passes sFrom as the page_from extra; with closeCaller true the calling activity finishes
     * right after the launch, so back does not return to it. A null activity does nothing.
     */
    public static void startFinish(Activity activity, String sFrom, boolean closeCaller) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, FinishActivity.class);
        intent.putExtra("page_from", sFrom);
        activity.startActivity(intent);
        if (closeCaller) {
            activity.finish();
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Fades the view from transparent to opaque over 300 ms, starting after delay milliseconds.
     */
    private void fadeInView(View view, int delay) {
        alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        alphaAnimator.setDuration(300);
        alphaAnimator.setStartDelay(delay);
        alphaAnimator.start();

    }

    /**
     * The centre image grows from 30% to full size over 1 s while the ring and centre fade in at
     * 500 ms and the sparks follow one by one between 900 and 1200 ms, the last two together.
     */
    private void playEntryAnimations() {
        //放大动画
        scaleXAnimator = ObjectAnimator.ofFloat(ivCenter, "scaleX", 0.3f, 1.00f);
        scaleYAnimator = ObjectAnimator.ofFloat(ivCenter, "scaleY", 0.3f, 1.00f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleSet.setDuration(1000);
        scaleSet.start();

        //透明度动画
        fadeInView(ivRingOuter, 500);
        fadeInView(ivCenter, 500);
        fadeInView(ivSpark1, 900);
        fadeInView(ivSpark3, 1000);
        fadeInView(ivSpark2, 1100);
        fadeInView(ivSpark4, 1200);
        fadeInView(ivSpark5, 1200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(scaleXAnimator != null){
            scaleXAnimator.cancel();
        }
        if(scaleYAnimator != null){
            scaleYAnimator.cancel();
        }
        if(alphaAnimator != null){
            alphaAnimator.cancel();
        }
        // Removing the delayed close stops it from launching the next page and finishing this
        // activity after it has been destroyed, when the screen is left within 2 seconds.
        if(ivCenter != null && closeRunnable != null){
            ivCenter.removeCallbacks(closeRunnable);
        }
        RxBus.clear();
    }

    @Override
    public void initView() {
        ivRingOuter = (ImageView) findViewById(R.id.mi);
        ivSpark1 = (ImageView) findViewById(R.id.mm);
        ivSpark2 = (ImageView) findViewById(R.id.mk);
        ivCenter = (ImageView) findViewById(R.id.mh);
        ivSpark3 = (ImageView) findViewById(R.id.mj);
        ivSpark4 = (ImageView) findViewById(R.id.mn);
        ivSpark5 = (ImageView) findViewById(R.id.ml);
        tvMessage = (TextView) findViewById(R.id.kd);

        // resolveMessage must follow the findViewById calls since it writes to tvMessage, and
        // playEntryAnimations needs ivCenter and the other images bound.
        resolveMessage();
        playEntryAnimations();

        LogUtil.error("XYZ","sFrom:" + pageFrom);

        // Posted on ivCenter so onDestroy can remove it through the same view; it calls
        // FinishPageLauncher.Ԩ with false and then closes this screen.
        closeRunnable = new Runnable() {
            @Override
            public void run() {
                FinishPageLauncher.Ԩ(FinishActivity.this, false);
                finish();
            }
        };
        ivCenter.postDelayed(closeRunnable, 2000);

    }
}
