package com.bramelio.plugin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bramelio.plugin.conf.PluginConfig;
import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.ui.layout.PayMethodLayoutBuilder;
import com.bramelio.plugin.ui.list.ChannelListAdapter;
import com.bramelio.plugin.ui.list.data.ChannelListData;
import com.bramelio.plugin.ui.list.model.ChannelGroup;
import com.bramelio.plugin.ui.list.model.ChannelItem;
import com.bramelio.plugin.ui.list.model.PayItem;
import com.bramelio.plugin.utils.PluginTools;
import com.bramelio.plugin.view.TitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PayMethodActivity extends Activity {
	HashMap payData=null;
	String baseParams=null;
	ProgressDialog progressDialog=null;
	String appId=null;
	String mhtOrderNo=null;
	String payChannelType=null;
	Boolean payReturned=false;
	Boolean prepayStarted=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(16973839);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent i = getIntent();
		payData = (HashMap) i.getSerializableExtra("PAY_DATA");
		appId = (String) payData.get("appId");
		mhtOrderNo = (String) payData.get("mhtOrderNo");
		baseParams=BuildBaseParams(payData);
		
		progressDialog = new ProgressDialog(this, 3);
		progressDialog.setMessage("支付安全环境扫描");
		
		payChannelType = (String) payData.get("payChannelType");// 优先选择的支付方式 直接跳转
		StringBuffer sb=new StringBuffer();
		if (payChannelType != null && (!payChannelType.equals(""))) {
			if (payChannelType.equals(PluginConfig.alipayAgentType)
				|| payChannelType.equals(PluginConfig.upmpAgentType)) {
				progressDialog.show();
				sb.append(baseParams).append("payChannelType=").append(payChannelType);
				new PayLaunchTask(this).execute(sb.toString(),payChannelType);
				return;
			} else if (payChannelType
					.equals(PluginConfig.prepayAgentType)
					|| payChannelType
							.equals(PluginConfig.rechargeAgentType)) {
				try { //判断预付费插件是否存在
					Class.forName("com.bramelio.plugin.inner_plugin.prepay_plugin.a.a");
					com.bramelio.plugin.inner_plugin.prepay_plugin.a.a.start(this, baseParams, payData, payChannelType);
					prepayStarted=true;
					return;
				} catch (Exception e) {
					finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
					return;
				}
			} else if(payChannelType.equals(PluginConfig.wechatAgentType)){
				progressDialog.show();
				sb.append(baseParams).append("payChannelType=").append(payChannelType);
				new PayLaunchTask(this).execute(sb.toString(),payChannelType);
				return;
			}else if(payChannelType.equals(PluginConfig.wechatPluginAgentType)){
				progressDialog.show();
				sb.append(baseParams).append("payChannelType=").append(payChannelType);
				new PayLaunchTask(this).execute(sb.toString(),payChannelType);
				return;
			}else if (payChannelType.equals(PluginConfig.baiduAgentType)){
				progressDialog.show();
				sb.append(baseParams).append("payChannelType=").append(payChannelType);
				new PayLaunchTask(this).execute(sb.toString(),payChannelType);
				return;
			}else {
				finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE001", "插件不支持该渠道交易");			
				return;
			}
		}

		
		ArrayList<PayItem> pi_list = buildPayItemData(payData);
		ArrayList<ChannelGroup> channelGroupList = buildChannelList(payData);
		PluginConfig.refreshScreenSize(getApplicationContext());
		
		PayMethodLayoutBuilder layout_helper = new PayMethodLayoutBuilder(this, pi_list);
		RelativeLayout rootLayout = layout_helper.getRootLayout();
		LinearLayout rootContainer = layout_helper.getContentLayout();
		
		// 将标题栏增添到窗口的最顶部
		TitleView titleView = new TitleView(this, "请选择支付方式");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
		params.topMargin = PluginTools.dip2px(8);
		rootContainer.addView(titleView, params);

		// 设置中部容器参数
		RelativeLayout midContainer = new RelativeLayout(this);
		midContainer.setGravity(Gravity.CENTER);
		midContainer.setBackgroundColor(ThemeColors.white);

		// 设置中部列表整体参数
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 9);
		ListView channelListView = new ListView(this);
		channelListView.setDivider(null);
		channelListView.setFocusable(true);
		channelListView.setDividerHeight(PluginTools.dip2px(15));

		ChannelListData channelListData = new ChannelListData(
				channelGroupList, new PayChannelClickListener(this));
		ChannelListAdapter listAdapter = new ChannelListAdapter(channelListData, this);
		channelListView.setAdapter(listAdapter);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		listParams.addRule(RelativeLayout.CENTER_VERTICAL);
		listParams.leftMargin = PluginTools.dip2px(24);
		listParams.rightMargin = PluginTools.dip2px(24);
		midContainer.addView(channelListView, listParams);
		rootContainer.addView(midContainer, params);
		PayMethodActivity.adjustListViewHeight(channelListView);
		setContentView(rootLayout);
	}
	
	private static String BuildBaseParams(HashMap data){
		StringBuffer sb=new StringBuffer();
		sb.append("appId=").append((String) data.get("appId")).append("&");
		sb.append("nowPayOrderNo=").append((String) data.get("nowPayOrderNo")).append("&");
		sb.append("orderSysReserveSign=").append((String) data.get("orderSysReserveSign")).append("&");
		sb.append("deviceType=").append(PluginConfig.deviceType).append("&");
		return sb.toString();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (intent == null) {
			finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_UNKNOWN, "PE005", "未知错误");
			return;
		}
		String result = intent.getExtras().getString("pay_result");
		if (result != null && result.equals("success")) {
			finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_SUCCESS, null, null);
			return;
		}
		else if (result != null && result.equals("fail")) {
			finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_FAIL, "PE004", "银联支付失败，原因未知");
			return;
		}
		else if (result != null && result.equals("cancel")) {//银联返回cancel
			finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
			return;
		}
		else{
			finishWithResult(intent.getExtras().getString("respCode"), intent.getExtras().getString("errorCode"), intent.getExtras().getString("respMsg"));		
			return;
		}
	}
	
	private ArrayList buildPayItemData(HashMap data){
		String mhtName = (String) data.get("mhtName");
		String mhtOrderNo = (String) data.get("mhtOrderNo");
		String mhtOrderName = (String) data.get("mhtOrderName");
		int amt=Integer.valueOf((String) data.get("mhtOrderAmt")); //单位分
		double mhtOrderAmt=(double)amt/100;
		ArrayList<PayItem> list = new ArrayList<PayItem>();
		list.add(new PayItem("商户名称 ",mhtName));
		list.add(new PayItem("订单编号", mhtOrderNo));
		list.add(new PayItem("订单名称 ", mhtOrderName));
		list.add(new PayItem("付款金额 ", String.valueOf(mhtOrderAmt)));
		return list;		
	}
	
	private ArrayList buildChannelList(HashMap data){
		String channelDispOrder=(String) data.get("channelDispOrder");
		String[] channelList=channelDispOrder.split(",");
		Bitmap alipay_logo=PluginTools.loadBitmap(this, "alipay_logo.png",80, 50);
		Bitmap upmp_logo=PluginTools.loadBitmap(this, "upmp_logo.png",80, 50);
		Bitmap prepay_logo=PluginTools.loadBitmap(this, "dotpay_logo.png",80, 50);
		Bitmap recharg_logo=PluginTools.loadBitmap(this, "recharg_logo.png",80, 50);
		Bitmap wechat_logo=PluginTools.loadBitmap(this, "wechat_logo.png",80, 50);
		Bitmap baidu_logo=PluginTools.loadBitmap(this, "baidu_logo.png",80, 50);
		ArrayList<ChannelGroup> grouplist=new ArrayList<ChannelGroup>();
		
		ChannelGroup iGroup=new ChannelGroup();
		for(String channel:channelList){
			String[] str=channel.split("\\|");
			String agentId=str[0];
			String channelName=str[1];
			ChannelItem item=null;
			if(agentId.equals(PluginConfig.upmpAgentType)){
				item=new ChannelItem(iGroup, upmp_logo, channelName, agentId);
			}
			if(agentId.equals(PluginConfig.alipayAgentType)){
				item=new ChannelItem(iGroup, alipay_logo, channelName, agentId);
			}
			if(agentId.equals(PluginConfig.prepayAgentType)){
				item=new ChannelItem(iGroup, prepay_logo, channelName, agentId);
			}
			if(agentId.equals(PluginConfig.rechargeAgentType)){
				item=new ChannelItem(iGroup, recharg_logo, channelName, agentId);
			}
			if(agentId.equals(PluginConfig.wechatAgentType)){
				item=new ChannelItem(iGroup, wechat_logo, channelName, agentId);
			}
			if(agentId.equals(PluginConfig.wechatPluginAgentType)){
				item=new ChannelItem(iGroup, wechat_logo, channelName, agentId);
			}
			if(agentId.equals(PluginConfig.baiduAgentType)){
				item=new ChannelItem(iGroup, baidu_logo, channelName, agentId);
				
			}
			// 每组最多三个渠道
			if(iGroup.itemCount()==3){
				grouplist.add(iGroup);
				iGroup=new ChannelGroup();
			}
			iGroup.add(item);
		}
		grouplist.add(iGroup);
		return grouplist;
	}
	

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
		}
		return true;
	}
	
	final void finishWithResult(String respCode,String errorCode,String respMsg){
		Intent mIntent = new Intent();
		Bundle b=new Bundle();
		b.putString("respCode", respCode);
		if(respCode.equals(PluginConfig.CALL_MERCHANT_TRADE_FAIL)||respCode.equals(PluginConfig.CALL_MERCHANT_TRADE_UNKNOWN)){
			b.putString("errorCode",errorCode);
			b.putString("respMsg",respMsg);
		}
		mIntent.putExtras(b);
		setResult(1, mIntent);
		finish();
	}

	private static void adjustListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();
			// 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(payChannelType!=null && payChannelType.equals(PluginConfig.baiduAgentType) && prepayStarted){
			Date date = new Date(System.currentTimeMillis());
			ResumeWaitTask thread=new ResumeWaitTask(this,date);
			Thread t=new Thread(thread);
			t.start();
		}
	}

	@Override
	protected void onStop() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onStop();
	}
	
	// 列表中选中渠道后发起支付
	void launchChannel(String channelType){
		progressDialog.setMessage("支付通道连接中");
		if(channelType.equals(PluginConfig.upmpAgentType)){
			progressDialog.show();
			payChannelType=channelType;
			StringBuffer sb=new StringBuffer();
			sb.append(baseParams).append("payChannelType=").append(PluginConfig.upmpAgentType);
			new PayLaunchTask(this).execute(sb.toString(),PluginConfig.upmpAgentType);
			return;
		}
		if(channelType.equals(PluginConfig.alipayAgentType)){
			progressDialog.show();
			payChannelType=channelType;
			StringBuffer sb=new StringBuffer();
			sb.append(baseParams).append("payChannelType=").append(PluginConfig.alipayAgentType);
			new PayLaunchTask(this).execute(sb.toString(),PluginConfig.alipayAgentType);
			return;
		}
		if(channelType.equals(PluginConfig.wechatAgentType)){
			progressDialog.show();
			payChannelType=channelType;
			StringBuffer sb=new StringBuffer();
			sb.append(baseParams).append("payChannelType=").append(PluginConfig.wechatAgentType);
			new PayLaunchTask(this).execute(sb.toString(),PluginConfig.wechatAgentType);
			return;
		}
		if(channelType.equals(PluginConfig.prepayAgentType)){
			progressDialog.show();
			try { //判断预付费插件是否存在
				Class.forName("com.bramelio.plugin.inner_plugin.prepay_plugin.a.a");
				payChannelType=channelType;
				com.bramelio.plugin.inner_plugin.prepay_plugin.a.a.start(this, baseParams, payData, PluginConfig.prepayAgentType);
				prepayStarted=true;
				return;
			} catch (Exception e) {
				finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
				return;
			}
		}
		if(channelType.equals(PluginConfig.rechargeAgentType)){
			progressDialog.show();
			try { //判断预付费插件是否存在
				Class.forName("com.bramelio.plugin.inner_plugin.prepay_plugin.a.a");
				payChannelType=channelType;
				com.bramelio.plugin.inner_plugin.prepay_plugin.a.a.start(this, baseParams, payData, PluginConfig.rechargeAgentType);
				prepayStarted=true;
				return;
			} catch (Exception e) {
				finishWithResult(PluginConfig.CALL_MERCHANT_TRADE_CANCEL, null, null);
				return;
			}
		}
		if(channelType.equals(PluginConfig.wechatPluginAgentType)){
			progressDialog.show();
			payChannelType=channelType;
			StringBuffer sb=new StringBuffer();
			sb.append(baseParams).append("payChannelType=").append(PluginConfig.wechatPluginAgentType);
			new PayLaunchTask(this).execute(sb.toString(),PluginConfig.wechatPluginAgentType);
			return;
		}
		if(channelType.equals(PluginConfig.baiduAgentType)){
			progressDialog.show();
			payChannelType=channelType;
			StringBuffer sb=new StringBuffer();
			sb.append(baseParams).append("payChannelType=").append(PluginConfig.baiduAgentType);
			new PayLaunchTask(this).execute(sb.toString(),PluginConfig.baiduAgentType);
		}
	}
	
	// 取结果串第一段 key={code} 中的状态码，转换为返回给商户的结果
	static HashMap parseResultStatus(String result){
		HashMap<String, String> map=new HashMap<String, String>();
		String status=result.split(";")[0].split("=")[1];
		switch(Integer.valueOf(status.substring(1, status.length()-1))){
		case 4000:
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE005");
			map.put("respMsg", "渠道交易失败");
			return map;
		case 6001:
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_CANCEL);
			return map;
		case 6002:
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE002");
			map.put("respMsg", "网络连接超时");
			return map;
		case 8000:
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE005");
			map.put("respMsg", "渠道交易失败");
			return map;
		case 9000:
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_SUCCESS);
			return map;
		default:
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_UNKNOWN);
			map.put("errorCode", "PE009");
			map.put("respMsg", "渠道其他未知失败");
			return map;
		}
	}
	
	// 按渠道返回码结束支付
	void finishWithChannelCode(int code){
		HashMap<String, String> map=new HashMap<String, String>();
		if(code==0){
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_SUCCESS);
		}else if(code==1){
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE005");
			map.put("respMsg", "渠道交易失败");
		}else if(code==2){
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_CANCEL);
		}else if(code==3){
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE006");
			map.put("respMsg", "渠道不支持此种支付方式");
		}else if(code==4){
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE007");
			map.put("respMsg", "渠道Token验证失效");
		}else{
			map.put("respCode", PluginConfig.CALL_MERCHANT_TRADE_FAIL);
			map.put("errorCode", "PE009");
			map.put("respMsg", "渠道其他未知错误");
		}
		finishWithResult(map.get("respCode"), map.get("errorCode"), map.get("respMsg"));
	}

}
