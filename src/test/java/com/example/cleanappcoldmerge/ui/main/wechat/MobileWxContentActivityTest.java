/*
 * Robolectric tests of the WeChat content list, opened on one category by the clean_content extra.
 * Setup writes three pictures aged 3, 20 and 365 days, runs the scan, and builds the screen;
 * teardown releases the scanner's static sets. Tests click views inside rows after forcing a
 * layout, confirm dialogs, and wait for background deletion or export. They then read results from
 * the files on disk and from WxScanner's static categories.
 */
package com.example.cleanappcoldmerge.ui.main.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.cleaner.WxScanner;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qingli.ds.clear.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The saved-pictures list, opened with the intent the card's picture row sends. */
@RunWith(RobolectricTestRunner.class)
public class MobileWxContentActivityTest {

    /**
     * The File handles are kept so tests can check on disk which pictures a delete or export left
     * in place.
     */
    private File week, month, old;
    private MobileWxContentActivity page;
    private RecyclerView list;

    @Before
    public void openPictures() throws Exception {
        // Reset comes before writing files, so the app clock matches the real file times the scan
        // compares against.
        WxFiles.reset();
        week = WxFiles.put("tencent/MicroMsg/WeiXin/week.jpg", 5000, 3);
        month = WxFiles.put("tencent/MicroMsg/WeiXin/month.jpg", 6000, 20);
        old = WxFiles.put("tencent/MicroMsg/WeiXin/old.jpg", 7000, 365);
        WxFiles.scan();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileWxContentActivity.class)
                .putExtra("clean_content", "拍摄及保存的图片");
        page = Robolectric.buildActivity(MobileWxContentActivity.class, intent).setup().get();
        // One idle lets the list's posted loading run before the RecyclerView is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list = page.findViewById(R.id.xs);
    }

    @After
    public void tearDown() {
        WxFiles.release();
    }

    /**
     * A RecyclerView creates view holders only during layout, so each lookup measures and lays it
     * out at 480 by 2000 px first. A position with no holder then throws NullPointerException.
     */
    private View inRow(int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewsOneThenDeletesTheCheckedPicture() {
        // Six items: each of the three pictures is on its own day, and each day gives a header
        // plus one row. Before deletion, ވ's ؠ() reports 5000, the size of week.jpg.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(5000, WxScanner.ވ.ؠ());
        // Row 1 is the row under the newest header, so it holds week.jpg.
        inRow(1, R.id.ag2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.a5s)).getText().toString());
        click(preview, R.id.a5r);

        // Checks week.jpg and waits past the guard, then the ly button opens a confirm dialog that
        // a8t accepts. Deletion runs off the main thread, hence the polling wait.
        inRow(1, R.id.ag5).performClick();
        WxFiles.nextClick();
        page.findViewById(R.id.ly).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.a8t);

        WxFiles.waitFor(() -> !week.exists());
        assertTrue(month.exists() && old.exists());
        // Two days remain, each a header plus a row, giving 4 items. Ԯ holds the other two
        // pictures: 6000 + 7000 = 13000.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(2, WxScanner.Ԯ.֏());
        assertEquals(13000, WxScanner.Ԯ.ؠ());
        // the scan page's week row loses the deleted picture too
        assertEquals(0, WxScanner.ވ.֏());
        assertEquals(0, WxScanner.ވ.ؠ());
    }

    @Test
    public void exportCopiesTheCheckedPictureToTheAlbumAndKeepsTheOriginal() {
        // Same checking and confirm sequence as the delete, but through the a_7 button.
        inRow(1, R.id.ag5).performClick();
        WxFiles.nextClick();
        page.findViewById(R.id.a_7).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.a8t);

        File copy = new File(Environment.getExternalStorageDirectory(), "DCIM/杀毒清理管家相册/week.jpg");
        // The toast text must match exactly, trailing space included, and the copy keeps the
        // original file name and its 5000 bytes.
        WxFiles.waitFor(() -> "文件已保存至 /DCIM/杀毒清理管家相册/ ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5000, copy.length());
        assertTrue(week.exists());
        // Ԯ.Ԭ() must be 0 once the export is done.
        assertEquals(0, WxScanner.Ԯ.Ԭ());
    }

    @Test
    public void aReceivedFileOpensAsAContentUriWithReadGrant() throws Exception {
        // FileProvider keeps the roots it first read; each test has its own external storage
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        // Drops the picture scan's sets so the new scan sees only the one pdf.
        WxFiles.release();
        WxFiles.put("tencent/MicroMsg/Download/a.pdf", 100, 1);
        WxFiles.scan();
        page = Robolectric.buildActivity(MobileWxContentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MobileWxContentActivity.class).putExtra("clean_content", "接收的文件")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = page.findViewById(R.id.xs);
        // Row 1 holds a.pdf. Tapping its ag2 view starts a viewer activity instead of a dialog,
        // and the intent must carry a content uri with the read grant flag.
        inRow(1, R.id.ag2).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals("content", open.getData().getScheme());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** Picks the filter's entry at position and returns the dates of the groups the list then shows. */
    private String filter(int position) {
        // Each call clicks af9 again, so it must first wait out the one-second guard.
        WxFiles.nextClick();
        page.findViewById(R.id.af9).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.azr);
        // The list click is made with no view, and the position doubles as the item id.
        items.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView date = (TextView) inRow(i, R.id.wx_group_date);
            // Rows without a date view give null and are skipped, so only group dates are
            // collected.
            if (date != null) shown.append(date.getText()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void theDateFilterShowsOnlyTheDaysInItsRange() {
        // Entry 0 shows all three days, entries 1, 2 and 4 each show one of them, and entry 3
        // matches none of 3, 20 or 365 days. Picking entry 0 again must give back the full list.
        String all = filter(0);
        assertEquals(3, all.split(" ").length);
        String[] days = all.split(" ");
        assertEquals(days[0], filter(1));
        assertEquals(days[1], filter(2));
        assertEquals("", filter(3));
        assertEquals(days[2], filter(4));
        assertEquals(all, filter(0));
        assertFalse(all.isEmpty());
    }
}
