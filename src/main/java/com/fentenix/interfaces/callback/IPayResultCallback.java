package com.fentenix.interfaces.callback;

/**
 * The merchant's pay result: code is one of FenteNix.PAY_*, or the error code the screen shows.
 * transNo holds the sign of a paid order.
 */
public interface IPayResultCallback {
    void onPayResult(int code, String transNo, String info);
}
