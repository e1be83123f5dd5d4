/*
 * Colours every occurrence of a keyword in a text with a ForegroundColorSpan.
 */
package android.support.v4.cleaner;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * 文字着色: 把文本中出现的关键字染成指定颜色.
 */
public class SpanUtil {

    private SpanUtil() {
    }

    /**
     * text 中每一处 keyword 着 color (如 "#FD9F0B"); 找不到 keyword 时原样返回.
     */
    public static SpannableString highlight(String text, String keyword, String color) {
        SpannableString s = new SpannableString(text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return s;
        }
        // Matches never overlap, because each search resumes after the previous match. Keyword
        // "aa" in "aaaa" colours [0,2) and [2,4), and in "aaa" only [0,2).
        int start = text.indexOf(keyword);
        while (start >= 0) {
            // color is parsed only when a match exists, so a bad colour string throws only then.
            s.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, start + keyword.length());
        }
        return s;
    }
}
