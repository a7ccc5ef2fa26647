/*
 * Holds the timer reply: whether the timer is enabled and the referrer counts read from its
 * installs member.
 */
package com.selrorex.model.user;

public final class UserTimer {
    private boolean enabled;
    private UserReferrer referrer;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public UserReferrer getReferrer() {
        return referrer;
    }

    public void setReferrer(UserReferrer referrer) {
        this.referrer = referrer;
    }
}
