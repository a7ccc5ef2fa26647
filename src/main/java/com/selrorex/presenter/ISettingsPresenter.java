/*
 * The presenter of the settings screen itself, with no actions beyond the base Presenter.
 */
package com.selrorex.presenter;

import com.android.support.mvp.Presenter;
import com.selrorex.view.ISettingsView;

public interface ISettingsPresenter extends Presenter<ISettingsView> {
}
