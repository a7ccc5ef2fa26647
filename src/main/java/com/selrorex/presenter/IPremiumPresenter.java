/*
 * The presenter of the premium screen. subscription receives the Product the user picked.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.support.mvp.Presenter;
import com.selrorex.model.billing.Product;
import com.selrorex.view.IPremiumView;

public interface IPremiumPresenter extends Presenter<IPremiumView> {

    void subscription(@NonNull Product product);
}
