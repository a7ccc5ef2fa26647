package com.selrorex.presenter;

import com.android.support.mvp.Presenter;
import com.selrorex.view.IMainTypeView;

/**
 * Actions of the main screen shared by every user type.
 */
public interface IMainTypePresenter<V extends IMainTypeView> extends Presenter<V> {

    void connect();

    void disconnect();

    void share();

    void whatIsMyIp();

    void encourageUs();
}
