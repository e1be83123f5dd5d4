/*
 * Shows a radar scan: a sweep line spins from construction, found items appear one at a time in
 * nine slots at random distances around a centre, and a closing animation then pulls them inward
 * and fades them out. setDatas feeds items through an RxJava stream that fills slots every 200 ms.
 * startScan and the end of that stream each set a flag, and whichever happens second starts the
 * collapse animation. finishScan hides the slot group and pulses the centre. release disposes the
 * stream, cancels the animators and empties the slot list.
 */
package com.example.cleanappcoldmerge.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.cleaner.ScanItem;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.ConvertUtils;
import com.example.cleanappcoldmerge.common.commonwidget.banner.DensityUtil;
import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RadarView extends ConstraintLayout {
    private ImageView radarLine;
    /**
     * Slots in layout order, radar1 to radar9; a list position is the slot index that showItems
     * assigns, and release empties the list so late item callbacks return early.
     */
    List<ImageView> radarImages = new ArrayList<>();
    private ImageView radarCenter;
    private Group group;
    private int minMargin, maxMargin;
    private Random random;
    private ValueAnimator radarAnimator;
    private ObjectAnimator rotationAnimator;
    private ValueAnimator lineFadeAnimator;
    private SpreadView spreadView;
    /**
     * scanStarted and dataReady act as a two-sided gate: startRadarAnimation runs from whichever
     * of startScan or stream completion sees the other flag already set.
     */
    private boolean scanStarted;
    private boolean dataReady;
    private Disposable subscription;
    private Animator.AnimatorListener scanEndListener;
    /**
     * Shared by every slot during the collapse, so it keeps falling across items and frames
     * instead of resetting per item; it starts at 0.5.
     */
    private float alpha = 0.5f;

    public RadarView(Context context) {
        super(context);
        initViews(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_scan_radar, this, true);
        radarImages.add(findViewById(R.id.radar1));
        radarImages.add(findViewById(R.id.radar2));
        radarImages.add(findViewById(R.id.radar3));
        radarImages.add(findViewById(R.id.radar4));
        radarImages.add(findViewById(R.id.radar5));
        radarImages.add(findViewById(R.id.radar6));
        radarImages.add(findViewById(R.id.radar7));
        radarImages.add(findViewById(R.id.radar8));
        radarImages.add(findViewById(R.id.radar9));

        spreadView = findViewById(R.id.spreadView);
        group = findViewById(R.id.group);
        radarCenter = findViewById(R.id.radar_center);
        radarLine = findViewById(R.id.radar_line);
        // Ends at 359 rather than 360, so each infinite repeat restarts at 0 and moves on by one
        // degree; one turn takes 1200 ms and starts as soon as the view is built.
        rotationAnimator = ObjectAnimator.ofFloat(radarLine, "rotation", 0f, 359f);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(1200);
        rotationAnimator.start();

        // Pixel bounds for the random circle radius of each shown item, about 45 dp to 86 dp.
        minMargin = DensityUtil.dp2px(getContext(), 45.0f);
        maxMargin = DensityUtil.dp2px(getContext(), 86.0f);
    }

    /**
     * A null list means there is nothing to place, so the view is ready at once; otherwise it
     * becomes ready only when showItems has consumed every item.
     */
    public void setDatas(List<ScanItem> datas) {
        if (datas != null) {
            showItems(datas);
        } else {
            dataReady = true;
        }
    }

    public void setScanEndAnimListener(Animator.AnimatorListener l) {
        scanEndListener = l;
    }

    /**
     * Safe to call before any scan: each animator and the subscription is null-checked, and the
     * rotation animator always exists.
     */
    public void release() {
        if (subscription != null) {
            subscription.dispose();
        }
        if (radarAnimator != null) {
            radarAnimator.cancel();
        }
        if (lineFadeAnimator != null) {
            lineFadeAnimator.cancel();
        }
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
        radarImages.clear();
        if (spreadView != null) {
            spreadView.stopSpread();
        }
    }

    public void startScan() {
        scanStarted = true;
        if (dataReady) {
            startRadarAnimation();
        }
    }

    private void startRadarAnimation() {
        // Animates 0 to maxMargin over 500 ms; each update subtracts the current value from a
        // radius that earlier updates already reduced, so items speed up as they move in. Example:
        // radius 150 with updates 10 then 30 gives 140 then 110.
        radarAnimator = ValueAnimator.ofInt(0, maxMargin);
        radarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int distance = (int) valueAnimator.getAnimatedValue();
                // Pull every item toward the centre and hide it once it gets there
                for (ImageView iv : radarImages) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
                    lp.circleRadius = lp.circleRadius - distance;
                    // A slot that reaches or passes the centre is hidden and made transparent; its
                    // layout params are not written back.
                    if (lp.circleRadius <= 0) {
                        iv.setVisibility(GONE);
                        iv.setAlpha(0f);
                    } else {
                        iv.setLayoutParams(lp);
                        // Drops by 0.005 for each visible slot on each frame, e.g. three visible
                        // slots in one frame take it from 0.5 to 0.485.
                        alpha = alpha - 0.005f;
                        iv.setAlpha(alpha);
                    }
                }
            }
        });
        radarAnimator.setDuration(500);
        radarAnimator.setInterpolator(new LinearInterpolator());
        radarAnimator.start();
        if (scanEndListener != null) {
            // Added after start(), so the caller hears about the end of this 500 ms collapse.
            radarAnimator.addListener(scanEndListener);
        }
        // The sweep line fades out in 300 ms while the items collapse.
        fadeRadarLine();
    }

    public void finishScan() {
        // Hides the whole slot group and pulses the centre, independently of whether the collapse
        // has run.
        spreadView.setSpreadEnabled();
        group.setVisibility(GONE);
        pulseCenter();
    }

    /**
     * zip pairs the n-th item with the n-th interval tick, so the stream finishes once every item
     * has been paired; a list of three items completes after about 600 ms.
     */
    private void showItems(List<ScanItem> datas) {
        // Emit one item every 200 ms, each one tagged with the slot it goes to
        subscription = Observable.zip(Observable.fromIterable(datas).observeOn(Schedulers.io()), Observable.interval(200, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()),
                new BiFunction<ScanItem, Long, ScanItem>() {
                    @Override
                    public ScanItem apply(ScanItem data, Long i) throws Exception {
                        // Tick numbers 0, 1, 2 and so on become slot indexes, so the first item
                        // goes to radar1.
                        data.setIndex(i.intValue());
                        // The byte size is turned into a readable text such as kilobytes or
                        // megabytes.
                        data.setSizeText(ConvertUtils.byte2FitMemorySize(data.getSize()));
                        return data;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<ScanItem>() {
            @Override
            public void accept(ScanItem item) throws Exception {
                if (item == null) {
                    return;
                }
                // The list is empty after release, so items that arrive later are ignored.
                if (radarImages.size() <= 0) {
                    return;
                }
                // Items past the ninth are not shown, but they still have to pass through before
                // completion sets dataReady.
                if (item.getIndex() >= radarImages.size()) {
                    return;
                }
                ImageView iv = radarImages.get(item.getIndex());
                if (iv != null) {
                    ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
                    // Each slot gets a new random distance from the centre, inclusive of both
                    // bounds.
                    lp.circleRadius = randomBetween(minMargin, maxMargin);
                    iv.setLayoutParams(lp);
                    if (item.getIcon() != null) {
                        iv.setImageDrawable(item.getIcon());
                    }
                    fadeInView(iv);
                }
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                // Marks the items as placed; if startScan already ran, the collapse starts now,
                // otherwise startScan will start it.
                dataReady = true;
                if (scanStarted) {
                    startRadarAnimation();
                }
            }
        }).subscribe();
    }

    /**
     * Returns a value from min to max inclusive: with min 90 and max 172, nextInt(83) gives 0 to
     * 82, so the result is 90 to 172. max must be at least min, or nextInt gets a bound of zero or
     * less and throws.
     */
    public int randomBetween(int min, int max) {
        if (random == null) {
            random = new Random();
        }
        return random.nextInt(max - min + 1) + min;
    }

    private void fadeInView(View v) {
        // Shows the slot fully opaque, then lowers it to half opacity over 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0.5f);
        animator.setDuration(400);
        animator.start();
    }

    private void fadeRadarLine() {
        // Maps progress 0 to 1 onto the line's alpha 1 to 0.
        lineFadeAnimator = ValueAnimator.ofFloat(0f, 1f);
        lineFadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue();
                radarLine.setAlpha(1f - alpha);
            }
        });
        lineFadeAnimator.setDuration(300);
        lineFadeAnimator.setInterpolator(new LinearInterpolator());
        lineFadeAnimator.start();
    }

    private void pulseCenter() {
        // Scales the centre from its current size to 1.8478 times and lowers its alpha from 0.75
        // to 0.5, all over 600 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(radarCenter, "scaleX", 1.8478f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(radarCenter, "scaleY", 1.8478f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(radarCenter, "alpha", 0.75f, 0.5f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2, animator3);
        set.setDuration(600);
        set.start();
    }
}
