// Base of the Observable operators in this package that wrap one upstream source (RxJava's own AbstractObservableWithUpstream is package-private).
package android.support.v4.cleaner;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public abstract class AbstractUpstreamHolder<T, U> extends Observable<U> {

    protected final ObservableSource<T> upstream;

    protected AbstractUpstreamHolder(ObservableSource<T> upstream) {
        this.upstream = upstream;
    }
}
