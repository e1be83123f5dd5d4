/*
 * Runs RxJava work on the calling thread instead of a thread pool: direct calls run at once, and
 * delayed direct calls block the caller by sleeping first. Each worker keeps a priority queue of
 * tasks ordered by due time and then by a per-worker sequence number. An atomic work-in-progress
 * count lets only the outermost schedule call drain that queue, so a task scheduled from inside a
 * running task waits its turn instead of recursing. Disposing a returned handle marks its task to
 * be skipped, and disposing the worker makes the drain loop clear the queue.
 */
package android.support.v4.cleaner;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class TrampolineScheduler extends Scheduler {

    private static final TrampolineScheduler INSTANCE = new TrampolineScheduler();

    TrampolineScheduler() {
    }

    /**
     * Returns the shared {@link TrampolineScheduler} instance.
     */
    public static TrampolineScheduler getInstance() {
        return INSTANCE;
    }

    @Override
    public Worker createWorker() {
        return new TrampolineWorker();
    }

    @Override
    public Disposable scheduleDirect(Runnable run) {
        RxJavaPlugins.onSchedule(run).run();
        // The task has already finished by the time this returns, so there is nothing left to
        // cancel.
        return EmptyDisposable.INSTANCE;
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        try {
            unit.sleep(delay);
            RxJavaPlugins.onSchedule(run).run();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            RxJavaPlugins.onError(e);
        }
        return EmptyDisposable.INSTANCE;
    }

    static final class DelayedRunnable implements Runnable {
        private final Runnable run;

        private final TrampolineWorker worker;

        private final long execTime;

        DelayedRunnable(Runnable run, TrampolineWorker worker, long execTime) {
            this.run = run;
            this.worker = worker;
            this.execTime = execTime;
        }

        @Override
        public void run() {
            // The disposed flag is checked both before and after the sleep, so disposing the
            // worker during the wait also stops the task.
            if (!worker.disposed) {

                long t = worker.now(TimeUnit.MILLISECONDS);
                // execTime is an absolute time in milliseconds. For example, a task due at 1250
                // that is checked at 1100 sleeps for 150 ms, and a due time already in the past
                // runs at once.
                if (execTime > t) {
                    try {
                        Thread.sleep(execTime - t);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        RxJavaPlugins.onError(e);
                        return;
                    }
                }

                if (!worker.disposed) {
                    run.run();
                }
            }
        }
    }

    static final class TimedRunnable implements Comparable<TimedRunnable> {
        final Runnable runnable;

        final long execTime;

        final int sequence;

        volatile boolean disposed;

        TimedRunnable(Runnable runnable, Long execTime, int sequence) {
            this.runnable = runnable;
            this.execTime = execTime;
            this.sequence = sequence;
        }

        @Override
        public int compareTo(TimedRunnable that) {
            // Equal due times fall back to the sequence number, so tasks with the same time run in
            // the order they were queued.
            int result = ObjectHelper.compare(execTime, that.execTime);
            if (result == 0) {
                return ObjectHelper.compare(sequence, that.sequence);
            }
            return result;
        }
    }

    static final class TrampolineWorker extends Worker implements Disposable {
        final PriorityBlockingQueue<TimedRunnable> queue;

        private final AtomicInteger wip;

        /**
         * Supplies increasing sequence numbers for TimedRunnable ordering within this worker.
         */
        final AtomicInteger counter;

        volatile boolean disposed;

        TrampolineWorker() {
            queue = new PriorityBlockingQueue<TimedRunnable>();
            wip = new AtomicInteger();
            counter = new AtomicInteger();
        }

        @Override
        public void dispose() {
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public Disposable schedule(Runnable run) {
            return enqueue(run, now(TimeUnit.MILLISECONDS));
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            // The delay is turned into an absolute due time so the queue can order delayed tasks
            // against immediate ones. The wait itself happens in DelayedRunnable, on the thread
            // that is draining.
            long execTime = now(TimeUnit.MILLISECONDS) + unit.toMillis(delay);

            return enqueue(new DelayedRunnable(run, this, execTime), execTime);
        }

        Disposable enqueue(Runnable run, long execTime) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            final TimedRunnable timedRunnable = new TimedRunnable(run, execTime, counter.incrementAndGet());
            queue.add(timedRunnable);

            // Only the call that raises wip from 0 drains the queue; nested or concurrent calls
            // just add their task and get back a removable handle. For example, a running task
            // schedules two more: wip goes 1, 2, 3, and the outer loop runs both. On an empty
            // queue it subtracts 1, leaving 2, retries, then subtracts 2 and exits at 0.
            if (wip.getAndIncrement() == 0) {
                int missed = 1;
                for (;;) {

                    if (disposed) {
                        queue.clear();
                        return EmptyDisposable.INSTANCE;
                    }

                    TimedRunnable polled = queue.poll();
                    if (polled == null) {
                        missed = wip.addAndGet(-missed);
                        if (missed == 0) {
                            // The draining call returns an empty handle because its own task has
                            // already been run.
                            return EmptyDisposable.INSTANCE;
                        }
                        continue;
                    }

                    // A task whose handle was disposed after it was queued but before it was
                    // polled is skipped here.
                    if (!polled.disposed) {
                        polled.runnable.run();
                    }
                }
            }

            return Disposables.fromRunnable(new RemoveFromQueue(timedRunnable));
        }

        final class RemoveFromQueue implements Runnable {
            final TimedRunnable timedRunnable;

            RemoveFromQueue(TimedRunnable timedRunnable) {
                this.timedRunnable = timedRunnable;
            }

            @Override
            public void run() {
                // The flag covers a task that has already been polled, which remove() can no
                // longer find in the queue.
                timedRunnable.disposed = true;
                queue.remove(timedRunnable);
            }
        }

    }
}
