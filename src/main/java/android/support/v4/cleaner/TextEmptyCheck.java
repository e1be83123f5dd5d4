package android.support.v4.cleaner;

/**
 * 字符串判空.
 */
public class TextEmptyCheck {

    /** null 或长度为 0 时为 true. */
    public static boolean Ϳ(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
