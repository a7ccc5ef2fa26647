/*
 * The main-screen presenter of a premium user, which has only the shared actions.
 */
package com.selrorex.presenter;

import com.selrorex.view.IMainTypeView;

public interface IMainPremiumPresenter extends IMainTypePresenter<IMainTypeView> {
}
