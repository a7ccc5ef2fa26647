package com.selrorex.model.billing;

/**
 * Product ids of the store. Purchases of a premium id make the user premium, purchases of a
 * remove-timer id turn the session timer off. The active ids are the ones offered on the premium
 * screens. Every field is null until set.
 */
public final class BillingConfig {

    private String[] premiumIds;

    private String[] removeTimerIds;

    private String activePremiumMonthlyId;

    private String activePremiumYearlyId;

    private String activePremiumTrialId;

    public String[] getPremiumIds() {
        return premiumIds;
    }

    public void setPremiumIds(String[] premiumIds) {
        this.premiumIds = premiumIds;
    }

    public String[] getRemoveTimerIds() {
        return removeTimerIds;
    }

    public void setRemoveTimerIds(String[] removeTimerIds) {
        this.removeTimerIds = removeTimerIds;
    }

    public String getActivePremiumMonthlyId() {
        return activePremiumMonthlyId;
    }

    public void setActivePremiumMonthlyId(String activePremiumMonthlyId) {
        this.activePremiumMonthlyId = activePremiumMonthlyId;
    }

    public String getActivePremiumYearlyId() {
        return activePremiumYearlyId;
    }

    public void setActivePremiumYearlyId(String activePremiumYearlyId) {
        this.activePremiumYearlyId = activePremiumYearlyId;
    }

    public String getActivePremiumTrialId() {
        return activePremiumTrialId;
    }

    public void setActivePremiumTrialId(String activePremiumTrialId) {
        this.activePremiumTrialId = activePremiumTrialId;
    }
}
