/*
 * Robolectric tests drive the garbage-clean detail page against files that JunkFixture lays out.
 * They cover a full scan reached from the home page's card, the refusal of an empty clean,
 * deletion of only the checked junk and the hand-off to the animation and result pages. They also
 * cover the reuse of a recent scan or clean, and the item and folder detail dialogs. setUp clears
 * the static click timestamps, the fragment's static scan state and the fixture before each test,
 * and tearDown finishes every opened page. Scan and deletion finish off the main thread, so
 * waitFor alternates real sleeps with main-looper advances.
 */
package com.example.cleanappcoldmerge.ui.clear;

import static android.support.v4.car.JunkFixture.install;
import static android.support.v4.car.JunkFixture.junk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.car.JunkFixture;
import android.support.v4.cleaner.GarbageCategory;
import android.support.v4.cleaner.GarbageInfo;
import android.support.v4.cleaner.GarbageItem2;
import android.support.v4.cleaner.GarbageType;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.SpHelper;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.support.v4.cleaner.FileSizeFormatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cleanappcoldmerge.common.baseapp.ActivityStack;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.example.cleanappcoldmerge.view.dialog.MobileGarbageDetailCheckActivity;
import com.qingli.ds.clear.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JunkFixture.ShadowStatsByUid.class)
public class CleanDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts the emulated clock at wall time, so the timestamps the tests store from
        // System.currentTimeMillis() are on the same clock as the app's idea of now.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Static fields can keep their values from an earlier test in the same run; zeroing both
        // last-click times keeps a test's first tap from counting as a repeat.
        ReflectionHelpers.setStaticField(ClickAndDayUtil.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(android.support.v4.cleaner.ClickUtils.class, "lastClickTime", 0L);
        JunkFixture.setUp();
        // The fragment holds the scan flag and both sizes in static fields, so a page opened here
        // must not inherit a running scan or an earlier total.
        CleanDetailFragment2.scanning = false;
        CleanDetailFragment2.totalSize = 0;
        CleanDetailFragment2.selectedSize = 0;
    }

    @After
    public void tearDown() {
        // the pages this test opened stay out of the next test's activity stack
        ActivityStack.getInstance().finishAll(RuntimeEnvironment.getApplication(), false);
    }

    /**
     * Polls up to 600 rounds, each a 10 ms real sleep for the background work and a 50 ms looper
     * advance: at most about 6 s of real and 30 s of emulated time before the final assert fails
     * the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The group rows as shown: "title selected-text". */
    private static List<String> groups(Activity page) {
        RecyclerView list = page.findViewById(R.id.xs);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.ash);
            // Children without a title view are not group rows and are skipped.
            if (title != null) {
                rows.add(title.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.asj)).getText());
            }
        }
        return rows;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps every group's checkbox once. */
    private static void toggleGroups(Activity page) {
        RecyclerView list = page.findViewById(R.id.xs);
        // Idling after each click lets the adapter's update land before the next child is read; a
        // second call restores the original selection, which the first test relies on.
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.asl).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void tapClean(Activity page) {
        // Lets 1.1 s of emulated time pass first, so the tap is not dropped as too close to the
        // previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        page.findViewById(R.id.xv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the page with the intent the speed tab's garbage card sends. */
    private static CleanDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanDetailActivity.class);
        intent.putStringArrayListExtra("key_finish_transformation",
                new ArrayList<>(Collections.singletonList("xbagg_ljql_finish_show_from_sylj")));
        return Robolectric.buildActivity(CleanDetailActivity.class, intent).setup().get();
    }

    @Test
    public void fromTheSpeedTabTheScanShowsGroupsAndCleanDeletesTheCheckedJunk() throws Exception {
        // Four files: a 4000-byte apk, a 1000-byte cache file of the installed package, an
        // 800-byte picture under that package's files folder and a 700-byte log; only the picture
        // must survive the clean.
        install("com.example.installed", "Installed App");
        File apk = junk("GDTDOWNLOAD/apk/old.apk", 4000);
        File cache = junk("android/data/com.example.installed/cache/a.tmp", 1000);
        File keep = junk("android/data/com.example.installed/files/pictures/keep.jpg", 800);
        File gone = junk("tencent/msflogs/com/tencent/mobileqq/f.log", 700);
        // waitFor's clock outruns the real scan: take the day's first scan, whose timeout would cut it short
        ClickAndDayUtil.ԫ("garbage_scan_first_time_every_day");

        MobileHomeActivity home = Robolectric.buildActivity(MobileHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        home.findViewById(R.id.ate).performClick();
        // Robolectric records a started activity instead of launching it, so the page is built
        // from the recorded intent.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CleanDetailActivity.class.getName(), open.getComponent().getClassName());
        CleanDetailActivity page = Robolectric.buildActivity(CleanDetailActivity.class, open).setup().get();

        View hint = page.findViewById(R.id.xx);
        // The hint showing and the clean button enabled, both at once, are taken as the end of the
        // scan.
        waitFor(() -> hint.getVisibility() == View.VISIBLE && page.findViewById(R.id.xv).isEnabled());
        // Groups come in the order cache 1000, residue 700, apk 4000, each fully selected; the
        // 800-byte picture is in none, so the total is 1000 + 700 + 4000 = 5700.
        assertEquals(Arrays.asList("缓存垃圾 已选" + FileSizeFormatter.ԩ(1000), "卸载残留 已选" + FileSizeFormatter.ԩ(700),
                "安装包 已选" + FileSizeFormatter.ԩ(4000)), groups(page));
        assertEquals(FileSizeFormatter.ԩ(5700), text(page, R.id.xx));
        // The big size is split over two views, read as number then unit, whose joined text must
        // equal the same figure.
        assertEquals(FileSizeFormatter.ԩ(5700), text(page, R.id.xm) + text(page, R.id.xn));

        // nothing checked: the clean is refused
        toggleGroups(page);
        waitFor(() -> hint.getVisibility() == View.GONE);
        tapClean(page);
        assertEquals("请选择需要清理的垃圾", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(apk.exists() && cache.exists() && gone.exists());

        // A second pass re-checks every group, bringing the selection back to 5700.
        toggleGroups(page);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(FileSizeFormatter.ԩ(5700), text(page, R.id.xx));
        tapClean(page);
        Intent animation = shadowOf(page).getNextStartedActivity();
        assertEquals(CleanGarbageAnimationActivity.class.getName(), animation.getComponent().getClassName());
        assertEquals(5700, animation.getLongExtra("size", 0));
        // Deletion ends off the main thread, so it is polled; the picture outside the junk groups
        // must remain.
        waitFor(() -> !apk.exists() && !cache.exists() && !gone.exists());
        assertTrue(keep.exists());

        // The recorded intent is replayed into the animation page, whose 10 s of emulated
        // countdown ends on the result page.
        CleanGarbageAnimationActivity anim = Robolectric.buildActivity(CleanGarbageAnimationActivity.class, animation).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(FinishActivity.class.getName(), shadowOf(anim).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cleaningOneCacheItemDeletesItsOwnFolder() throws Exception {
        // Only the cache file exists on disk; the group comes from the store rather than from a
        // scan.
        File own = junk("android/data/com.example.installed/cache/a.tmp", 1000);
        // A zero clean time and a scan one minute ago make the page reuse the stored list, as the
        // third test shows.
        PreferenceHelper.getInstance().putLong("mobile_finish_garbage_clean_data_time", 0L);
        PreferenceHelper.getInstance().putLong("key_clean_scan_finish_time", System.currentTimeMillis() - 60 * 1000);
        GarbageInfo info = new GarbageInfo();
        // The info names the file's folder, not the file, and the item gets no size.
        info.setFileCatalog(own.getParent());
        GarbageItem2 item = new GarbageItem2();
        item.setName("Installed App");
        item.setType(GarbageType.TYPE_CACHE);
        item.addGarbageInfo(info);
        GarbageCategory stored = new GarbageCategory("缓存垃圾");
        stored.Ԫ(item);
        stored.setTotalSize(1000);
        SpHelper.putObject("garbage_clean_large_list", Collections.singletonList(stored));

        RecyclerView list = open().findViewById(R.id.xs);
        waitFor(() -> list.getChildCount() == 2);
        // Tapping the item row opens its dialog, and the dialog's button does the cleaning; the
        // whole cache folder must be gone, not just a.tmp.
        list.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.wc).performClick();
        assertFalse(own.getParentFile().exists());
    }

    @Test
    public void withinThreeMinutesOfACleanOrAScanNothingIsScanned() throws Exception {
        junk("GDTDOWNLOAD/apk/old.apk", 4000);
        install("com.example.installed", "Installed App");
        junk("android/data/com.example.installed/cache/a.tmp", 1000);
        long minuteAgo = System.currentTimeMillis() - 60 * 1000;

        // cleaned a minute ago: the empty result, which is the result page
        PreferenceHelper.getInstance().putLong("mobile_finish_garbage_clean_data_time", minuteAgo);
        // A clean a minute ago makes the page finish itself and open the result page tagged as a
        // garbage clean, and the scan time stays 0.
        CleanDetailActivity cleaned = open();
        waitFor(cleaned::isFinishing);
        Intent result = shadowOf(cleaned).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("page_from_garbage_clean", result.getStringExtra("page_from"));
        assertEquals(0, PreferenceHelper.getInstance().getLongOrDefault("key_clean_scan_finish_time", 0L));

        // scanned a minute ago: the stored groups
        PreferenceHelper.getInstance().putLong("mobile_finish_garbage_clean_data_time", 0L);
        PreferenceHelper.getInstance().putLong("key_clean_scan_finish_time", minuteAgo);
        // A single checked 2000-byte apk item in a fully selected group.
        GarbageItem2 item = new GarbageItem2();
        item.setName("stored.apk");
        item.setSize(2000);
        item.setChecked(true);
        item.setType(GarbageType.TYPE_APK);
        GarbageCategory stored = new GarbageCategory("安装包");
        stored.Ԫ(item);
        stored.setTotalSize(2000);
        stored.setSelectedSize(2000);
        stored.setChecked(true);
        SpHelper.putObject("garbage_clean_large_list", Collections.singletonList(stored));
        CleanDetailActivity reused = open();
        View hint = reused.findViewById(R.id.xx);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        // Only the stored group shows; the 4000-byte apk and the 1000-byte cache file on disk are
        // absent from it.
        assertEquals(Collections.singletonList("安装包 已选" + FileSizeFormatter.ԩ(2000)), groups(reused));
        assertEquals(FileSizeFormatter.ԩ(2000), text(reused, R.id.xx));
        assertEquals(FileSizeFormatter.ԩ(2000), text(reused, R.id.xm) + text(reused, R.id.xn));
        assertEquals(minuteAgo, PreferenceHelper.getInstance().getLongOrDefault("key_clean_scan_finish_time", 0L));
    }

    /** The detail dialog's "view detail" page: back in a subfolder goes up to its parent. */
    @Test
    public void backInASubfolderOfTheDetailPageShowsTheParentAgain() throws Exception {
        // junkdir holds a subfolder containing a.log, plus the file b.log.
        junk("junkdir/sub/a.log", 10);
        junk("junkdir/b.log", 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileGarbageDetailCheckActivity.class)
                .putExtra("filePath", new File(JunkFixture.root(), "junkdir").getPath()).putExtra("title", "日志");
        MobileGarbageDetailCheckActivity page = Robolectric.buildActivity(MobileGarbageDetailCheckActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.or);
        // Row order is not assumed: sub is the index of the row titled sub.
        int sub = "sub".equals(((HashMap<?, ?>) list.getAdapter().getItem(0)).get("title")) ? 0 : 1;
        list.performItemClick(null, sub, sub);
        assertEquals("a.log", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("title"));
        // The page's back view goes up one level instead of closing, and junkdir's two rows return
        // with sub at its old index.
        page.findViewById(R.id.jp).performClick();
        assertFalse(page.isFinishing());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("sub", ((HashMap<?, ?>) list.getAdapter().getItem(sub)).get("title"));
    }

    @Test
    public void aFileInTheGroupsDetailOpensAsAContentUriWithReadGrant() throws Exception {
        // FileProvider keeps the roots it first read; each test has its own external storage
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(androidx.core.content.FileProvider.class, "sCache").clear();
        // The folder holds only f.log, so row 0 is that file.
        File log = junk("tencent/msflogs/com/tencent/mobileqq/f.log", 700);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileGarbageDetailCheckActivity.class)
                .putExtra("filePath", log.getParent()).putExtra("title", "卸载残留");
        Activity detail = Robolectric.buildActivity(MobileGarbageDetailCheckActivity.class, intent).setup().get();
        ((ListView) detail.findViewById(R.id.or)).performItemClick(null, 0, 0);
        Intent view = shadowOf(detail).getNextStartedActivity();
        // The file is handed over as a content URI with a read grant, not as a file path.
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
