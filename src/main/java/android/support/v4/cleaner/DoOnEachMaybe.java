/*
 * Observable operator that runs side-effect callbacks on each value, error and completion from the
 * upstream before forwarding that signal, then runs an after-terminate action once the stream
 * ends. subscribeActual wraps each downstream observer in a DoOnEachObserver, which subscribes to
 * the upstream and passes the signals through. Its done flag drops values and completions after
 * the first terminal signal and sends later errors to RxJavaPlugins. A callback that throws
 * becomes an error signal, except fatal errors, which Exceptions.throwIfFatal rethrows.
 */
package android.support.v4.cleaner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Invokes the given callbacks for each signal of the upstream before passing it on.
 *
 * @param <T> the value type
 */
public final class DoOnEachMaybe<T> extends AbstractUpstreamHolder<T, T> {

    final Consumer<? super T> onNextAction;

    final Consumer<? super Throwable> onErrorAction;

    final Action onCompleteAction;

    final Action onAfterTerminateAction;

    public DoOnEachMaybe(Observable<T> source, Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                                 Action onComplete, Action onAfterTerminate) {
        super(source);
        this.onNextAction = onNext;
        this.onErrorAction = onError;
        this.onCompleteAction = onComplete;
        this.onAfterTerminateAction = onAfterTerminate;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        upstream.subscribe(new DoOnEachObserver<>(t, onNextAction, onErrorAction, onCompleteAction, onAfterTerminateAction));
    }

    static final class DoOnEachObserver<T> implements Observer<T>, Disposable {

        final Observer<? super T> downstream;

        final Consumer<? super T> onNextAction;

        final Consumer<? super Throwable> onErrorAction;

        final Action onCompleteAction;

        final Action onAfterTerminateAction;

        Disposable upstream;

        boolean done;

        DoOnEachObserver(Observer<? super T> actual, Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                         Action onComplete, Action onAfterTerminate) {
            this.downstream = actual;
            this.onNextAction = onNext;
            this.onErrorAction = onError;
            this.onCompleteAction = onComplete;
            this.onAfterTerminateAction = onAfterTerminate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription, so downstream gets onSubscribe only once,
            // with this observer as its handle.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            // If onNextAction throws, the upstream is cancelled and the error goes through
            // onError, so onErrorAction and the after-terminate action still run and the value is
            // never forwarded.
            try {
                onNextAction.accept(value);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            // done is set first, so any later signal is dropped or sent to RxJavaPlugins.
            done = true;
            try {
                onErrorAction.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // A failing onErrorAction does not replace the original error; downstream gets
                // both in one CompositeException.
                e = new CompositeException(e, ex);
            }
            downstream.onError(e);

            // The after-terminate action runs only after downstream has been told, and its failure
            // cannot be signalled downstream again, so it goes to RxJavaPlugins.
            try {
                onAfterTerminateAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            // A failing onCompleteAction turns completion into an error; done is still false here,
            // so onError handles it the normal way.
            try {
                onCompleteAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                onError(ex);
                return;
            }

            done = true;
            downstream.onComplete();

            try {
                onAfterTerminateAction.run();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        /**
         * Disposal goes straight to the upstream handle stored in onSubscribe.
         */
        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
