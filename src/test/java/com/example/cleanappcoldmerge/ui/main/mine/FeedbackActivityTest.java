/*
 * Exercises the feedback form. Before each test, ClickGuard's static instance is cleared by
 * reflection and a fresh page is built. submit waits 1.1 s of looper time and clears ShadowToast
 * before each tap, so the returned text belongs to that tap alone. One test walks the screenshot
 * flow in order: permission request, grant, picker intent, a PNG result the page stores as a JPEG,
 * then a successful send. The other checks the order of validation: problem, length, contact,
 * contact format, then network.
 */
package com.example.cleanappcoldmerge.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.cleaner.ClickGuard;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.qingli.ds.clear.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity page;

    @Before
    public void open() {
        // Nulling the singleton gives each test a new guard, so a tap time left over from an
        // earlier test cannot block the first submit here.
        ReflectionHelpers.setStaticField(ClickGuard.class, "instance", null);
        page = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
    }

    private void fill(String problem, String contact) {
        ((TextView) page.findViewById(R.id.et_problem)).setText(problem);
        ((TextView) page.findViewById(R.id.et_contact_details)).setText(contact);
    }

    /** Taps submit (a second apart, as the button lets through one tap a second) and returns the toast. */
    private String submit() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Cleared first, so a null result means this tap showed no toast, not that an older one
        // was read.
        ShadowToast.reset();
        page.findViewById(R.id.btn_submit).performClick();
        return latestToastText();
    }

    /** The text of the latest toast: utilcode's ToastUtils writes it into its own toast view. */
    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null
                : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private String screenshotTip() {
        return ((TextView) page.findViewById(R.id.tv_screenshot)).getText().toString();
    }

    @Test
    public void sendsAProblemWithAPickedScreenshot() throws Exception {
        // With both fields still empty, the problem check is the one that answers.
        assertEquals(page.getString(R.string.plz_input_feedback), submit());

        fill("清理后还是很卡", "13800138000");
        RecyclerView shots = page.findViewById(R.id.recycler_view);
        shots.getChildAt(0).findViewById(R.id.tv_screenshot_add).performClick();
        // no storage permission yet: the system is asked (its permission dialog opens, not the picker)
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // The permission request shows up as a started-for-result intent with the
        // REQUEST_PERMISSIONS action. The null peek afterwards proves nothing else, such as a
        // picker, was started alongside it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(page).peekNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting in the shadow application and then calling the callback by hand stands in for
        // the user accepting. Only after that should the image picker start.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        File picked = new File(page.getCacheDir(), "shot.png");
        // The picked file is a 64×48 RGB PNG, so finding a JPEG marker on the copy later shows the
        // page re-encoded it instead of copying the bytes.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Sleeps in real time as well as idling the looper, up to 250 × 20 ms = 5 s, until the tip
        // reads one screenshot out of three.
        for (int i = 0; i < 250 && !screenshotTip().equals(page.getString(R.string.screenshot_current, 1, 3)); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(page.getString(R.string.screenshot_current, 1, 3), screenshotTip());
        // into the obb directory, or the external storage root where there is none (as under Robolectric)
        File dir = page.getObbDir() != null ? page.getObbDir() : Environment.getExternalStorageDirectory();
        File copy = new File(dir, "shot.png");
        assertTrue(copy.isFile());
        assertEquals("JPEG", (Object) jpegMagic(copy));

        assertEquals(page.getString(R.string.feedback_success), submit());
    }

    private static String jpegMagic(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // Only the first two bytes are checked, against the JPEG start marker FF D8. Any other
            // pair, or a file shorter than two bytes (read gives -1), yields "other".
            return in.read() == 0xFF && in.read() == 0xD8 ? "JPEG" : "other";
        }
    }

    @Test
    public void checksTheProblemThenTheContactThenTheNetwork() {
        // A problem of spaces only counts as empty, even with a contact filled in.
        fill("   ", "13800138000");
        assertEquals(page.getString(R.string.plz_input_feedback), submit());

        // 501 characters is one over the limit. The empty contact shows that the length is checked
        // before the contact.
        char[] tooLong = new char[501];
        Arrays.fill(tooLong, '卡');
        fill(new String(tooLong), "");
        assertEquals(page.getString(R.string.size_over_500), submit());

        // Exactly 500 characters passes the length check, and a single space as contact counts as
        // missing.
        fill(new String(tooLong, 0, 500), " ");
        assertEquals(page.getString(R.string.plz_input_contact_details), submit());

        // A contact of plain letters is rejected. This message is matched as literal text, not
        // through a string resource.
        fill("卡", "abc");
        assertEquals("请输入正确的联系方式！", submit());

        fill("卡", "someone@example.com");
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the page reports a network error once problem and contact both
        // pass.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(page.getString(R.string.network_error), submit());
    }
}
