/*
 * A shared stateless singleton that attaches the schedulers once. Interval timers run on RxJava's
 * computation scheduler and hop to the main thread, and createObservable subscribes on io. dispose
 * is a null-safe stop for any subscription the returned observables give.
 */
package com.valdelix.gpspro.rx;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Timers and background jobs. Timer ticks and job results are delivered on the main thread.
 */
public class RxThread {

    private static final RxThread mInstance = new RxThread();

    public static RxThread getInstance() {
        return mInstance;
    }

    /**
     * Ticks 0, 1, 2... every period ms, the first after delay ms.
     */
    public Observable<Long> getObservable(long delay, long period) {
        // Never completes, so it runs until the subscription is disposed.
        return Observable.interval(delay, period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * count ticks numbered from start, every period ms, the first after delay ms; then completes.
     */
    public Observable<Long> getObservable(long start, long count, long delay, long period) {
        return Observable.intervalRange(start, count, delay, period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the source on an io thread.
     */
    public <T> Observable<T> createObservable(ObservableOnSubscribe<T> source) {
        // Both ends are fixed: the source's blocking work runs on io, and its events reach
        // observers on the main thread.
        return Observable.create(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void dispose(Disposable disposable) {
        // Null and already-disposed subscriptions are skipped, so it can be called repeatedly.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
