/*
 * The main-screen presenter of a trial user, bound to the trial main view.
 */
package com.selrorex.presenter;

import com.selrorex.view.IMainTrialView;

public interface IMainTrialPresenter extends IMainTypePresenter<IMainTrialView> {
}
