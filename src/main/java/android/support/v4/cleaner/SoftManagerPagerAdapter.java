/*
 * Gives a ViewPager a fixed list of fragments by position; the page count is the list's size.
 */
package android.support.v4.cleaner;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面切换适配器: 按顺序展示给定的碎片.
 */
public class SoftManagerPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public SoftManagerPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        // With this behaviour only the shown fragment is resumed, and the others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
