/*
 * Builds a ThreadFactory that wraps Executors.defaultThreadFactory and renames each new thread
 * using the stored format.
 */
package android.support.v4.cleaner;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 线程工厂构建器: 按名字格式 (如 "copy-pool-%d", %d 为从 0 起的序号) 给新线程命名.
 */
public class ThreadFactoryBuilder {

    private String nameFormat;

    /** 线程名格式. */
    public ThreadFactoryBuilder ԩ(String nameFormat) {
        this.nameFormat = nameFormat;
        return this;
    }

    public ThreadFactory Ԫ() {
        // The format is copied at build time, so later ԩ calls do not change factories already
        // built.
        final String format = nameFormat;
        final ThreadFactory backing = Executors.defaultThreadFactory();
        // Each built factory has its own counter: with "copy-pool-%d" its threads are copy-pool-0,
        // copy-pool-1, and so on.
        final AtomicLong count = new AtomicLong();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = backing.newThread(r);
                // With no format set, the default thread name is kept.
                if (format != null) {
                    thread.setName(String.format(format, count.getAndIncrement()));
                }
                return thread;
            }
        };
    }
}
