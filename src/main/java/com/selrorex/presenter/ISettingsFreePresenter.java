/*
 * The settings presenter of a free user, bound to the free settings view.
 */
package com.selrorex.presenter;

import com.selrorex.view.ISettingsFreeView;

public interface ISettingsFreePresenter extends ISettingsTypePresenter<ISettingsFreeView> {
}
