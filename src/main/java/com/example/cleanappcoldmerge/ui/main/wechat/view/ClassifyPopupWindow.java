/*
 * Shows a list of strings in a PopupWindow through FilterMenuAdapter, with 48 dp rows, a 135 dp
 * wide list and a list height of at most five rows. Tapping a row dismisses the popup and reports
 * the row index to the OnSelectionListener. Any key on the list, or a touch that reaches the
 * content view, also dismisses it, and every dismissal reports onDismissed. setHighlightText
 * passes a string to the adapter and redraws the rows.
 */
package com.example.cleanappcoldmerge.ui.main.wechat.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.cleaner.FilterMenuAdapter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.qingli.ds.clear.R;

import java.util.List;

public class ClassifyPopupWindow extends PopupWindow {
    public interface OnSelectionListener {
        void onDismissed();

        void onItemSelected(int i);
    }

    private OnSelectionListener listener;

    private FilterMenuAdapter adapter;

    private void setupList(Activity activity, List<String> source, String primaryName) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window_ranking_classify, null);
        ListView listView = (ListView) contentView.findViewById(R.id.azr);
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                dismiss();
                return true;
            }
        });
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Row height and list width in pixels: with density 2.0 they are 96 px and 270 px, and
        // popHeight is also handed to the adapter as the row height.
        final float popHeight = 48 * metrics.density;
        final float popWidth = 135 * metrics.density;

        activity.getWindowManager().getDefaultDisplay().getWidth();

        // show at most five rows
        int listViewHeight = (int) popHeight * source.size();
        // With density 2.0, three rows give 288 px and eight rows are capped at 480 px; popHeight
        // is cast to int before it is multiplied.
        if (source.size() > 5) {
            listViewHeight = (int) popHeight * 5;
        }
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        listView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        params.height = listViewHeight;

        params.width = (int) popWidth;
        listView.setLayoutParams(params);
        adapter = new FilterMenuAdapter(activity, source, primaryName, popHeight);
        listView.setAdapter(adapter);
        listView.setPressed(true);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // On older Android versions a PopupWindow without a background ignores outside touches and
        // the back key, so an empty drawable is set to make setOutsideTouchable take effect.
        setBackgroundDrawable(new BitmapDrawable());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int valueMode, long id) {
                // valueMode is the clicked row's position in source; dismiss runs first, so
                // onDismissed reaches the listener before onItemSelected.
                dismiss();
                if (ClassifyPopupWindow.this.listener != null) {
                    listener.onItemSelected(valueMode);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Called without a null check, so setListener must be called before the popup can
                // be dismissed.
                listener.onDismissed();
            }
        });
        // Touches that reach the content view itself, rather than the list rows, close the popup
        // and are consumed.
        getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setFocusable(false);
                dismiss();
                return true;
            }
        });
    }

    public void setHighlightText(String text) {
        // Hands the text to the adapter's Ϳ and refreshes every row, and does nothing while no
        // adapter exists.
        if (adapter != null) {
            adapter.Ϳ(text);
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    public ClassifyPopupWindow(Activity activity, List<String> source, String value, View viewParent) {
        super(activity);
        setupList(activity, source, value);
    }

    public ClassifyPopupWindow(Activity activity, Fragment fragment, List<String> items, String query, View anchor) {
        super(activity);
        setupList(activity, items, query);
        // When a non-null fragment is already added, dismiss is called on the popup right after
        // setup.
        if (fragment != null && fragment.isAdded())
            dismiss();
    }
}
