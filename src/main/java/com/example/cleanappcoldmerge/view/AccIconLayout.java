/*
 * Animates up to nine installed-app icons flying across the view. At construction it copies the
 * first nine non-null icons from AppGlobals.appInfoList. Each showIcons call adds up to three
 * ImageViews that travel along a cubic Bézier curve from just past a side edge to the bottom
 * center while fading out. Each view is removed when its animation ends. showCount is the shared
 * cursor into the icons, so they appear in order without repeats, while pointIndex alternates the
 * starting side.
 */
package com.example.cleanappcoldmerge.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.cleaner.CollectionEmptyCheck;
import android.support.v4.cleaner.InstalledApp;
import android.support.v4.cleaner.AppContext;
import android.support.v4.cleaner.LogUtil;
import android.support.v4.cleaner.DisplayUtil;
import android.support.v4.cleaner.RandomUtil;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.cleanappcoldmerge.app.AppGlobals;

import java.util.Random;

public class AccIconLayout extends RelativeLayout {


    private Context context;
    private RelativeLayout.LayoutParams iconLayoutParams;

    private int measuredWidth;
    private int measuredHeight;

    /**
     * Filled from index 0; only the first loadedIconCount slots are valid.
     */
    private Drawable[] icons = new Drawable[9];
    private int pointIndex;
    /**
     * Only slots 0 and 1 are filled, and createMoveAnimator picks between just those two.
     */
    private Interpolator[] interpolators = new Interpolator[4];
    /**
     * Only the most recently started set is kept, so cancelAnimation stops only that one.
     */
    private AnimatorSet currentAnimator;

    /**
     * 已经显示几个数目
     */
    private int showCount = 0;
    /**
     * 本轮已显示的个数，满3个后重置
     */

    private int fourCount = 0;
    private int loadedIconCount;

    public AccIconLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AccIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AccIconLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LogUtil.info("XYZ","show Icon default Size:"+icons.length);
        //这里，如果存在图标默认用前面9个
        if(!CollectionEmptyCheck.Ԩ(AppGlobals.appInfoList)){
            for(InstalledApp aInfo:AppGlobals.appInfoList){
                if(aInfo!=null){
                    if(aInfo.ԭ()!=null){
                        if(loadedIconCount<9){
                            LogUtil.info("XYZ","show Icon name "+loadedIconCount+":"+aInfo.Ϳ());
                            icons[loadedIconCount] = aInfo.ԭ();
                            loadedIconCount++;
                        }else{
                            break;
                        }
                    }
                }
            }
        }
        interpolators[0] = new LinearInterpolator();
        interpolators[1] = new LinearInterpolator();

        // One LayoutParams object is shared by every icon view.
        iconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLayoutParams.width = DisplayUtil.ԩ(AppContext.getContext(),40);
        iconLayoutParams.height = DisplayUtil.ԩ(AppContext.getContext(),40);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for generatePoints, which lays out the curve from this size.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }


    /**
     * 最多连续显示3个图标
     */
    public void showIcons() {
        // Shows at most 3 per call and stops once showCount reaches the icons loaded (at most 9).
        for (int i = 0; i < 3; i++) {
            LogUtil.info("XYZ","showCount:"+showCount+",icons.length:"+icons.length);
            if (showCount >= loadedIconCount) {
                break;
            }
            showNextIcon();
        }
    }

    public void showNextIcon() {
        // Reads icons[showCount] before advancing, so callers must keep showCount below
        // loadedIconCount, as showIcons does.
        final ImageView icon = new ImageView(context);
        icon.setLayoutParams(iconLayoutParams);
        icon.setMaxHeight(DisplayUtil.ԩ(AppContext.getContext(),60));
        icon.setMaxWidth(DisplayUtil.ԩ(AppContext.getContext(),60));
        icon.setImageDrawable(icons[showCount]);
        LogUtil.info("XYZ","showFourCount:"+fourCount);

        showCount += 1;
        fourCount += 1;
        this.addView(icon);
        currentAnimator = createAnimatorSet(icon);
        currentAnimator.start();
        // The end callback also runs after a cancel, so cancelled icons are removed too. When
        // three icons from one showIcons call are running, fourCount is 3, and the first of them
        // to end resets it to 0.
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //动画播放完后，移除view
                removeView(icon);
                if (fourCount == 3) {
                    fourCount = 0;
                    LogUtil.info("XYZ","onAnimationEnd... addAccView");
                }

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    //取消动画
    public void cancelAnimation() {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
    }


    private PointF[] generatePoints() {
        PointF[] pointFList = new PointF[4];
        // Before the first measure, falls back to DisplayUtil.ԫ so the points are not all built around x
        // = 0.
        if (measuredWidth <= 0) {
            measuredWidth = DisplayUtil.ԫ(getContext());
        }
        // 第一个点
        pointFList[0] = new PointF();
        // Even pointIndex starts just past the right edge with the first control x between
        // measuredWidth/2 and measuredWidth; odd starts at x -20 with it between 0 and
        // measuredWidth/2. With width 1080 an even call starts at (1100, 30) and uses
        // RandomUtil.Ϳ(540, 1080).
        pointFList[0].x = pointIndex % 2 == 0 ? measuredWidth + 20 : -20;
        pointFList[0].y = 30;
        // 第2个控制点
        pointFList[1] = new PointF();
        int ax = pointIndex % 2 == 0 ? measuredWidth / 2 - 0 : 0,
                bx = pointIndex % 2 == 0 ? measuredWidth : measuredWidth / 2;
        pointFList[1].x = RandomUtil.Ϳ(ax, bx);
        // Control y values lie in [0, measuredHeight/2) and stay 0 while the height is still
        // unknown.
        if (measuredHeight != 0)
            pointFList[1].y = new Random().nextInt(Math.abs(measuredHeight / 2));
        pointIndex++;
        // 第3个控制点
        pointFList[2] = new PointF();
        // The second control x lies in [0, measuredWidth/2) on either side, and every curve ends
        // at the bottom center.
        pointFList[2].x = new Random().nextInt(Math.abs(measuredWidth / 2));
        if (measuredHeight != 0)
            pointFList[2].y = new Random().nextInt(Math.abs(measuredHeight / 2));

        // 第4个结束点
        pointFList[3] = new PointF();
        pointFList[3].x = measuredWidth / 2;
        pointFList[3].y = measuredHeight;
        return pointFList;
    }

    private ValueAnimator createMoveAnimator(final ImageView view) {
        PointF[] pointFList = generatePoints();
        // The evaluator holds the two control points, and ofObject supplies the start and end, so
        // the value runs from pointFList[0] to pointFList[3].
        final ValueAnimator moveAnimator = ValueAnimator.ofObject(new BezierEvaluator(pointFList[1],
                        pointFList[2]),
                pointFList[0], pointFList[3]);

        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the icon to the curve point and sets alpha to 1 minus the
                // fraction, reaching 0 at the end of the 800 ms run.
                PointF pointF = (PointF) animation.getAnimatedValue();
                view.setX(pointF.x);
                view.setY(pointF.y);
                view.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        moveAnimator.setTarget(view);
        moveAnimator.setDuration(800);
        // 随机选取一个插值器
        moveAnimator.setInterpolator(interpolators[new Random().nextInt(2)]);
        return moveAnimator;
    }

    /**
     * 提供动画
     */
    private AnimatorSet createAnimatorSet(ImageView view) {
        //将透明度的属性交给ObjectAnimator处理
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.8f, 1);
        // 移动动画
        ValueAnimator moveAnimator = createMoveAnimator(view);
        //属性动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(objectAnimator, moveAnimator);
        //设置作用动画的对象
        animatorSet.setTarget(view);
        return animatorSet;
    }


    /**
     * Evaluates B(t) = (1-t)^3·P0 + 3t(1-t)^2·P1 + 3t^2(1-t)·P2 + t^3·P3 for x and y separately;
     * at t = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
     */
    public static class BezierEvaluator implements TypeEvaluator<PointF> {

        private final PointF control1;
        private final PointF control2;

        public BezierEvaluator(PointF control1, PointF control2) {
            this.control1 = control1;
            this.control2 = control2;
        }

        @Override
        public PointF evaluate(float time, PointF startValue, PointF endValue) {
            // Bézier公式
            PointF point = new PointF();
            point.x = startValue.x * (1 - time) * (1 - time) * (1 - time)
                    + 3 * control1.x * time * (1 - time) * (1 - time)
                    + 3 * control2.x * time * time * (1 - time)
                    + endValue.x * time * time * time;
            point.y = startValue.y * (1 - time) * (1 - time) * (1 - time)
                    + 3 * control1.y * time * (1 - time) * (1 - time)
                    + 3 * control2.y * time * time * (1 - time)
                    + endValue.y * time * time * time;
            return point;
        }
    }


}
