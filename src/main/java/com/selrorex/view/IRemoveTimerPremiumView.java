/*
 * Declares no methods of its own; implementers need only satisfy IView.
 */
package com.selrorex.view;

import com.android.support.mvp.IView;

public interface IRemoveTimerPremiumView extends IView {
}
