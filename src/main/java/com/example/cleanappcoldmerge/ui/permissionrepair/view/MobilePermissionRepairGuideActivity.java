/*
 * Shows a permission repair guide window whose texts are chosen by an int type passed through the
 * intent. It loops an animation in which an icon fades in and slides sideways while an arrow
 * follows and a background swaps between two drawables. start builds the intent and hands it to
 * RepairPermissionUtil; initView sets up the window, fills the texts and posts the animation setup
 * to the decor view. The shared animatorSet restarts itself from its end listener until the
 * activity is finishing, and onDestroy strips its listeners before cancelling it. A click on the
 * fh view or a touch with action 4 closes the window.
 */
package com.example.cleanappcoldmerge.ui.permissionrepair.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.cleaner.DisplayUtil;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.RepairPermissionUtil;
import android.support.v4.cleaner.AppUtil;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import io.reactivex.functions.Consumer;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.qingli.ds.clear.R;

public class MobilePermissionRepairGuideActivity extends BaseActivity {
    private View bgView;
    private View arrowView;
    private View iconView;
    private View contentView;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * Created once and reused for every loop, so listeners added to it stay until onDestroy
     * removes them.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * True only until the first onAnimationStart, which uses it to tell the first pass from
     * restarts.
     */
    private boolean isFirstRun = true;

    public static void start(Context context, int textType, int requestCode) {
        Intent intent = new Intent(context, MobilePermissionRepairGuideActivity.class);
        // The type is stored under KEY_PARAM1 and read back in initView with 1 as the default when
        // it is absent.
        intent.putExtra("KEY_PARAM1", textType);
        RepairPermissionUtil.ށ(context, intent, requestCode, AppUtil.Ԭ(context));
    }

    @Override
    public void finish() {
        LogUtils.d("Devtag:Class name = MobilePermissionRepairGuideActivity ,methodname = finish ,");
        super.finish();
        // Called after super.finish() with the same animation for both enter and exit.
        overridePendingTransition(R.anim.ab, R.anim.ab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed first because cancel ends the set, and onAnimationEnd would
        // otherwise call start() again.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        RxBus.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action except 4 gets the default handling; action 4 closes the window and is
        // reported as consumed.
        if (4 != event.getAction()) {
            return super.onTouchEvent(event);
        }
        LogUtils.d("Devtag:Class name = MobilePermissionRepairGuideActivity ,methodname = onTouchEvent ,");
        finish();
        return true;
    }

    @Override
    public void initView() {
        // Translucent status is requested only from API 19; older versions keep the window flags
        // unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(attr);
        }
        TextView tvTitle = (TextView) findViewById(R.id.fi);
        iconView = findViewById(R.id.fy);
        arrowView = findViewById(R.id.fx);
        bgView = findViewById(R.id.fw);
        View llClose = findViewById(R.id.fj);
        contentView = findViewById(R.id.fm);
        titleText = findViewById(R.id.fl);
        subtitleText = findViewById(R.id.fo);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.gravity = 17;
        getWindow().setAttributes(attr);
        getWindow().setLayout(-1, -2);
        findViewById(R.id.fh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("Devtag:Class name = MobilePermissionRepairGuideActivity ,methodname = onClick ,rl_root");
                MobilePermissionRepairGuideActivity.this.finish();
            }
        });
        // Posting defers the animation setup to a later pass of the main thread, after initView
        // has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Below API 21 the decor view's child at index 1 is removed; any exception is
                // caught and printed so the animation setup still runs.
                if (Build.VERSION.SDK_INT < 21) {
                    try {
                        if (getWindow().getDecorView() instanceof ViewGroup) {
                            ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                            View statusBarBackgroundView = rootView.getChildAt(1);
                            rootView.removeView(statusBarBackgroundView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final float guideWidth = 21.0f;
                // distance is DisplayUtil.Ϳ(21.0f), used as the icon's end offset and as the base
                // of the arrow thresholds below.
                final float distance = DisplayUtil.Ϳ(guideWidth);
                ObjectAnimator iconTranslationAnimator = ObjectAnimator.ofFloat(iconView, "TranslationX", new float[]{0.0f, distance});
                ObjectAnimator iconAlphaAnimator = ObjectAnimator.ofFloat(iconView, "alpha", new float[]{0.0f, 1.0f});
                iconTranslationAnimator.setRepeatCount(0);
                iconTranslationAnimator.setDuration(1000);
                iconAlphaAnimator.setRepeatCount(0);
                iconAlphaAnimator.setDuration(1000);
                // The 300 ms delay applies on every start, so each loop waits before its 1000 ms
                // pass.
                animatorSet.setStartDelay(300);
                animatorSet.playTogether(iconTranslationAnimator, iconAlphaAnimator);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // On the first pass the icon is only made invisible. On each restart it
                        // gets the bx background, full alpha and the end offset, the same state
                        // the update listener sets when the translation stops.
                        if (isFirstRun) {
                            iconView.setAlpha(0.0f);
                            isFirstRun = false;
                            return;
                        }
                        bgView.setBackgroundResource(R.drawable.bx);
                        iconView.setAlpha(1.0f);
                        iconView.setTranslationX(distance);
                        LogUtils.d("Devtag:Class name = MobilePermissionRepairGuideActivity ,methodname = onAnimationStart ,111");
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        LogUtils.d("Devtag:Class name = MobilePermissionRepairGuideActivity ,methodname = onAnimationRepeat ,");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LogUtils.d("Devtag:Class name = MobilePermissionRepairGuideActivity ,methodname = onAnimationEnd ,");
                        // Restarting here makes the set loop, and the isFinishing check ends the
                        // loop once finish() has been called.
                        if (!isFinishing()) {
                            animatorSet.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        LogUtils.d("Devtag:Class name = MobilePermissionRepairGuideActivity ,methodname = onAnimationCancel ,");
                    }
                });
                iconTranslationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        // A non-running animator is treated as the final state and snaps to the bx
                        // background, full alpha and the end offset.
                        if (!animation.isRunning()) {
                            bgView.setBackgroundResource(R.drawable.bx);
                            iconView.setAlpha(1.0f);
                            iconView.setTranslationX(distance);
                            return;
                        }
                        // With a distance of 60, values from 54 up set bx and values up to 6 set
                        // by, while values in between leave the background unchanged, so it flips
                        // once near each end.
                        if (value >= (9.0f * distance) / 10.0f) {
                            bgView.setBackgroundResource(R.drawable.bx);
                        } else if (value <= distance / 10.0f) {
                            bgView.setBackgroundResource(R.drawable.by);
                        }
                        // Only the arrow is moved here; the icon's own offset comes from its
                        // ObjectAnimator.
                        arrowView.setTranslationX(value);
                    }
                });
                animatorSet.start();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            // The type from start, or 1 when it is missing, is passed along with the title,
            // subtitle and content views; a null intent leaves the layout's texts as they are.
            PermissionGuideText.applyRepairTips(this, intent.getIntExtra("KEY_PARAM1", 1), tvTitle, titleText, subtitleText, contentView, 1);
        }
        // The close_guide subscriber only logs and does not close the window.
        RxBus.subscribe("close_guide", new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                LogUtils.d("Devtag:Class name = MobilePermissionRepairGuideActivity ,methodname = accept ,close_guide");
            }
        });
    }

    @Override
    public int getLayoutId() {
        // setWindowType(1) runs as a side effect each time the layout id is requested.
        setWindowType(1);
        return R.layout.activity_clean_permission_repair_guide;
    }

    @Override
    public void initData() {
    }
}
