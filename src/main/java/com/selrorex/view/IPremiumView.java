/*
 * Declares the premium offers view and a view state that holds the latest loading flag and product
 * array. A presenter keeps one state, updates it in place through the chained setters, and apply
 * passes both values to onProducts.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.support.mvp.IView;
import com.android.support.mvp.Presenter;
import com.android.support.mvp.ViewState;
import com.selrorex.model.billing.Product;

/**
 * Premium subscription offers of a billing flavor.
 */
public interface IPremiumView extends IView {

    void onProducts(boolean loading, @Nullable Product[] products);

    /**
     * Mutable so one instance can be updated and applied again; each setter returns this, so calls
     * chain as in state.setLoading(false).setProducts(products).
     */
    final class ProductsViewState extends ViewState<IPremiumView> {

        private boolean loading;
        private Product[] products;

        public ProductsViewState(@NonNull Presenter<IPremiumView> presenter, boolean loading, @Nullable Product[] products) {
            super(presenter);
            this.loading = loading;
            this.products = products;
        }

        @NonNull
        public ProductsViewState setLoading(boolean loading) {
            this.loading = loading;
            return this;
        }

        @NonNull
        public ProductsViewState setProducts(@Nullable Product[] products) {
            this.products = products;
            return this;
        }

        @Override
        public void apply(@NonNull IPremiumView view) {
            // Passes the loading flag and product array exactly as currently set.
            view.onProducts(loading, products);
        }
    }
}
