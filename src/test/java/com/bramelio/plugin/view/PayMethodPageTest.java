/*
 * These tests check the channel method page two ways. The first opens the real pay screen against
 * the local server, waits until list() finds the channel grid, and then reads the order texts and
 * each grid row out of the view tree. The other two build PaymentMethodPage and PayMethodUI
 * directly in plain activities. They give them callbacks that record which listener each click
 * reaches. collect() and list() walk the view tree recursively. The last test checks
 * DimensResManager's dp scaling under the hdpi qualifier.
 */
package com.bramelio.plugin.view;

import static com.bramelio.plugin.PluginTestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bramelio.plugin.PluginTestSupport;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.ServerConfig;
import com.bramelio.plugin.conf.ViewIds;
import com.bramelio.plugin.example.MerchantActivity;
import com.bramelio.plugin.manager.resource.DimensResManager;
import com.bramelio.plugin.presenter.PayMethodActivity;
import com.bramelio.plugin.view.info.PaymentListAdapter;
import com.bramelio.plugin.view.info.model.InfoItem;
import com.bramelio.plugin.view.page.PageHeaderType;
import com.bramelio.plugin.view.page.PaymentListener;
import com.bramelio.plugin.view.page.PayPageBaseView;
import com.bramelio.plugin.view.page.PayPageHeaderView;
import com.bramelio.plugin.view.page.PaymentMethodPage;
import com.bramelio.plugin.view.template.layout.PayMethodUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServer;

/**
 * The method page the pay screen builds from the local server's order (details, channel grid), the page
 * kit's click and back, and the loading dialog. The click's voucher and back's cancel: presenter.PayScreenTest.
 */
@RunWith(RobolectricTestRunner.class)
public class PayMethodPageTest {

	/**
	 * Without a channel code the screen shows the method page rather than going straight to a
	 * channel.
	 */
	private static final String ORDER = MerchantActivity.PAY_STRING.replace("&payChannelType=12", "");

	/**
	 * Held so tearDown can destroy the screen. It is null in tests that build pages without it.
	 */
	private ActivityController<PayMethodActivity> screen;

	@Before
	public void setUp() throws Exception {
		PluginTestSupport.resetCache();
		// This must be set before the screen opens, so the order and channel list come from this
		// server.
		ServerConfig.baseUrl = LocalServer.start().baseUrl();
	}

	@After
	public void tearDown() {
		// the pages' header cache is static until the screen is destroyed
		if (screen != null) {
			screen.destroy();
		}
	}

	/**
	 * The merchant's setup starts the pay screen, and its intent builds PayMethodActivity. The
	 * field is assigned before polling, so tearDown still destroys the screen if the wait fails.
	 * The method returns once list() finds the channel grid, meaning the order has been loaded and
	 * drawn.
	 */
	private PayMethodActivity openMethodPage() throws Exception {
		Intent intent = new Intent().putExtra("payString", ORDER);
		Activity merchant = Robolectric.buildActivity(MerchantActivity.class, intent).setup().get();
		screen = Robolectric.buildActivity(PayMethodActivity.class, shadowOf(merchant).getNextStartedActivity()).setup();
		PluginTestSupport.idleUntil(() -> list(screen.get().getWindow().getDecorView()) != null);
		return screen.get();
	}

	@Test
	public void listsTheServersChannelsInItsOrderUnderTheOrderDetails() throws Exception {
		// Channels 13, 16 and 25 only appear with these packages installed. The next test leaves
		// them out.
		install("com.tencent.mm", "6.6.0");
		install("com.tencent.mobileqq", "5.0.0");
		PayMethodActivity activity = openMethodPage();
		View page = activity.getWindow().getDecorView();

		List<String> texts = new ArrayList<String>();
		// When TextView.class is passed, collect() stores each view's text, so texts holds
		// Strings.
		collect(page, TextView.class, texts);
		assertEquals(true, texts.contains("本地测试商户"));
		assertEquals(true, texts.contains("ORDER0001"));
		// The order amount appears with two decimals and the 元 suffix.
		assertEquals(true, texts.contains("6.00元"));

		// the server's channelDispOrder, three cells a row, each with its logo and name
		List<String> rows = new ArrayList<String>();
		// Each adapter position of the grid is one row of cells.
		ListView grid = list(page);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			List<PayAgentView> cells = new ArrayList<PayAgentView>();
			// getView(i, null, grid) inflates every row afresh, so all rows can be read without
			// scrolling the list.
			collect(grid.getAdapter().getView(i, null, grid), PayAgentView.class, cells);
			StringBuilder row = new StringBuilder();
			for (PayAgentView cell : cells) {
				// Every cell must be a CellView whose item has a logo icon.
				assertNotNull(((CellView) cell).getCellItem().getIcon());
				row.append(cell.getPay_agent().getPayChannelType()).append(' ').append(cell.getPay_agent().getLabel()).append(';');
			}
			rows.add(row.toString());
		}
		// Each cell is written as code, space, label and semicolon, and the list's toString joins
		// the rows with ", ". That gives two rows of three cells.
		assertEquals("[11 银联支付;12 支付宝;13 微信WAP支付;, 15 百度钱包;16 微信支付;25 QQ钱包;]", rows.toString());
	}

	@Test
	public void thePageKitLeavesOutChannelsWhoseAppIsMissingAndHandsOnClickAndBack() throws Exception {
		// A plain activity hosts the page, so no pay screen or server is involved.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// the pay call sets the plugin's context before any page is built
		PluginConfig.context = host.getApplicationContext();
		// The arguments are the merchant name, order number, "GoldCoins", amount "600", and the
		// channels as "code|label" pairs separated by commas. Six channels are given here.
		PaymentMethodPage page = new PaymentMethodPage(host, "本地测试商户", "ORDER0001", "GoldCoins", "600",
				"11|银联支付,12|支付宝,13|微信WAP支付,15|百度钱包,16|微信支付,25|QQ钱包");
		final List<String> calls = new ArrayList<String>();
		// Both callbacks append to calls. The header view lambda receives each clicked cell, as
		// the recorded codes show, and the back listener records "back".
		page.setCallback(new PayPageBaseView(page) {
			@Override
			public PayPageHeaderView createHeaderView() {
				return view -> calls.add(((PayAgentView) view).getPay_agent().getPayChannelType());
			}

			@Override
			public View.OnClickListener createBackClickListener() {
				return view -> calls.add("back");
			}
		});
		// This builds the page with a back header. idle() runs any work the build posted before
		// the cells are searched.
		host.setContentView(page.createPageView(PageHeaderType.HEADER_BACK));
		shadowOf(Looper.getMainLooper()).idle();

		// no WeChat or QQ app on the device: their channels are not offered
		List<PayAgentView> cells = new ArrayList<PayAgentView>();
		collect(host.getWindow().getDecorView(), PayAgentView.class, cells);
		// The cells are clicked in view-tree order, which is the grid order.
		for (PayAgentView cell : cells) {
			cell.performClick();
		}
		((ViewGroup) ((ViewGroup) host.findViewById(ViewIds.header)).getChildAt(0)).getChildAt(0).performClick();
		// Channels 13, 16 and 25 are missing because no packages are installed here. The three
		// remaining clicks come first and the back click last.
		assertEquals("[11, 12, 15, back]", calls.toString());
		// This test has no screen for tearDown to destroy, so the page's views are released here.
		page.releaseViewResource();
	}

	@Test
	public void aPageBuiltWhileAnotherIsShownGetsItsOwnHeaderAndBack() throws Exception {
		// Each page and template records its host name with the click. A listener left over from
		// the first host would show up as "first ...".
		final List<String> calls = new ArrayList<String>();
		List<Activity> hosts = new ArrayList<Activity>();
		for (final String name : new String[] { "first", "second" }) {
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			// Each host sets the context before its pages are built, as the pay call would.
			PluginConfig.context = host.getApplicationContext();
			// the page kit (buildView) above, the template kit (createLayout) below it
			PaymentMethodPage page = new PaymentMethodPage(host, "本地测试商户", "ORDER0001", "GoldCoins", "600", "12|支付宝");
			page.setCallback(new PayPageBaseView(page) {
				@Override
				public PayPageHeaderView createHeaderView() {
					return view -> { };
				}

				@Override
				public View.OnClickListener createBackClickListener() {
					return view -> calls.add(name + " page");
				}
			});
			// The template is built with the same order data, and its click listener records
			// "template" for this host.
			PayMethodUI template = new PayMethodUI(host, "本地测试商户", "ORDER0001", "GoldCoins", "600", "12|支付宝");
			template.setPaymentListener(new PaymentListener(template) {
				@Override
				public View.OnClickListener createPayClickListener() {
					return view -> { };
				}

				@Override
				public View.OnClickListener createClickListener() {
					return view -> calls.add(name + " template");
				}
			});
			// The page and the template share one LinearLayout, so each header has to be found
			// inside its own child.
			ViewGroup both = new android.widget.LinearLayout(host);
			both.addView(page.createPageView(PageHeaderType.HEADER_BACK));
			both.addView(template.generateUiTemplate(null, true));
			host.setContentView(both);
			hosts.add(host);
		}
		for (int i = 0; i < 2; i++) {
			// The only child of the second host's content view is the LinearLayout built above.
			ViewGroup both = (ViewGroup) ((ViewGroup) hosts.get(1).findViewById(android.R.id.content)).getChildAt(0);
			// Child 0 is the page and child 1 the template. findViewById within each child picks
			// that part's own header, even though both use ViewIds.header.
			ViewGroup header = (ViewGroup) ((ViewGroup) both.getChildAt(i)).findViewById(ViewIds.header);
			((ViewGroup) header.getChildAt(0)).getChildAt(0).performClick();
		}
		// Both back clicks on the second host must reach the second host's listeners, first the
		// page and then the template.
		assertEquals("[second page, second template]", calls.toString());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void sizesFollowAFractionalDensity() {
		// DimensResManager reads its display from PluginConfig.context, so the context is set
		// first.
		PluginConfig.context = RuntimeEnvironment.getApplication();
		assertEquals(15, DimensResManager.getInstance().getDp(10));
	}

	/**
	 * Returns the first list whose adapter is a PaymentListAdapter whose first item is not an
	 * InfoItem. Lists of InfoItem that use the same adapter are skipped. It returns null until
	 * such a list exists, which openMethodPage polls on.
	 */
	private static ListView list(View view) {
		List<ListView> lists = new ArrayList<ListView>();
		collect(view, ListView.class, lists);
		for (ListView list : lists) {
			if (list.getAdapter() instanceof PaymentListAdapter && !(list.getAdapter().getItem(0) instanceof InfoItem)) {
				return list;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> void collect(View view, Class<?> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add((T) (view instanceof TextView && type == TextView.class ? ((TextView) view).getText().toString() : view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}
}
