/*
 * The presenter of the remove-timer-by-referrer screen, whose only user action is share.
 */
package com.selrorex.presenter;

import com.android.support.mvp.Presenter;
import com.selrorex.view.IRemoveTimerReferrerView;

public interface IRemoveTimerReferrerPresenter extends Presenter<IRemoveTimerReferrerView> {

    void share();
}
