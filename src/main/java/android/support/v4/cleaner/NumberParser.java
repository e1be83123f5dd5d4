/*
 * Extracts the first run of decimal digits from a string as a long, skipping any leading
 * non-digits; null or digit-free text gives 0.
 */
package android.support.v4.cleaner;

/**
 * 从文字里取数: "25个" 得 25.
 */
public class NumberParser {

    /** text 开头的整数; 没有数字时为 0. */
    public static long Ϳ(String text) {
        if (text == null) {
            return 0L;
        }
        long value = 0L;
        boolean found = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                value = value * 10 + (c - '0');
                found = true;
            } else if (found) {
                break;
            }
        }
        return value;
    }
}
