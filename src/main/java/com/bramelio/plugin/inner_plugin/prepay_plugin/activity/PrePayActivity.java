/*
 * Shows the order details and a form for paying with a prepaid phone card, then hands the outcome
 * back to its caller. onCreate reads the PREPAY_DATA map from the intent, builds the trade request
 * string, turns the supported cards into parallel lists of names and amount lists, and builds the
 * views. The dropdown, touch and confirm listeners in this package read and write this activity's
 * package-private fields, so the indexes, saved button sizes, popups and backgrounds are state
 * shared between them. The result-returning paths go through finishWithResult.
 */
package com.bramelio.plugin.inner_plugin.prepay_plugin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.DrawableResources;
import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.core.DevPlatTradeClient;
import com.bramelio.plugin.ui.layout.PayMethodLayoutBuilder;
import com.bramelio.plugin.ui.model.entry.PayItem;
import com.bramelio.plugin.ui.popup.OptionListAdapter;
import com.bramelio.plugin.ui.popup.OptionPopup;
import com.bramelio.plugin.utils.PluginTools;
import com.bramelio.plugin.utils.ViewStyler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 预支付Activity，用来进行卡密的输入，并将支付结果返回给商户
 */

public class PrePayActivity extends Activity {

    /**
     * Set from the intent as the first step of onCreate; the request string and the order rows are
     * both built from it, so it must be read before them.
     */
    HashMap prepayData = null;//传递过来的预支付字段
    /**
     * One HashMap per supported card type; its order defines cardTypeIndex, and the name and
     * amount lists built from it keep that same order.
     */
    ArrayList cardInfoList = null;
    
    /**
     * Created by ConfirmPayListener each time a payment is sent.
     */
    ProgressDialog progressDialog = null;//加载提示框
    /**
     * Passed as the first value to PayTradeTask.
     */
    String tradeParams = null;//交易请求数据
    /**
     * Shared by every opening of the amount popup; AmountClickListener refills it with the chosen
     * card's amounts.
     */
    OptionListAdapter amountAdapter = null;//金额选项适配器
    OptionPopup amountPopup = null;//金额选项弹出框
    
    Button cardTypeButton = null;//话费卡类型选项
    Button amountButton = null;//话费卡金额选项

    /**
     * Both indexes start at 0, so the first card and its first amount are used until the user
     * picks otherwise.
     */
    int cardTypeIndex = 0;//储存选择的卡类型在options中的索引
    int amountIndex = 0;//储存选择的话费卡金额在options中的索引

    /**
     * Saved by CardTypeClickListener when the list opens and put back by CardTypeOptionListener
     * after a pick.
     */
    int cardTypeButtonWidth = 0;//话费卡种类选项按钮的宽度
    int cardTypeButtonHeight = 0;//话费卡种类选项按钮的高度

    /**
     * Saved by AmountClickListener when the list opens and put back by AmountOptionListener after
     * a pick.
     */
    int amountButtonWidth = 0;//话费卡金额选择按钮的宽度
    int amountButtonHeight = 0;//话费卡金额选择按钮的高度

    /**
     * White fill with an accent border; both dismiss listeners set a button back to this.
     */
    GradientDrawable normalBackground = null;
    /**
     * Accent fill with a white border, set by ButtonTouchListener while a button is pressed.
     */
    GradientDrawable pressedBackground = null;

    
    /**
     * Read as text by ConfirmPayListener, which rejects an empty value.
     */
    EditText cardNumberEdit = null;//话费卡卡号输入框
    EditText cardPasswordEdit = null;//话费卡密码输入框
    
    
    /*
     * 布局元素 */
    
    private LinearLayout cardTypeRow = null;//话费卡种类选项所在的行
    
    /*
     * 弹出框*/
    
    OptionPopup cardTypePopup = null;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取传递过来的参数
        prepayData = (HashMap) getIntent().getSerializableExtra("PREPAY_DATA");
        /*
         * 拼接交易请求字段 */
        StringBuilder tradeParamsBuilder = new StringBuilder();
        // Joins five key=value pairs with & in a fixed order: funcode, appId, nowPayOrderNo,
        // orderSysReserveSign, payChannelType.
        tradeParamsBuilder.append("funcode=").append(PluginConfig.payVouchFunCodeBackup).append("&").
                         append("appId=").append((String)prepayData.get("appId")).append("&").
                         append("nowPayOrderNo=").append((String)prepayData.get("nowPayOrderNo")).append("&").
                         append("orderSysReserveSign=").append((String)prepayData.get("orderSysReserveSign")).append("&").
                         append("payChannelType=").append((String)prepayData.get("payChannelType"));
        tradeParams = tradeParamsBuilder.toString();
        
        
        /*
         * 获取交易支持的话费卡列表 */
        cardInfoList = DevPlatTradeClient.parseCardList((String)prepayData.get("dotCardInfo"));
        ArrayList payItems = this.collectPayItems();
        parseCardFlags(cardInfoList);//获得卡密的长度及字符限制
        parseCardFlagsAlt(cardInfoList);
        // Names and amounts are built in cardInfoList order, so index i in each list refers to the
        // same card.
        ArrayList cardNames = collectCardNames(cardInfoList);
        // A list of lists: cardAmounts.get(i) holds the amount strings of card i.
        ArrayList cardAmounts = parseCardAmounts(cardInfoList);

        // Both backgrounds are built once and reused by the dropdown buttons' listeners.
        normalBackground = PluginTools.createStrokeDrawable(2, ThemeColors.accentColor);//白底蓝边
		normalBackground.setColor(ThemeColors.white);
        pressedBackground = PluginTools.createStrokeDrawable(2, ThemeColors.white);//蓝底白字
        pressedBackground.setColor(ThemeColors.accentColor);

        /*
         * 以下部分进行视图的构建 */
        PluginConfig.refreshScreenSize(getApplicationContext());//屏幕适配
        // Builds the order info area from payItems; the click listeners subtract that area's
        // height when sizing the popups.
        PayMethodLayoutBuilder contentView = new PayMethodLayoutBuilder(this, payItems);
        RelativeLayout contentRoot = contentView.getRootLayout();
        
        LinearLayout optionWrapper = contentView.getContentLayout();
        this.setContentView(contentRoot);

        /*
         *  话费卡种类及金额列表弹出框*/

        // 话费卡种类弹出框初始化
        OptionListAdapter cardTypeOptionAdapter = new OptionListAdapter(
                this, cardNames, new CardTypeOptionListener(this, (byte) 0));//给弹出框设置列表适配器
        // Option taps go to CardTypeOptionListener, and closing the popup goes to
        // CardTypeDismissListener.
        cardTypePopup = new OptionPopup(cardTypeOptionAdapter);//设置弹出框内容
        cardTypePopup.setOnDismissListener(new CardTypeDismissListener(this, (byte) 0));//设置弹出框消失事件
        
        // 话费卡金额弹出框初始化
        amountAdapter = new OptionListAdapter(
                this, (ArrayList) cardAmounts.get(cardTypeIndex),
                new AmountOptionListener(this, (byte) 0));
        // The amount adapter above starts with card 0's amounts, so at least one card entry is
        // needed; get(0) throws on an empty list.
        amountPopup = new OptionPopup(amountAdapter);
        amountPopup.setOnDismissListener(new AmountDismissListener(this, (byte) 0));
        

        /*
         * 话费卡种类/金额选项，以及输入框部分布局 */

        // 整个话费卡类型区域
        LinearLayout cardTypeLayout = new LinearLayout(this);
        cardTypeLayout.setGravity(Gravity.CENTER);
        cardTypeLayout.setOrientation(LinearLayout.HORIZONTAL);
        // With weightSum 2 and each row at weight 1 and zero width, the card type row and the
        // amount row each take half the width.
        cardTypeLayout.setWeightSum(2);
        cardTypeLayout.setBackgroundColor(ThemeColors.white);
        LinearLayout.LayoutParams cardTypeLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cardTypeLp.topMargin = PluginTools.dip2px(5);
        
        //话费卡种类选项所在的行，行以下依次是话费卡卡号及卡密输入框
        cardTypeRow = new LinearLayout(this);
        cardTypeRow.setGravity(Gravity.LEFT);
        cardTypeRow.setOrientation(LinearLayout.HORIZONTAL);
        cardTypeRow.setBackgroundColor(ThemeColors.white);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT, 1.0f);
        
        //话费卡种类选择按钮
        cardTypeButton = new Button(this);
        cardTypeButton.setId(58);
        cardTypeButton.setText("选择卡类型");
        cardTypeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        cardTypeButton.setTextColor(ThemeColors.accentColor);//字体颜色：蓝色
        ViewStyler.setBackground(cardTypeButton, PluginTools.createStrokeDrawable(2, ThemeColors.accentColor));//背景色：白色，带蓝边框
        
        // Touch only sets the pressed look; the click listener below opens the list, and the
        // popup's dismiss listener restores the normal look.
        cardTypeButton.setOnTouchListener(new ButtonTouchListener(this, (byte) 0));//设置触摸事件监听
        
        //行首“选择话费卡类型”按钮区域
        LinearLayout.LayoutParams selectCardTpyeParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        selectCardTpyeParams.leftMargin = PluginTools.dip2px(24);

        // Given contentView so it can subtract the order info height when sizing the popup.
        cardTypeButton.setOnClickListener(new CardTypeClickListener(this,
                contentView));//设置监听 

        cardTypeRow.addView(cardTypeButton, selectCardTpyeParams);
        
        //金额选项行（与种类选择行一样，同处一个LinearLayout内）
        LinearLayout cardAmountRow = new LinearLayout(this);
        cardAmountRow.setGravity(Gravity.RIGHT);
        cardAmountRow.setOrientation(LinearLayout.HORIZONTAL);
        cardAmountRow.setBackgroundColor(ThemeColors.white);
        LinearLayout.LayoutParams cardAmountRowLp = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        // 话费卡金额选择按钮
        amountButton = new Button(this);
        amountButton.setText("选择卡金额");
        amountButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        amountButton.setTextColor(ThemeColors.accentColor);
        ViewStyler.setBackground(amountButton, PluginTools.createStrokeDrawable(2, ThemeColors.accentColor));
        amountButton.setOnTouchListener(new ButtonTouchListener(this, (byte) 0));

        // 话费卡金额选择按钮
        LinearLayout.LayoutParams amountLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        amountLp.rightMargin = PluginTools.dip2px(24);
        // Gets all amount lists, so the list for cardTypeIndex is picked at click time rather than
        // fixed here.
        amountButton.setOnClickListener(new AmountClickListener(this,
                cardAmounts, contentView));
        
        cardAmountRow.addView(amountButton, amountLp);
        
        //将话费卡种类行，金额行加入
        cardTypeLayout.addView(cardTypeRow, rowLp);
        cardTypeLayout.addView(cardAmountRow, cardAmountRowLp);
        
        optionWrapper.addView(cardTypeLayout, cardTypeLp);

        // 话费卡卡号输入框布局
        cardNumberEdit = new EditText(this);
        cardNumberEdit.setTextColor(ThemeColors.black);
        cardNumberEdit
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        cardNumberEdit.setHint("请输入卡号");
        cardNumberEdit.setSingleLine(true);
        cardNumberEdit.setGravity(Gravity.LEFT);
        ViewStyler.setBackground(cardNumberEdit, DrawableResources.textFieldActivated);
        
        LinearLayout.LayoutParams cardNumberParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        cardNumberParams.topMargin = PluginTools.dip2px(20);
        cardNumberParams.leftMargin = PluginTools.dip2px(24);
        cardNumberParams.rightMargin = PluginTools.dip2px(24);

        // 话费卡卡密输入框布局
        cardPasswordEdit = new EditText(this);
        cardPasswordEdit.setTextColor(ThemeColors.black);
        cardPasswordEdit.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, 20f);
        cardPasswordEdit.setHint("请输入卡密");
        cardPasswordEdit.setSingleLine(true);
        cardPasswordEdit.setGravity(Gravity.LEFT);
        // The password variation hides the typed characters.
        cardPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ViewStyler.setBackground(cardPasswordEdit, DrawableResources.textFieldActivated);

        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        passwordParams.topMargin = PluginTools.dip2px(20);
        passwordParams.leftMargin = PluginTools.dip2px(24);
        passwordParams.rightMargin = PluginTools.dip2px(24);

        // An empty white view that adds space between the inputs and the confirm button.
        TextView spaceText = new TextView(this);
        spaceText.setBackgroundColor(ThemeColors.white);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        textParams.topMargin = PluginTools.dip2px(5);

        // Added after the card rows in this order: number, password, spacer; the confirm button
        // follows.
        optionWrapper.addView(cardNumberEdit, cardNumberParams);
        optionWrapper.addView(cardPasswordEdit, passwordParams);
        optionWrapper.addView(spaceText, textParams);
        
        // 确认支付按钮
        Button confirmPayBtn = new Button(this);
        confirmPayBtn.setText("确认支付");
        confirmPayBtn.setTextColor(ThemeColors.accentColor);
        confirmPayBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27f);
        ViewStyler.setBackground(confirmPayBtn,
                PluginTools.createStrokeDrawable(2, ThemeColors.accentColor));
        
        LinearLayout.LayoutParams confirmPayBtnParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        
        confirmPayBtnParams.setMargins(PluginTools.dip2px(30),
                PluginTools.dip2px(10), PluginTools.dip2px(30), PluginTools.dip2px(10));
        optionWrapper.addView(confirmPayBtn, confirmPayBtnParams);

        // Gets the same amount lists, so the submitted amount is
        // cardAmounts.get(cardTypeIndex).get(amountIndex).
        confirmPayBtn.setOnClickListener(new ConfirmPayListener(this,
                cardAmounts));
        
    }

    /**
     * Splits each card's amount string on commas into one list per card, e.g. "10,20,50" into
     * three items. String.split drops trailing empty items, so "10,20," gives two. A card without
     * this key yields null, and the split throws NullPointerException.
     */
    private static ArrayList parseCardAmounts(ArrayList cardInfoList) {
        ArrayList cardAmountsList = new ArrayList();
        
        Iterator cardIterator = cardInfoList.iterator();
        while (cardIterator.hasNext()) {
            ArrayList amountList = new ArrayList();
            Map cardInfoMap = (HashMap) cardIterator.next();
            String[] cardAmounts = ((String) cardInfoMap.get(PluginConfig.cardAmountsKey)).split(",");
            
            for(int i = 0 ; i < cardAmounts.length ; i++) {
                amountList.add(cardAmounts[i]);
            }
            cardAmountsList.add(amountList);
        }
        
        return cardAmountsList;
    }

    /**
     * Reads each card's limit string as length#letters#digits. "8#1#0" yields length 8, letters
     * flag 1 and digits flag 0, and any non-zero flag becomes 1, so "8#5#0" also gives letters 1.
     * Entries with fewer than three parts are skipped, so the result can be shorter than
     * cardInfoList. A non-numeric part throws NumberFormatException.
     */
    private static ArrayList parseCardFlags(ArrayList cardInfoList) {
        ArrayList cardFlagsList = new ArrayList();
        Iterator cardIterator = cardInfoList.iterator();
        while (cardIterator.hasNext()) {
            Map cardFlagsMap = new HashMap();
            Map cardInfoMap = (HashMap) cardIterator.next();
            String[] cardFlags = ((String) cardInfoMap.get(PluginConfig.cardLimitKey)).split("#");
            if (cardFlags.length >= 3) {
                int cardPasswordLength = Integer.valueOf(cardFlags[0]);
                int canUseLetter = Integer.valueOf(cardFlags[1]) == 0 ? 0 : 1;
                int canUseNumber = Integer.valueOf(cardFlags[2]) == 0 ? 0 : 1;
                
                cardFlagsMap.put(PluginConfig.passwordLengthKey, cardPasswordLength);
                cardFlagsMap.put(PluginConfig.letterFlagKey, canUseLetter);
                cardFlagsMap.put(PluginConfig.digitFlagKey, canUseNumber);
                
                cardFlagsList.add(cardFlagsMap);
            }
        }
        return cardFlagsList;
    }
    
    /**
     * Builds the same list as parseCardFlags, with identical splitting, flag mapping and skipping
     * rules.
     */
    private static ArrayList parseCardFlagsAlt(ArrayList cardInfoList) {
    	ArrayList cardFlagsList = new ArrayList();
    	Iterator cardIterator = cardInfoList.iterator();
    	while (cardIterator.hasNext()) {
    		Map cardFlagsMap = new HashMap();
    		Map cardInfoMap = (HashMap) cardIterator.next();
    		String[] cardFlags = ((String) cardInfoMap.get(PluginConfig.cardLimitKey)).split("#");
    		if (cardFlags.length >= 3) {
    			int cardPasswordLength = Integer.valueOf(cardFlags[0]);
    			int canUseLetter = Integer.valueOf(cardFlags[1]) == 0 ? 0 : 1;
    			int canUseNumber = Integer.valueOf(cardFlags[2]) == 0 ? 0 : 1;
    			
    			cardFlagsMap.put(PluginConfig.passwordLengthKey, cardPasswordLength);
    			cardFlagsMap.put(PluginConfig.letterFlagKey, canUseLetter);
    			cardFlagsMap.put(PluginConfig.digitFlagKey, canUseNumber);
    			
    			cardFlagsList.add(cardFlagsMap);
    		}
    	}
    	return cardFlagsList;
    }

    /**
     * Builds the four label and value rows for the order area from prepayData, in display order:
     * merchant, order number, order name, amount.
     */
    private ArrayList collectPayItems() {
        ArrayList payItemsList = new ArrayList();
        
        String mhtName = (String) prepayData.get("mhtName");
        String mhtOrderNo = (String) prepayData.get("mhtOrderNo");
        String mhtOrderName = (String) prepayData.get("mhtOrderName");
        // The amount string is parsed as an integer and divided by 100 as a double: "1050" becomes
        // 10.5 and "100" becomes 1.0. A non-integer string throws NumberFormatException.
        String mhtOrderAmt = String.valueOf((double) Integer.valueOf((String) prepayData.get("mhtOrderAmt")) / 100);
        
        payItemsList.add(new PayItem("商户名称 ", mhtName));
        payItemsList.add(new PayItem("订单编号", mhtOrderNo));
        payItemsList.add(new PayItem("订单名称 ", mhtOrderName));
        payItemsList.add(new PayItem("付款金额 ", mhtOrderAmt));
        
        return payItemsList;
    }

    /**
     * Takes each card's name in list order, so the popup's option order matches cardInfoList.
     */
    private static ArrayList collectCardNames(ArrayList cardInfoList) {
        ArrayList cardNameList = new ArrayList(cardInfoList.size());
        Iterator cardListIterator = cardInfoList.iterator();
        while (cardListIterator.hasNext()) {
            Map cardInfo = (HashMap) cardListIterator.next();
            cardNameList.add((String) cardInfo.get(PluginConfig.cardNameKey));
        }
        return cardNameList;
    }

    /**
     * Ends this activity with whatever result comes back, regardless of request or result code. A
     * missing data intent is reported as failure PE002 with a timeout message; otherwise the
     * respCode, errorCode and respMsg extras are passed on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(null == data) {
            this.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE002", "网络通讯超时");
        } else {
            this.finishWithResult(data.getExtras().getString("respCode"), 
                    data.getExtras().getString("errorCode"),
                    data.getExtras().getString("respMsg"));
        }
    }
    
    /**
     * Returns respCode to the caller and closes. errorCode and respMsg are added only for the fail
     * and unknown codes, so success and cancel results carry respCode alone. The activity result
     * code is always 1, and respCode carries the outcome.
     */
    final void finishWithResult(String respCode, String respErrorCode, String respMsg) {
        Intent resultIntent = new Intent();
        Bundle resultData = new Bundle();
        
        resultData.putString("respCode", respCode);
        if(respCode.equals(PluginConfig.CALL_MERCHANT_TRADE_FAIL) || respCode.equals(PluginConfig.CALL_MERCHANT_TRADE_UNKNOWN)) {
            resultData.putString("errorCode", respErrorCode);
            resultData.putString("respMsg", respMsg);
        }
        
        resultIntent.putExtras(resultData);
        this.setResult(1, resultIntent);
        this.finish();
    }

    /**
     * Back reports a cancel and closes; returning true marks every key, Back or not, as handled by
     * this activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            this.finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
        }
        return true;
    }
}
