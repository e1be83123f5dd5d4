/*
 * Formats byte counts by dividing by 1024 until the value is below 1024 or the unit reaches TB,
 * and splits such text back into number and unit; the splitting relies on format always writing
 * '.' as the decimal point.
 */
package android.support.v4.cleaner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 文件大小格式化 (1024 进制), 如 1536 -> "1.5KB", 以及把这样的文字拆成数字和单位.
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private static String format(long size, String pattern) {
        // Negative sizes count as 0, giving "0B".
        double value = size < 0 ? 0 : size;
        int unit = 0;
        // Stops at TB, so 2048 TB prints as "2048TB"; 1536 passes through the loop once, giving
        // value 1.5 and unit 1, "KB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US fixes '.' as the separator, which numberEnd needs; the "#" digits drop
        // trailing zeros, so 1024 gives "1KB" and 1023 gives "1023B".
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value) + UNITS[unit];
    }

    /** 拆成 {数字, 单位}. */
    public static String[] Ԩ(long size) {
        String text = ԩ(size);
        return new String[]{ԭ(text), Ԭ(text)};
    }

    /** 保留两位小数, 如 "12.35MB". */
    public static String ԩ(long size) {
        return Ԫ(size);
    }

    /** 保留两位小数, 如 "12.35MB". */
    public static String Ԫ(long size) {
        return format(size, "0.##");
    }

    /** 保留一位小数, 如 "12.3MB" (动画里的大字). */
    public static String ԫ(long size) {
        return format(size, "0.#");
    }

    /** 格式化文字的单位部分, 如 "12.3MB" -> "MB". */
    public static String Ԭ(String sizeText) {
        return sizeText.substring(numberEnd(sizeText));
    }

    /** 格式化文字的数字部分, 如 "12.3MB" -> "12.3"; 没有数字时为 "0". */
    public static String ԭ(String sizeText) {
        int end = numberEnd(sizeText);
        return end == 0 ? "0" : sizeText.substring(0, end);
    }

    /**
     * Counts leading digits and dots, e.g. 4 for "12.3MB", and 0 for "" or text starting with a
     * letter.
     */
    private static int numberEnd(String text) {
        int i = 0;
        while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
            i++;
        }
        return i;
    }
}
