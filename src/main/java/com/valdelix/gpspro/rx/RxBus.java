/*
 * A single PublishSubject fans events out, and toObservable filters by class, so subscribers to a
 * supertype also get subclasses. Events posted before a subscription are not replayed.
 */
package com.valdelix.gpspro.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: an event posted reaches the current subscribers of its type, on the
 * posting thread.
 */
public class RxBus {

    private static final RxBus mInstance = new RxBus();

    /**
     * toSerialized lets several threads post at once without breaking the subject's ordering
     * rules.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return mInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
