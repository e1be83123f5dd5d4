// Stand-in for blankj utilcode's SpanUtils: builds a SpannableStringBuilder; each style call applies to the text appended last.
package com.blankj.utilcode.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public final class SpanUtils {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private CharSequence pending;
    private Integer foregroundColor;
    private int fontSize = -1;
    private boolean fontSizeIsDp;

    public SpanUtils append(CharSequence text) {
        apply();
        pending = text;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        return this;
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        fontSize = size;
        fontSizeIsDp = isDp;
        return this;
    }

    public SpannableStringBuilder create() {
        apply();
        return builder;
    }

    private void apply() {
        if (pending == null) {
            return;
        }
        int start = builder.length();
        builder.append(pending);
        int end = builder.length();
        if (foregroundColor != null) {
            builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (fontSize != -1) {
            builder.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        pending = null;
        foregroundColor = null;
        fontSize = -1;
    }
}
