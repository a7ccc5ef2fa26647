/*
 * Observable holder of one value: get reads it atomically, and set stores it and then notifies
 * each current observer.
 */
package com.selrorex.arch;

import java.util.concurrent.atomic.AtomicReference;

public class Property<T> extends Observable<IProperty.Observer<T>> implements IProperty<T> {

    private final AtomicReference<T> value;

    public Property() {
        value = new AtomicReference<>();
    }

    public Property(T value) {
        this.value = new AtomicReference<>(value);
    }

    @Override
    public final T get() {
        return value.get();
    }

    @Override
    public final void set(T value) {
        for (; ; ) {
            T current = this.value.get();
            if (this.value.compareAndSet(current, value)) {
                break;
            }
        }
        // Observers are called on the calling thread with the new value, even when it equals the
        // old one.
        for (Observer<T> observer : this) {
            observer.onPropertyChanged(value);
        }
    }

}
