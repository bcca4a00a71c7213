package com.fentenix.interfaces.callback;

/**
 * The merchant's recharge result: on success balance holds the new balance in yuan ("12.5").
 */
public interface IPayRechargeCallback {
    void onRechargeResult(int code, String balance, String info);
}
