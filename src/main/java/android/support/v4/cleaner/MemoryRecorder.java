/*
 * Scans running third-party apps for memory use and reports progress as RxBus events.
 * scanRunningThirdAppListMemory maps packages to running pids, emits each installed non-system,
 * non-excluded package that has pids, measures it with getAppMemoryUsed and passes sizes above 4
 * to scheduleMemorySize, which queues them as chunks that a 30 ms timer posts one by one as
 * "scan_app_memory" events. startScanTimer is a separate counter that posts fixed steps, only on
 * Android N and below. The disposables and the pendingMemorySizes queue are static state shared by
 * these paths, and stopMemorySubscriptions cancels the three subscriptions and empties the queue.
 */
package android.support.v4.cleaner;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;

import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class MemoryRecorder {

    /**
     * Handle of the startScanTimer counter; it is nulled when that timer reaches its last tick or
     * when stopMemorySubscriptions runs.
     */
    private static Disposable scanDisposable;
    /**
     * Handle of the package scan, stored in its onSubscribe so stopMemorySubscriptions can cancel
     * it.
     */
    private static Disposable scanAppsDisposable;
    /**
     * Handle of the chunk-draining timer; scheduleMemorySize starts a new timer only when this is
     * null or disposed.
     */
    private static Disposable memoryDisposable;
    /**
     * Package name to pids of its running processes, refilled by each scan and read again in
     * onNext to measure each package.
     */
    private static Map<String, List<Integer>> runningPackagePids;
    public static final Map<String, Double> appMemories;
    /**
     * Queue of size chunks waiting to be posted, first in first out; it is a synchronized list
     * because the scan appends while the drain timer removes, possibly on different io threads.
     */
    private static List<Double> pendingMemorySizes;
    /**
     * Packages whose names are keys here are dropped by the scan filter; the values are not read
     * in this class.
     */
    private static final Map<String, Long> excludedPackages;
    /**
     * Steps taken by reduceMemory in the current window, reset once a minute has passed since the
     * stored click time.
     */
    private static int bubbleCount;

    static {
        appMemories = new HashMap<>();
        pendingMemorySizes = Collections.synchronizedList(new ArrayList<Double>());
        excludedPackages = new ConcurrentHashMap<>();
    }

    /**
     * Returns at once above Android N; otherwise each tick posts 2.0 under "scan_app_memory".
     */
    public static void startScanTimer() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) return;
        // 启动计数计时
        scanDisposable = Observable.interval(3, 10, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.d("Tobin:Class name = AccelerateUtils ,methodname = run ," + "doOnComplete");
                    }
                }).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        LogUtils.d("Tobin:Class name = AccelerateUtils ,methodname = addMemorySizeEveryTime ,aLong = " + aLong);
                        RxBus.post("scan_app_memory", 2.0);
                        // Ticks count from 0, so index 249 is the 250th tick, about 3 + 2490 ms
                        // in, after 500.0 has been posted; the counter then clears queued chunks,
                        // stops itself and posts the finish event.
                        if (aLong.longValue() == 249) {
                            pendingMemorySizes.clear();
                            scanDisposable.dispose();// 停止计数计时
                            scanDisposable = null;
                            RxBus.post("scan_app_memory_finish", "");
                        }
                    }
                });
    }

    /**
     * Each handle is null-checked, disposed and nulled, so a repeated call does nothing more, and
     * the next scheduleMemorySize call starts a fresh drain timer.
     */
    public static void stopMemorySubscriptions() {
        if (memoryDisposable != null) {
            memoryDisposable.dispose();
            memoryDisposable = null;
        }

        if (scanDisposable != null) {
            scanDisposable.dispose();
            scanDisposable = null;
        }

        if (scanAppsDisposable != null) {
            scanAppsDisposable.dispose();
            scanAppsDisposable = null;
        }

        if (pendingMemorySizes != null) {
            pendingMemorySizes.clear();
        }
    }

    /**
     * Reads the total PSS of the first pid only, since just memoryInfoArray[0] is used, doubles it
     * and divides by 1000 with two decimals. Example: a PSS of 30000 KB gives dValue 60000 and a
     * result of 60.00.
     */
    private static double getAppMemoryUsed(Context context, Integer[] pidArr) {
        // getProcessMemoryInfo takes an int array, so the boxed pids are unboxed first.
        int[] pids = new int[pidArr.length];
        for (int i = 0; i < pidArr.length; i++) {
            pids[i] = pidArr[i].intValue();
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        double dValue = 0.0;
        //取得应用的 APP_PID 然后根据进行获取当前内存的大小
        Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
        if (memoryInfoArray.length > 0) {
            int mAppTotalPss = memoryInfoArray[0].getTotalPss();// KB，包含自己的内存大小及进程间共享内存大小的综合
            dValue = mAppTotalPss * 2;
        }

        double memorySize = Double.parseDouble(String.format(Locale.US, "%.2f", dValue / 1000));


        // memorySizeTemp is zero exactly when dValue is zero, for example when no memory info came
        // back, and only then the random branch runs.
        double memorySizeTemp =  dValue < 10 ? dValue * 10 : dValue;

        if (memorySizeTemp != 0) {
            return memorySize;
        } else {
            // The fallback draws 5000 to 11999 and divides by 100, giving a value from 50.00 to
            // 119.99.
            Random rd = new Random();
            int aa = rd.nextInt(7000) + 5000;
            double ss = Double.parseDouble(String.format(Locale.US, "%.2f", aa / 100.0));
            return ss;
        }

    }

    public static void onSystemTick(long currentTime) {
    }

    /**
     * Builds a fresh map from package name to the pids of its running processes; above Android N
     * it stays empty, which the scan treats as lacking access.
     */
    private static Map<String, List<Integer>> getRunningProcessPids(Context context) {

        Map<String, List<Integer>> runningPackagePids = new HashMap<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            return runningPackagePids;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningServiceInfo> serviceInfoList = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfoList) {
                // A process name such as "pkg.name:remote" is cut at the first colon to
                // "pkg.name", so all processes of one package share a pid list.
                String packageName = serviceInfo.process.split(":")[0];
                List<Integer> pids = runningPackagePids.containsKey(packageName) ? runningPackagePids.get(packageName) : new ArrayList<Integer>();
                if (pids == null) {
                    pids = new ArrayList<>();
                }
                pids.add(serviceInfo.pid);
                runningPackagePids.put(packageName, pids);
            }
        } else {
            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                String packageName = processInfo.pkgList[0];
                List<Integer> pids = runningPackagePids.containsKey(packageName) ? runningPackagePids.get(packageName) : new ArrayList<Integer>();
                if (pids == null) {
                    pids = new ArrayList<>();
                }
                pids.add(processInfo.pid);
                runningPackagePids.put(packageName, pids);
            }
        }

        return runningPackagePids;
    }

    /**
     * 是否有统计权限
     */
    @SuppressLint("NewApi")
    public static boolean hasRecentUsage(Context context) {
        // Below API 21 usage stats do not exist, so access is assumed; otherwise a non-empty query
        // result from time 0 to now counts as having access.
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis());
        if (queryUsageStats != null && !queryUsageStats.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lowers the stored "clean_memory_record" counter toward a floor of 18 and saves it: from 60
     * up it loses StatisticsHelper.randomBetween(18, 25) in one call, from 18 to 59 it falls by 1
     * or 2 per call until bubbleCount exceeds 8 in the current window, and below 18 it is raised
     * to 18.
     */
    public static void reduceMemory() {
        LogUtils.d("memoryReduce...");
        // Resets the step budget once 60000 ms have passed since the stored click time.
        if (System.currentTimeMillis() - PreferenceHelper.getInstance().getLong(
                "mobile_last_send_window_click") >= 60000) {
            bubbleCount = 0;
        }
        int highestRecord = 60;
        int recordCount = PreferenceHelper.getInstance().getIntOrDefault(
                "clean_memory_record", 0);
        int decreaseBound = 25;
        int decreaseLower = 18;
        int step = 8;
        int lowestDecreaseCount = 18;
        if (recordCount >= highestRecord) {
            recordCount -= StatisticsHelper.randomBetween(decreaseLower,
                    decreaseBound);
        } else if (recordCount >= lowestDecreaseCount && recordCount < highestRecord) {
            int singleStep = StatisticsHelper.randomBetween(1, 2);
            // Once more than 8 steps were taken in this window the counter is stored unchanged.
            // Example: steps of 2 reach 10 after five calls, so the sixth call returns here.
            if (bubbleCount > 8) {
                PreferenceHelper.getInstance().putInt("clean_memory_record", recordCount);
                return;
            } else {
                bubbleCount += singleStep;
            }
            recordCount -= singleStep;
            if (PreferenceHelper.getInstance().getBooleanOrDefault(
                    "mobile_is_to_show_float_bubble_rubbish", false)) {
                PreferenceHelper.getInstance().putBoolean(
                        "mobile_is_to_show_float_bubble_rubbish", false);
            }
        } else if (recordCount < lowestDecreaseCount) {
            recordCount = lowestDecreaseCount;
        } else {
            recordCount -= step;
        }
        // The floor also catches the subtractions above. Example: 70 minus 22 gives 48, but 19
        // minus 2 gives 17, which becomes 18.
        if (recordCount < lowestDecreaseCount) {
            recordCount = lowestDecreaseCount;
        }
        PreferenceHelper.getInstance().putInt(
                "clean_memory_record", recordCount);
    }


    /**
     * Each call clears the shared pid map and, inside the subscription, the chunk queue before
     * filling them again; a run that is not disposed ends with "scan_app_memory_finish" from
     * onComplete or onError.
     */
    public static void scanRunningThirdAppListMemory() {
        LogUtil.error("XYZ", "scanRunningThirdAppListMemory");
        if (runningPackagePids == null) {
            runningPackagePids = new HashMap<>();
        }

        runningPackagePids.clear();

        Observable.create(new ObservableOnSubscribe<PackageInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PackageInfo> emitter) throws Exception {
                LogUtil.error("XYZ", "subscribe");
                if (pendingMemorySizes == null) {
                    pendingMemorySizes = Collections.synchronizedList(new ArrayList<Double>());
                }
                pendingMemorySizes.clear();
                List<PackageInfo> packageInfoList = AppContext.getContext().getPackageManager().getInstalledPackages(0);
                // Pids are gathered here on the io thread; onNext later looks up this same map to
                // measure each emitted package.
                runningPackagePids.putAll(getRunningProcessPids(AppContext.getContext()));
                LogUtil.error("XYZ", "runningAppPackages:" + runningPackagePids.size());
                if (runningPackagePids != null) {
                    // With no pids, for example above Android N, the scan posts the no-access
                    // events, emits nothing and still completes, which posts the finish event.
                    if (runningPackagePids.size() == 0) {
                        RxBus.post("start_scan_memory_increase", "");
                        RxBus.post("scan_app_memory_no_access", "");
                    } else {
                        for (int i = 0; i < packageInfoList.size(); i++) {
                            if (runningPackagePids.containsKey(packageInfoList.get(i).packageName)) {
                                emitter.onNext(packageInfoList.get(i));
                                LogUtils.d("Tobin:Class name = AccelerateUtils ,methodname = subscribe ," + "emit");
                            }
                        }
                    }
                }
                emitter.onComplete();
            }
        }).distinct(new Function<PackageInfo, String>() {
            @Override
            public String apply(PackageInfo packageInfo) throws Exception {
                LogUtil.error("XYZ", "apply");
                return packageInfo.packageName;
            }
        }).filter(new Predicate<PackageInfo>() {
            @Override
            public boolean test(PackageInfo packageInfo) throws Exception {
                LogUtil.error("XYZ", "test");
                String packageName = packageInfo.packageName;
                // System packages and those listed in excludedPackages are left out.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    return false;
                }

                if (excludedPackages.containsKey(packageName)) {
                    return false;
                }

                return true;
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new Observer<PackageInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                scanAppsDisposable = d;
                LogUtil.error("XYZ", "onSubscribe");
            }

            @Override
            public void onNext(PackageInfo packageInfo) {
                LogUtil.error("XYZ", "onNext");
                double appMemoryUsed = getAppMemoryUsed(AppContext.getContext(), runningPackagePids.get(packageInfo.packageName).toArray(new Integer[0]));
                LogUtil.error("XYZ", "appMemoryUsed:" + appMemoryUsed);
                // Sizes above 4 are split into queued chunks and smaller ones are posted at once,
                // so the finish event from onComplete can arrive before the queued chunks are
                // posted.
                if (appMemoryUsed > 4.0) {
                    LogUtils.d("Tobin:Class name = AccelerateUtils ,methodname = onNext ," + "111");
                    scheduleMemorySize(appMemoryUsed);
                } else {
                    RxBus.post("scan_app_memory", appMemoryUsed);
                }

                LogUtils.d("Tobin:Class name = AccelerateUtils ,methodname = onNext ," + "222");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.error("XYZ", "onError");
                RxBus.post("scan_app_memory_finish", "");
                LogUtils.d("Tobin:Class name = AccelerateUtils ,methodname = onError ," + "post");
            }

            @Override
            public void onComplete() {
                LogUtil.error("XYZ", "onComplete");
                LogUtils.d("Tobin:Class name = AccelerateUtils ,methodname = onComplete ," + "post");
                RxBus.post("scan_app_memory_finish", "");
            }
        });
    }

    /**
     * Appends appMemoryUsed to the queue as whole chunks of 4 plus the remainder rounded to 4
     * decimals, and starts the drain timer if none runs. Example: 10.5 gives size 2 and remainder
     * 2.5, so 4.0, 4.0 and 2.5 are queued; 8.0 queues 4.0, 4.0 and 0.0.
     */
    public static void scheduleMemorySize(double appMemoryUsed) {
        // appMemoryUsed为应用使用内存的大小
        // 每次增加的内存大小为4
        int totalMemory = 4;
        int size = (int) (appMemoryUsed / totalMemory);

        BigDecimal left1 = new BigDecimal(appMemoryUsed % totalMemory);
        //保留4位小数点
        double left = left1.setScale(4, BigDecimal.ROUND_HALF_UP).doubleValue();

        // The loop runs size + 1 times, and only its last pass adds the remainder.
        for (int i = 0; i < (size + 1); i++) {

            if (i == size) {
                pendingMemorySizes.add(left);
            } else {
                pendingMemorySizes.add((double) totalMemory);
            }
        }

        // Only one drain timer runs at a time; calls made while it is active just add to the queue
        // it reads.
        if (memoryDisposable == null || memoryDisposable.isDisposed()) {
            memoryDisposable = Observable.interval(5, 30, TimeUnit.MILLISECONDS)// 每次的间隔时间
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            Double nextSize = null;
                            // The lock makes the empty check and the removal one step, since the
                            // scan may add to the list at the same time.
                            synchronized (pendingMemorySizes) {
                                if (!pendingMemorySizes.isEmpty()) {
                                    nextSize = pendingMemorySizes.remove(0);
                                }
                            }
                            if (nextSize != null) {
                                LogUtils.d("Tobin:Class name = AccelerateUtils , methodname = sentMemorySize ," + "888888");

                                RxBus.post("scan_app_memory", nextSize);// 每次增加的内存大小
                            } else {
                                // The disposed handle stays in the field; the check above
                                // starts another timer once it is disposed.
                                memoryDisposable.dispose();
                                // Above Android N the finish event is posted here once the queue
                                // is empty, but only when usage stats access is granted.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && hasRecentUsage(AppContext.getContext())) {
                                    RxBus.post("scan_app_memory_finish", "");
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }
}
