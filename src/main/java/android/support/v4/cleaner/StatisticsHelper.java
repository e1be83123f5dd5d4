package android.support.v4.cleaner;

/**
 * 内存记录用的随机步长; 功能使用的统计点 (只记日志, 不上报).
 */
public class StatisticsHelper {

    /** min 到 max 之间的随机整数, 两端都包含. */
    public static int randomBetween(int min, int max) {
        return RandomUtil.Ϳ(min, max);
    }

    /** 记录一次统计事件. */
    public static void record(int page, int event) {
        LogUtil.info("StatisticsHelper", "page=" + page + " event=" + event);
    }
}
