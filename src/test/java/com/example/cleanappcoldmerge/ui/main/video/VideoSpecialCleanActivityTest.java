/*
 * Runs the short-video clean flow as a user would. Files of chosen sizes are created under two
 * sources' cache folders on external storage, the screen scans them and groups them into the
 * static VideoSpecialCleanActivity.videoGroups, and the tests tick, untick and delete, then follow
 * the pages to FinishActivity. setUp makes RxJava's io scheduler run on the calling thread,
 * empties the static groups and resets the static click guard; tearDown restores RxJava, clears
 * RxBus and removes the Android folder the files were made in. openAndScan waits in real time for
 * the grouping thread, then idles the main looper for 3 s of animations.
 */
package com.example.cleanappcoldmerge.ui.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.cleaner.RxBus;
import android.support.v4.cleaner.ClickAndDayUtil;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cleanappcoldmerge.bean.video.MobileShortVideoInfo;
import com.example.cleanappcoldmerge.bean.video.MobileVideoListEvent;
import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.qingli.ds.clear.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The short-video job as a user runs it. */
@RunWith(RobolectricTestRunner.class)
public class VideoSpecialCleanActivityTest {

    /**
     * Folders the scan is expected to find; both AWEME paths belong to one source and end up in
     * one group.
     */
    private static final String AWEME = "/Android/data/com.ss.android.ugc.aweme/cache/video/cache";
    private static final String AWEME_V2 = "/Android/data/com.ss.android.ugc.aweme/cache/cachev2";
    private static final String KUAISHOU = "/Android/data/com.smile.gifmaker/cache/.video_cache";

    @Before
    public void setUp() {
        // The scan runs on Schedulers.io(); here it runs on the calling thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // The list is static and survives between tests, and openAndScan waits on its size.
        VideoSpecialCleanActivity.videoGroups.clear();
        // the pages' fast-click guard is static and each test's clock starts anew
        ReflectionHelpers.setStaticField(ClickAndDayUtil.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxBus.clear();
        // Removes every folder video() created under Android, so the next test scans only its own
        // files.
        delete(new File(Environment.getExternalStorageDirectory(), "Android"));
    }

    /**
     * Depth first: children go before their folder, because File.delete fails on a non-empty
     * directory.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private static File video(String folder, String name, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory() + folder, name);
        file.getParentFile().mkdirs();
        // setLength gives a file of exactly size bytes without writing content; these sizes drive
        // the totals on screen.
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return file;
    }

    /** Opens the screen as the speed tab's video card does and lets the scan and its animations end. */
    private VideoSpecialCleanActivity openAndScan(int groups) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSpecialCleanActivity.class);
        intent.putExtra("comeFromSplashActivity", false);
        VideoSpecialCleanActivity screen = Robolectric.buildActivity(VideoSpecialCleanActivity.class, intent).setup().get();
        // Grouping runs 1 s later on a background thread.
        long end = System.currentTimeMillis() + 5000;
        while (VideoSpecialCleanActivity.videoGroups.size() < groups && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // 3 s of looper time lets the scan's animations finish before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return screen;
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cleansTheTickedVideosAndEndsOnTheResultPage() throws Exception {
        File tiktok = video(AWEME, "a.mp4", 30_000);
        File small = video(AWEME, "b.mp4", 10_000);
        File kuaishou = video(KUAISHOU, "c.mp4", 40_000);
        VideoSpecialCleanActivity screen = openAndScan(2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.a08).getVisibility());
        assertEquals("2个", text(screen, R.id.a0_));

        screen.findViewById(R.id.a0n).performClick();
        VideoCleanDetailActivity detail = Robolectric.buildActivity(VideoCleanDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // 68.36 KB is (30,000 + 40,000) / 1024, so the two selected videos are a.mp4 and c.mp4 and
        // the 10,000-byte b.mp4 is not among them.
        assertEquals(" (选中2个 共68.36KB)", text(detail, R.id.aq8));
        RecyclerView list = detail.findViewById(R.id.zj);
        assertEquals(4, list.getAdapter().getItemCount());
        // Untick the Kuaishou video: the item after the Kuaishou group.
        int position = -1;
        // Each position is checked against the Kuaishou file's getPath, the form the scan stores
        // as the URL.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            Object item = ((android.support.v4.cleaner.ShortVideoAdapter) list.getAdapter()).getItem(i);
            if (item instanceof MobileShortVideoInfo && ((MobileShortVideoInfo) item).getUrl().equals(kuaishou.getPath())) {
                position = i;
            }
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // 29.3 KB is 30,000 / 1024 ≈ 29.30, so only a.mp4 is still selected.
        assertEquals(" (选中1个 共29.3KB)", text(detail, R.id.aq8));
        detail.onBackPressed();
        // Going back carries the new selection to the first screen, whose count text drops from 2
        // to 1.
        assertEquals("1个", text(screen, R.id.a0_));

        // One second of looper time lets the fast-click guard release before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        screen.findViewById(R.id.fe).performClick();
        // Checked right after the click: only the ticked a.mp4 is gone, and the screen is already
        // finishing.
        assertFalse(tiktok.exists());
        assertTrue(kuaishou.exists());
        // b.mp4 stays as well, since it was never among the selected.
        assertTrue(small.exists());
        assertTrue(screen.isFinishing());

        Intent animIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoAnimActivity.class.getName(), animIntent.getComponent().getClassName());
        VideoAnimActivity anim = Robolectric.buildActivity(VideoAnimActivity.class, animIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(FinishActivity.class.getName(), shadowOf(anim).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSelectAllRowDecidesWhatDeleteRemoves() throws Exception {
        File tiktok = video(AWEME, "a.mp4", 30_000);
        File kuaishou = video(KUAISHOU, "c.mp4", 40_000);
        VideoSpecialCleanActivity screen = openAndScan(2);
        screen.findViewById(R.id.a0n).performClick();
        VideoCleanDetailActivity detail = Robolectric.buildActivity(VideoCleanDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();

        // untick everything through the row, then 删除: nothing goes, nothing is claimed
        tapAfterGuard(detail, R.id.aq9);
        tapAfterGuard(detail, R.id.aq6);
        // Nothing ticked means no file is removed, no page is started and the screen stays open.
        assertTrue(tiktok.exists() && kuaishou.exists());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());

        // tick everything through the row, then 删除: every listed video goes
        tapAfterGuard(detail, R.id.aq9);
        tapAfterGuard(detail, R.id.aq6);
        assertFalse(tiktok.exists() || kuaishou.exists());
        assertEquals(FinishActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    /** Taps a view once the page's fast-click guard has let go of the last tap. */
    private static void tapAfterGuard(android.app.Activity page, int id) {
        // Each tap waits 1000 ms of looper time first, so the static guard does not drop it as too
        // soon after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        page.findViewById(id).performClick();
    }

    @Test
    public void withoutVideosTheEmptyStateLeadsToTheResultPage() throws Exception {
        // With no videos the empty state shows and goes on to start FinishActivity with page_from
        // set to page_from_video_clean.
        VideoSpecialCleanActivity screen = openAndScan(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.a0c).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.a08).getVisibility());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("page_from_video_clean", next.getStringExtra("page_from"));
    }

    @Test
    public void foldersOfOneSourceMakeOneGroupWithTheirSizesAdded() throws Exception {
        // a.mp4 and b.mp4 sit in two different AWEME folders yet form one group.
        video(AWEME, "a.mp4", 30_000);
        video(AWEME_V2, "b.mp4", 50_000);
        video(KUAISHOU, "c.mp4", 40_000);
        openAndScan(2);
        assertEquals(2, VideoSpecialCleanActivity.videoGroups.size());
        for (MobileVideoListEvent group : VideoSpecialCleanActivity.videoGroups) {
            // The AWEME group is recognised by its title matching R.string.ew.
            boolean aweme = group.getTitle().equals(RuntimeEnvironment.getApplication().getString(R.string.ew));
            assertEquals(aweme ? 2 : 1, group.getVideos().size());
            // getEndTime holds the group's summed size in bytes: 30,000 + 50,000 = 80,000 for
            // AWEME and 40,000 for the single Kuaishou video.
            assertEquals(aweme ? 80_000 : 40_000, group.getEndTime());
            // Every group starts checked.
            assertTrue(group.isChecked());
        }
    }
}
