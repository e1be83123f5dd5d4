/*
 * Hosts a two-page ViewPager with two tab labels, each with an indicator, and keeps the
 * highlighted tab in step with the visible page. Page 0 is an UninstallSizeFragment built with
 * false and page 1 an UninstallBackupFragment built with true. A tab click calls updateTabState
 * and then moves the pager, and a swipe reaches the same updateTabState through
 * PageChangeListener, so both paths end with one tab highlighted. The deselected tab gets its
 * colors back from defaultTabColors, which initViews captures before its first updateTabState
 * call.
 */
package com.example.cleanappcoldmerge.ui.main.software;

import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.support.v4.cleaner.SoftManagerPagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.qingli.ds.clear.R;

import java.util.ArrayList;
import java.util.List;

public class SoftManagerActivity extends BaseActivity implements View.OnClickListener {

    TextView titleText;

    RelativeLayout backButton;

    TextView installTabText;

    ViewPager viewPager;

    TextView installIndicator;

    TextView otherIndicator;

    TextView otherTabText;

    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * Text colors of the second tab as loaded from the layout, before any highlighting; whichever
     * tab is deselected is reset to these.
     */
    private ColorStateList defaultTabColors;

    /**
     * Each branch sets both labels and both indicators, so the result depends only on the argument
     * and never on the previous state; true highlights the install tab with R.color.bg.
     */
    private void updateTabState(boolean installSelected) {
        if (installSelected) {

            installTabText.setTextColor(getResources().getColor(R.color.bg));
            otherTabText.setTextColor(defaultTabColors);
            installIndicator.setVisibility(View.VISIBLE);
            otherIndicator.setVisibility(View.INVISIBLE);

        } else {
            otherTabText.setTextColor(getResources().getColor(R.color.bg));
            installTabText.setTextColor(defaultTabColors);
            installIndicator.setVisibility(View.INVISIBLE);
            otherIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.soft_manager_activity;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ro:
                // finishAfterTransition exists only from API 21 (Lollipop), so older devices fall
                // back to a plain finish.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                break;
            case R.id.install_app_tv:
                updateTabState(true);
                // Index 0 is the first fragment added in initViews, so the tab-to-page mapping
                // depends on that insertion order.
                viewPager.setCurrentItem(0);
                break;
            case R.id.b2b:
                updateTabState(false);
                viewPager.setCurrentItem(1);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        titleText = findViewById(R.id.b2_);
        backButton = findViewById(R.id.ro);
        installTabText = findViewById(R.id.install_app_tv);
        TextView je = findViewById(R.id.je);
        ImageView a3y = findViewById(R.id.a3y);
        viewPager = findViewById(R.id.k3);
        LinearLayout jr = findViewById(R.id.jr);
        LinearLayout ju = findViewById(R.id.ju);
        installIndicator = findViewById(R.id.b2c);
        otherIndicator = findViewById(R.id.b2d);
        otherTabText = findViewById(R.id.b2b);
        // Read here, before updateTabState(true) below recolors either label, so it holds the
        // layout's own colors rather than the highlight color.
        defaultTabColors = otherTabText.getTextColors();
        installTabText.setOnClickListener(this);
        otherTabText.setOnClickListener(this);

        // Insertion order fixes the page indices used by onClick and PageChangeListener: 0 is the
        // size fragment (false) and 1 the backup fragment (true).
        fragments.add(new UninstallSizeFragment(false));
        fragments.add(new UninstallBackupFragment(true));
        viewPager.setAdapter(new SoftManagerPagerAdapter(getSupportFragmentManager(), this, fragments));
        viewPager.setOnPageChangeListener(new PageChangeListener());

        titleText.setText("软件管理");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftManagerActivity.this.finish();
            }
        });

        // Starts with the first tab highlighted to match the pager's initial item 0, since
        // onPageSelected does not fire for the initial page.
        updateTabState(true);

        // Posts the "backFromSoftManager" event with an empty payload once, after all views and
        // listeners are set up.
        RxBus.post("backFromSoftManager", "");

    }

    @Override
    public void onStartLoad() {
        super.onStartLoad();
        setStarted(true);
    }

    @Override
    protected void initStatusBar() {

        super.initStatusBar();
        // Works on the statusBar helper that the base class holds, after super.initStatusBar has
        // run, passing it the R.id.e6 view and then the arguments true and 0.2f.
        final ImmersiveStatusBar statusBarHelper = statusBar;
        statusBarHelper.ࡩ(findViewById(R.id.e6));
        statusBarHelper.ࡧ(true, 0.2f);
        statusBarHelper.ސ();
    }

    /**
     * Only onPageSelected acts: page 0 highlights the install tab and every other index highlights
     * the second tab, so swipes and tab clicks leave the same state.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                updateTabState(true);
            } else {
                updateTabState(false);
            }
        }
    }
}
