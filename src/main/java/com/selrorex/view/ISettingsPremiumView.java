package com.selrorex.view;

/**
 * Settings view for the premium user type.
 */
public interface ISettingsPremiumView extends ISettingsTypeView {
}
