/*
 * Callback through which UserTypePresenter sends the current user type and each later change to
 * it.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.support.mvp.IView;
import com.selrorex.model.user.UserType;

public interface UserTypeView extends IView {
    void onUserTypeChanged(@NonNull UserType type);
}
