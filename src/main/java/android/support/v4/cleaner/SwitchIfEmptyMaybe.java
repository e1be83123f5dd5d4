/*
 * Observable operator that mirrors the upstream but, when the upstream completes without any item,
 * subscribes to a fallback MaybeSource and forwards its success as one item followed by
 * completion. One SwitchIfEmptyObserver serves both phases: its AtomicReference value holds the
 * current Disposable, and its done flag records that an item arrived or the switch already
 * happened, so the next onComplete ends downstream instead of switching again.
 */
package android.support.v4.cleaner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * switch, if empty observable.
 *
 * @param <T> the value type
 */
public final class SwitchIfEmptyMaybe<T> extends AbstractUpstreamHolder<T, T> {
    final MaybeSource<? extends T> source;

    public SwitchIfEmptyMaybe(Observable<T> source, MaybeSource<? extends T> fallback) {
        super(source);
        this.source = fallback;
    }

    @Override
    protected void subscribeActual(Observer<? super T> t) {
        upstream.subscribe(new SwitchIfEmptyObserver<>(t, source));
    }

    static final class SwitchIfEmptyObserver<T> extends AtomicReference<Disposable> implements Observer<T>, MaybeObserver<T>, Disposable {

        private static final long serialVersionUID = -1953724749712440952L;
        final Observer<? super T> downstream;
        MaybeSource<? extends T> fallback;
        boolean done;

        SwitchIfEmptyObserver(Observer<? super T> downstream, MaybeSource<? extends T> fallback) {
            this.downstream = downstream;
            this.fallback = fallback;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        // -----------------------------------------------------------
        // MaybeObserver methods
        // -----------------------------------------------------------

        @Override
        public void onSuccess(T value) {
            // A fallback success becomes one onNext and an onComplete, since downstream is an
            // Observer.
            downstream.onNext(value);
            downstream.onComplete();
        }

        // -----------------------------------------------------------
        // Observer methods
        // -----------------------------------------------------------

        @Override
        public void onSubscribe(Disposable d) {
            // When the fallback subscribes, done is already true, so downstream gets no second
            // onSubscribe and keeps this observer as its handle.
            if (DisposableHelper.set(this, d) && !done) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            // An item means upstream is not empty, so its onComplete ends downstream.
            done = true;
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            // Errors from the upstream and from the fallback both reach downstream unchanged.
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // An onComplete from an upstream that sent no item switches to the fallback; one after an
            // item, or from an empty fallback, ends downstream.
            if (done) {
                downstream.onComplete();
            } else {
                done = true;
                // Clearing the finished upstream handle lets DisposableHelper.set accept the
                // fallback's Disposable; replace does not dispose the old one.
                DisposableHelper.replace(this, null);
                MaybeSource<? extends T> src = fallback;
                // The field is nulled so the fallback is subscribed once and not held afterwards.
                fallback = null;
                src.subscribe(this);
            }
        }
    }
}
