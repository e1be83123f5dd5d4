/*
 * Runs a Wi-Fi speed-up screen. initData starts a Lottie animation and two spinning status icons.
 * When the Lottie animation ends, the activity is handed to FinishPageLauncher. The back button is
 * ignored throughout. onDestroy cancels the Lottie animation and disposes pendingTask if it is
 * still live.
 */
package com.example.cleanappcoldmerge.wifi;

import android.animation.Animator;
import io.reactivex.disposables.Disposable;
import android.support.v4.cleaner.FinishPageLauncher;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.qingli.ds.clear.R;

public class WifiSpeedActivity extends BaseActivity {
    private Disposable pendingTask;
    LottieAnimationView wifiLottie;


    ImageView statusIcon1,statusIcon2;
    private void cancelPendingTask() {
        // Disposes only a live task and then clears the reference, so repeated calls do nothing.
        if (pendingTask != null && !pendingTask.isDisposed()) {
            pendingTask.dispose();
            pendingTask = null;
        }
    }

    /**
     * Left empty so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Each turn is 600 ms around the view's center, and repeatCount adds turns: 3 gives 4 turns
     * (2400 ms) and 6 gives 7 turns (4200 ms). After the last turn the icon switches to the done
     * image.
     */
    private Animation createRotateAnimation(int repeatCount,ImageView imageView) {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(repeatCount);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                 imageView.setImageResource(R.drawable.wifi_seep_wanc);
            }
        });
        return rotate;
    }

    private void startAnimations() {


        wifiLottie.playAnimation();

        // The listener is added just after playAnimation on the same thread, and it still receives
        // the end event because the animation advances on later frames.
        wifiLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FinishPageLauncher.Ϳ(WifiSpeedActivity.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The different repeat counts make the first icon stop and switch images before the second
        // one.
        statusIcon1.startAnimation(createRotateAnimation(3,statusIcon1));
        statusIcon2.startAnimation(createRotateAnimation(6,statusIcon2));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_optimize;
    }

    @Override
    public void initViews() {


        statusIcon1 = findViewById(R.id.iv_status_1);
        statusIcon2 = findViewById(R.id.iv_status_2);
        wifiLottie = findViewById(R.id.lottie_wifi_opt);
        ViewGroup lay_tips=findViewById(R.id.lay_tips);
        TextView tv_wifi_name=findViewById(R.id.tv_wifi_name);

    }

    @Override
    public void initData() {
        startAnimations();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // wifiLottie is null if initViews never ran or found no such view.
        if (wifiLottie != null) {
            wifiLottie.cancelAnimation();
        }
        cancelPendingTask();
    }

    @Override
    public void onSetupComplete() {

    }



}
