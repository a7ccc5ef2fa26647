/*
 * Presenter for the screen that offers to remove the timer by referring others. create() asks the
 * user use case for the timer, and this presenter gets the answer as a ResponseCallback. On
 * success it stores the timer, copies its enabled flag into the timer config and saves the config,
 * then updates the view if one is attached. A view attached later gets the stored timer or a
 * loading indicator. An enabled timer shows the referrer info, a disabled one logs that the timer
 * is removed and closes the view, and an error closes the view.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.android.support.mvp.SinglePresenter;
import com.selrorex.arch.ViewRouter;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.analytics.Event;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.user.IUserNoBillingUseCase;
import com.selrorex.model.user.UserTimer;
import com.selrorex.view.IRemoveTimerReferrerView;
import com.selrorex.view.IShareView;

public final class RemoveTimerReferrerPresenter extends SinglePresenter<IRemoveTimerReferrerView> implements IRemoveTimerReferrerPresenter, ResponseCallback<UserTimer> {

    private final ViewRouter viewRouter;
    private final IConfigUseCase configUseCase;
    private final IAnalyticsUseCase analyticsUseCase;
    private final IUserNoBillingUseCase userUseCase;

    /**
     * Null until the request succeeds, and cleared again in destroy(); onViewAttached uses null to
     * mean loading.
     */
    private UserTimer timer;

    public RemoveTimerReferrerPresenter(@NonNull ViewRouter viewRouter,
                                        @NonNull IAnalyticsUseCase analyticsUseCase,
                                        @NonNull IConfigUseCase configUseCase,
                                        @NonNull IUserNoBillingUseCase userUseCase) {
        this.viewRouter = viewRouter;
        this.analyticsUseCase = analyticsUseCase;
        this.configUseCase = configUseCase;
        this.userUseCase = userUseCase;
    }

    @Override
    public void create() {
        super.create();
        // Asynchronous request; the result arrives through onSuccess or onError, possibly before
        // any view is attached.
        userUseCase.timer(this);
    }

    @Override
    public void destroy() {
        super.destroy();

        timer = null;
    }

    @Override
    protected void onViewAttached(@NonNull IRemoveTimerReferrerView view) {
        super.onViewAttached(view);

        // Covers both orders of events: if the response already came, it is replayed, otherwise
        // the view shows loading until onSuccess.
        if (timer != null) {
            onTimer(view, timer);
        } else {
            view.onShowLoading();
        }
    }

    @Override
    public void share() {
        analyticsUseCase.event(Event.CATEGORY_REMOVE_TIMER, "remove_timer_referrer_share");
        viewRouter.onShowView(IShareView.class);
    }

    @Override
    public void onSuccess(@NonNull UserTimer timer) {
        this.timer = timer;

        // Saves the server's enabled flag in the config so the rest of the app sees whether the
        // timer is still on.
        Config config = configUseCase.getConfig();
        config.getTimerConfig().setEnabled(timer.isEnabled());
        configUseCase.setConfig(config);

        // With no view attached, the stored timer is shown later by onViewAttached.
        if (getView() != null) {
            onTimer(getView(), timer);
        }
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        // On failure no timer is stored, so a view attached later keeps showing loading.
        throwable.printStackTrace();
        if (getView() != null) {
            getView().close();
        }
    }

    private void onTimer(@NonNull IRemoveTimerReferrerView view, @NonNull UserTimer timer) {
        // For example, a timer reporting enabled shows its referrer, while a disabled one logs the
        // removed event and closes the view.
        if (timer.isEnabled()) {
            analyticsUseCase.event(Event.CATEGORY_REMOVE_TIMER, "remove_timer_referrer_show");
            view.onShowReferrer(timer.getReferrer());
        } else {
            analyticsUseCase.event(Event.CATEGORY_REMOVE_TIMER, "remove_timer_referrer_timer_removed");
            view.close();
        }
    }
}
