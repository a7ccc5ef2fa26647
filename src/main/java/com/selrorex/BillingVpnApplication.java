package com.selrorex;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.android.lib_vpn.VpnState;
import com.selrorex.crypt.ICrypt;
import com.selrorex.model.ResponseCallback;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.billing.BillingConfig;
import com.selrorex.model.billing.IBillingUseCase;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.browser_popup.IBrowserPopupUseCase;
import com.selrorex.model.client.IVpnClientUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.IConfigUseCase;
import com.selrorex.model.events.IEventsUseCase;
import com.selrorex.model.settings.ISettingsUseCase;
import com.selrorex.model.user.IUserBillingUseCase;
import com.selrorex.model.user.UserType;
import com.selrorex.utils.LoggerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps configured product ids to the action run when their purchases are reported. It keeps the
 * timer setting and the user type in line with those purchases.
 */
public abstract class BillingVpnApplication extends BaseVpnApplication<IUserBillingUseCase> implements IBillingUseCase.Observer {

    private final Map<String, BillingAction> billingActions = new HashMap<>();
    private IBillingUseCase billingUseCase;
    private final BillingAction removeTimerBillingAction = new RemoveTimerBillingAction();
    private final BillingAction premiumBillingAction = new PremiumBillingAction();
    /**
     * Only the first loaded config triggers a subscription check; later reloads only rebuild the
     * action map.
     */
    private boolean checkSubscription = true;

    @Override
    public void onConfigLoaded(@NonNull Config config) {
        super.onConfigLoaded(config);

        onBillingConfigChanged(config.getBillingConfig());

        if (checkSubscription) {
            checkSubscription = false;

            String[] premiumIds = config.getBillingConfig().getPremiumIds();
            if (premiumIds != null && premiumIds.length > 0) {
                billingUseCase.checkSubscription(premiumIds);
            }
        }
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        super.onVpnClientStateChanged(state);

        // Every connect by a non-premium user rechecks the remove-timer purchases.
        if (VpnState.isConnected(state) && !UserType.isPremium(getUserUseCase().getUser().getType())) {
            String[] removeTimerIds = getConfigUseCase().getConfig().getBillingConfig().getRemoveTimerIds();
            if (removeTimerIds != null && removeTimerIds.length > 0) {
                billingUseCase.checkPurchase(removeTimerIds);
            }
        }
    }

    @Override
    public void onBillingPrepared() {

        String[] premiumIds = getConfigUseCase().getConfig().getBillingConfig().getPremiumIds();
        if (premiumIds != null && premiumIds.length > 0) {
            billingUseCase.checkSubscription(premiumIds);
        }
    }

    @Override
    public void onBillingNotSupported() {
        getAnalyticsUseCase().event("billing_not_supported");
        Toast.makeText(this, "Billing not supported", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPurchase(@NonNull Purchase[] purchases) {
        // The whole batch goes to the action of the first known id. Because of the break, at most
        // one action runs even if the batch mixes product kinds. Unknown ids are ignored.
        for (Purchase purchase : purchases) {
            BillingAction action = billingActions.get(purchase.getId());
            if (action != null) {
                action.onPurchase(purchases);
                break;
            }
        }
    }

    protected final IBillingUseCase getBillingUseCase() {
        return billingUseCase;
    }

    protected final void onBillingCreate(@NonNull ICrypt crypt,
                                         @NonNull IBrowserPopupUseCase browserPopupUseCase,
                                         @NonNull IAdsUseCase adsUseCase,
                                         @NonNull IAnalyticsUseCase analyticsUseCase,
                                         @NonNull IEventsUseCase eventUseCase,
                                         @NonNull IBillingUseCase billingUseCase,
                                         @NonNull IApplicationUseCase applicationUseCase,
                                         @NonNull IConfigUseCase configUseCase,
                                         @NonNull IUserBillingUseCase userUseCase,
                                         @NonNull ISettingsUseCase settingsUseCase,
                                         @NonNull IVpnClientUseCase clientUseCase) {

        // Assigned first, since onConfigLoaded and the billing callbacks use it once register and
        // onCreate have run.
        this.billingUseCase = billingUseCase;

        onBillingConfigChanged(configUseCase.getConfig().getBillingConfig());

        billingUseCase.register(this);

        onCreate(
                crypt,
                browserPopupUseCase,
                adsUseCase,
                analyticsUseCase,
                eventUseCase,
                applicationUseCase,
                configUseCase,
                userUseCase,
                settingsUseCase,
                clientUseCase
        );
    }

    private void onBillingConfigChanged(@Nullable BillingConfig billingConfig) {
        // Rebuilt from scratch for each config, so ids removed from the config stop matching.
        billingActions.clear();

        if (billingConfig != null) {
            if (billingConfig.getRemoveTimerIds() != null) {
                for (String productId : billingConfig.getRemoveTimerIds()) {
                    billingActions.put(productId, removeTimerBillingAction);
                }
            }

            // Premium ids are added last, so an id found in both lists runs the premium action.
            if (billingConfig.getPremiumIds() != null) {
                for (String productId : billingConfig.getPremiumIds()) {
                    billingActions.put(productId, premiumBillingAction);
                }
            }
        }
    }

    /**
     * True if any purchase is active; an empty array gives false.
     */
    private boolean isPurchased(@NonNull Purchase[] purchases) {
        boolean hasActivePurchase = false;
        for (Purchase purchase : purchases) {
            LoggerUtils.debug("BillingVpnApplication<isPurchased>: " + purchase.getId() + " = " + purchase.isPurchased());
            if (purchase.isPurchased()) {
                hasActivePurchase = true;
                break;
            }
        }
        return hasActivePurchase;
    }

    private final class RemoveTimerBillingAction implements BillingAction {

        @Override
        public void onPurchase(@NonNull Purchase[] purchases) {
            boolean isPurchased = isPurchased(purchases);

            // The timer should be on exactly when nothing is purchased. This runs only when the
            // two disagree, e.g. purchased while the timer is still on.
            if (getConfigUseCase().getConfig().getTimerConfig().isEnabled() == isPurchased) {
                Config config = getConfigUseCase().getConfig();
                config.getTimerConfig().setEnabled(!isPurchased);
                getConfigUseCase().setConfig(config);

                getUserUseCase().purchase(purchases, new ResponseCallback<Integer>() {

                    @Override
                    public void onSuccess(@NonNull Integer code) {
                        // Only a 200 result forces a config reload.
                        if (200 == code.intValue()) {
                            getConfigUseCase().loadConfig(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable error) {
                        error.printStackTrace();
                    }
                });
            }
        }
    }

    private final class PremiumBillingAction implements BillingAction {
        @Override
        public void onPurchase(@NonNull Purchase[] purchases) {
            boolean isPurchased = isPurchased(purchases);
            if (isPurchased && !UserType.isPremium(getUserUseCase().getUser().getType())) {
                getUserUseCase().setType(UserType.PREMIUM);
                getUserUseCase().subscription(purchases);
            } else if (!isPurchased && UserType.isPremium(getUserUseCase().getUser().getType())) {
                getUserUseCase().subscription(purchases);
            }
        }
    }

    interface BillingAction {
        void onPurchase(@NonNull Purchase[] purchases);
    }
}
