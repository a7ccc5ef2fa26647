package com.selrorex.view;

/**
 * Settings view for the trial user type.
 */
public interface ISettingsTrialView extends ISettingsTypeView {
}
