package com.qingli.ds.clear;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Helpers shared by the tests and the launcher: visible texts and a PNG of a screen. */
public final class Screens {
  private Screens() {}

  public static List<String> visibleTexts(View root) {
    List<String> out = new ArrayList<>();
    collect(root, out);
    return out;
  }

  private static void collect(View v, List<String> out) {
    // skip hidden views and views outside the window (e.g. ViewPager's off-screen page)
    if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
    if (v instanceof TextView) {
      CharSequence t = ((TextView) v).getText();
      if (t != null && t.length() > 0) out.add(t.toString());
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
    }
  }

  /** Draws the window's decor view, and the given top window's view centred on it, into a PNG. */
  public static File screenshot(Activity activity, View top, File png) throws IOException {
    View decor = activity.getWindow().getDecorView();
    int w = decor.getWidth(), h = decor.getHeight();
    if (w <= 0 || h <= 0) {
      throw new IllegalStateException("decor view not laid out: " + w + "x" + h);
    }
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    decor.draw(canvas);
    if (top != null && top.getWidth() > 0 && top.getHeight() > 0) {
      canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
      top.draw(canvas);
    }
    png.getParentFile().mkdirs();
    try (OutputStream os = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    return png;
  }
}
