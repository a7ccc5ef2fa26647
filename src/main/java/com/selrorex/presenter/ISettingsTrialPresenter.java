/*
 * The settings presenter of a trial user, bound to the trial settings view.
 */
package com.selrorex.presenter;

import com.selrorex.view.ISettingsTrialView;

public interface ISettingsTrialPresenter extends ISettingsTypePresenter<ISettingsTrialView> {
}
