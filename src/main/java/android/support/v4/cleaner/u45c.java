package android.support.v4.cleaner;

import android.app.Activity;

import io.reactivex.functions.Consumer;

/**
 * 首页倒计时每秒一次的回调: 记录剩余秒数.
 */
public class u45c implements Consumer<Long> {

    private final Activity activity;
    private final int countDownTime;

    public u45c(Activity activity, int countDownTime, u4f2 config) {
        this.activity = activity;
        this.countDownTime = countDownTime;
    }

    @Override
    public void accept(Long tick) {
        LogUtil.error("func", activity.getClass().getSimpleName() + " CountDownTime----" + (countDownTime - tick));
    }
}
