/*
 * Robolectric tests of how the scan sorts WeChat files. Each test writes files under external
 * storage through WxFiles, runs the scan, and reads totals, counts, checked sizes and rows from
 * WxScanner's static categories. One test checks sizes per category by folder and file kind. One
 * checks which categories start checked, given the saved preference. One checks that files are
 * grouped by day, newest first, four to a row.
 */
package com.example.cleanappcoldmerge.ui.main.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.DayHeader;
import android.support.v4.cleaner.FileRow;
import android.support.v4.cleaner.WxScanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which WeChat files land in which category of the scan hub, and which start checked. */
@RunWith(RobolectricTestRunner.class)
public class WechatScanRulesTest {

    @Before
    public void setUp() throws Exception {
        WxFiles.reset();
    }

    @After
    public void tearDown() {
        WxFiles.release();
    }

    @Test
    public void filesGoToTheirCategoryByFolderAndKind() throws Exception {
        // Every file gets a distinct size, so putting a file in the wrong category changes the
        // expected totals. The 40-byte emoji file lies in a folder that is not 32 characters long,
        // unlike the paths WxFiles.account builds.
        WxFiles.put("Android/data/com.tencent.mm/MicroMsg/crash/c.log", 10, 1);
        WxFiles.put("tencent/MicroMsg/xlog/x.xlog", 20, 1);
        WxFiles.put(WxFiles.account("emoji/e"), 30, 1);
        WxFiles.put("tencent/MicroMsg/notanaccount/emoji/e", 40, 1);
        WxFiles.put(WxFiles.account("sns/s"), 50, 1);
        WxFiles.put(WxFiles.account("avatar/a"), 60, 1);
        WxFiles.put("tencent/MicroMsg/wxafiles/w", 70, 1);
        WxFiles.put("Pictures/WeiXin/p.png", 80, 1);
        WxFiles.put("tencent/MicroMsg/WeiXin/v.MP4", 90, 1);
        WxFiles.put("Download/WeiXin/f.doc", 100, 1);
        WxFiles.put(WxFiles.account("favorite/f"), 110, 1);
        WxFiles.scan();

        assertEquals(30, WxScanner.ރ.ؠ());
        assertEquals(30, WxScanner.ޅ.ؠ());
        assertEquals(50, WxScanner.ނ.ؠ());
        assertEquals(130, WxScanner.ބ.ؠ());
        assertEquals(80, WxScanner.Ԯ.ؠ());
        assertEquals(90, WxScanner.ԯ.ؠ());
        assertEquals(100, WxScanner.ށ.ؠ());
        assertEquals(110, WxScanner.ހ.ؠ());
        assertEquals(2, WxScanner.ބ.֏());
    }

    @Test
    public void cachesStartCheckedAsLastSavedAndUserFilesUnchecked() throws Exception {
        // The saved preference is false, so the asserts expect ރ to start with nothing checked. ނ
        // starts fully checked: 50 bytes, Ԭ() of 1, and its first header's ԯ() true. The picture
        // category Ԯ starts unchecked.
        PreferenceHelper.getInstance().putBooleanValue("mobile_wx_garbage_files_checked", false);
        WxFiles.put("tencent/MicroMsg/xlog/x.xlog", 20, 1);
        WxFiles.put(WxFiles.account("sns/s"), 50, 1);
        WxFiles.put("tencent/MicroMsg/WeiXin/p.jpg", 80, 1);
        WxFiles.scan();

        assertEquals(0, WxScanner.ރ.ԭ());
        assertEquals(50, WxScanner.ނ.ԭ());
        assertEquals(1, WxScanner.ނ.Ԭ());
        assertTrue(((DayHeader) WxScanner.ނ.ԩ().get(0)).ԯ());
        assertEquals(0, WxScanner.Ԯ.ԭ());
    }

    @Test
    public void filesAreGroupedByDayNewestFirstInRowsOfFour() throws Exception {
        // Five files from today and one 40 days old. Today's five fill one row of 4 and one of 1,
        // so with two headers and the old file's row the list holds 5 entries.
        for (int i = 0; i < 5; i++) {
            WxFiles.put("tencent/MicroMsg/WeiXin/today" + i + ".jpg", 1, 0);
        }
        WxFiles.put("tencent/MicroMsg/WeiXin/old.jpg", 1, 40);
        WxFiles.scan();

        // header(today, 5 files), row of 4, row of 1, header(40 days ago), row of 1
        assertEquals(5, WxScanner.Ԯ.ԩ().size());
        DayHeader today = (DayHeader) WxScanner.Ԯ.ԩ().get(0);
        assertEquals(5, today.Ԯ());
        assertEquals(4, ((FileRow) WxScanner.Ԯ.ԩ().get(1)).Ϳ().size());
        assertEquals(1, ((FileRow) WxScanner.Ԯ.ԩ().get(2)).Ϳ().size());
        // Ԭ() of today's header exceeds that of the 40-day header, so the newer day comes first.
        assertTrue(today.Ԭ() > ((DayHeader) WxScanner.Ԯ.ԩ().get(3)).Ԭ());
    }
}
