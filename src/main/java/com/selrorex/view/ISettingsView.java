/*
 * Combines VPN state callbacks with UserTypeView and adds no methods.
 */
package com.selrorex.view;

import com.selrorex.presenter.UserTypeView;
import com.selrorex.presenter.VpnStateView;

public interface ISettingsView extends VpnStateView, UserTypeView {
}
