/*
 * A readable, writable value whose observers receive each newly set value.
 */
package com.selrorex.arch;

public interface IProperty<T> extends IObservable<IProperty.Observer<T>> {

    T get();

    void set(T value);

    interface Observer<T> {

        void onPropertyChanged(T value);

    }
}
