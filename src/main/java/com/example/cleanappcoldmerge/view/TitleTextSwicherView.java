/*
 * Switches between two stacked child views, each holding one TextView, with a short vertical slide
 * and fade. setViewText keeps the newest and the previous text. slideDown puts the newest text in
 * child 0 and brings it in from above while child 1 leaves downward. slideUp puts the newest text
 * in child 1 and brings it in from below while child 0 leaves upward. currentViewIndex records
 * which child a swap ends on, and a one-shot layout listener uses it to show only that child at
 * the first layout pass. Each swap cancels all four animator sets before reusing the children.
 */
package com.example.cleanappcoldmerge.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.qingli.ds.clear.R;

public class TitleTextSwicherView extends FrameLayout {
    /**
     * 最新设置的文字
     */
    private SpannableString viewText;

    /**
     * 上一次设置的文字
     */
    private SpannableString viewText2;

    /**
     * 向上滑动,第一个view淡出动画
     */
    AnimatorSet upOutAnimator;
    /**
     * 向上滑动,第二个view进入动画
     */
    AnimatorSet upInAnimator;

    AnimatorSet downOutAnimator;

    AnimatorSet downInAnimator;
    /**
     * 当前的显示的view.
     */
    volatile int currentViewIndex = 0;

    public TitleTextSwicherView(Context context) {
        super(context);
        setupChildAlpha(null, 0);
    }

    public TitleTextSwicherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildAlpha(attrs, 0);
    }

    public TitleTextSwicherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupChildAlpha(attrs, defStyle);
    }

    private SpannableString getViewText() {
        return viewText;
    }

    private SpannableString getViewText2() {
        return viewText2;
    }

    /**
     * Needs existing layout params, which a view has once it is in a parent; before that
     * getLayoutParams returns null.
     */
    private void setWidth(int mWidth) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.width = mWidth;
        this.setLayoutParams(layoutParams);
    }

    /**
     * Runs once, at the first global layout after construction: the child at currentViewIndex gets
     * alpha 1 and every other child alpha 0. The listener then removes itself so later layouts
     * leave alpha to the animators.
     */
    private void setupChildAlpha(AttributeSet attrs, int defStyle) {
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int count = getChildCount();
                        LogUtils.v("TitleTextSwicherView","onGlobalLayout count = " + count);
                        for (int i = 0; i < count; i++) {
                            LogUtils.v("TitleTextSwicherView","childView");
                            View view = getChildAt(i);
                            LogUtils.v("TitleTextSwicherView","view getwidth = " + view.getWidth());
                            if (i != currentViewIndex) {
                                view.setAlpha(0f);
                            }
                            else {
                                view.setAlpha(1f);
                            }

                            postInvalidate();
                        }

                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    public int getCurrnetViewIndex() {
        return currentViewIndex;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Requires child 0 to contain title_swicher_app; with no children, getChildAt returns null and
     * this throws.
     */
    public void setFirstViewText(SpannableString viewText) {
        TextView textView = (TextView) getChildAt(0).findViewById(R.id.title_swicher_app);
        textView.setText(viewText);
    }

    /**
     * Requires a second child containing title_swicher_junk, the view that slideUp brings in.
     */
    public void setJunkSizeText(SpannableString viewText) {
        TextView textView = (TextView) getChildAt(1).findViewById(R.id.title_swicher_junk);
        textView.setText(viewText);
    }

    /**
     * Shifts the texts: after setViewText(A) then setViewText(B), viewText is B and viewText2 is
     * A; until two calls, the older slot is null.
     */
    public void setViewText(SpannableString viewText) {
        this.viewText2 = this.viewText;
        this.viewText = viewText;
    }


    /**
     * cancel stops each set where it is without jumping to its end values, so callers must reset
     * translation and alpha themselves, as both slides do.
     */
    public void cancelAnimators() {
        if (this.upOutAnimator != null) {
            this.upOutAnimator.cancel();
        }

        if (this.upInAnimator != null) {
            this.upInAnimator.cancel();
        }
        if (this.downOutAnimator != null) {
            this.downOutAnimator.cancel();
        }

        if (this.downInAnimator != null) {
            this.downInAnimator.cancel();
        }
    }

    /**
     * Fills child 0 with the newest text and child 1 with the previous one, then swaps down. With
     * 60 px children, child 1 fades in 165 ms while moving 0 to 30 px over 231 ms. Child 0 waits
     * 66 ms hidden, then runs -30 to 0 with alpha 0 to 1 over 165 ms, finishing at 66 + 165 = 231
     * ms, together with the outgoing slide.
     */
    public void slideDown() {
        setFirstViewText(this.getViewText());
        setJunkSizeText(this.getViewText2());
        final View oldView = getChildAt(1);
        final View newView = getChildAt(0);

        // Cancel first so a running swap stops writing alpha and translation before the start
        // values below are set.
        cancelAnimators();
        oldView.setTranslationY(0f);
        oldView.setAlpha(1f);
        // Parked a full height above and transparent, so it stays out of sight during the 66 ms
        // delay before its set starts from half height.
        newView.setTranslationY(-newView.getHeight());
        newView.setAlpha(0f);
        downOutAnimator = new AnimatorSet();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(oldView, "alpha", 1f, 0f);
        alpha.setDuration(165);
        alpha.setInterpolator(new LinearInterpolator());
        ObjectAnimator tanslationYOut = ObjectAnimator.ofFloat(oldView, "translationY", 0f,
                oldView.getHeight() / 2);
        tanslationYOut.setDuration(231);
        tanslationYOut.setInterpolator(new LinearInterpolator());
        // Read by the one-shot layout listener. slideDown and slideUp assign it in this class.
        currentViewIndex = 0;
        downOutAnimator.play(alpha).with(tanslationYOut);
        downOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        downOutAnimator.start();
        downInAnimator = new AnimatorSet();
        ObjectAnimator in_alpha = ObjectAnimator.ofFloat(newView, "alpha", 0f, 1f);
        in_alpha.setDuration(165);
        in_alpha.setInterpolator(new LinearInterpolator());

        ObjectAnimator tanslationY = ObjectAnimator.ofFloat(newView, "translationY", -(newView.getHeight() / 2), 0f);
        tanslationY.setDuration(165);
        tanslationY.setInterpolator(new LinearInterpolator());
        // after(66) delays this pair by 66 ms; both animations then run together.
        downInAnimator.play(in_alpha).with(tanslationY).after(66);
        downInAnimator.start();
    }

    /**
     * Mirror of slideDown: child 0 gets the previous text and leaves upward, and child 1 gets the
     * newest text and enters from below with the same 165, 231 and 66 ms timings.
     */
    public void slideUp() {
        setFirstViewText(this.getViewText2());
        setJunkSizeText(this.getViewText());


        final View oldView = getChildAt(0);
        final View newView = getChildAt(1);

        cancelAnimators();

        oldView.setTranslationY(0f);
        oldView.setAlpha(1f);
        newView.setTranslationY(newView.getHeight());
        // Parked a full height below and transparent until its delayed set starts from half
        // height.
        newView.setAlpha(0f);

        upOutAnimator = new AnimatorSet();

        ObjectAnimator out_alpha = ObjectAnimator.ofFloat(oldView, "alpha", 1f, 0f);
        out_alpha.setDuration(165);
        out_alpha.setInterpolator(new LinearInterpolator());
        ObjectAnimator tanslationY_out = ObjectAnimator.ofFloat(oldView, "translationY", 0f,
                -newView.getHeight() / 2);
        tanslationY_out.setDuration(231);
        tanslationY_out.setInterpolator(new LinearInterpolator());
        // Marks child 1 as the child this swap ends on.
        currentViewIndex = 1;
        upOutAnimator.play(out_alpha).with(tanslationY_out);
        upOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        upOutAnimator.start();


        upInAnimator = new AnimatorSet();
        ObjectAnimator in_alpha = ObjectAnimator.ofFloat(newView, "alpha", 0f, 1f);
        in_alpha.setDuration(165);
        in_alpha.setInterpolator(new LinearInterpolator());

        ObjectAnimator tanslationY = ObjectAnimator.ofFloat(newView, "translationY", oldView.getHeight() / 2, 0f);
        tanslationY.setDuration(165);
        tanslationY.setInterpolator(new LinearInterpolator());
        upInAnimator.play(in_alpha).with(tanslationY).after(66);
        upInAnimator.start();
    }

}
