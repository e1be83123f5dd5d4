/*
 * FragmentPagerAdapter over a fixed fragment array where page i is fragments[i]; with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches resumed, the others stop at
 * started.
 */
package android.support.v4.cleaner;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * 首页 ViewPager 的适配器: 固定的几个标签页, 第 i 页带上 arguments[i].
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public HomePagerAdapter(FragmentManager fm, Fragment[] fragments, Bundle[] arguments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        // Runs to the shorter array; a fragment that already has arguments keeps them, and
        // fragments beyond arguments.length get none.
        for (int i = 0; i < fragments.length && i < arguments.length; i++) {
            if (fragments[i].getArguments() == null) {
                fragments[i].setArguments(arguments[i]);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
