package android.support.v4.cleaner;

/**
 * 字符串判断.
 */
public class StringUtil {

    /** 是否为 null 或空串. */
    public static boolean ԫ(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
