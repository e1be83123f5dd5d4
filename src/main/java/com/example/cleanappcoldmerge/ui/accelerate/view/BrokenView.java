/*
 * Full-screen overlay that draws shattering animations for other views. attachToActivity adds it
 * over the activity content and stores the screen size in BrokenViewUtils. breakView snapshots a
 * target view into a bitmap, wraps it in a BrokenPieceAnimator and records that animator in both a
 * per-view map and a draw list. onDraw has each animator paint itself; the animator listeners
 * switch it to stage 2 and hide the source view, and at the end drop it from both collections and
 * notify the callback if one is non-null.
 */
package com.example.cleanappcoldmerge.ui.accelerate.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

public class BrokenView extends View {
    private BrokenViewCallback callback;
    /**
     * Lets getPiece look up the animator for a source view; a second breakView on the same view
     * replaces the map entry, while the older animator stays in pieces.
     */
    HashMap<View, BrokenPieceAnimator> animators;
    /**
     * Draw list; breakView appends new animators at the tail.
     */
    LinkedList<BrokenPieceAnimator> pieces;

    public BrokenView(Context context) {
        this(context, null);
    }

    public BrokenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrokenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A hardware layer caches this view's drawing as a GPU texture.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animators = new HashMap<>();
        pieces = new LinkedList<>();
    }

    public static BrokenView attachToActivity(Activity activity) {
        BrokenView brokenView = new BrokenView(activity);
        // android.R.id.content is the activity's content container; added as its last child, the
        // overlay draws above the existing views.
        ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        decorView.addView(brokenView, params);

        // The screen size goes into static BrokenViewUtils fields, shared by every BrokenView, so
        // the latest attached activity's metrics win.
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);
        BrokenViewUtils.screenWidth = dm.widthPixels;
        BrokenViewUtils.screenHeight = dm.heightPixels;
        return brokenView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Walking from the tail draws the newest animator first, so older pieces are painted over
        // it.
        ListIterator<BrokenPieceAnimator> iterator = pieces.listIterator(pieces.size());
        while(iterator.hasPrevious()) {
            BrokenPieceAnimator animator = iterator.previous();
            animator.draw(canvas);
        }
    }

    protected void notifyFinished(View view) {
        if (callback != null) {
            callback.onFinished(view);
        }
    }

    public void setCallback(BrokenViewCallback callback) {

    }

    public BrokenPieceAnimator breakView(final View view, Point boundPoint, final BrokenPieceStyle style) {
        // Without a bitmap nothing is registered and null is returned.
        Bitmap bmp = BrokenViewUtils.createBitmapFromView(view);
        if (bmp == null) {
            return null;
        }
        final BrokenPieceAnimator animator = new BrokenPieceAnimator(this, view, bmp, boundPoint, style);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The cast holds because this listener is only added to a BrokenPieceAnimator.
                final BrokenPieceAnimator animator = (BrokenPieceAnimator) animation;
                animators.remove(view);
                pieces.remove(animator);
                // Stage 1 reports finished, stage 2 reports cancelled, and any other stage reports
                // nothing.
                if (animator.getStage() == 1) {
                    notifyFinished(view);
                } else if (animator.getStage() == 2) {
                    notifyCancelled(view);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                final BrokenPieceAnimator animator = (BrokenPieceAnimator) animation;
                // Added on start, this listener removes itself after its first frame, so the stage
                // switch and hiding run once per start.
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        //首次更新时切换到第二阶段并隐藏原视图
                        final BrokenPieceAnimator animator = (BrokenPieceAnimator) animation;
                        animator.setInterpolator(new LinearInterpolator());
                        animator.setStage(2);
                        animator.applyStage();
                        hideView(view);
                        animator.removeUpdateListener(this);
                    }
                });
            }
        });
        // breakView only registers the animator and does not start it; the returned animator is
        // the caller's to start.
        pieces.addLast(animator);
        animators.put(view, animator);
        return animator;
    }

    protected void notifyCancelled(View view) {
        if (callback != null) {
            callback.onCancelled(view);
        }
    }

    protected void hideView(View view) {
        // INVISIBLE hides the view but keeps its layout space, so the surrounding layout does not
        // shift.
        view.setVisibility(View.INVISIBLE);
        if (callback != null) {
            callback.onHidden(view);
        }
    }

    public void setEnable(boolean enabled) {

    }

    public BrokenPieceAnimator getPiece(View view) {
        final BrokenPieceAnimator animator = animators.get(view);
        // Stage 3 counts as absent, so null is returned both for unknown views and for animators
        // in that stage.
        return animator != null && animator.getStage() != 3 ? animator : null;
    }
}
