package com.selrorex.model.user;

/**
 * Referred installs: the total needed to remove the timer and the current count.
 */
public final class UserReferrer {

    private int total;
    private int current;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
