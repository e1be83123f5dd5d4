/*
 * Runs submitted Runnables on one shared, static cached thread pool.
 */
package android.support.v4.cleaner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务执行器: 耗时或会 sleep 的工作放到这里的线程池, 不占用主线程.
 */
public class TaskExecutor {

    private static final AtomicInteger COUNT = new AtomicInteger();

    /**
     * A cached pool reuses idle threads and starts a new one whenever all are busy, with no upper
     * limit.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Threads are named TaskExecutor-1, TaskExecutor-2 and so on, because incrementAndGet
            // starts at 1.
            Thread t = new Thread(r, "TaskExecutor-" + COUNT.incrementAndGet());
            // Daemon threads do not keep the JVM alive.
            t.setDaemon(true);
            return t;
        }
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
