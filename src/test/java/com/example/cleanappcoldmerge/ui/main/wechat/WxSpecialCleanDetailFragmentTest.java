/*
 * Robolectric tests of the WeChat cleaning flow, from the home screen's WeChat card to the result
 * page. Before each test, putWechatFiles resets WxFiles and puts nine files of known sizes into
 * storage. openCard then starts the home screen, clicks its WeChat card and builds the detail
 * activity from the intent that click started. It waits for the WxScanner condition before
 * returning, so the tests read size rows that are already filled. After each test, releaseHub
 * destroys the home screen and releases WxFiles, so no scan or file carries into the next test.
 */
package com.example.cleanappcoldmerge.ui.main.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.cleaner.FileUtil;
import android.support.v4.cleaner.PreferenceHelper;
import android.support.v4.cleaner.FileSizeFormatter;
import android.support.v4.cleaner.WxScanner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.cleanappcoldmerge.ui.finish.view.FinishActivity;
import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.qingli.ds.clear.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WxSpecialCleanDetailFragmentTest {

    /**
     * Kept so releaseHub can end the home screen's lifecycle; it stays null if a test fails before
     * openCard builds it.
     */
    private ActivityController<MobileHomeActivity> homeController;
    private MobileHomeActivity home;
    /**
     * Held as fields so the tests can check which files a clean deleted and which it left in
     * place.
     */
    private File garbage, sticker, moments, avatar, weekPicture, fourDayPicture, oldPicture, video, document;

    @Before
    public void putWechatFiles() throws Exception {
        // Runs before any put, so sizes from an earlier test never add to the totals asserted
        // here.
        WxFiles.reset();
        garbage = WxFiles.put("tencent/MicroMsg/xlog/run.xlog", 1000, 1);
        sticker = WxFiles.put(WxFiles.account("emoji/e1"), 2000, 1);
        moments = WxFiles.put(WxFiles.account("sns/s1"), 3000, 1);
        avatar = WxFiles.put(WxFiles.account("avatar/a1"), 4000, 1);
        // Of the three pictures, the week row expects 5000 + 500 = 5500, so weekPicture and
        // fourDayPicture count toward it and oldPicture (6000) does not.
        weekPicture = WxFiles.put("tencent/MicroMsg/WeiXin/week.jpg", 5000, 2);
        fourDayPicture = WxFiles.put("tencent/MicroMsg/WeiXin/four.jpg", 500, 4);
        oldPicture = WxFiles.put("tencent/MicroMsg/WeiXin/old.jpg", 6000, 200);
        // The video and the document are in no row these tests check, so both must survive the
        // clean.
        video = WxFiles.put("tencent/MicroMsg/WeiXin/clip.mp4", 7000, 2);
        document = WxFiles.put("tencent/MicroMsg/Download/report.pdf", 8000, 2);
    }

    @After
    public void releaseHub() {
        // the home screen's scans and subscriptions end with it
        if (homeController != null) {
            // The lifecycle is taken down in order (pause, stop, destroy), as the home screen
            // would leave it on a device.
            homeController.pause().stop().destroy();
        }
        WxFiles.release();
    }

    /** Home screen, WeChat card: the scan page it opens, once every category is in. */
    private FragmentActivity openCard() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup, so the home screen's create and resume already find storage
        // access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        homeController = Robolectric.buildActivity(MobileHomeActivity.class).setup();
        home = homeController.get();
        // Advances the paused main looper 600 ms so the home screen's posted work runs before the
        // card is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        home.findViewById(R.id.atl).performClick();
        Intent card = shadowOf(home).getNextStartedActivity();
        // buildActivity with a class and an intent keeps the card intent's extras but sets its
        // component to WxCleanDetailActivity.
        FragmentActivity host = Robolectric.buildActivity(WxCleanDetailActivity.class, card).setup().get();
        // waitFor polls until the WxScanner condition holds, so every row below is read only after
        // the scan state it checks is reached.
        WxFiles.waitFor(() -> WxScanner.ހ.ށ() && !WxScanner.Ԯ().ؠ());
        return host;
    }

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachCategoryThenCleansTheCheckedFilesAndEndsOnTheResultPage() {
        FragmentActivity host = openCard();
        // The four rows with the "已选" prefix are checked from the start, and each shows the size
        // of its single file.
        assertEquals("已选" + FileSizeFormatter.Ԫ(1000), text(host, R.id.adq));
        assertEquals("已选" + FileSizeFormatter.Ԫ(2000), text(host, R.id.adw));
        assertEquals("已选" + FileSizeFormatter.Ԫ(3000), text(host, R.id.ae2));
        assertEquals("已选" + FileSizeFormatter.Ԫ(4000), text(host, R.id.aef));
        // the week row counts the pictures of the last seven days only
        assertEquals(FileSizeFormatter.Ԫ(5500), text(host, R.id.ae9));
        // The stored total is 1000 + 2000 + 3000 + 4000 = 10000, the four checked rows only,
        // without the picture row's 5500.
        assertEquals(1000 + 2000 + 3000 + 4000, PreferenceHelper.getInstance().getLong("clean_wx_total_size"));
        // Idling 3 s shows that neither screen finishes on its own while the results are
        // displayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(host.isFinishing());
        assertFalse(home.isFinishing());

        // A click on ae8 checks the week row, which then gains the "已选" prefix.
        host.findViewById(R.id.ae8).performClick();
        assertEquals("已选" + FileSizeFormatter.Ԫ(5500), text(host, R.id.ae9));
        WxFiles.nextClick();
        host.findViewById(R.id.xv).performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CleanWechatAnimationActivity.class.getName(), started.getComponent().getClassName());
        // 15500 = 10000 from the four first rows + 5500 from the week row, the only rows checked
        // at the click.
        assertEquals(15500L, started.getLongExtra("size", 0));
        assertTrue(host.isFinishing());
        // Polled rather than asserted at once; each of the six files in a checked row must be
        // gone.
        WxFiles.waitFor(() -> !garbage.exists() && !sticker.exists() && !moments.exists()
                && !avatar.exists() && !weekPicture.exists() && !fourDayPicture.exists());
        assertTrue(oldPicture.exists() && video.exists() && document.exists());

        CleanWechatAnimationActivity animation =
                Robolectric.buildActivity(CleanWechatAnimationActivity.class, started).setup().get();
        // Ten seconds of looper time let the animation run to its end, when the title is set and
        // FinishActivity is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("微信更轻更快", ((TextView) animation.findViewById(R.id.ja)).getText().toString());
        assertEquals(FinishActivity.class.getName(),
                shadowOf(animation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(animation.isFinishing());
    }

    @Test
    public void withNoWechatFolderTheScanEndsOnTheResultPageOverTheHomeScreen() throws Exception {
        // With the tencent folder gone, the scan finds no WeChat files at all.
        FileUtil.deleteDirectory(new File(Environment.getExternalStorageDirectory(), "tencent"));
        FragmentActivity host = openCard();
        // The host finishes on its own once the empty scan ends; home stays open beneath the
        // result page.
        WxFiles.waitFor(host::isFinishing);
        assertEquals(FinishActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertFalse(home.isFinishing());
    }

    @Test
    public void cleanWithNothingCheckedIsRefusedWithItsToast() {
        FragmentActivity host = openCard();
        host.findViewById(R.id.adj).performClick();
        // After the click on adj, adk shows 10000, the sum of the four rows that start checked.
        assertEquals(FileSizeFormatter.Ԫ(10000), text(host, R.id.adk));
        WxFiles.nextClick();
        host.findViewById(R.id.xv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal is shown only as toast k_: nothing is started, the host stays open and no
        // file is deleted.
        assertEquals(host.getString(R.string.k_), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(host.isFinishing());
        assertTrue(garbage.exists() && weekPicture.exists());
    }

    @Test
    public void thePictureRowOpensTheSavedPicturesList() {
        FragmentActivity host = openCard();
        // The picture row starts its list through the application context, so the intent is read
        // from the application's shadow.
        host.findViewById(R.id.ae4).performClick();
        Intent started = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(MobileWxContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("拍摄及保存的图片", started.getStringExtra("clean_content"));
    }
}
