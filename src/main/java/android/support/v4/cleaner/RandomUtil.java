package android.support.v4.cleaner;

import java.util.Random;

/**
 * 随机数.
 */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    /** min 到 max 之间的随机整数, 两端都包含. */
    public static int Ϳ(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
