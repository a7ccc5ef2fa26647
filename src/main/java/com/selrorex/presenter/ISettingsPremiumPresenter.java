/*
 * The settings presenter of a premium user, bound to the premium settings view.
 */
package com.selrorex.presenter;

import com.selrorex.view.ISettingsPremiumView;

public interface ISettingsPremiumPresenter extends ISettingsTypePresenter<ISettingsPremiumView> {
}
