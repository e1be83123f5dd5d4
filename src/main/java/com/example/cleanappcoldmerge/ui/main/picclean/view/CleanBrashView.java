/*
 * Stacks two inflated layouts, a cleaning scene and a completion scene, and plays the hand-off
 * between them. A main-thread Handler drives it: message 1 shrinks and fades the center view, and
 * when that ends it hides and removes the cleaning scene, stops its animators and calls
 * playLikeAnimation. Message 3 starts valueAnimator if one is set. playLikeAnimation pops the
 * completion scene in, then starts the blinking dots, the ripple and a short icon rock, and
 * notifies the registered listener 1600 ms after it began.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qingli.ds.clear.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 清理动画：
 * 1.清理中的view缩小淡出
 * 2.清理成功的“点赞”动画
 * 3.圆点闪烁动画与波纹动画
 * 4.图标小幅旋转动画
 * - 完成后执行外部回调（通知清理完成）
 */
public class CleanBrashView extends FrameLayout {

    //完成后旋转的图标
    ImageView rotatingIcon;
    /**
     * Four dot images that startDotAnimations blinks at different rates.
     */
    ImageView dotImage1,dotImage2,dotImage3,dotImage4;
    //清理中的垃圾图标view
    CleanJunkIconView junkIconView;
    //清理完成后的波纹view
    CleanLikeCircleRippleView rippleView;
    //清理中的view
    View cleanView;
    //清理成功后的点赞view
    View likeView;

    //清理阶段缩小淡出的中心view
    View centerView;

    /**
     * Receives onCleanFinished once the completion scene has shown, or right away if the hand-off
     * throws; it may be null, and each call site checks for that.
     */
    OnCleanAnimationListener cleanListener;

    /**
     * Started by message 3 and cancelled once the shrink ends; both places skip it when it is
     * null.
     */
    ValueAnimator valueAnimator;
    AnimationSet animationSet;
    RotateAnimation rotateAnimation;
    RotateAnimation iconRotation;
    /**
     * Each looping dot fade is added here as it starts.
     */
    Set<Animation> runningAnimations = new HashSet<>();

    public CleanBrashView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public CleanBrashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    public CleanBrashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs, defStyleAttr);
    }

    /**
     * 初始化view
     */
    private void initViews(AttributeSet attrs, int defStyleAttr) {
        /**
         * 加入view：
         * 1.清理用的
         * 2.清理结束的
         */
        cleanView = LayoutInflater.from(getContext()).inflate(R.layout.view_cleaning_brash, null);
        // Both layouts are inflated without a parent and added before any lookup, because the
        // findViewById calls below search all children and the ids come from either layout.
        addView(cleanView);

        likeView = LayoutInflater.from(getContext()).inflate(R.layout.view_cleaning_like, null);
        addView(likeView);

        //垃圾图标
        ImageView iconView1 = findViewById(R.id.b3f);

        ImageView iconView2 = findViewById(R.id.b3h);
        junkIconView = findViewById(R.id.b3g);

        TextView textView = findViewById(R.id.a9s);

        centerView = findViewById(R.id.afx);

        rotatingIcon = findViewById(R.id.il);
        dotImage1 = findViewById(R.id.im);
        dotImage2 = findViewById(R.id.in);
        dotImage3 = findViewById(R.id.io);
        dotImage4 = findViewById(R.id.ip);

        rippleView = findViewById(R.id.ij);
    }

    public void setJunkSize(long junk) {
    }

    /**
     * 开始执行圆点闪烁动画
     */
    private void startDotAnimations() {
        // The differing periods of 1000, 800, 700 and 500 ms keep the dots out of step, so they do
        // not blink together.
        dotImage1.setVisibility(VISIBLE);
        dotImage2.setVisibility(VISIBLE);
        dotImage3.setVisibility(VISIBLE);
        dotImage4.setVisibility(VISIBLE);
        startFadeLoop(dotImage1, 1000);
        startFadeLoop(dotImage2, 800);
        startFadeLoop(dotImage3, 700);
        startFadeLoop(dotImage4, 500);

        if (rippleView != null) {
            rippleView.startAnimation();
        }
    }

    /**
     * Fades the view from invisible to opaque, then jumps back and repeats without end until the
     * view's animation is cleared or replaced.
     */
    private AlphaAnimation startFadeLoop(View view, long duration) {
        AlphaAnimation fadeAnim = new AlphaAnimation(0f, 1f);
        fadeAnim.setDuration(duration);
        fadeAnim.setRepeatMode(Animation.RESTART);
        fadeAnim.setRepeatCount(Animation.INFINITE);
        runningAnimations.add(fadeAnim);
        view.startAnimation(fadeAnim);
        return fadeAnim;
    }

    /**
     * 清理动画结束
     */
    public interface OnCleanAnimationListener {
        void onCleanFinished();
    }
    /**
     * 清理结束后点赞动画
     * 1.淡入：从0.3倍放大，带轻微回弹
     * 2.结束后开启圆点动画，并让图标小幅旋转后反向转回
     */
    private void playLikeAnimation() {
        // The view is made visible first so that the scale and fade can be seen; the 300 ms
        // duration set on the whole set applies to both the zoom and the fade.
        likeView.setVisibility(VISIBLE);
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation zoomIn = new ScaleAnimation(0.3f, 1f, 0.3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        animationSet.addAnimation(zoomIn);
        animationSet.addAnimation(fadeIn);
        animationSet.setDuration(300);
        animationSet.setInterpolator(new OvershootInterpolator()); // 轻微弹跳
        // 动画结束开启圆点动画
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                startDotAnimations();//开启圆点动画
                // 启动旋转动画
                iconRotation = new RotateAnimation(360, 345, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.7f);
                // The icon turns from 360 to 345 degrees, 15 degrees back, about a pivot at its
                // left edge and 70% of its height; one reversed repeat brings it back, so the rock
                // takes 800 ms and ends at its starting angle.
                iconRotation.setDuration(400);
                iconRotation.setRepeatCount(1);
                iconRotation.setRepeatMode(Animation.REVERSE); // 反向重复以回弹
                iconRotation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }
                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                rotatingIcon.startAnimation(iconRotation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        likeView.startAnimation(animationSet);
        // 1600ms后通知清理完成
        likeView.postDelayed(() -> {
            // The delay counts from the call, not from the end of the animation: after the 300 ms
            // pop-in and the 800 ms rock, the icon rests for about 500 ms before the listener
            // fires, while the dots and the ripple keep looping.
            if (cleanListener != null) {
                cleanListener.onCleanFinished();
            }

        }, 1600);
    }

    /**
     * 设置清理动画结束监听结果
     */
    public void setOnCleanAnimationListener(OnCleanAnimationListener listener) {
        this.cleanListener = listener;
    }

    /**
     * Bound to the main looper, so messages sent from any thread run their animations on the UI
     * thread. Only what values 1 and 3 do anything; other values are ignored.
     */
    private Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // 清理插值动画

                    animationSet = new AnimationSet(true);

                    // The set shares one interpolator between the scale and the fade, and
                    // fillAfter on both keeps the center view at 30% size and fully transparent
                    // after the 200 ms instead of snapping back.
                    ScaleAnimation scaleDown = new ScaleAnimation(
                            1.0f, 0.3f,
                            1.0f, 0.3f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f
                    );
                    scaleDown.setFillAfter(true);
                    scaleDown.setDuration(200);
                    scaleDown.setRepeatCount(0); // 不循环

                    AlphaAnimation alphaOut = new AlphaAnimation(1f, 0f);
                    alphaOut.setFillAfter(true);
                    alphaOut.setDuration(200);
                    alphaOut.setRepeatCount(0);

                    animationSet.addAnimation(alphaOut);
                    animationSet.addAnimation(scaleDown);
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Order matters here: the cleaning scene is hidden and its animations
                            // are stopped before the completion scene starts, and it is removed
                            // from the hierarchy only after playLikeAnimation has been called.
                            try {
                                //结束后清理中的view隐藏
                                cleanView.setVisibility(GONE);
                                if (junkIconView != null) {
                                    junkIconView.release();
                                }
                                if (valueAnimator != null) {
                                    valueAnimator.cancel();
                                }
                                if (rotateAnimation != null) {
                                    rotateAnimation.cancel();
                                }
                                //执行“点赞”view动画
                                playLikeAnimation();
                                if (cleanView != null) {
                                    removeView(cleanView);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If any step throws, the listener is told at once so the caller
                                // is not left waiting for a completion that the animation would no
                                // longer deliver.
                                if (cleanListener != null) {
                                    cleanListener.onCleanFinished();
                                }
                            }

                        }
                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Each message 1 builds a new set and stores it in animationSet, replacing the
                    // previous reference.
                    centerView.startAnimation(animationSet);
                    break;
                }
                case 3: {
                    if (valueAnimator != null) {
                        // Starts valueAnimator only if one has been assigned.
                        valueAnimator.start();
                    }
                    break;
                }
            }
        }
    };



}
