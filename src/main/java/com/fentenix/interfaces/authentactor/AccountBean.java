package com.fentenix.interfaces.authentactor;

/**
 * The merchant's account of the paying user. The billing service keeps a balance per user id.
 */
public class AccountBean {
    private final String userId;

    public AccountBean(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
