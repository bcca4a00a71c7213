/*
 * Shows the outcome of a prepaid-card payment and hands that outcome back to the calling activity.
 * onCreate reads the order map passed under PREPAY_NOTIFY and replaces its channel code with
 * display text. It then gathers title/value rows through addItem and builds the whole screen in
 * code: a logo header, a status icon and text, the merchant name and amount, the row list and one
 * button. The trade status and response message stay in fields so that onKeyDown can pick a result
 * code, and finishWithResult packs that code into the result intent and closes the activity.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.inner_plugin.prepay_plugin.view.adapter.ItemListAdapter;
import com.bramelio.plugin.utils.PluginTools;
import com.bramelio.plugin.utils.ViewStyler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class NotifyActivity extends Activity {

	/**
	 * Order and result values keyed by field name; onCreate replaces its payChannelType entry with
	 * display text before any row reads it.
	 */
	private HashMap payData = null;

	/**
	 * Status text that is shown on screen and that onKeyDown compares against the PluginConfig
	 * result constants.
	 */
	String tradeStatus = null;

	String responseMsg = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The caller must put a HashMap under PREPAY_NOTIFY, because every later step in this
		// method reads from it.
		this.payData = (HashMap) getIntent().getSerializableExtra("PREPAY_NOTIFY");
		String channelTypeDesc = "其他支付方式";
		// payChannelType arrives as a decimal string. 16 and 19 get their own descriptions and any
		// other number keeps the generic one, so "19" becomes 充值卡支付. A value that is not a number
		// makes Integer.valueOf throw NumberFormatException.
		switch (Integer.valueOf((String) this.payData.get("payChannelType"))) {
		case 16: {
			channelTypeDesc = "点卡支付";
			break;
		}
		case 19: {
			channelTypeDesc = "充值卡支付";
			break;
		}
		}

		// Overwriting the code here, before the rows are built, makes the 支付方式 row show the
		// description rather than the number.
		payData.put("payChannelType", channelTypeDesc);

		tradeStatus = (String) payData.get("mhtTradeStatus");
		responseMsg = (String) payData.get("responseMsg");

		
		// Each row is a map with title and value keys, and the order of these calls is the order
		// of the rows in the list.
		ArrayList listData = new ArrayList();
		addItem(listData, "商品名称", "mhtOrderName");
		addItem(listData, "交易订单号", "mhtOrderNo");
		addItem(listData, "处理时间", "responseTime");
		addItem(listData, "支付方式", "payChannelType");
		addItem(listData, "交易状态", "mhtTradeStatus");

		// The failure-reason row is added only when a response message exists and the status is
		// exactly 支付失败, so no other status shows it.
		if (payData.containsKey("responseMsg")) {
			if (tradeStatus.equals("支付失败")) {
				addItem(listData, "失败原因", "responseMsg");
			}
		}

		PluginConfig.refreshScreenSize(getApplicationContext());

		// Window features must be requested before the setContentView call below, because Android
		// rejects the request once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final ArrayList selData = listData;

		LinearLayout rootHolder = new LinearLayout(this);
		rootHolder.setOrientation(LinearLayout.VERTICAL);
		// The weighted children add up to this sum: status 1.5, body 5 and footer 3.5. The header
		// has a fixed 56dp height and no weight, so it is measured first and the rest is split.
		// With 1000px left, the status area gets 150px, the body 500px and the footer 350px.
		rootHolder.setWeightSum(10.0F);
		rootHolder.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rootHolder.setBackgroundColor(ThemeColors.white);

		setContentView(rootHolder);
		// ii_head
		LinearLayout.LayoutParams ii_head_param = null;
		RelativeLayout ii_head = new RelativeLayout(this);
		ii_head.setBackgroundColor(ThemeColors.accentColor);
		ii_head_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PluginTools.dpToPx(56.0F));

		ImageView logoView = new ImageView(this);
		Bitmap logoBitmap = PluginTools.loadImage(this, "logo.png", 150, 20);
		logoView.setImageBitmap(logoBitmap);
		logoView.setScaleType(ImageView.ScaleType.CENTER);
		RelativeLayout.LayoutParams logoViewParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		logoViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		logoViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
		ii_head.addView(logoView, logoViewParam);

		rootHolder.addView(ii_head, ii_head_param);

		// result status
		LinearLayout.LayoutParams resultIndicator_topper_param = null;
		LinearLayout resultIndicator_topper = new LinearLayout(this);
		resultIndicator_topper.setOrientation(LinearLayout.HORIZONTAL);
		resultIndicator_topper.setGravity(Gravity.CENTER_VERTICAL);
		resultIndicator_topper.setBackgroundColor(ThemeColors.white);
		resultIndicator_topper_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, (float) 1.5);

		ImageView referenceStatusIcon = new ImageView(this);
		Bitmap referenceStatusIconBitmap = null;
		// The icon and the text colour both depend on the same 支付失败 check. Any other status,
		// including one that is neither success nor failure, gets the ok icon and green text.
		if (tradeStatus.equals("支付失败")) {
			referenceStatusIconBitmap = PluginTools.loadImage(this,
					"error.png", 40, 40);
		} else {
			referenceStatusIconBitmap = PluginTools.loadImage(this, "ok.png",
					40, 40);
		}
		referenceStatusIcon.setImageBitmap(referenceStatusIconBitmap);
		referenceStatusIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams referenceStatusIcon_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		referenceStatusIcon_param.setMargins(PluginTools.dpToPx(24.0F), 0,
				PluginTools.dpToPx(20.0F), 0);

		TextView referenceStatusText = new TextView(this);
		referenceStatusText.setGravity(Gravity.CENTER);
		referenceStatusText.setText(tradeStatus);
		referenceStatusText
				.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.0F);
		if (tradeStatus.equals("支付失败"))
			referenceStatusText.setTextColor(Color.parseColor("#ff7043"));
		else
			referenceStatusText.setTextColor(Color.parseColor("#72d572"));

		LinearLayout.LayoutParams referenceStatusText_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		resultIndicator_topper.addView(referenceStatusIcon,
				referenceStatusIcon_param);
		resultIndicator_topper.addView(referenceStatusText,
				referenceStatusText_param);

		rootHolder.addView(resultIndicator_topper,
				resultIndicator_topper_param);

		// ii_body begin
		LinearLayout.LayoutParams ii_body_param = null;
		LinearLayout ii_body = new LinearLayout(this);
		ii_body.setOrientation(LinearLayout.VERTICAL);
		ii_body.setBackgroundColor(Color.WHITE);
		// Splits the body into the amount block (weight 4) and the list container (weight 6). The
		// 2dp divider between them takes its fixed height first.
		ii_body.setWeightSum(10.0F);
		ii_body_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, (float) 5.0);
		// ii_rtextview00 begin
		LinearLayout.LayoutParams ii_rtextview00_param = null;

		LinearLayout ii_rtextview00 = new LinearLayout(this);
		ii_rtextview00.setOrientation(LinearLayout.VERTICAL);
		ii_rtextview00.setGravity(Gravity.CENTER);
		ii_rtextview00.setBackgroundColor(Color.WHITE);
		ii_rtextview00_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, (float) 4.0);

		TextView merchantName = new TextView(this);
		merchantName.setTextColor(Color.BLACK);
		merchantName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		merchantName.setText((CharSequence) payData.get("mhtName"));
		LinearLayout.LayoutParams merchantNameParam = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		merchantNameParam.bottomMargin = PluginTools.dpToPx(10.0F);

		TextView label = new TextView(this);
		label.setTextColor(Color.BLACK);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.0F);
		label.getPaint().setFakeBoldText(true);
		// Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is, and
		// %.2f rounds to two places. A parsed value of 12.5 is shown as ￥12.50.
		String amount = String.format(Locale.ENGLISH, "%.2f",
				PluginTools.parseAmount((String) payData.get("mhtOrderAmt")));
		label.setText(new StringBuilder("￥").append(amount).toString());

		LinearLayout.LayoutParams label_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		ii_rtextview00.addView(merchantName, merchantNameParam);
		ii_rtextview00.addView(label, label_param);
		ii_body.addView(ii_rtextview00, ii_rtextview00_param);

		// ii_rtextview00 end

		// divider line

		ImageView ii_body_divider = new ImageView(this);
		ii_body_divider.setBackgroundColor(Color.parseColor("#e0e0e0"));
		LinearLayout.LayoutParams ii_body_divider_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PluginTools.dpToPx(2.0F));
		ii_body_divider_param.setMargins(PluginTools.dpToPx(20.0F), 0,
				PluginTools.dpToPx(20.0F), 0);
		ii_body.addView(ii_body_divider, ii_body_divider_param);

		// customList
		LinearLayout customListContainer = new LinearLayout(this);
		customListContainer.setOrientation(LinearLayout.VERTICAL);
		customListContainer.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams customListContainer_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, (float) 6.0);

		ListView customList = new ListView(this);
		// Removes the list's default separators between rows.
		customList.setDivider(null);

		// The adapter draws the title/value rows gathered at the top of this method.
		customList.setAdapter(new ItemListAdapter(this, selData));

		LinearLayout.LayoutParams customList_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		customListContainer.addView(customList, customList_param);
		ii_body.addView(customListContainer, customListContainer_param);
		rootHolder.addView(ii_body, ii_body_param);
		// ii_body end

		// ii_foot begin
		LinearLayout.LayoutParams ii_foot_param = null;
		RelativeLayout ii_foot = new RelativeLayout(this);
		ii_foot.setBackgroundColor(ThemeColors.white);
		ii_foot.setAlpha(1.0F);
		ii_foot_param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, (float) 3.5);

		Button knowButton = new Button(this);
		GradientDrawable drawableSel = PluginTools.roundedDrawable(
				PluginTools.dpToPx(2.0F), ThemeColors.accentColor);
		drawableSel.setColor(ThemeColors.accentColor);
		ViewStyler.styleButton(knowButton, drawableSel);

		knowButton.setText("知道了");
		knowButton.setTextColor(Color.WHITE);
		knowButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.0F);
		knowButton.setOnClickListener(new NotifyButtonListener(this));
		RelativeLayout.LayoutParams knowButtonParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		knowButtonParam.setMargins(PluginTools.dpToPx(24.0F), 0,
				PluginTools.dpToPx(24.0F), 0);
		knowButtonParam.addRule(RelativeLayout.CENTER_VERTICAL);
		ii_foot.addView(knowButton, knowButtonParam);

		rootHolder.addView(ii_foot, ii_foot_param);
		// ii_foot end
	}

	/**
	 * Appends one row whose title is the given label and whose value is the payData entry stored
	 * under the second argument. A key that is absent gives a row with a null value.
	 */
	private void addItem(ArrayList list, String key, String value) {
		HashMap map = new HashMap();
		map.put("title", key);
		map.put("value", (String) this.payData.get(value));
		list.add(map);
	}

	/**
	 * Back ends the activity only when the status equals one of the three PluginConfig result
	 * constants. Each one maps to a different result code for the caller.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.tradeStatus.equals(PluginConfig.pluginTradeSuccessResult)) {
				finishWithResult(
						PluginConfig.CALL_MERCHANT_TRADE_SUCCESS, null, null);
			}
			if (this.tradeStatus.equals(PluginConfig.pluginTradeFailResult)) {
				// A message such as "E7#card locked" splits into error code E7 and text "card
				// locked". A null message becomes "null", and a message without # or with more
				// than one # does not give exactly two parts, so those cases fall back to PE010
				// with the raw message.
				String[] splitedResult = String.valueOf(this.responseMsg)
						.split("#");

				if (splitedResult.length == 2) {
					finishWithResult(
							PluginConfig.CALL_MERCHANT_TRADE_FAIL,
							splitedResult[0], splitedResult[1]);
				} else {
					finishWithResult(
							PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE010",
							this.responseMsg);
				}

			}

			// A status that is neither success nor failure is reported with the fixed code PE005
			// and a fixed message.
			if (this.tradeStatus.equals(PluginConfig.pluginTradeDelayResult)) {
				finishWithResult(
						PluginConfig.CALL_MERCHANT_TRADE_UNKNOWN, "PE005",
						"预付费卡交易未知");
			}
		}
		// Returning true consumes every key, so back never runs the default finish. A status that
		// matches none of the three constants leaves the screen open.
		return true;
	}
	
	/**
	 * Builds the result bundle, sets it as this activity's result and closes the activity, so the
	 * caller receives it in its activity-result callback.
	 */
	void finishWithResult(String respCode, String errorCode,
			String respMsg) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("respCode", respCode);
		// Only failure and unknown results carry errorCode and respMsg, so a success bundle holds
		// respCode alone.
		if (respCode.equals(PluginConfig.CALL_MERCHANT_TRADE_FAIL)
				|| respCode.equals(PluginConfig.CALL_MERCHANT_TRADE_UNKNOWN)) {
			bundle.putString("errorCode", errorCode);
			bundle.putString("respMsg", respMsg);
		}
		intent.putExtras(bundle);
		// Result code 1 is used for every outcome, and the caller tells outcomes apart by
		// respCode.
		setResult(1, intent);
		finish();
	}
}
