/*
 * Presenter for the premium screen that loads subscription products in the background and shows
 * them. create() starts in a loading state with no products, then runs an AsyncTask that asks
 * billing for details of the monthly and yearly product ids from the billing config. When the task
 * finishes on the main thread, the state leaves loading, takes the products and is applied. Any
 * view attached later gets the current state, and picking a product routes to the subscription
 * screen with that product id.
 */
package com.selrorex.presenter;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.android.support.mvp.SinglePresenter;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.billing.IBillingUseCase;
import com.selrorex.model.billing.Product;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.view.IPremiumView;
import com.selrorex.view.ISubscriptionView;

public final class PremiumPresenter extends SinglePresenter<IPremiumView> implements IPremiumPresenter {

    private final IBillingUseCase billingUseCase;
    private final IConfigUseCase configUseCase;
    private final ViewRouter viewRouter;
    private IPremiumView.ProductsViewState productsViewState;
    private AsyncTask task;

    public PremiumPresenter(@NonNull ViewRouter viewRouter,
                            @NonNull IBillingUseCase billingUseCase,
                            @NonNull IConfigUseCase configUseCase) {
        this.viewRouter = viewRouter;
        this.billingUseCase = billingUseCase;
        this.configUseCase = configUseCase;
    }

    @Override
    public void create() {
        super.create();
        // Starts as loading with no products, so a view attached before the fetch ends shows
        // loading.
        productsViewState = new IPremiumView.ProductsViewState(this, true, null);

        // The billing lookup runs in doInBackground, off the main thread, and the result is
        // applied in onPostExecute, on the main thread.
        task = new AsyncTask<String, Void, Product[]>() {
            @Override
            protected Product[] doInBackground(String... params) {
                return billingUseCase.getSubscriptionDetails(params);
            }

            @Override
            protected void onPostExecute(Product[] products) {
                super.onPostExecute(products);
                // Applies both the products and the end of loading in one step, whatever the
                // billing use case returned.
                productsViewState
                        .setLoading(false)
                        .setProducts(products)
                        .apply();
            }
        }.execute(
                configUseCase.getConfig().getBillingConfig().getActivePremiumMonthlyId(),
                configUseCase.getConfig().getBillingConfig().getActivePremiumYearlyId()
        );
    }

    @Override
    public void destroy() {
        super.destroy();
        // A cancelled AsyncTask does not call onPostExecute, so the result is not written into the
        // state that is cleared below.
        task.cancel(true);
        productsViewState = null;
    }

    @Override
    protected void onViewAttached(@NonNull IPremiumView view) {
        super.onViewAttached(view);
        // Replays whichever state is current, either loading or the loaded products.
        productsViewState.apply(view);
    }

    @Override
    public void subscription(@NonNull Product product) {
        // Only the product id is passed to the router; the subscription screen works from that id.
        viewRouter.onShowView(ISubscriptionView.class, product.getId());
    }
}
