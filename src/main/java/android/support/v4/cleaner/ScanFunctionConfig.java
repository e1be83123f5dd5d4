/*
 * Holds a countdown length in seconds, which can only be read, through Ϳ().
 */
package android.support.v4.cleaner;

/**
 * 首页倒计时的配置 (存于 "scanFunctionConfig").
 */
public class ScanFunctionConfig {

    private int countDownTime;

    /** 倒计时秒数. */
    public int Ϳ() {
        return countDownTime;
    }
}
