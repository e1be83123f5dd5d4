/*
 * Opens an APK through the system package installer by sending an ACTION_VIEW intent typed as an
 * Android package archive.
 */
package android.support.v4.cleaner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 安装下载好的 APK: 把文件交给系统安装器.
 */
public class ApkInstaller {

    public static void Ϳ(Context context, Uri apkUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start it, and the read grant lets the installer
        // open the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
