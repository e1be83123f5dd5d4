/*
 * Returns a TextView's text as a String, or "" when the view or its text is null.
 */
package android.support.v4.cleaner;

import android.widget.TextView;

/**
 * 输入框文字.
 */
public class TextViewUtil {

    /** 输入框当前的文字, 没有时为 "". */
    public static String Ϳ(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString();
    }
}
