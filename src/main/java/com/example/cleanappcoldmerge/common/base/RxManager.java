/*
 * Gathers a page's bus subscriptions and other disposables in one CompositeDisposable: register
 * and addDisposable add to it, post only sends on the shared RxBus, and clear cancels everything
 * collected.
 */
package com.example.cleanappcoldmerge.common.base;

import android.support.v4.cleaner.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 一个页面的事件订阅与异步任务: 页面销毁时 clear 一并取消.
 */
public class RxManager {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /** 订阅总线上 tag 的事件. */
    public <T> void register(String tag, Consumer<T> consumer) {
        disposables.add(RxBus.subscribe(tag, consumer));
    }

    public void post(String tag, Object value) {
        RxBus.post(tag, value);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        // The container stays usable after clear, so the manager can collect new subscriptions
        // afterwards.
        disposables.clear();
    }
}
