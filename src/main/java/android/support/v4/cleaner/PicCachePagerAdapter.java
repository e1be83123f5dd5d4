/*
 * Serves a fixed list of fragments to a ViewPager by index, and takes the page count from the list
 * size.
 */
package android.support.v4.cleaner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器: 按顺序给出一组 Fragment.
 */
public class PicCachePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public PicCachePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // This behavior reports page visibility through setUserVisibleHint instead of capping the
        // lifecycle of off-screen fragments.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
