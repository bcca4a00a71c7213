package stubs.fentenix;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the pay SDK's billing service, which SDKMain asks about its orders and
 * recharges. The code names no address or protocol, so it is asked in-process. An order answers
 * unpaid unless a test's own call has set it paid (or pending); a recharge raises the user's
 * balance, kept in tenths of a yuan.
 */
public final class BillingService {
	public static final int UNPAID = 0;
	public static final int PAID = 1;
	public static final int PENDING = 2;

	private static final Map<String, Integer> orders = new HashMap<String, Integer>();
	private static final Map<String, Long> balances = new HashMap<String, Long>();

	/** The service's answer to an order: its state, and for a paid one the sign. */
	public static final class Answer {
		public final int state;
		public final String sign;

		Answer(int state, String sign) {
			this.state = state;
			this.sign = sign;
		}
	}

	/** A test's own call: the order answers this state from now on. */
	public static synchronized void setOrderState(String order, int state) {
		orders.put(order, state);
	}

	public static synchronized Answer pay(String appId, String order) {
		Integer state = orders.get(order);
		if (state == null) {
			return new Answer(UNPAID, null);
		}
		return new Answer(state, state == PAID ? sign(appId + "&" + order) : null);
	}

	public static synchronized long balance(String userId) {
		Long balance = balances.get(userId);
		return balance == null ? 0 : balance;
	}

	/** Raises the user's balance by amount (tenths of a yuan) and returns the new balance. */
	public static synchronized long recharge(String userId, long amount) {
		long balance = balance(userId) + amount;
		balances.put(userId, balance);
		return balance;
	}

	private static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%064x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
