/*
 * Per-tick consumer for a countdown stream that only logs the seconds left, computed as
 * countDownTime minus the tick value.
 */
package android.support.v4.cleaner;

import android.app.Activity;

import io.reactivex.functions.Consumer;

/**
 * 首页倒计时每秒一次的回调: 记录剩余秒数.
 */
public class CountDownConsumer implements Consumer<Long> {

    private final Activity activity;
    private final int countDownTime;

    public CountDownConsumer(Activity activity, int countDownTime, ScanFunctionConfig config) {
        this.activity = activity;
        this.countDownTime = countDownTime;
    }

    @Override
    public void accept(Long tick) {
        // For example, countDownTime 60 at tick 5 logs 55.
        LogUtil.error("func", activity.getClass().getSimpleName() + " CountDownTime----" + (countDownTime - tick));
    }
}
