package com.qingli.ds.clear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Starts the app": launches the manifest's MAIN/LAUNCHER activity under Robolectric and writes
 * its visible texts and a PNG to target/ (with the dialog it shows, if any, on top). Not matched by surefire's default includes, so it runs
 * only on request:  mvn -q test -Dtest=AppLauncher [-Dlaunch.activity=fqcn] [-Dlaunch.qualifiers=w411dp-h891dp]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
  @Test
  public void launch() throws Exception {
    String qualifiers = System.getProperty("launch.qualifiers", "");
    if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
    // The app's android.* packages read Robolectric's clock: start it at today, as on a device.
    android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    Context ctx = RuntimeEnvironment.getApplication();
    Intent intent;
    String wanted = System.getProperty("launch.activity", "");
    if (!wanted.isEmpty()) {
      intent = new Intent().setClassName(ctx, wanted);
    } else {
      Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
          .setPackage(ctx.getPackageName());
      List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
      if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
      intent = new Intent(main).setClassName(ctx, found.get(0).activityInfo.name);
    }
    Class<? extends Activity> cls =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup()) {
      ShadowLooper.idleMainLooper();
      Activity a = c.get();
      List<String> texts = Screens.visibleTexts(a.getWindow().getDecorView());
      // A dialog the screen opens (the first-install agreement) is a window of its own, drawn on top.
      android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
      android.view.View top = null;
      if (dialog != null && dialog.isShowing()) {
        top = dialog.getWindow().getDecorView();
        texts.addAll(Screens.visibleTexts(top));
      }
      File txt = new File("target/app-screen.txt");
      File png = Screens.screenshot(a, top, new File("target/app-screen.png"));
      Files.write(txt.toPath(), String.join("\n", texts).concat("\n").getBytes(StandardCharsets.UTF_8));
      System.out.println("Launched " + cls.getName());
      System.out.println("Visible texts: " + texts);
      System.out.println("Wrote " + txt.getAbsolutePath() + " and " + png.getAbsolutePath());
    }
  }
}
