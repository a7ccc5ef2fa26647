package com.selrorex.view;

import com.android.support.mvp.IView;

/**
 * Confirmation asked from a free user before disconnecting.
 */
public interface IDisconnectView extends IView {
}
