/*
 * Gives a ViewPager a fixed list of fragments, in order.
 */
package android.support.v4.cleaner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的碎片适配器: 按顺序显示给定的碎片; 当前页的碎片收到 setUserVisibleHint(true).
 */
public class WxEasyPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    @SuppressWarnings("deprecation")
    public WxEasyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // The one-argument constructor uses the legacy behaviour: the current page is marked with
        // setUserVisibleHint, and every loaded fragment is resumed.
        super(fm);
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
