/*
 * Shows scanned pictures on two ViewPager tabs, each a PicCleanFragment built with index 1 or 2. A
 * header highlights the current tab and shows the sizes of PicCleanManager's primary and secondary
 * lists. A fragment opens it for result through start, whose int extra picks the starting tab. The
 * pager is built in a runnable posted from initViews, and both tab clicks and swipes reach
 * PageChangeListener, which restyles the headers. Leaving by back or the back view returns
 * RESULT_OK and, when no items remain, also finishes CleanPicCacheActivity.
 */
package com.example.cleanappcoldmerge.ui.main.picclean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.cleaner.PicCachePagerAdapter;
import android.support.v4.cleaner.ImmersiveStatusBar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.common.base.BaseActivity;
import com.example.cleanappcoldmerge.common.baseapp.ActivityStack;
import com.qingli.ds.clear.R;

import java.util.ArrayList;

/**
 * TabActivity宿主容器
 */
public class CleanPicCacheListDetailActivity extends BaseActivity implements View.OnClickListener {


    private ArrayList<Fragment> fragments;
    ViewPager viewPager;
    PicCachePagerAdapter pagerAdapter;

    private TextView tabOneText;
    private TextView tabTwoText;
    private TextView countOneText;
    private TextView countTwoText;

    int initialTab;
    View backView;

    /**
     * The page shown first. It stays 0 unless initialTab is 1 or 2.
     */
    private int selectedTab = 0;

    /**
     * Tab选中样式更新
     */
    private void updateTabStyle(int position) {
        // Position 0 gives tab one the az color and fake bold, and gives tab two bg without bold.
        // Position 1 mirrors that, 2 puts both tabs in the bg style, and other values change
        // nothing.
        switch (position) {
            case 0:
                tabOneText.setTextColor(getResources().getColor(R.color.az));
                tabTwoText.setTextColor(getResources().getColor(R.color.bg));
                tabOneText.getPaint().setFakeBoldText(true);
                tabTwoText.getPaint().setFakeBoldText(false);

                break;
            case 1:
                tabOneText.setTextColor(getResources().getColor(R.color.bg));
                tabTwoText.setTextColor(getResources().getColor(R.color.az));
                tabOneText.getPaint().setFakeBoldText(false);
                tabTwoText.getPaint().setFakeBoldText(true);

                break;
            case 2:
                tabOneText.setTextColor(getResources().getColor(R.color.bg));
                tabTwoText.setTextColor(getResources().getColor(R.color.bg));
                tabOneText.getPaint().setFakeBoldText(false);
                tabTwoText.getPaint().setFakeBoldText(false);

                break;
            default:
                break;
        }
    }

    public static void start(Fragment fragment, int param) {
        Intent intent = new Intent(fragment.getContext(), CleanPicCacheListDetailActivity.class);
        intent.putExtra("key_param1", param);
        // Starting from the fragment delivers the result, with request code 0, to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, 0);
    }

    @Override
    public void onBackPressed() {
        // With no items left, CleanPicCacheActivity is finished through ActivityStack as well,
        // before this activity returns RESULT_OK.
        if (PicCleanManager.getInstance().getTotalCount() == 0) {
            ActivityStack.getInstance().finishActivity(CleanPicCacheActivity.class);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back view goes through onBackPressed, so it takes the same result and cleanup
            // path. The tab containers jump to their page without smooth scrolling.
            case R.id.jp:
                onBackPressed();
                break;
            case R.id.jr:
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.ju:
                viewPager.setCurrentItem(1, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read right after super.onCreate. The pager setup that uses it runs in a posted runnable,
        // which sees this value.
        initialTab = getIntent().getIntExtra("key_param1", 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.i("picclean", "onRestoreInstanceState---" + getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.i("picclean", "onSaveInstanceState---" + getClass()
                                                          .getSimpleName());
    }


    @Override
    public void initViews() {

        ImmersiveStatusBar.ࢢ(this);
        ImmersiveStatusBar.ޱ(this, findViewById(R.id.jo));

        viewPager = findViewById(R.id.ad3);
        backView = findViewById(R.id.jp);
        backView.setOnClickListener(this);
        tabOneText = findViewById(R.id.js);
        tabTwoText = findViewById(R.id.jv);
        countOneText = findViewById(R.id.jt);
        countTwoText = findViewById(R.id.jw);
        ((LinearLayout) findViewById(R.id.jr)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ju)).setOnClickListener(this);
        setupViewPager();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pic_cache_list_detail;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void setStatusBar() {
        // Replaces the base status bar setup and keeps the bar in the inherited statusBarHelper
        // field.
        ImmersiveStatusBar bar = ImmersiveStatusBar.ࢢ(this);
        statusBarHelper = bar;
        bar.ࡧ(true, 0.2f);
        bar.ސ();
    }

    public void setupViewPager() {
        // The runnable runs on a later pass of the main thread, after the current lifecycle
        // callback has returned. It rebuilds the fragment list from scratch each time it runs.
        getWindow().getDecorView()
                   .post(new Runnable() {
                       @Override
                       public void run() {
                           if (fragments == null) {
                               fragments = new ArrayList<>();
                           } else {
                               fragments.clear();
                           }
                           Fragment picVideo1Fragment = PicCleanFragment.newInstance(1);
                           Fragment picVideo2Fragment = PicCleanFragment.newInstance(2);
                           fragments.add(picVideo1Fragment);
                           fragments.add(picVideo2Fragment);
                           pagerAdapter = new PicCachePagerAdapter(getSupportFragmentManager(),
                                   fragments);
                           //初始化最大缓存
                           viewPager.setOffscreenPageLimit(2);
                           viewPager.setAdapter(pagerAdapter);
                           PageChangeListener pageChangeListener = new PageChangeListener();
                           viewPager.addOnPageChangeListener(pageChangeListener);
                           // initialTab 1 maps to page 0 and 2 maps to page 1. Any other value,
                           // including the default 0, keeps selectedTab as it is.
                           if (initialTab == 1) {
                               selectedTab = 0;
                           } else if (initialTab == 2) {
                               selectedTab = 1;
                           }
                           viewPager.setCurrentItem(selectedTab, false);
                           // ViewPager raises no page-selected callback when asked for the page it
                           // already shows, so page 0 is styled here by hand. Selecting page 1
                           // triggers the listener itself.
                           if (selectedTab == 0) {
                               pageChangeListener.onPageSelected(0);
                           }
                           updateCounts();
                       }
                   });
    }

    /**
     * Handles only page selection; the scroll callbacks are left empty.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            updateTabStyle(i);
            onTabChange();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    public void onTabChange() {
    }

    /**
     * Shows the current sizes of the two manager lists. In this class it is called only from the
     * pager setup, so the counts are not refreshed when the tab changes.
     */
    public void updateCounts() {
        countOneText.setText(PicCleanManager.getInstance()
                                            .getPrimaryList()
                                            .size() + "");
        countTwoText.setText(PicCleanManager.getInstance()
                                            .getSecondaryList()
                                            .size() + "");
    }
}
