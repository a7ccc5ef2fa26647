/*
 * Adds nothing to IView; it exists only as a distinct view type.
 */
package com.selrorex.view;

import com.android.support.mvp.IView;

public interface IRemoveTimerPurchaseView extends IView {
}
