/*
 * Collects files from a fixed set of per-app directories on external storage and reports them
 * through RxBus events. getShortVideoList starts loadDirectFileVideos, which takes the
 * path-to-label map from getVideoPathMap, resolves each path against the external storage root and
 * passes the existing ones to scanDirectory. scanDirectory walks each tree depth-first and turns
 * every file larger than 20 KB into a MobileShortVideoInfo tagged with that directory's label. It
 * appends each entry to one shared list and posts a running count plus a per-file event. When
 * every entry has been handled, or an exception ends the loop, the list collected so far is posted
 * as the finish event and returned.
 */
package android.support.v4.cleaner;

import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.example.cleanappcoldmerge.bean.video.MobileShortVideoInfo;
import com.example.cleanappcoldmerge.bean.video.MobileVideoBusEvent;
import com.qingli.ds.clear.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoManager {
    /**
     * Depth-first recursive walk: every file found anywhere below the starting directory is tagged
     * with the same videoSource label, and results go into the caller's list rather than a new
     * one, so counts grow across all directories in one scan. There is no depth limit and no
     * file-extension check, so any file that passes the size test is recorded.
     */
    private void scanDirectory(File files, String videoSource, List<MobileShortVideoInfo> direcfileList) {
        File[] videoFiles = files.listFiles();
        // listFiles returns null when the path is not a readable directory or when an I/O error
        // occurs; that subtree is then skipped without any error.
        if (videoFiles == null) return;
        for (File child : videoFiles) {
            if (child == null) continue;

            // Subdirectories are descended into before the remaining siblings are handled, so list
            // order follows the directory listing order at each level.
            if (child.isDirectory()) {
                scanDirectory(child, videoSource, direcfileList);
            } else {
                // Re-checked because a file can be deleted between the listing and this point; a
                // vanished file is skipped instead of being recorded with a zero length.
                if (!child.exists() || child.isDirectory()) continue;
                String name;
                try {
                    // The info object is filled in before the size filter, so files that fail the
                    // filter build an object that is then dropped without being added.
                    MobileShortVideoInfo mobileShortVideoInfo = new MobileShortVideoInfo();
                    mobileShortVideoInfo.setUpdateTime(child.lastModified());
                    mobileShortVideoInfo.setSize(child.length());
                    name = child.getName();
                    mobileShortVideoInfo.setTitle(name);
                    mobileShortVideoInfo.setUrl(child.getPath());
                    mobileShortVideoInfo.setFromSource(videoSource);
                    // Every file from this walk gets type 1 on both the info object and the bus
                    // event.
                    int videoTypeTemp = 1;
                    mobileShortVideoInfo.setVideoType(videoTypeTemp);

                    // 只统计大于20KB的文件
                    if (TextUtils.isEmpty(child.getName()) || child.length() <= 20 * 1024) continue;

                    MobileVideoBusEvent mMobileVideoBusEvent = new MobileVideoBusEvent();
                    mMobileVideoBusEvent.setVideoSize(child.length());
                    mMobileVideoBusEvent.setVideoType(videoTypeTemp);
                    mMobileVideoBusEvent.setFromSource(videoSource);
                    // Adding before posting means the size sent next already includes this file,
                    // so the first kept file posts 1, the second 2, and so on, across all
                    // directories of the scan.
                    direcfileList.add(mobileShortVideoInfo);
                    RxBus.post("scanning_short_video_data_size", direcfileList.size());
                    // One event per kept file carries its size, type and source, so listeners can
                    // total sizes without reading the list.
                    RxBus.post("scanning_short_video_data", mMobileVideoBusEvent);

                    LogUtils.d("Tobrin:Class name = VideoManager ,methodname = shortVideoFileScan ,direcfileList = " + direcfileList.size());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A new map is built on every call, so the caller owns it. Keys are paths relative to the
     * external storage root and values are display strings from resources. Since every value is
     * resolved here, all labels are loaded even for directories that do not exist on the device.
     */
    private HashMap<String, String> getVideoPathMap() {
        HashMap<String, String> videoPathMap = new HashMap<>();
        // All label lookups go through this one Resources instance, taken from the application
        // context.
        Resources resources = AppContext.getContext().getResources();
        // Each key starts with "/" because loadDirectFileVideos appends it directly to the storage
        // root's string form, so a root of /sdcard would give /sdcard/Android/data/... for this
        // entry.
        videoPathMap.put("/Android/data/com.ss.android.ugc.aweme/cache/video/cache",resources.getString(R.string.ew));
        // These four keys share one label, so files from all four directories are reported under
        // the same source.
        videoPathMap.put("/Android/data/com.ss.android.ugc.aweme/cache/cachev2",resources.getString(R.string.ew));
        videoPathMap.put("/Android/data/com.ss.android.ugc.aweme/splashCache",resources.getString(R.string.ew));
        videoPathMap.put("/Android/data/com.ss.android.ugc.aweme/awemeSplashCache",resources.getString(R.string.ew));
        videoPathMap.put("/Android/data/com.ss.android.ugc.aweme.lite/cache/video/cache",resources.getString(R.string.ex));
        videoPathMap.put("/Android/data/com.ss.android.ugc.live/cache/video",resources.getString(R.string.f2));
        videoPathMap.put("/Android/data/com.smile.gifmaker/cache/.video_cache",resources.getString(R.string.fs));
        videoPathMap.put("/Android/data/com.smile.gifmaker/cache/.awesome_cache",resources.getString(R.string.fs));
        videoPathMap.put("/Android/data/com.tencent.karaoke/files/opus/tmp_cache",resources.getString(R.string.gs));
        videoPathMap.put("/Android/data/com.mobile.videonews.li.video/files/Download/LiVideo/offline_video_auto",resources.getString(R.string.g2));
        // Keys outside Android/data are top-level folders on shared storage and are resolved the
        // same way.
        videoPathMap.put("/Ingkee/shortVideo",resources.getString(R.string.ic));
        videoPathMap.put("/Android/data/com.gotokeep.keep/files/Movies",resources.getString(R.string.fl));
        videoPathMap.put("/Android/data/com.tencent.qqmusic/files/ad/video",resources.getString(R.string.gp));
        videoPathMap.put("/Android/data/com.tencent.qqmusic/cache/video_cache/local",resources.getString(R.string.gp));
        videoPathMap.put("/UCDownloads/video/.apolloCache",resources.getString(R.string.ho));
        videoPathMap.put("/Android/data/com.tencent.weishi/cache/video_cache/local",resources.getString(R.string.hz));
        videoPathMap.put("/youku/playercache/adcache/uplay",resources.getString(R.string.id));
        videoPathMap.put("/Android/data/tv.yixia.bobo/cache/video-cache-sdk",resources.getString(R.string.e8));
        videoPathMap.put("/Android/data/com.meitu.meipaimv/cache/media_save",resources.getString(R.string.g9));
        videoPathMap.put("/Android/data/com.quvideo.xiaoying/cache/video-cache",resources.getString(R.string.i8));
        videoPathMap.put("/Android/data/com.baidu.haokan/cache/video",resources.getString(R.string.fd));
        videoPathMap.put("/yy_video/yy_transvod_video",resources.getString(R.string.ig));
        videoPathMap.put("/pptv/.vast_ad",resources.getString(R.string.gk));
        videoPathMap.put("/baidu/video/ads_cache",resources.getString(R.string.e2));
        videoPathMap.put("/baidu/video/media_cache",resources.getString(R.string.e2));
        videoPathMap.put("/cn.xiaochuankeji.tieba/pic/audiocache/video-cache",resources.getString(R.string.ij));
        videoPathMap.put("/Android/data/com.kugou.fanxing/cache/sv/cache",resources.getString(R.string.fy));
        videoPathMap.put("/lightsky/LocalServerCache",resources.getString(R.string.fp));
        videoPathMap.put("/Android/data/com.ss.android.ugc.livelite/cache/video",resources.getString(R.string.f3));
        videoPathMap.put("/Android/data/com.sup.android.superb/cache/ttpreloader",resources.getString(R.string.gl));
        videoPathMap.put("/SoGame/.videoplayer",resources.getString(R.string.ft));
        // Four keys, including one outside Android/data, map to the same label, so their results
        // are merged under one source.
        videoPathMap.put("/Android/data/com.sohu.sohuvideo/files/LOCALCACHE",resources.getString(R.string.h2));
        videoPathMap.put("/Android/data/com.sohu.sohuvideo/files/OADCACHE",resources.getString(R.string.h2));
        videoPathMap.put("/Android/data/com.sohu.sohuvideo/p2p/forp2p/tea_p2p_cache",resources.getString(R.string.h2));
        videoPathMap.put("/sohu/SohuVideo/p2p/forp2p/tea_p2p_cache",resources.getString(R.string.h2));
        videoPathMap.put("/Android/data/com.tencent.xiafan/cache/tencent_sdk_download",resources.getString(R.string.i2));
        videoPathMap.put("/kugou/mv/down_c",resources.getString(R.string.fz));
        videoPathMap.put("/kugou/mv/cache",resources.getString(R.string.fz));
        videoPathMap.put("/Android/data/com.bokecc.dance/cache",resources.getString(R.string.h6));
        // This key holds non-ASCII characters; File takes it as-is with no encoding step, so it
        // matches only a folder with exactly that name.
        videoPathMap.put("/IPaiVideo/视频",resources.getString(R.string.he));
        videoPathMap.put("/Android/data/com.uxin.live/cache/video-cache",resources.getString(R.string.fm));
        videoPathMap.put("/Android/data/com.sohu.newsclient/files/sohuCache/tea_cache",resources.getString(R.string.h3));
        videoPathMap.put("/Xiaomi/WALI_LIVE/mediaCache",resources.getString(R.string.i6));
        videoPathMap.put("/huajiaoliving/videocache",resources.getString(R.string.ff));
        videoPathMap.put("/Android/data/com.tencent.news/cache/tencent_sdk_download",resources.getString(R.string.hc));
        videoPathMap.put("/Android/data/com.tencent.mtt/cache/tencent_sdk_download",resources.getString(R.string.hb));
        videoPathMap.put("/Android/data/com.tencent.reading/cache/tencent_sdk_download",resources.getString(R.string.hl));
        videoPathMap.put("/VideoCache/com.le123.ysdq/main",resources.getString(R.string.ht));
        videoPathMap.put("/Android/data/com.taobao.taobao/cache/video-cache",resources.getString(R.string.h8));
        videoPathMap.put("/Android/data/qsbk.app/cache/qbvideo",resources.getString(R.string.gq));
        videoPathMap.put("/cn.xiaochuankeji.zuiyouLite/pic/audiocache/video-cache",resources.getString(R.string.gj));
        videoPathMap.put("/Android/data/com.fun.tv.vsmart/files/vsmart/media",resources.getString(R.string.i3));
        videoPathMap.put("/Android/data/com.baidu.minivideo/cache/video",resources.getString(R.string.gr));
        videoPathMap.put("/Android/data/com.perfect.video/files/FriendCache",resources.getString(R.string.fi));
        videoPathMap.put("/qutui360/cache",resources.getString(R.string.gv));
        videoPathMap.put("/Android/data/com.netease.newsreader.activity/cache/video_cache",resources.getString(R.string.hw));
        videoPathMap.put("/Android/data/com.tencent.qgame/files/vod_cache",resources.getString(R.string.go));
        videoPathMap.put("/tencent/now/nowvideo_cache",resources.getString(R.string.h_));
        videoPathMap.put("/TianTianKan/video",resources.getString(R.string.you_you_video));
        videoPathMap.put("/Android/data/com.yixia.videoeditor/cache/tempMediaCache",resources.getString(R.string.ga));
        videoPathMap.put("/baidu/flyflow/.video_cache/com.baidu.searchbox.lite",resources.getString(R.string.e3));
        videoPathMap.put("/sixrooms/videoCache",resources.getString(R.string.gy));
        videoPathMap.put("/yuntutv/ad",resources.getString(R.string.eq));
        videoPathMap.put("/Android/data/com.taobao.idlefish/cache/video-cache",resources.getString(R.string.i4));
        videoPathMap.put("/Android/data/com.sohu.sohuvideo/PlayerMp4Cache",resources.getString(R.string.h2));
        videoPathMap.put("/Android/data/com.sohu.tv/files/OADCACHE",resources.getString(R.string.h0));
        videoPathMap.put("/Android/data/com.sohu.tv/files/LOCALCACHE",resources.getString(R.string.h0));
        videoPathMap.put("/Android/data/com.tmall.wireless/cache/video-cache",resources.getString(R.string.hf));
        videoPathMap.put("/Android/data/com.wuba.zhuanzhuan/cache/short_video_cache/txvodcache",resources.getString(R.string.ih));
        videoPathMap.put("/Android/data/com.kuaishou.nebula/cache/.video_cache",resources.getString(R.string.fv));
        videoPathMap.put("/Android/data/com.sohu.infonews/cache/videocache",resources.getString(R.string.h1));
        videoPathMap.put("/Android/data/com.yiche.autoeasy/cache/video-cache",resources.getString(R.string.ia));
        videoPathMap.put("/Android/data/com.tencent.qqlive/files/videos_4qDSw",resources.getString(R.string.hd));
        videoPathMap.put("/Android/data/com.coohua.xinwenzhuan/cache/video-cache",resources.getString(R.string.h7));
        // Both coohua folders and the app's Android/data cache share one label.
        videoPathMap.put("/coohua/video_cache",resources.getString(R.string.h7));
        // Although this folder is named for images, scanDirectory applies no file-type filter, so
        // any file over 20 KB here is also reported as type 1.
        videoPathMap.put("/coohua/image_cache",resources.getString(R.string.h7));
        videoPathMap.put("/Android/data/com.com.baomihuawang.androidclient/cache/video-cache",resources.getString(R.string.e5));
        videoPathMap.put("/Android/data/com.xike.yipai/cache/video-cache",resources.getString(R.string.gt));
        videoPathMap.put("/yipai/videocache",resources.getString(R.string.gt));
        videoPathMap.put("/Android/data/com.sohu.youju/files/cache/sofa_video",resources.getString(R.string.gz));
        videoPathMap.put("/Android/data/com.android.VideoPlayer/cache/media_cache",resources.getString(R.string.hv));
        videoPathMap.put("/Android/data/com.qiyi.video/files/app/player/puma/ad_cache",resources.getString(R.string.gm));
        videoPathMap.put("/Android/data/com.qiyi.video.sdkplayer/files/app/player/puma/ad_cache",resources.getString(R.string.gm));
        videoPathMap.put("/Android/data/com.funshion.video.mobile/files/funshion/ad/video",resources.getString(R.string.i1));
        videoPathMap.put("/ctrip.android.view/livestream/simpleplayer",resources.getString(R.string.i9));
        videoPathMap.put("/Android/data/com.android.jianying/cache/video-cache",resources.getString(R.string.fh));
        videoPathMap.put("/Android/data/com.v1.video/cache/video-cache",resources.getString(R.string.f4));
        videoPathMap.put("/Android/data/com.caotu.toutu/cache/video-cache",resources.getString(R.string.hk));
        videoPathMap.put("/Android/data/com.shoujiduoduo.dj/cache/.Video/Data",resources.getString(R.string.et));
        videoPathMap.put("/Android/data/my.maya.android/cache/videocache",resources.getString(R.string.ez));
        videoPathMap.put("/Android/data/com.bullet.messenger/cache/video-cache",resources.getString(R.string.g3));
        videoPathMap.put("/LuPingDaShi/recommendcache",resources.getString(R.string.g6));
        videoPathMap.put("/Android/data/com.happyteam.dubbingshow/cache/xiangkan/video",resources.getString(R.string.gg));
        videoPathMap.put("/Android/data/com.mampod.ergedd/files/video-cache",resources.getString(R.string.f0));
        videoPathMap.put("/smartcall/download",resources.getString(R.string.g0));
        videoPathMap.put("/Android/data/com.rumtel.mobiletv/cache/video-cache",resources.getString(R.string.g5));
        videoPathMap.put("/Android/data/com.kuaigeng.video/files/FriendCache",resources.getString(R.string.fj));
        videoPathMap.put("/Android/data/com.maibo.android.tapai/cache/video-cache",resources.getString(R.string.h9));
        videoPathMap.put("/LiveCloud/LocalServerCache",resources.getString(R.string.fq));
        videoPathMap.put("/Android/data/com.hisunflytone.android/cache/pre",resources.getString(R.string.gd));
        videoPathMap.put("/Android/data/cn.wmlive.hhvideo/cache/video-cache",resources.getString(R.string.eu));
        videoPathMap.put("/Android/data/com.kuaiyou.xiaoxinyl/cache/video-cache",resources.getString(R.string.ev));
        videoPathMap.put("/Android/data/com.nice.live/cache/video-cache",resources.getString(R.string.fe));
        videoPathMap.put("/Android/data/com.meitu.meipailite/cache/media_save",resources.getString(R.string.g_));
        // This entry points into Android/obb rather than Android/data and is scanned in the same
        // way.
        videoPathMap.put("/Android/obb/com.xunlei.downloadprovider",resources.getString(R.string.i_));
        videoPathMap.put("/Android/data/com.hunantv.imgo.activity/files/Movies",resources.getString(R.string.g8));
        videoPathMap.put("/pptv/download",resources.getString(R.string.gk));
        videoPathMap.put("/RRMJ",resources.getString(R.string.gw));
        videoPathMap.put("/miguvideo/download",resources.getString(R.string.gb));
        videoPathMap.put("/Android/data/com.funshion.video.mobile/files/funshion/media",resources.getString(R.string.i0));
        videoPathMap.put("/baofeng/p2p/download",resources.getString(R.string.e4));
        videoPathMap.put("/baofeng/.download",resources.getString(R.string.e4));
        videoPathMap.put("/MIUI/Video/files",resources.getString(R.string.i7));
        videoPathMap.put("/AcFun/core/local",resources.getString(R.string.e1));
        videoPathMap.put("/HMSQ/download",resources.getString(R.string.fb));
        videoPathMap.put("/Android/data/com.xunlei.kankan/files/downloads",resources.getString(R.string.fn));
        videoPathMap.put("/kankan/VideoCache",resources.getString(R.string.fn));
        videoPathMap.put("/Android/data/com.xiaodutv.video/files",resources.getString(R.string.i5));
        videoPathMap.put("/TTKVOD/video",resources.getString(R.string.hg));
        videoPathMap.put("/Android/data/com.m1905.mobilefree/download/v",resources.getString(R.string.e0));
        videoPathMap.put("/download_migumovie",resources.getString(R.string.gc));
        videoPathMap.put("/Android/data/com.sohu.tv/tempVideo",resources.getString(R.string.h0));
        // A generic top-level folder name; any files over 20 KB inside it are reported under this
        // one label.
        videoPathMap.put("/video_cache",resources.getString(R.string.er));
        videoPathMap.put("/Android/data/com.sesame.video/files/Movies",resources.getString(R.string.hr));
        videoPathMap.put("/Android/data/com.bilibili.app.blue/download",resources.getString(R.string.e7));
        videoPathMap.put("/Android/data/com.guagualongkids.android/files/video_kids_offline",resources.getString(R.string.ey));
        videoPathMap.put("/com.ant.antvideo.android.bluedqvideocachetemp",resources.getString(R.string.ht));
        videoPathMap.put("/com.ant.antvideo.android.bluedq/storage/download/.nomedia",resources.getString(R.string.ht));
        videoPathMap.put("/Android/data/com.all.video/files/Movies",resources.getString(R.string.hu));
        // Dot-prefixed hidden folders are still scanned, because File.listFiles includes hidden
        // entries.
        videoPathMap.put("/.ksvd/cache",resources.getString(R.string.fo));
        videoPathMap.put("/TYSX/dl",resources.getString(R.string.hh));
        videoPathMap.put("/Android/data/com.now.video/files/Movies",resources.getString(R.string.hi));
        videoPathMap.put("/Android/data/com.mampod.ergedd/files/Movies",resources.getString(R.string.f0));
        videoPathMap.put("/KUAIKAN/download",resources.getString(R.string.hx));
        videoPathMap.put("/Android/data/com.rumtel.mobiletv/files/video",resources.getString(R.string.g5));
        videoPathMap.put("/Android/data/cn.vcinema.cinema/pumpkinvideo",resources.getString(R.string.ge));
        videoPathMap.put("/.kshd/cache",resources.getString(R.string.fw));
        videoPathMap.put("/Android/data/cn.pipi.mobile.pipiplayer/Caches",resources.getString(R.string.gi));
        videoPathMap.put("/Android/data/com.hc.hulakorea/hulakorea_download/video",resources.getString(R.string.ii));
        videoPathMap.put("/.ksgx/cache",resources.getString(R.string.fu));
        videoPathMap.put("/Android/data/cn.quicktv.android/files/video",resources.getString(R.string.fr));
        videoPathMap.put("/hanjuTV/hanjuTVCache",resources.getString(R.string.fc));
        videoPathMap.put("/Android/data/com.yidian.xiaomi/cache/download",resources.getString(R.string.ib));
        videoPathMap.put("/Android/data/com.txj.play.free/files/downloads",resources.getString(R.string.f6));
        videoPathMap.put("/Android/data/com.kandian.shortgaoxiao/cache/video-cache",resources.getString(R.string.fu));
        videoPathMap.put("/Android/data/com.yunfan.topvideo/cache/video-cache/cache",resources.getString(R.string.hm));
        videoPathMap.put("/Android/data/com.kw.leike/cache/.VideoCache",resources.getString(R.string.e_));
        videoPathMap.put("/yy_video",resources.getString(R.string.ea));
        videoPathMap.put("/Android/data/com.onlookers.android/cache/video-cache",resources.getString(R.string.hy));
        videoPathMap.put("/Android/data/video.like/cache/kk/temp/kk_v_cache",resources.getString(R.string.g4));
        videoPathMap.put("/Android/data/cn.com.kanjian/cache/video-cache",resources.getString(R.string.fk));
        videoPathMap.put("/Android/data/com.ttmv.bobo_client/cache/video-cache",resources.getString(R.string.e9));
        videoPathMap.put("/yunfanencoder/video",resources.getString(R.string.e9));
        videoPathMap.put("/TZVideo/cache",resources.getString(R.string.hj));
        videoPathMap.put("/Android/data/com.video.pets/cache/video-cache",resources.getString(R.string.es));
        videoPathMap.put("/Android/data/com.tuitui.video/cache/video-cache",resources.getString(R.string.hn));
        videoPathMap.put("/Android/data/com.kwai.thanos/cache/.awesome_cache",resources.getString(R.string.e6));
        videoPathMap.put("/Android/data/com.jifen.seafood/cache/video-caches",resources.getString(R.string.gu));
        videoPathMap.put("/youliao/.video_cache",resources.getString(R.string.ie));
        // The map's size is used as the divisor for the progress percentage in
        // loadDirectFileVideos.
        videoPathMap.put("/ACache",resources.getString(R.string.fx));
        return videoPathMap;
    }

    //直接扫描特定文件夹下的的视频文件
    private List<MobileShortVideoInfo> loadDirectFileVideos(int operationSource) {
        // Scans each configured directory that exists into one list, posts progress when
        // operationSource is 2, then posts and returns the list. The same list is used on the
        // success path and on the failure path.
        LogUtils.d("Tobrin:Class name = VideoManager ,methodname = hasDirectFileVideo ,");
        List<MobileShortVideoInfo> mMobileShortVideoInfo = new ArrayList<>();
        // Both names refer to the same list, so the catch branch posts and returns whatever was
        // collected before the exception.
        List<MobileShortVideoInfo> direcfileList = mMobileShortVideoInfo;
        try {
            HashMap<String, String> videoPathMap = getVideoPathMap();
            HashMap<String, String> pathMap;
            pathMap = videoPathMap;
            File files;
            if (pathMap != null && pathMap.size() > 0) {
                int scannedCount = 0;
                // HashMap iteration order is not specified, so the order in which directories are
                // scanned, and in which per-file events arrive, can vary.
                Iterator<Map.Entry<String, String>> iterator = videoPathMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> findVideo = iterator.next();
                    // The external storage root is turned into a string and the key is appended to
                    // it, with no separator added, which is why each key carries its own leading
                    // slash.
                    files = new File(Environment.getExternalStorageDirectory() + findVideo.getKey());
                    if (files.exists()) {
                        String str = findVideo.getValue();
                        scanDirectory(files, str, mMobileShortVideoInfo);
                    }
                    // Progress counts every map entry, including directories that do not exist.
                    // With 150 entries, the third gives 3 * 100 / 150 = 2 and the last gives 100.
                    // Multiplying before dividing keeps early values from truncating to 0.
                    if (operationSource == 2) {
                        scannedCount += 1;
                        RxBus.post("current_video_file", scannedCount * 100 / videoPathMap.size());
                    }
                }
            } else {
                // Signals listeners that there was nothing to scan; the finish event below is
                // still posted with the empty list.
                RxBus.post("scan_video_file_empty", "");
            }

            LogUtils.d("Tobrin:Class name = VideoManager ,methodname = hasDirectFileVideo ,scan_video_file_finish 111");
            LogUtils.d("Tobrin:Class name = VideoManager ,methodname = hasDirectFileVideo ,scan_video_file_finish 222");
            // Listeners receive the same list object that is returned to the caller.
            RxBus.post("scan_video_file_finish", mMobileShortVideoInfo);
            return mMobileShortVideoInfo;
        } catch (Exception e) {
            LogUtils.d("Tobrin:Class name = VideoManager ,methodname = hasDirectFileVideo ,Exception = " + e.getMessage());
            LogUtils.d("Tobrin:Class name = VideoManager ,methodname = hasDirectFileVideo ,scan_video_file_finish 222");
            RxBus.post("scan_video_file_finish", direcfileList);
        }
        return direcfileList;
    }

    /**
     * The returned list is discarded here, so callers of this method get results only through the
     * posted bus events. The scan runs on the calling thread.
     */
    public void getShortVideoList(int operationSource) {
        LogUtils.d("Tobrin:Class name = VideoManager ,methodname = getShortVideoList ,");
        loadDirectFileVideos(operationSource);
    }
}
