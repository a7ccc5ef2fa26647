package com.selrorex.view;

import com.android.support.mvp.IView;

/**
 * Opens the what-is-my-IP page.
 */
public interface IWhatIsMyIpView extends IView {
}
