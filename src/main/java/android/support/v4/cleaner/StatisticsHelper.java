package android.support.v4.cleaner;

/**
 * 内存记录用的随机步长.
 */
public class StatisticsHelper {

    /** min 到 max 之间的随机整数, 两端都包含. */
    public static int randomBetween(int min, int max) {
        return ub2e.Ϳ(min, max);
    }
}
