package com.selrorex.arch;

/**
 * Handle of one observer's subscription; unsubscribe removes that observer again.
 */
public final class Subscription<T> {

    private final IObservable<T> observable;
    private final T observer;

    public Subscription(IObservable<T> observable, T observer) {
        this.observable = observable;
        this.observer = observer;
    }

    public void unsubscribe() {
        observable.unsubscribe(observer);
    }
}
