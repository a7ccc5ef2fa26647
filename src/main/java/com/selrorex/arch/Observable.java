/*
 * Keeps observers in a copy-on-write array that changes only through compare-and-set loops, each
 * retried until no other update intervened. Iteration walks a snapshot that later changes do not
 * touch. Subclasses iterate over it to notify observers and can override three hooks: onActive
 * when the first observer arrives, onInactive when the last leaves or clear empties the array, and
 * onSubscribe after each subscribe call.
 */
package com.selrorex.arch;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public abstract class Observable<T> implements IObservable<T>, Iterable<T> {

    /**
     * The shared EMPTY marks the state with no observers, so an emptied array is the same object
     * as the initial one.
     */
    private static final Object[] EMPTY = new Object[0];

    private final AtomicReference<Object[]> observers = new AtomicReference<>(EMPTY);

    @Override
    public final Iterator<T> iterator() {
        return new ObserversIterator(observers.get());
    }

    @Override
    public final Subscription<T> subscribe(T observer) {
        for (; ; ) {
            Object[] current = observers.get();

            Object[] next;
            if (current.length != 0) {
                for (Object element : current) {
                    // Observers are compared by equals. A duplicate is not added again, yet
                    // onSubscribe still runs and a subscription is returned.
                    if (element.equals(observer)) {
                        onSubscribe(observer);
                        return new Subscription<>(this, observer);
                    }
                }
                int count = current.length;
                next = new Object[count + 1];
                System.arraycopy(current, 0, next, 0, count);
                next[count] = observer;
            } else {
                next = new Object[]{observer};
            }
            // When the swap fails, another update won, so the loop rereads the array and rebuilds.
            if (observers.compareAndSet(current, next)) {
                if (current.length == 0) {
                    onActive();
                }
                onSubscribe(observer);
                return new Subscription<>(this, observer);
            }
        }
    }

    @Override
    public final void unsubscribe(T observer) {
        for (; ; ) {
            Object[] current = observers.get();
            if (current.length == 0) {
                return;
            }
            final int count = current.length;
            int index = -1;
            for (int i = 0; i < count; i++) {
                if (current[i].equals(observer)) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return;
            }
            Object[] next;
            if (count == 1) {
                next = EMPTY;
            } else {
                next = new Object[count - 1];
                // Example: removing b from [a, b, c] copies a, then copies c into index 1, giving
                // [a, c].
                System.arraycopy(current, 0, next, 0, index);
                System.arraycopy(current, index + 1, next, index, count - index - 1);
            }
            if (observers.compareAndSet(current, next)) {
                if (next.length == 0) {
                    onInactive();
                }
                return;
            }
        }
    }

    protected final void clear() {
        for (; ; ) {
            Object[] current = observers.get();
            if (current.length == 0) {
                return;
            }
            // onInactive fires only when observers were actually present.
            if (observers.compareAndSet(current, EMPTY)) {
                onInactive();
                return;
            }
        }
    }

    protected void onSubscribe(T observer) {
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private final class ObserversIterator implements Iterator<T> {

        private final Object[] observers;
        private int cursor;

        private ObserversIterator(Object[] observers) {
            this.observers = observers;
            // For an empty array the cursor is set so that hasNext is false from the start.
            cursor = observers.length > 0 ? -1 : Integer.MAX_VALUE - 1;
        }

        @Override
        public boolean hasNext() {
            return observers.length > cursor + 1;
        }

        @Override
        public T next() {
            return (T) observers[++cursor];
        }
    }
}
