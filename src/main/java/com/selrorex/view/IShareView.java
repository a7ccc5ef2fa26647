package com.selrorex.view;

import com.android.support.mvp.IView;

/**
 * Shares the app's link.
 */
public interface IShareView extends IView {
}
