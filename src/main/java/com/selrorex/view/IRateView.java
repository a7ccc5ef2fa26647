package com.selrorex.view;

import com.android.support.mvp.IView;

/**
 * Asks the user to rate the app.
 */
public interface IRateView extends IView {
}
