/*
 * Opens the cache screen with moble_wx_clean_action 2 after scanning two moments files and one
 * sticker, each size 3000 or 2000. The tab counts must read 2 and 1. Tapping delete in the moments
 * fragment must remove both moments files and keep the sticker. It must also bring the counts to 0
 * and 1 while the screen stays open. WxFiles resets the clock and click guards before the test and
 * releases the scanner's static sets after it.
 */
package com.example.cleanappcoldmerge.ui.main.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qingli.ds.clear.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cache pages, opened with the intent the card's moments row sends. */
@RunWith(RobolectricTestRunner.class)
public class MobileWxEasyActivityTest {

    @Before
    public void setUp() throws Exception {
        WxFiles.reset();
    }

    @After
    public void tearDown() {
        WxFiles.release();
    }

    @Test
    public void deletingTheCheckedMomentsCacheRefreshesTheTabCounts() throws Exception {
        File moments1 = WxFiles.put(WxFiles.account("sns/s1"), 3000, 1);
        File moments2 = WxFiles.put(WxFiles.account("sns/s2"), 3000, 2);
        File sticker = WxFiles.put(WxFiles.account("emoji/e1"), 2000, 1);
        WxFiles.scan();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileWxEasyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("moble_wx_clean_action", 2);
        MobileWxEasyActivity page = Robolectric.buildActivity(MobileWxEasyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) page.findViewById(R.id.jz)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.jt)).getText().toString());

        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this is
        // the fragment at position 2 of the k3 pager.
        Fragment momentsPage = page.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.k3 + ":2");
        momentsPage.getView().findViewById(R.id.ly).performClick();

        // Deletion runs in the background, so this polls for up to 10 s until both files are gone.
        WxFiles.waitFor(() -> !moments1.exists() && !moments2.exists());
        assertEquals("0", ((TextView) page.findViewById(R.id.jz)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.jt)).getText().toString());
        assertTrue(sticker.exists());
        assertFalse(page.isFinishing());
    }
}
