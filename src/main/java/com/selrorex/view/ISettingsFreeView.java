package com.selrorex.view;

/**
 * Settings view for the free user type.
 */
public interface ISettingsFreeView extends ISettingsTypeView {
}
