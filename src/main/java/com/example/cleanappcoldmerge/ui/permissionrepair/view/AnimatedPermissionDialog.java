/*
 * Shows a full-screen permission-repair dialog whose close button and back key both go through
 * dismissAnimated. When the dialog was built with animateOnExit true, that method slides the
 * content view up and to the right while scaling it to zero over 300 ms, and dismisses only when
 * the animation ends; otherwise it dismisses at once.
 */
package com.example.cleanappcoldmerge.ui.permissionrepair.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.ScreenAndContactUtil;
import android.support.v4.cleaner.DisplayUtil;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.qingli.ds.clear.R;

public class AnimatedPermissionDialog extends Dialog {

    /**
     * Set once in the constructor; decides whether dismissAnimated runs the shrink animation or
     * dismisses directly.
     */
    boolean animateOnExit = false;

    /**
     * Assigned only in onCreate, so the animated exit needs the dialog to have been created first.
     */
    View contentView;
    public AnimatedPermissionDialog(Context context, boolean animateOnExit) {
        super(context, R.style.Dialog_Fullscreen);
        this.animateOnExit = animateOnExit;

    }
    /**
     * Sends the back key through the same exit path as the close button instead of the default
     * cancel.
     */
    @Override
    public void onBackPressed() {
        dismissAnimated();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_permission_repair);
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen.
        getWindow().setLayout(-1, -1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        contentView = findViewById(R.id.a8c);

        findViewById(R.id.a8f).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAnimated();
            }
        });
    }

    public void dismissAnimated() {
        // When ClickAndDayUtil.ԭ(1000L) returns true the call does nothing, so neither the
        // animation nor the dismiss happens.
        if (ClickAndDayUtil.ԭ(1000L)) {
            return;
        }
        if (animateOnExit) {
            int width = ScreenAndContactUtil.Ϳ(getContext());
            int height = ScreenAndContactUtil.Ԩ(getContext());

            // Shrinks the content toward the top-right corner before dismissing.
            ObjectAnimator yAnim = ObjectAnimator.ofFloat(contentView, "TranslationY", 0, -(height/2) + DisplayUtil.Ϳ(24.0F));
            // Offsets are relative to the view's laid-out position: with width 1080 the X end is
            // 540 minus DisplayUtil.Ϳ(25.0F), and height/2 is integer division, so an odd height
            // of 1921 gives 960.
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(contentView, "TranslationX", 0, (width/2) -DisplayUtil.Ϳ(25.0F));
            ObjectAnimator sxAnim = ObjectAnimator.ofFloat(contentView, "scaleX", 1f,0f);
            ObjectAnimator syAnim = ObjectAnimator.ofFloat(contentView, "scaleY", 1f,0f);

            AnimatorSet bouncer = new AnimatorSet();
            bouncer.playTogether(yAnim, xAnim, sxAnim, syAnim);
            bouncer.setInterpolator(new LinearInterpolator());
            bouncer.setDuration(300);
            bouncer.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                // Dismissing here rather than right after start() keeps the dialog visible for the
                // whole 300 ms; an Animator also calls onAnimationEnd after a cancel, so a
                // cancelled animation still dismisses.
                @Override
                public void onAnimationEnd(Animator animation) {
                    AnimatedPermissionDialog.this.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            bouncer.start();

        } else {
            dismiss();
        }
    }
}
