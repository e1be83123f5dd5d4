/*
 * Robolectric tests of DownloadService: the extras of a start intent must yield one
 * DownloadManager request, and a simulated completion must launch the package installer and stop
 * the service. Completion is faked by marking the request successful, broadcasting
 * ACTION_DOWNLOAD_COMPLETE with its id and idling the main looper so the receiver runs. The
 * service stops only after every started download has completed, and it stops at once when
 * restarted without an intent.
 */
package com.example.cleanappcoldmerge.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadsTheApkIntoTheAppsFilesThenHandsItToTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://localhost:8080/apps/demo.apk"; // this machine
        Intent start = new Intent(app, DownloadService.class)
                .putExtra("app_download_url", url)
                .putExtra("app_source", "recommend")
                .putExtra("app_pack_name", "com.example.demo")
                .putExtra("app_name", "Demo")
                .putExtra("app_class_code", "7");
        // Creates the service, then sends one start with flags 0 and start id 1.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);

        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());
        // The destination is a folder named by app_name in the app's external files, holding that
        // name plus .apk: Demo/Demo.apk.
        assertEquals(Uri.fromFile(new File(app.getExternalFilesDir("Demo"), "Demo.apk")), shadowOf(request).getDestination());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The first request's id is 0, as the second test's loop also assumes.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The MIME type that marks the data as an Android package for the installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getSystemService(DownloadManager.class).getUriForDownloadedFile(0), install.getData());
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void twoDownloadsInARowAreBothInstalledAndOnlyThenTheServiceStops() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, DownloadService.class).putExtra("app_download_url", "http://localhost:8080/a.apk");
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1)
                .withIntent(start.putExtra("app_download_url", "http://localhost:8080/b.apk")).startCommand(0, 2);
        DownloadManager manager = app.getSystemService(DownloadManager.class);
        for (long id = 0; id < 2; id++) {
            shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(manager.getUriForDownloadedFile(id), shadowOf(app).getNextStartedActivity().getData());
            // No stop after the first completion, and a stop after the second.
            assertEquals(id == 1, shadowOf(app).getNextStoppedService() != null);
        }
    }

    @Test
    public void aRestartWithoutAnIntentStopsTheService() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // A null intent returns START_NOT_STICKY and the service stops itself.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
