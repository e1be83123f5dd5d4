/*
 * Android service that downloads an APK through the system DownloadManager and passes the finished
 * file to ApkInstaller. onStartCommand reads the URL, source, package name, app name and class
 * code from Intent extras. startDownload enqueues the request, counts it as pending and registers
 * a completion receiver tied to the returned id. That receiver installs the file and stops the
 * service when the pending count reaches zero, sharing downloadManager and pendingDownloads with
 * the outer service.
 */
package com.example.cleanappcoldmerge.common.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.cleaner.ApkInstaller;

import com.blankj.utilcode.util.LogUtils;

public class DownloadService extends Service {
    private DownloadManager downloadManager;  // 系统下载管理器
    private long downloadId;  // 下载任务的ID
    private int pendingDownloads;  // 尚未完成的下载任务数
    private BroadcastReceiver downloadReceiver;  // 下载完成广播接收器

    /**
     * Clearing the field makes a second call do nothing; an exception from unregisterReceiver,
     * such as for a receiver that was never registered, is printed rather than thrown.
     */
    private void unregisterDownloadReceiver() {
        try {
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call enqueues one download; enqueue must run before registerDownloadReceiver, because
     * the receiver copies downloadId when it is built.
     */
    private void startDownload(String url, String source, String packName, String appName, String classCode) {
        // 初始化下载管理器
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // 创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Wi-Fi and mobile data are allowed, but roaming is refused below.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        // The system notification is shown while the download runs.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);

        // 设置下载目录和文件名
        request.setDestinationInExternalFilesDir(getApplicationContext(), appName, appName + ".apk");

        // 开始下载
        downloadId = downloadManager.enqueue(request);
        // Counted on every start; only a receiver that finds its downloaded file decrements it.
        pendingDownloads++;

        // 注册下载完成广播接收器
        registerDownloadReceiver(source, packName, appName, classCode);
    }

    // 注册下载完成广播接收器
    private void registerDownloadReceiver(String source, String packName, String appName, String classCode) {
        // The filter matches completion broadcasts for any download, so the receiver filters by id
        // itself.
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        try {
            downloadReceiver = new DownloadCompleteReceiver(source, packName, appName, classCode);  // 创建接收器
            registerReceiver(downloadReceiver, filter);  // 注册接收器
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterDownloadReceiver();  // 注销下载广播接收器
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent arrives when the system recreates this sticky service after killing it; no
        // download info exists, so it stops.
        if (intent == null) {  // 系统重启服务时没有下载信息
            stopSelf();
            return START_NOT_STICKY;
        }
        // 获取Intent中的下载信息
        String downloadUrl = intent.getStringExtra("app_download_url");
        String source = intent.getStringExtra("app_source");
        String packName = intent.getStringExtra("app_pack_name");
        String appName = intent.getStringExtra("app_name");
        String classCode = intent.getStringExtra("app_class_code");
        startDownload(downloadUrl, source, packName, appName, classCode);  // 开始下载
        // START_STICKY asks the system to recreate the service if it is killed, which leads to the
        // null-Intent branch above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is driven only by start intents.
        return null;
    }

    /**
     * 下载完成广播接收器
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {
        /**
         * Captured at construction, right after enqueue, so this receiver keeps matching its own
         * download even after later starts overwrite the outer field.
         */
        private final long downloadId = DownloadService.this.downloadId;  // 本接收器对应的下载任务ID
        private String source;
        private String packName;
        private String appName;
        private String classCode;

        public DownloadCompleteReceiver(String source, String packName, String appName, String classCode) {
            this.source = source;
            this.packName = packName;
            this.appName = appName;
            this.classCode = classCode;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the extra is missing, and the check below rejects it.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                LogUtils.d("source:"+source + ",packName:"+packName + ",appName:"+appName +",classCode:"+ classCode);
                if (downloadId == id && id != -1 && downloadManager != null) { // 判断 id合理
                    Uri apkUri = downloadManager.getUriForDownloadedFile(downloadId);
                    // A null Uri means the file is unavailable; the pending count is then left
                    // unchanged and the service keeps running.
                    if (apkUri != null) {
                        ApkInstaller.Ϳ(context, apkUri);
                        // 所有下载都完成后停止当前服务
                        if (--pendingDownloads == 0) {
                            Intent serviceIntent = new Intent(context, DownloadService.class);
                            context.stopService(serviceIntent);
                        }
                    }
                }
            }
        }
    }
}
