/*
 * View callbacks for showing a loading state, then the loaded UserReferrer, and for a close
 * request.
 */
package com.selrorex.view;

import android.support.annotation.NonNull;

import com.android.support.mvp.IView;
import com.selrorex.model.user.UserReferrer;

public interface IRemoveTimerReferrerView extends IView {
    void onShowLoading();

    void onShowReferrer(@NonNull UserReferrer referrer);

    void close();
}
