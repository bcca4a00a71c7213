/*
 * Each test builds a fresh clientapp with LocalServer as the JVM's http proxy, calls a YW channel
 * method, and plays the player's part in the AnFengPaySDK stub's sign-in dialog through signIn.
 * Answers come back through Result, which await fills by idling the main looper. Tests share the
 * YW and AnFengPaySDK singletons, the stub's static willPay flag, SDKCore's netMap and the
 * http.proxy system properties, so startGame and restore put these back between tests.
 */
package com.torvedor.ysdk_af;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;

import com.anfeng.pay.AnFengPaySDK;
import com.dratedex.middleware.Null;
import com.dratedex.middleware.Order;
import com.dratedex.middleware.PlayerInfo;
import com.dratedex.middleware.Response;
import com.dratedex.middleware.YW;
import com.dratedex.middleware.YWConstant;
import com.lorlarix.ahyx.ayw.Singletons;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.cocos2dx.lua.AppInterface;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.suyou.clientapp.clientapp;

import stubs.server.LocalServer;

/** The channel's jobs, each from YW through the plugin config, the SDK stand-in and the local game server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
	private YW yw;
	/**
	 * getInstance hands back one static instance for the whole run, so this stub keeps its
	 * account, float ball and last order from earlier tests unless they are cleared.
	 */
	private final AnFengPaySDK sdk = AnFengPaySDK.getInstance();
	private clientapp game;

	@Before
	public void startGame() throws Exception {
		Singletons.reset();
		LocalServer.start().useAsHttpProxy();
		game = Robolectric.buildActivity(clientapp.class).setup().get();
		yw = YW.getInstance();
		// Clears any float ball left from before, so the isFloatBallShown assertions begin with no
		// ball.
		sdk.removeFloatball(game);
	}

	@After
	public void restore() throws Exception {
		AnFengPaySDK.setWillPay(false);
		// willPay is static and the closed-port tests overwrite http.proxyPort, so both must be
		// restored or they leak into the next test.
		LocalServer.start().useAsHttpProxy();
	}

	@Test
	public void loginSignsInShowsTheFloatBallAndAnswersWithTheServersToken() throws Exception {
		Result<String> login = login("player1");
		assertNull(login.failure);
		assertNotNull(login.value);
		// GameServer hands out a random UUID token on each login, so the answer must equal the
		// token stored in netMap.
		assertEquals(SDKCore.getInstance().netMap.get("token"), login.value);
		assertTrue(sdk.isFloatBallShown());
	}

	@Test
	public void aCancelledOrFailedSignInEndsInTheLoginFailureTexts() throws Exception {
		// A null account presses Cancel and gives onLoginCancel; an empty one presses OK, and the
		// stub turns blank input into onLoginFailure.
		assertEquals(YWConstant.LOGIN_CANCEL, login(null).failure);
		assertEquals(YWConstant.LOGIN_ERROR, login("").failure);
	}

	@Test
	public void aServerErrorCodeEndsInTheLoginFailureText() throws Exception {
		SDKCore.getInstance().netMap.put("appid", null); // as when the meta-data YW_APPID is missing
		// GameServer answers code 1001 when appid is absent, empty or the text "null".
		assertEquals(YWConstant.LOGIN_GET_INFO_ERROR, login("player1").failure);
	}

	@Test
	public void anUnreachableServerEndsInTheUnknownErrorText() throws Exception {
		// Port 0 binds a free loopback port; closing it leaves nothing listening there, so the
		// proxied request is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		assertEquals(YWConstant.LOGIN_UNKNOWN_ERROR, login("player1").failure);
		assertEquals("服务器繁忙，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payOrdersAtTheServerThenPaysTheServersOrderInYuan() throws Exception {
		// Signing in first gives the stub an account; without one its anFanPay answers
		// onPayFailure.
		login("player1");
		AnFengPaySDK.setWillPay(true);
		Result<Null> pay = new Result<Null>();
		yw.pay(order("u1", "600"), pay);
		// The progress dialog is taken before await, so it must already be showing while the order
		// request is in flight.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		await(pay);
		assertNull(pay.failure);
		assertNotNull(pay.value);
		assertFalse(progress.isShowing());
		assertFalse(sdk.getLastOrder().orderId.isEmpty());
		// The money "600" comes out as "6.00": the order amount is divided by 100 and kept to two
		// decimals.
		assertEquals("6.00", sdk.getLastOrder().payAmount);
	}

	@Test
	public void anUnpaidPaymentARejectedOrderOrAnUnreachableServerEndsInThePayFailureTexts() throws Exception {
		login("player1");
		Result<Null> unpaid = new Result<Null>();
		yw.pay(order("u1", "100"), unpaid);
		// willPay is false here, so the stub calls onPayCancel.
		assertEquals(YWConstant.PAY_CANCEL, await(unpaid).failure);
		Result<Null> rejected = new Result<Null>();
		// A null uid makes GameServer answer 1002 for the missing uid.
		yw.pay(order(null, "100"), rejected);
		assertEquals(YWConstant.PAY_FAILED, await(rejected).failure);
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		Result<Null> unreachable = new Result<Null>();
		yw.pay(order("u1", "100"), unreachable);
		assertEquals(YWConstant.PAY_FAILED, await(unreachable).failure);
	}

	@Test
	public void logoutAndBackPressLogOutThroughTheSdkAndTellTheListener() {
		Result<String> listener = new Result<String>();
		yw.setLogoutListener(listener);
		yw.logOut();
		assertEquals(YWConstant.LOG_OUT, listener.value);
		// Clearing the value makes the next assertion prove that onBackPressed set it again.
		listener.value = null;
		yw.onBackPressed();
		assertEquals(YWConstant.LOG_OUT, listener.value);
	}

	@Test
	public void roleDataReachesTheSdk() {
		PlayerInfo info = new PlayerInfo();
		info.setRoleID("r1");
		info.setRoleName("Hero");
		info.setRoleLevel("7");
		info.setServerID(3);
		info.setServerName("S3");
		Result<String> sub = new Result<String>();
		yw.subPlayerInfo(info, sub);
		assertEquals(YWConstant.SUB_USERINFO_SUCCESS, sub.value);
		// serverID is given as the int 3 and arrives at the stub as the text "3".
		assertArrayEquals(new String[] {"r1", "Hero", "7", "3", "S3"}, sdk.getRoleData());
	}

	@Test
	public void roleDataFromTheScriptsIsSubmittedOnlyWithAllSixKeys() throws Exception {
		AppInterface scripts = new AppInterface(game);
		String json = "{\"serverName\":\"S4\",\"roleName\":\"Mage\",\"roleId\":\"r4\",\"roleLevel\":\"9\",\"dataType\":1,\"serverID\":4}";
		// call answers "" at once; the role data reaches the SDK only after the main looper runs
		// what was posted to it.
		assertEquals("", scripts.call("SendUserInfo", json, "key"));
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(new String[] {"r4", "Mage", "9", "4", "S4"}, sdk.getRoleData());
		// Without dataType, and with r5 in place of r4, nothing should be submitted, so the stored
		// role id stays r4.
		scripts.call("SendUserInfo", json.replace("r4", "r5").replace("\"dataType\":1,", ""), "key");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("r4", sdk.getRoleData()[0]);
	}

	@Test
	public void switchAccountLogsOutAndSignsInAgainAtTheServer() throws Exception {
		String firstToken = login("player1").value;
		Result<String> failed = new Result<String>();
		yw.switchAccount(failed);
		// switchAccount opens the sign-in dialog again; cancelling it gives SWITSH_FAILED.
		signIn(null);
		assertEquals(YWConstant.SWITSH_FAILED, await(failed).failure);
		Result<String> switched = new Result<String>();
		yw.switchAccount(switched);
		signIn("player2");
		assertEquals(YWConstant.SWITSH_SUCCESS, await(switched).value);
		assertEquals("player2", SDKCore.getInstance().netMap.get("uid"));
		// Each login draws a new random token from GameServer, so the second sign-in must replace
		// the first token.
		assertNotEquals(firstToken, SDKCore.getInstance().netMap.get("token"));
	}

	@Test
	public void shutdownFinishesTheGameAfterTheSdkLogout() throws Exception {
		login("player1");
		yw.shutdown(game);
		assertTrue(game.isFinishing());
		// The stub's anfanLogout removes the float ball, so its absence shows that logout went
		// through the SDK.
		assertFalse(sdk.isFloatBallShown());
	}

	@Test
	public void theFloatBallShowsAndHides() {
		yw.showFloat(game);
		assertTrue(sdk.isFloatBallShown());
		yw.hideFloat(game);
		assertFalse(sdk.isFloatBallShown());
		yw.showFloat(game);
		yw.hideOnPause(game);
		assertFalse(sdk.isFloatBallShown());
	}

	private Result<String> login(String account) throws Exception {
		Result<String> result = new Result<String>();
		// The dialog exists only after yw.login opens it, so signIn must come second.
		yw.login(result);
		signIn(account);
		return await(result);
	}

	/** Types the account into the SDK's sign-in dialog and confirms, or cancels it for null. */
	private static void signIn(String account) {
		// If no alert dialog was shown this is null, and the next use throws NullPointerException.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (account == null) {
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		} else {
			((EditText) shadowOf(dialog).getView()).setText(account);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
	}

	private static Order order(String uid, String money) {
		Order order = new Order();
		order.setUid(uid);
		order.setOrderID("cp-1");
		order.setMoney(money);
		order.setProductId("gems60");
		order.setProductName("60 gems");
		return order;
	}

	/** Idles the main looper until the answer, which the network thread posts there, has come. */
	private static <D> Result<D> await(Result<D> result) throws InterruptedException {
		// Gives up after 600 rounds of 20 ms, about 12 seconds, and returns the result unfilled,
		// so the callers' assertions fail instead of hanging. A success carrying null data looks
		// like no answer and waits out the full time.
		for (int i = 0; i < 600 && result.value == null && result.failure == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return result;
	}

	/**
	 * Records the single answer; value and failure both stay null until a callback runs.
	 */
	private static class Result<D> implements Response<D> {
		D value;
		String failure;

		@Override
		public void onSuccess(D data) {
			value = data;
		}

		@Override
		public void onFailure(String msg) {
			failure = msg;
		}
	}
}
