package com.fentenix.interfaces.bean.cashier;

/**
 * The session user's balance as the billing service last gave it, in tenths of a yuan.
 */
public class Cashier {
    private static final Cashier instance = new Cashier();

    private String balance = "0";

    public static Cashier instance() {
        return instance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
