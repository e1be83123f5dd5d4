/*
 * Holds shared static executors: an unbounded cached pool for parallel work, one serial thread for
 * ordered work, and one scheduler thread for delayed tasks. Each delayed task's future is kept in
 * a concurrent map under its tag.
 */
package android.support.v4.cleaner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 后台线程: ԩ 并行执行, Ԫ 按提交顺序逐个执行, Ԩ/ԫ 按标签延时执行与取消.
 */
public class BackgroundExecutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();
    private static final Map<String, ScheduledFuture<?>> TAGGED = new ConcurrentHashMap<>();

    /** 延时 delayMillis 后在后台执行; 同一标签的上一个尚未执行的任务被取消. */
    public static void Ԩ(final String tag, final Runnable runnable, long delayMillis) {
        // Cancelling first keeps at most one pending task per tag, so repeated calls within the
        // delay debounce and only the last one runs.
        ԫ(tag);
        TAGGED.put(tag, SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                // The entry is removed before running, so a later ԫ with this tag finds nothing
                // left to cancel.
                TAGGED.remove(tag);
                runnable.run();
            }
        }, delayMillis, TimeUnit.MILLISECONDS));
    }

    /** 在线程池中执行. */
    public static void ԩ(Runnable runnable) {
        POOL.execute(runnable);
    }

    /** 在单个后台线程中按提交顺序执行. */
    public static void Ԫ(Runnable runnable) {
        SERIAL.execute(runnable);
    }

    /** 取消该标签尚未执行的任务. */
    public static void ԫ(String tag) {
        ScheduledFuture<?> future = TAGGED.remove(tag);
        if (future != null) {
            // cancel(false) does not interrupt a task that is already running; it only stops one
            // that is still waiting.
            future.cancel(false);
        }
    }
}
