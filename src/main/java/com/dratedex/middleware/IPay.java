package com.dratedex.middleware;

/**
 * Payment plugin, loaded under key 2 anew on every YW.pay.
 */
public interface IPay {
	public void pay(Order order, Response<Null> response);
}
