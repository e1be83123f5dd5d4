/*
 * Runs a two-stage cleaning animation inside a FrameLayout: a swirl (or fragment) stage driven by
 * progress, then a trophy result screen. The host sets style (before initViews, which picks
 * layouts from it), cleanType, junkSize and texts, then calls initViews and then
 * startCleanAnimation. There, mainAnimator steps progress from 1 to max into the swirl or fragment
 * view, while a counter animation updates numberText. Near the end the swirl fades and shrinks.
 * When mainAnimator ends it removes the swirl, pops in the trophy, loops the trophy images' alpha
 * and calls the listener 1200 ms later. cancelAnimations and release stop all of this.
 */
package com.example.cleanappcoldmerge.ui.main.picclean.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.cleaner.DisplayUtil;
import android.support.v4.cleaner.AppContext;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qingli.ds.clear.R;

import java.util.HashSet;
import java.util.Set;

public class CleanView extends FrameLayout {
    /**
     * Value 1 or 2 selects the alternate layouts and drawables; any other value takes the default
     * swirl path.
     */
    private int style;

    /**
     * Receives the constructor's attributes, but its body reads nothing, so style comes only from
     * setStyle.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
    }

    View swirlView;
    CleanSwirlAnimationView swirlAnimationView;
    CleanSwirlFragView fragView;
    TextView numberText;
    LinearLayout numberLayout;
    View trophyView;
    ImageView trophyImage1, trophyImage2, trophyImage3;
    ImageView swirlImage1, swirlImage2, swirlImage3;
    ImageView rotateImage;
    TextView junkContentText;
    CleanCircleRippleView rippleView;
    CleanSwirlOuterRippleView outerRippleView;
    TextView trophyText;
    ImageView backgroundImage;
    /**
     * Chooses the counter in startCleanAnimation: 0 for an integer countdown, 1 for a percentage,
     * anything else for a countdown with a suffix.
     */
    int cleanType;
    Animation rotateAnimation;
    int updateCount;
    /**
     * Both are set from max in startCleanAnimation. Progress past lowThreshold turns off providing
     * in the progress view, and progress past highThreshold starts the fade-out.
     */
    int highThreshold, lowThreshold;
    AnimationSet fadeSet;
    /**
     * Set when mainAnimator starts and used to work out how much of the run is left when the fade
     * begins.
     */
    long startTime;
    ValueAnimator junkAnimator;
    AnimationSet finishSet;
    long junkSize;
    ValueAnimator mainAnimator;
    ValueAnimator percentAnimator;
    /**
     * Holds every looping alpha animation from startAlphaLoop so that cancelAnimations and
     * resetImageAlpha can stop them. Nothing removes entries from it.
     */
    Set<Animation> animations = new HashSet<>();
    ValueAnimator countAnimator;
    /**
     * Time of the last countdown text update. It limits startJunkCountAnimation to roughly one
     * text change every 50 ms.
     */
    long lastUpdateTime = 0;

    /**
     * Fades the view from transparent to opaque and restarts forever, giving a blinking effect.
     * The animation is registered in animations, because it never ends on its own.
     */
    private AlphaAnimation startAlphaLoop(View view, long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animations.add(alphaAnimation);
        view.startAnimation(alphaAnimation);
        return alphaAnimation;
    }

    private void startJunkCountAnimation(long duration) {
        numberLayout.setVisibility(VISIBLE);
        // Counts down from junkSize, cast to int, to 0.
        junkAnimator = ValueAnimator.ofInt((int) junkSize, 0);
        junkAnimator.setDuration(duration);
        junkAnimator.setRepeatMode(ValueAnimator.REVERSE);
        junkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Writes at most one update every 50 ms, but always writes 0 so the display
                // finishes on zero even when the last frame arrives within the 50 ms.
                if(value == 0 || (System.currentTimeMillis() - lastUpdateTime > 50)) {
                    numberText.setText(value + "");
                    lastUpdateTime = System.currentTimeMillis();
                }
            }
        });
        junkAnimator.setInterpolator(new LinearInterpolator());
        junkAnimator.start();
    }

    private void startPercentAnimation(long duration) {
        numberLayout.setVisibility(VISIBLE);
        // Counts up from 0 to 100 and shows each value followed by a percent sign, for example
        // "42%".
        percentAnimator = ValueAnimator.ofInt(0, 100);
        percentAnimator.setDuration(duration);
        percentAnimator.setRepeatMode(ValueAnimator.REVERSE);
        percentAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer)animation.getAnimatedValue();
                numberText.setText(String.format("%d%%",value));
            }
        });
        percentAnimator.setInterpolator(new LinearInterpolator());
        percentAnimator.start();
    }

    private void startTrophyImages() {
        // Style 1 blinks the three swirl images and two trophy images. Other styles blink all
        // three trophy images. Each image uses its own period (400 to 1000 ms) so they flicker out
        // of step.
        if(style == 1){
            swirlImage1.setVisibility(VISIBLE);
            swirlImage2.setVisibility(VISIBLE);
            swirlImage3.setVisibility(VISIBLE);
            trophyImage2.setVisibility(VISIBLE);
            trophyImage3.setVisibility(VISIBLE);
            startAlphaLoop(swirlImage1,900);
            startAlphaLoop(swirlImage2,400);
            startAlphaLoop(swirlImage3,500);
            startAlphaLoop(trophyImage2,800);
            startAlphaLoop(trophyImage3,700);

        }else {
            trophyImage1.setVisibility(VISIBLE);
            trophyImage2.setVisibility(VISIBLE);
            trophyImage3.setVisibility(VISIBLE);
            startAlphaLoop(trophyImage1, 1000);
            startAlphaLoop(trophyImage2, 800);
            startAlphaLoop(trophyImage3, 700);

        }
        trophyText.setVisibility(VISIBLE);
        // rippleView can be null after cancelAnimations, which clears it.
        if(rippleView != null) {
            rippleView.startAnimation();
        }
    }

    private void startFloatCountAnimation(long duration) {
        numberLayout.setVisibility(VISIBLE);
        // Counts down as a float from junkSize to 0 and shows each value truncated to an int with
        // a fixed suffix.
        countAnimator = ValueAnimator.ofFloat(junkSize, 0);
        countAnimator.setDuration(duration);
        countAnimator.setStartDelay(300);
        countAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // Shows the starting value right away, so the text is correct during the 300 ms start
        // delay before the first update.
        numberText.setText(String.format("%d个",Float.valueOf(junkSize).intValue()));
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();
                numberText.setText(String.format("%d个",Float.valueOf(value).intValue()));
            }
        });
        countAnimator.setInterpolator(new LinearInterpolator());
        countAnimator.start();
    }

    public ValueAnimator getAnimator() {
        return mainAnimator;
    }

    public void setBubbleNum(int bubbleNum) {
        swirlAnimationView.setBubbleNum(bubbleNum);
    }

    public void setCleanType(int type) {
        cleanType = type;
    }

    public void setJunkContent(String text) {
        junkContentText.setText(text);
    }

    public void setJunkSize(long size) {
        junkSize = size;
    }

    public interface OnCleanAnimationListener {
        void onCleanFinished();
    }

    OnCleanAnimationListener cleanListener;

    public void setOnCleanAnimationListener(OnCleanAnimationListener listener) {
        this.cleanListener = listener;
    }

    /**
     * Passes the rate to whichever progress view initViews created. The null checks let it work
     * for both the swirl and the fragment variant.
     */
    public void setRate(float r) {
        if (swirlAnimationView != null) {
            swirlAnimationView.setRate(r);
        }
        if (fragView != null) {
            fragView.setRate(r);
        }
    }

    public void setStyle(int s) {
        style = s;
    }

    public void setTrophyContent(String text) {
        trophyText.setText(text);
    }

    /**
     * Scales the trophy from 30% to full size while fading it in over 300 ms. The overshoot
     * interpolator briefly pushes it past full size. The blinking images start only when this
     * pop-in ends.
     */
    public void showTrophyAnimation() {
        trophyView.setVisibility(VISIBLE);
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f,1.0f,0.3f,1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(300);
        animationSet.setInterpolator(new OvershootInterpolator());
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startTrophyImages();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        trophyView.startAnimation(animationSet);

        // Fires 1200 ms after the pop-in starts, whether or not the trophy animations are still
        // running. release clears cleanListener, so a callback still pending afterwards does
        // nothing.
        trophyView.postDelayed( new Runnable() {
            @Override
            public void run() {
                if(cleanListener != null){
                    cleanListener.onCleanFinished();
                }
            }
        },1200);
    }

    public void cancelAnimations() {
        // Listeners are removed before cancel, because ValueAnimator.cancel also reports the end
        // to listeners, which would otherwise run showTrophyAnimation and remove the swirl view.
        if (mainAnimator != null) {
            mainAnimator.removeAllListeners();
            mainAnimator.cancel();
        }
        if (junkAnimator != null) {
            junkAnimator.cancel();
        }
        if (percentAnimator != null) {
            percentAnimator.cancel();
        }
        if (finishSet != null) {
            finishSet.cancel();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        if (fadeSet != null) {
            fadeSet.cancel();
            fadeSet = null;
        }
        // Clearing rippleView makes later calls to startTrophyImages and resetImageAlpha skip the
        // ripple.
        if (rippleView != null) {
            rippleView.stopAnimation();
            rippleView = null;
        }
        if (countAnimator != null) {
            countAnimator.cancel();
            countAnimator = null;
        }
        for (Animation animation : animations) {
            animation.cancel();
        }
    }

    /**
     * Stops every animation and drops the pending finish callback, for the host's onDestroy.
     */
    public void release() {
        cancelAnimations();
        if (trophyView != null) {
            trophyView.clearAnimation();
        }
        // The delayed finish callback posted by showTrophyAnimation then does nothing.
        cleanListener = null;
    }

    public CleanView(@NonNull Context context) {
        super(context);
        getClass().getSimpleName();
        initAttributes(null, 0);
    }

    public CleanView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getClass().getSimpleName();
        initAttributes(attrs, 0);
    }

    public CleanView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getClass().getSimpleName();
        initAttributes(attrs, defStyleAttr);
    }

    /**
     * Adds the swirl layout first and the trophy layout second, so the trophy draws on top.
     * findViewById on this then searches both inflated trees. Style 2 inflates the fragment stub
     * and leaves swirlAnimationView and outerRippleView unset. Other styles inflate the swirl
     * stub.
     */
    public void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        swirlView = mInflater.inflate(R.layout.view_clean_swirl, null);
        this.addView(swirlView);
        if (style == 2) {
            ViewStub stub = swirlView.findViewById(R.id.b37);
            stub.inflate();
            fragView = findViewById(R.id.b3c);
        } else {
            ViewStub viewStub = swirlView.findViewById(R.id.b36);
            viewStub.inflate();
            swirlAnimationView = findViewById(R.id.a0e);
            // Only switches the two ripple views to low quality and never back, so a single
            // low-quality report lasts for the life of the view.
            swirlAnimationView.setQualityChangeListener(new CleanSwirlAnimationView.QualityChangeListener() {
                @Override
                public void onQualityChanged(boolean lowQuality) {
                    if (lowQuality) {
                        rippleView.setLowQuality(true);
                        outerRippleView.setLowQuality(true);
                    }
                }
            });
            outerRippleView = findViewById(R.id.b3d);
        }
        numberText = findViewById(R.id.b39);
        TextView junkTextView = findViewById(R.id.b3a);
        numberLayout = findViewById(R.id.b3_);
        trophyView = mInflater.inflate(R.layout.view_trophy,null);
        this.addView(trophyView);
        RelativeLayout trophyLayout = findViewById(R.id.tl);
        trophyImage1 = findViewById(R.id.im);
        trophyImage2 = findViewById(R.id.in);
        trophyImage3 = findViewById(R.id.io);
        trophyText = findViewById(R.id.to);
        swirlImage1 = findViewById(R.id.tn);
        swirlImage2 = findViewById(R.id.b4c);
        swirlImage3 = findViewById(R.id.b4d);
        rippleView = findViewById(R.id.ij);
        junkContentText = findViewById(R.id.b3b);
        backgroundImage = findViewById(R.id.b4b);
        if (style == 1) {
            // Style 1 narrows the background image and replaces its drawable. Style 2 only
            // replaces the drawable.
            backgroundImage.getLayoutParams().width = DisplayUtil.Ϳ(85.0F);
            backgroundImage.setImageResource(R.drawable.q8);
        } else if(style == 2) {
            backgroundImage.setImageResource(R.drawable.a5z);
        }
    }
    /**
     * Stops the blinking loops and puts every image that style blinks back to full opacity, then
     * resets the ripple if it still exists.
     */
    public void resetImageAlpha() {
        for (Animation animation : animations) {
            animation.cancel();
        }
        if (style == 1) {
            swirlImage1.setImageAlpha(255);
            swirlImage2.setImageAlpha(255);
            swirlImage3.setImageAlpha(255);
            trophyImage2.setImageAlpha(255);
            trophyImage3.setImageAlpha(255);
        } else {
            trophyImage1.setImageAlpha(255);
            trophyImage2.setImageAlpha(255);
            trophyImage3.setImageAlpha(255);
        }
        if (rippleView != null) {
            rippleView.resetRipple();
        }
    }
    /**
     * Calls must follow initViews, since this method uses swirlAnimationView or fragView and
     * swirlView.
     */
    public void startCleanAnimation(long duration, int max) {
        if(style == 1){
            ViewStub viewStub = findViewById(R.id.b38);
            viewStub.inflate();
            rotateImage = findViewById(R.id.b5x);
            // Integer division happens before the float conversion: a width of 1081 px gives 540.
            // The rotating image is made square at half the screen width.
            float width = AppContext.getContext().getResources().getDisplayMetrics().widthPixels/2;
            ViewGroup.LayoutParams layoutParams = rotateImage.getLayoutParams();
            layoutParams.width = (int)(width);
            layoutParams.height = layoutParams.width;
            rotateImage.setLayoutParams(layoutParams);
            swirlAnimationView.setCenterColor("#5AD59B");
        }else if(style == 2){
            ViewStub viewStub = findViewById(R.id.b38);
            viewStub.inflate();
            rotateImage = findViewById(R.id.b5x);
            // Style 2 uses three quarters of the screen width. For example, 1080 px gives 810 px,
            // applied to both sides.
            float width = AppContext.getContext().getResources().getDisplayMetrics().widthPixels*3/4;
            ViewGroup.LayoutParams layoutParams = rotateImage.getLayoutParams();
            layoutParams.width = (int)(width);
            layoutParams.height = layoutParams.width;
            rotateImage.setLayoutParams(layoutParams);
            rotateImage.setImageResource(R.drawable.p1);
        }
        if(style == 1
                || style == 2) {
            rotateImage.setVisibility(VISIBLE);
            // Turns 2000 degrees around the image centre in 4000 ms, speeding up as it goes, and
            // fillAfter keeps the final angle.
            rotateAnimation = new RotateAnimation(0,2000,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            rotateAnimation.setRepeatCount(0);
            rotateAnimation.setRepeatMode(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(4000);
            rotateAnimation.setInterpolator(new AccelerateInterpolator());
            rotateImage.startAnimation(rotateAnimation);
        }
        // For max = 100, highThreshold = 10 * 9 = 90 and lowThreshold = 5 * 11 = 55.
        highThreshold = (int)((float)max/10 * 9);
        lowThreshold = (int)((float)max/20 * 11);
        if (style != 2) {
            swirlAnimationView.setMaxProgress(max);
        }
        mainAnimator = ValueAnimator.ofInt(1, max);
        mainAnimator.setDuration(duration);
        mainAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mainAnimator.setInterpolator(new LinearInterpolator());
        mainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sends the progress to the swirl view, or to the fragment view in
                // style 2.
                int progress = (int) animation.getAnimatedValue();
                updateCount++;
                if (style != 2) {
                    swirlAnimationView.setProgress(progress);
                    if (progress > lowThreshold && swirlAnimationView.isProvidable()) {
                        swirlAnimationView.setProvidable(false);
                    }
                } else {
                    fragView.setProgress(progress);
                    if (progress > lowThreshold && fragView.isProvidable()) {
                        fragView.setProvidable(false);
                    }
                }
                if (progress > highThreshold) {
                    // The null check means the fade is built and started only once, on the first
                    // frame past highThreshold.
                    if (fadeSet == null) {
                        fadeSet = new AnimationSet(true);
                        ScaleAnimation scale = new ScaleAnimation(1f, 0.3f, 1.0f, 0.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scale.setRepeatCount(0);
                        scale.setRepeatMode(Animation.REVERSE);
                        scale.setFillAfter(true);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                        // The fade is stretched over the time mainAnimator still has left. With
                        // duration 5000 and linear progress to 100, passing 90 happens near 4500
                        // ms, which leaves about 500 ms. If no time is left, the two animations
                        // keep their default duration.
                        long rest = duration - (System.currentTimeMillis() - startTime);
                        if (rest > 0) {
                            scale.setDuration(rest);
                            alphaAnimation.setDuration(rest);
                        }
                        fadeSet.setInterpolator(new LinearInterpolator());
                        fadeSet.addAnimation(scale);
                        fadeSet.addAnimation(alphaAnimation);
                        fadeSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // swirlView may already be null, because the end of mainAnimator
                                // removes the view and clears the field.
                                if (swirlView != null) {
                                    swirlView.setVisibility(GONE);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        swirlView.startAnimation(fadeSet);
                    }
                }
            }
        });
        mainAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The trophy is shown before the swirl is removed. Clearing swirlView afterwards
                // is what the null check in the fade listener guards against.
                showTrophyAnimation();
                if (finishSet != null) {
                    finishSet.cancel();
                    finishSet = null;
                }
                CleanView.this.removeView(swirlView);
                swirlView = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mainAnimator.start();
        // Counters run for nine tenths of the main duration, using long integer division. For
        // example, 5000 gives 4500, so the number settles before the swirl stage ends.
        long d = duration / 10 * 9;
        if(cleanType == 0){
            startJunkCountAnimation(d);
        }else if(cleanType == 1){
            startPercentAnimation(d);
        }else {
            startFloatCountAnimation(d);
        }
    }

}
