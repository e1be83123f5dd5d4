/*
 * Builds SettingActivity, checks that its title reads "设置", and checks that a click on the
 * title-bar layout finishes the page.
 */
package com.example.cleanappcoldmerge.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.qingli.ds.clear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void theTitleBarClosesTheSettings() {
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        assertEquals("设置", ((TextView) page.findViewById(R.id.navigation_title)).getText().toString());
        // Checked before the click, so the finish seen afterwards can only come from the title
        // bar.
        assertFalse(page.isFinishing());

        page.findViewById(R.id.navigation_title_ll).performClick();
        assertTrue(page.isFinishing());
    }
}
