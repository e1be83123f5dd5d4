/*
 * Plays the picture-clean animation for a count taken from the launching intent, then opens the
 * result page. initViews builds the CleanView and starts its animation. When the animation ends,
 * its listener posts message 25 to a handler that holds the activity weakly, and the handler
 * routes it to dispatchMessage. Volatile flags share completion and pause state between that
 * handler path and the lifecycle callbacks. In the foreground the finish page opens at once;
 * otherwise onResume opens it, and each time it opens, the current time is stored under a
 * preference key.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import android.os.Handler;
import android.os.Message;
import android.support.v4.cleaner.PreferenceHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.example.cleanappcoldmerge.ui.main.picclean.view.CleanView;
import com.qingli.ds.clear.R;

import java.lang.ref.WeakReference;

public class CleanPicAnimActivity extends BaseActivity {

    private View bgView;

    /**
     * Created at the start of initViews. onPause posts to it only once cleanDone is set, and
     * cleanDone is set only inside a handler message, so it is never used before it exists.
     */
    CleanAnimHandler handler;

    private CleanView cleanView;
    private int picCount;

    /**
     * Set from onPause until onResume. It decides whether a completion opens the finish page now
     * or leaves it to onResume.
     */
    private volatile boolean isPaused = false;
    private volatile boolean cleanDone = false;  // 动画/清理线程已完成
    private volatile boolean finishOnResume = false;
    private volatile boolean finishPending = false;  // 回到前台时需要finish的标记

    /**
     * 启动结果页
     */
    private void goToFinish() {
        FinishActivity.startFinish(CleanPicAnimActivity.this, "page_from_picture_clean", true);

    }


    /**
     * Holds the activity weakly so queued messages don't keep it reachable. Once the reference is
     * cleared, arriving messages are dropped.
     */
    static class CleanAnimHandler extends Handler {
        WeakReference<CleanPicAnimActivity> activityRef;

        private CleanAnimHandler(CleanPicAnimActivity activity) {
            activityRef = new WeakReference<CleanPicAnimActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().dispatchMessage(msg);
            }
        }
    }

    /**
     * Message 25 marks the end of the animation, 33 resets the CleanView image alpha, and 34
     * finishes the activity unless it is already finishing. Other codes are ignored.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 25:
                cleanDone = true;
                LogUtils.i("picclean", "MSG_CLEAN_FINISH--");
                LogUtils.i("picclean", "CleaningGarbageActivity  --- 84");
                // A completion that arrives in the background queues the alpha reset now, the same
                // step onPause takes when it finds cleanDone already set.
                if (isPaused) {
                    handler.sendEmptyMessage(33);
                }

                LogUtils.i("picclean", "CleaningGarbageActivity  --- 89  isPaused = " + isPaused);
                if (!isPaused) {
                    LogUtils.i("picclean", "CleaningGarbageActivity  --- 94   ");
                    goToFinish();
                    // The timestamp is written only after the finish page has been started.
                    // onResume repeats the same pair for the deferred case.
                    PreferenceHelper.getInstance().putLong("mobile_home_pic_clean_data_time", System.currentTimeMillis());
                } else {
                    // onResume opens the finish page.
                    finishPending = true;
                }
                break;
            case 33:
                if (cleanView != null) {
                    cleanView.resetImageAlpha();
                }
                break;
            case 34:
                if (!isFinishing()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cleanView != null) {
            cleanView.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                try {
                    // The back key only shows a toast and returns false without passing the event
                    // to the superclass, so the superclass's back handling is skipped while this
                    // page is up.
                    ToastUtils.showShort(getResources().getString(R.string.c8));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        // If the animation has already ended, the alpha reset is posted every time the activity
        // leaves the foreground.
        if (cleanDone) {
            handler.sendEmptyMessage(33);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        if (finishOnResume) {
            finishOnResume = false;
        }
        // The flag is cleared before goToFinish so a later resume cannot open the finish page a
        // second time.
        if (finishPending) {
            finishPending = false;
            goToFinish();
            PreferenceHelper.getInstance().putLong("mobile_home_pic_clean_data_time", System.currentTimeMillis());
        }
    }

    @Override
    public void initViews() {
        handler = new CleanAnimHandler(this);

        long garbageSize;
        int num;

        // A missing count extra defaults to 0, and picCount stays 0 when there is no intent at
        // all.
        if (getIntent() != null) {
            garbageSize = getIntent().getLongExtra("garbageSize", 0);
            num = getIntent().getIntExtra("pic_clean_num", 0);

            picCount = num;

            String comefrom = getIntent().getStringExtra("clean_comefrom");
            String action = getIntent().getStringExtra("clean_action");
        }

        bgView = findViewById(R.id.k4);
        ViewStub viewStub = findViewById(R.id.k5);
        viewStub.inflate();

        cleanView = (CleanView) findViewById(R.id.afw);
        bgView.setBackgroundResource(R.drawable.b7);


        // Setup runs as style, initViews, content, listener, start. The listener is registered
        // before startCleanAnimation so the end callback cannot be missed.
        cleanView.setStyle(2);
        cleanView.initViews();
        //中间圆圈中的number
        cleanView.setJunkSize(picCount);
        //动画下部文字
        cleanView.setTrophyContent(
                getResources().getString(R.string.lr) + picCount + getResources().getString(R.string.ls));

        cleanView.setOnCleanAnimationListener(new CleanView.OnCleanAnimationListener() {
            @Override
            public void onCleanFinished() {
                handler.sendEmptyMessage(25);
            }
        });

        cleanView.startCleanAnimation(3000, 200);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cleaning_garbage;
    }

    @Override
    public void initData() {

    }


}
