/*
 * Empty extension of IView, used purely as a distinct view type.
 */
package com.selrorex.view;

import com.android.support.mvp.IView;

public interface ISubscriptionView extends IView {
}
