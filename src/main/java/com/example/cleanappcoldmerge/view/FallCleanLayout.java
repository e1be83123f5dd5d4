/*
 * Drops the current set of text labels from the top of the layout along randomly bent curves while
 * they shrink and fade, then removes each one. setMode fills the label list and onMeasure records
 * the size that startFall and buildPathPoints read. startFall builds one TextView and one
 * AnimatorSet per label through createFallAnimator, createMoveAnimator and buildPathPoints.
 * Started sets are kept in runningAnimators so stopAnimation can cancel them; setMode must run
 * before startFall, because labels starts empty.
 */
package com.example.cleanappcoldmerge.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v4.cleaner.BezierEvaluator;
import android.support.v4.cleaner.DisplayUtil;
import android.support.v4.cleaner.TextEmptyCheck;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FallCleanLayout extends RelativeLayout {

    private Context context;
    /**
     * Each label's movement gets one of these four at random, so labels move at different rates
     * along their paths even though all share a 2200 ms duration.
     */
    private Interpolator[] interpolators = new Interpolator[4];
    /**
     * Only setMode adds titles, so startFall shows nothing right after construction.
     */
    private List<String> labels;
    /**
     * Created once and reused for every label view; its height is WRAP_CONTENT (-2), and
     * buildPathPoints reads that value as the item height.
     */
    private RelativeLayout.LayoutParams itemLayoutParams;
    private AnimatorSet currentAnimator;
    private List<AnimatorSet> runningAnimators = new ArrayList<>();
    private int layoutHeight;
    private int layoutWidth;
    public FallCleanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDefaults();
    }

    private void initDefaults() {
        List<String> wechatModes = new ArrayList<>();
        wechatModes.clear();
        wechatModes.add("朋友圈缓存");
        wechatModes.add("小程序缓存");
        wechatModes.add("垃圾文件");
        wechatModes.add("聊天表情");
        wechatModes.add("头像缓存");
        List<String> cleanModes = new ArrayList<>();
        cleanModes.clear();
        cleanModes.add("缓存垃圾");
        cleanModes.add("广告垃圾");
        cleanModes.add("卸载存留");
        cleanModes.add("安装包");
        cleanModes.add("内存垃圾");
        cleanModes.add("其他垃圾");
        labels = new ArrayList<>();
        labels.clear();
        interpolators[0] = new AccelerateDecelerateInterpolator();
        interpolators[1] = new AccelerateInterpolator();
        interpolators[2] = new DecelerateInterpolator();
        interpolators[3] = new LinearInterpolator();
        itemLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutWidth = getMeasuredWidth();
        // A width of 0 falls back to DisplayUtil.ԩ(context, 250) so that startFall can still place
        // labels.
        if (layoutWidth == 0) {
            layoutWidth = DisplayUtil.ԩ(getContext(), 250.0F);
        }
        layoutHeight = getMeasuredHeight();
    }

    public void startFall() {
        // layoutWidth must be positive because it is the bound for Random.nextInt below, which
        // throws on a bound of 0 or less.
        if (labels != null && layoutWidth > 0) {
            for (String title : labels) {
                // Titles for which TextEmptyCheck.Ϳ returns true get no view.
                if (TextEmptyCheck.Ϳ(title)){
                    continue;
                }
                final TextView itemView = new TextView(context);
                itemLayoutParams.leftMargin = new Random().nextInt(layoutWidth);
                itemView.setLayoutParams(itemLayoutParams);
                itemView.setText(title);
                itemView.setSingleLine();
                itemView.setTextColor(Color.parseColor("#ffffff"));
                addView(itemView, itemLayoutParams.width, itemLayoutParams.height);
                // Every set started is kept until it ends, and stopAnimation cancels them all.
                currentAnimator = createFallAnimator(itemView);
                runningAnimators.add(currentAnimator);
                currentAnimator.start();
                // onAnimationEnd also runs after a cancel, so stopAnimation removes the label
                // views as well as halting them.
                currentAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        runningAnimators.remove(animation);
                        removeView(itemView);
                    }
                });
            }
        }

    }

    public void stopAnimation(){
        // Loops over a copy because cancel runs the end listener, which removes the set from
        // runningAnimators; iterating the list itself would throw ConcurrentModificationException.
        for (AnimatorSet set : new ArrayList<>(runningAnimators)) {
            set.cancel();
        }
        runningAnimators.clear();
        // The last set started has normally been cancelled by the loop already; nulling the field
        // drops the reference to it.
        if (currentAnimator != null){
            currentAnimator.cancel();
            currentAnimator = null;
        }
    }

    private AnimatorSet createFallAnimator(final TextView v) {
        // The scale goes from 1.2 to 0.6 in 1700 ms, 500 ms before the movement ends, so the set
        // and its end listener finish only when the 2200 ms movement does.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.2f, .6f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.2f, .6f);
        scaleX.setDuration(1700);
        scaleY.setDuration(1700);
        ValueAnimator bezierAnimator = createMoveAnimator(v);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, bezierAnimator);
        set.setTarget(v);
        return set;
    }

    private ValueAnimator createMoveAnimator(final TextView v) {
        PointF[] pointFS = buildPathPoints(v);
        // pointFS[1] and pointFS[2] go to BezierEvaluator. The animated value runs from pointFS[0] to
        // pointFS[3].
        ValueAnimator bezierAnimator = ValueAnimator.ofObject(new BezierEvaluator(pointFS[1], pointFS[2]), pointFS[0], pointFS[3]);
        bezierAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pathPoint = (PointF) animation.getAnimatedValue();
                v.setX(pathPoint.x);
                v.setY(pathPoint.y);
                // getAnimatedFraction is the interpolated fraction, so alpha falls from 1 to 0
                // along the same randomly chosen interpolator as the position.
                v.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        bezierAnimator.setTarget(v);
        bezierAnimator.setDuration(2200);
        Random random = new Random();
        bezierAnimator.setInterpolator(interpolators[random.nextInt(4)]);
        return bezierAnimator;
    }

    private PointF[] buildPathPoints(final TextView v) {
        // When no size has been measured, height falls back to the item height and then to
        // DisplayUtil.ԩ(context, 300). Each bound below must stay at least 1.
        if (layoutHeight <= 0) {
            layoutHeight = itemLayoutParams.height;
            if (layoutHeight <= 0) {
                layoutHeight = DisplayUtil.ԩ(getContext(), 300.0F);
            }
        }
        if (layoutWidth <= 0) {
            layoutWidth = DisplayUtil.ԩ(getContext(), 250.0F);
        }
        PointF[] pointFS = {new PointF(), new PointF(), new PointF(), new PointF()};
        // Example with layoutWidth 600 and layoutHeight 900: start x in [0, 500) and y -2; first
        // control point x in [0, 360) and y in [448, 897]; second control point x in [0, 360) and
        // y in [0, 450); end fixed at (220, 900).
        pointFS[0].x = new Random().nextInt(layoutWidth * 5 / 6);
        pointFS[0].y = itemLayoutParams.height;
        pointFS[1].x = new Random().nextInt(layoutWidth * 3 / 5);
        pointFS[1].y = new Random().nextInt(layoutHeight / 2) + layoutHeight / 2 + itemLayoutParams.height;

        pointFS[2].x = new Random().nextInt(layoutWidth * 3 / 5);
        pointFS[2].y = new Random().nextInt(layoutHeight / 2);
        // The end point is the same for every label, so all labels converge 80 px left of the
        // horizontal center on the bottom edge.
        pointFS[3].x = layoutWidth / 2 - 80;
        pointFS[3].y = layoutHeight;
        return pointFS;
    }

    /**
     * "wechat" or "WECHAT" gives five titles, "clean" or "CLEAN" gives six, and any other string
     * leaves the list empty; a null mode throws NullPointerException at the switch.
     */
    public void setMode(String mode) {
        labels.clear();
        switch (mode) {
            case "wechat":
            case "WECHAT": {
                labels.add("朋友圈缓存");
                labels.add("小程序缓存");
                labels.add("垃圾文件");
                labels.add("聊天表情");
                labels.add("头像缓存");
            }
            break;
            case "clean":
            case "CLEAN": {
                labels.add("缓存垃圾");
                labels.add("广告垃圾");
                labels.add("卸载存留");
                labels.add("安装包");
                labels.add("内存垃圾");
                labels.add("其他垃圾");
            }
            break;
        }
    }
}
