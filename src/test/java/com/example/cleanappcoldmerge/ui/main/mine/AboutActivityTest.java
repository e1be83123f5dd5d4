/*
 * Opens the about page and checks its version line against utilcode's AppUtils version name, plus
 * the toast from the update row. It then taps each agreement row and follows the started intent
 * into UserAgreementDetailActivity. openFrom builds the detail page from the very intent the about
 * page started. The title and the web view's last loaded address therefore depend on what the
 * about page put into that intent.
 */
package com.example.cleanappcoldmerge.ui.main.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.cleanappcoldmerge.ui.main.UserAgreementDetailActivity;
import com.qingli.ds.clear.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static String title(UserAgreementDetailActivity page) {
        return ((TextView) page.findViewById(R.id.navigation_title)).getText().toString();
    }

    private UserAgreementDetailActivity openFrom(AboutActivity about, int rowId) {
        about.findViewById(rowId).performClick();
        // getNextStartedActivity takes the intent off the queue, so each openFrom call consumes
        // exactly the start that its own tap caused.
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(UserAgreementDetailActivity.class.getName(), started.getComponent().getClassName());
        // The class check comes before the build, so a tap that opened another page fails here
        // with a clear message.
        return Robolectric.buildActivity(UserAgreementDetailActivity.class, started).setup().get();
    }

    @Test
    public void showsTheVersionAndOpensBothAgreementPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        assertEquals("版本号:" + com.blankj.utilcode.util.AppUtils.getAppVersionName(),
                ((TextView) about.findViewById(R.id.ea)).getText().toString());

        about.findViewById(R.id.eb).performClick();
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());

        UserAgreementDetailActivity agreement = openFrom(about, R.id.ed);
        assertEquals("用户服务协议", title(agreement));
        // The address is read from the WebView shadow's record of the last load request, not from
        // any loaded content.
        assertEquals("https://docs.example/user-agreement", shadowOf((WebView) agreement.findViewById(R.id.zs)).getLastLoadedUrl());

        UserAgreementDetailActivity privacy = openFrom(about, R.id.eg);
        assertEquals("隐私政策", title(privacy));
        assertEquals("https://docs.example/privacy-policy", shadowOf((WebView) privacy.findViewById(R.id.zs)).getLastLoadedUrl());
    }
}
