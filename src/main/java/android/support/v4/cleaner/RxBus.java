/*
 * Routes tagged events through one shared PublishSubject. post wraps the tag and value into a
 * two-element array, and subscribe filters that stream by tag and casts the value. A registry of
 * owner class, tag and Disposable lets unregister and clear dispose subscriptions later.
 */
package android.support.v4.cleaner;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 按字符串标签收发事件的总线. 订阅者在主线程收到事件: 主线程发出的事件立即送达,
 * 其他线程发出的转到主线程.
 */
public class RxBus {

    /**
     * Serializing the subject keeps onNext calls from different threads from overlapping. A
     * PublishSubject keeps nothing, so events posted before a subscription exists are lost.
     */
    private static final Subject<Object[]> BUS = PublishSubject.<Object[]>create().toSerialized();
    private static final List<Registration> REGISTRATIONS = new ArrayList<>();

    private static class Registration {
        final String owner;
        final String tag;
        final Disposable disposable;

        Registration(String owner, String tag, Disposable disposable) {
            this.owner = owner;
            this.tag = tag;
            this.disposable = disposable;
        }
    }

    public static void post(final String tag, final Object value) {
        final Object[] event = {tag, value};
        // On the main thread, subscribers run before post returns; from any other thread, delivery
        // is queued on the main looper and happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BUS.onNext(event);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BUS.onNext(event);
                }
            });
        }
    }

    /** 订阅 tag 的事件; 返回的 Disposable 取消这一个订阅. */
    @SuppressWarnings("unchecked")
    public static <T> Disposable subscribe(final String tag, final Consumer<T> consumer) {
        Disposable disposable = BUS.filter(new Predicate<Object[]>() {
            @Override
            public boolean test(Object[] event) {
                return tag.equals(event[0]);
            }
        }).subscribe(new Consumer<Object[]>() {
            @Override
            public void accept(Object[] event) throws Exception {
                // Catching here stops one failing consumer, including a ClassCastException from
                // the unchecked cast, from ending its subscription.
                try {
                    consumer.accept((T) event[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
        // The owner is the class that wrote the listener, e.g. the activity of an anonymous one.
        Class<?> ownerClass = consumer.getClass().getEnclosingClass() != null
                ? consumer.getClass().getEnclosingClass() : consumer.getClass();
        // The list is locked in subscribe, unregister and clear alike. Disposing the returned
        // Disposable directly leaves its entry here until unregister or clear runs.
        synchronized (REGISTRATIONS) {
            REGISTRATIONS.add(new Registration(ownerClass.getName(), tag, disposable));
        }
        return disposable;
    }

    /** 取消 owner 类对 tag 的订阅. */
    public static void unregister(String owner, String tag) {
        synchronized (REGISTRATIONS) {
            Iterator<Registration> it = REGISTRATIONS.iterator();
            while (it.hasNext()) {
                Registration r = it.next();
                // owner must be a class name in Class.getName() form. Every registration that
                // matches both owner and tag is disposed and dropped, and no match does nothing.
                if (r.owner.equals(owner) && r.tag.equals(tag)) {
                    r.disposable.dispose();
                    it.remove();
                }
            }
        }
    }

    /** 取消全部订阅. */
    public static void clear() {
        synchronized (REGISTRATIONS) {
            for (Registration r : REGISTRATIONS) {
                r.disposable.dispose();
            }
            REGISTRATIONS.clear();
        }
    }
}
