/*
 * Tests SplashActivity's first-start agreement dialog and its exits. The first setup shows the
 * dialog: its second link opens the privacy page, and its accept button, with the permissions
 * granted, goes home and finishes the splash. A later start shows no new dialog and goes home
 * directly. A splash that is not the task root, or one whose dialog is cancelled, only finishes.
 */
package com.example.cleanappcoldmerge.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.cleanappcoldmerge.ui.main.MobileHomeActivity;
import com.example.cleanappcoldmerge.ui.main.UserAgreementDetailActivity;
import com.qingli.ds.clear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Granted before every path expected to reach the home screen or skip the dialog.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private static String started(SplashActivity splash) {
        // Idling first lets posted starts run; null means the splash started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstInstallDialogAcceptedGoesHomeAndALaterStartSkipsIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView agreement = dialog.findViewById(R.id.a79);
        // The dialog's agreement text must equal string d0 exactly.
        assertEquals(splash.getString(R.string.d0), agreement.getText().toString());

        // 协议链接: 第二个链接打开隐私页 (code 2)
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) agreement.getText())
                .getSpans(0, agreement.length(), android.text.style.ClickableSpan.class);
        links[1].onClick(agreement);
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserAgreementDetailActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy page is told which document to show through the int extra "code", here 2.
        assertEquals(2, privacy.getIntExtra("code", 0));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        dialog.findViewById(R.id.a7m).performClick();
        assertEquals(MobileHomeActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        // The shown-dialog count is taken before the second start; an equal count afterwards means
        // the accepted agreement stopped the dialog from showing again.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(shown.size(), ShadowDialog.getShownDialogs().size());
        assertEquals(MobileHomeActivity.class.getName(), started(again));
    }

    @Test
    public void aSplashOverARunningTaskOnlyFinishes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int shown = ShadowDialog.getShownDialogs().size();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
        // Set on the shadow before setup, so the splash's create already sees that it is not the
        // task root.
        shadowOf(controller.get()).setIsTaskRoot(false);
        SplashActivity splash = controller.setup().get();
        assertTrue(splash.isFinishing());
        // It shows no dialog and starts nothing, only finishing over the running task.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertNull(started(splash));
    }

    @Test
    public void cancelOnTheFirstInstallDialogExits() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The a78 button cancels; the splash finishes and starts no activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.a78).performClick();
        assertTrue(splash.isFinishing());
        assertNull(started(splash));
    }
}
