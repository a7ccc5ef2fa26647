/*
 * Contract for subscribing observers with a Subscription handle and unsubscribing them.
 */
package com.selrorex.arch;

public interface IObservable<T> {

    Subscription<T> subscribe(T observer);

    void unsubscribe(T observer);

}
