/*
 * Payment-method selection page. Under a section title, it lists the channels named in a
 * comma-separated code string, keeping each one only when its MessageCache install and version
 * checks pass. onContentReady lets the superclass prepare the body, then stacks the title and the
 * list in the layout from createContentLayout, split by weights 1.5 and 8.5. parseTransTypes turns
 * the codes into CellRow rows of cells; GridAdapter renders them and PaymentListAdapter wraps that
 * for the ListView. setCallback must be called before the content is built, because the list's pay
 * callback is read from it.
 */
package com.bramelio.plugin.view.page;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bramelio.plugin.conf.ColorRes;
import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.display.ImageResource;
import com.bramelio.plugin.view.TitleBarView;
import com.bramelio.plugin.view.info.PaymentListAdapter;
import com.bramelio.plugin.view.info.adapter.GridAdapter;
import com.bramelio.plugin.view.info.model.CellItem;
import com.bramelio.plugin.view.info.model.CellRow;

import java.util.ArrayList;

/**
 * 支持的支付渠道及支付方式
 */
public final class PaymentMethodPage extends PaymentPageBase {
    /**
     * Entries are separated by commas, and each has the form code|label, for example codeA|Label
     * A,codeB|Label B.
     */
    private String payMethodCodes = null;
    /**
     * 支付回调
     */
    private PayPageBaseView callback = null;

    /**
     * @description: 初始化并创建支付页面
     * @param context
     */
    public PaymentMethodPage(Activity context, String appId, String orderId, String tradeName, String mhtFee,
                             String payMethodCodes) {
        super(context, appId, orderId, tradeName, mhtFee);
        this.payMethodCodes = payMethodCodes;
    }

    /**
     * 渲染主页面所有数据信息
     */
    @Override
    protected final void onContentReady(final ScrollView container, final boolean done) {
        super.onContentReady(container, done);
        // 实例化自定义线性容器, 用于储存该页面所有数据
        LinearLayout captualLayout = createContentLayout();

        // 添加选择列表
        TitleBarView selectWindow = new TitleBarView(this.activity, "请选择支付方式");
        // Height 0 with weight 1.5, paired with the list's 8.5 below, gives the title 15 percent
        // of the height the parent shares out by weight.
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            0, 1.5f);
        linearLayout.topMargin = this.displayHelper.toPixels(8);
        captualLayout.addView(selectWindow, linearLayout);

        // 添加支付方式列表
        RelativeLayout relativeLayout = new RelativeLayout(this.activity);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setBackgroundColor(ColorRes.white);
        int paddingvalue = this.displayHelper.toPixels(8);
        relativeLayout.setPadding(paddingvalue, paddingvalue, paddingvalue, 0);
        linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 8.5f);
        ListView payTypeList = new ListView(this.activity);
        payTypeList.setDivider(null);
        payTypeList.setVerticalFadingEdgeEnabled(true);
        payTypeList.setFocusable(false);
        // The divider is removed and only then given a height, because setDivider resets the
        // height. The result is a blank 15-unit gap between rows.
        payTypeList.setDividerHeight(this.displayHelper.toPixels(15));
        // 获取支持的支付方式
        ArrayList mList = parseTransTypes(this.payMethodCodes);
        // this.callback must already be set through setCallback. Its pay callback is handed to the
        // GridAdapter.
        GridAdapter adapter = new GridAdapter(this.activity, mList, this.callback.getPayCallback());
        payTypeList.setAdapter(new PaymentListAdapter(adapter));
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.CENTER_VERTICAL);
        listParams.leftMargin = this.displayHelper.toPixels(20);
        listParams.rightMargin = this.displayHelper.toPixels(20);
        relativeLayout.addView(payTypeList, listParams);
        captualLayout.addView(relativeLayout, linearLayout);
    }

    /**
     * 解析支付方式字段，构建支付视图
     */
    private ArrayList parseTransTypes(String categories) {
        // categories must be non-null. Each entry must have a non-empty label after its pipe. For
        // example, "codeA|" splits to one element, so reading index 1 throws.
        String[] transTypes = categories.split(",");
        ArrayList rowBoard = new ArrayList();
        CellRow itemRow = new CellRow();
        int count = transTypes.length;
        MessageCache messageCache = MessageCache.getInstance();
        for (int i = 0; i < count; i++) {
            // The pipe is escaped because split takes a regular expression, where a bare | would
            // match the empty string.
            String[] transProperties = transTypes[i].split("\\|");
            String transCode = transProperties[0];
            String transLabel = transProperties[1];
            // Stays null when the code matches no channel or that channel's checks fail.
            CellItem cellItem = null;
            // 判断是否支持云闪付支付
            if (transCode.equals(TRANS_TYPE.UPMP.getCode()) && messageCache.isUpmpPayPluginInstalled()) {
                Drawable pic = this.resourceHelper.loadDrawable(ImageResource.UPMP_LOGO, 70, 40);
                cellItem = new CellItem(itemRow, pic, transLabel, transCode);
            }
            if (transCode.equals(TRANS_TYPE.ALIPAY.getCode()) && messageCache.isAlipayPluginInstalled()) {
                // 判断是否支持支付宝支付
                Drawable pic = this.resourceHelper.loadDrawable(ImageResource.ALI_LOGO, 70, 40);
                cellItem = new CellItem(itemRow, pic, transLabel, transCode);
            }
            // Unlike UPMP, Alipay and Baidu, the wechat and QQ channels also require the app
            // itself to be installed and a supported version.
            if (transCode.equals(TRANS_TYPE.WECHAT_WAP_PAY.getCode()) && messageCache.isWechatWapPluginInstalled()
                && messageCache.isWechatInstalled() && messageCache.isWechatPaySupportVersion()) {
                // 判断是否支持微信支付
                Drawable pic = this.resourceHelper.loadDrawable(ImageResource.WECHAT_LOGO, 70, 40);
                cellItem = new CellItem(itemRow, pic, transLabel, transCode);
            }
            if (transCode.equals(TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode()) && messageCache.isWechatPluginPluginInstalled()
                && messageCache.isWechatInstalled() && messageCache.isWechatPluginPaySupportVersion()) {
                // 判微信插件支付是否支持是否是微信插件支付
                Drawable pic = this.resourceHelper.loadDrawable(ImageResource.WECHAT_LOGO, 70, 40);
                // Both wechat channels show the same logo; only the code and label tell them
                // apart.
                cellItem = new CellItem(itemRow, pic, transLabel, transCode);
            }

            if (transCode.equals(TRANS_TYPE.BAIDU_PAY.getCode()) && messageCache.isBaiduPayPluginInstalled()) {
                // 判断是否支持百度支付
                Drawable pic = this.resourceHelper.loadDrawable(ImageResource.BAIDU_LOGO, 70, 40);
                cellItem = new CellItem(itemRow, pic, transLabel, transCode);
            }
            if (transCode.equals(TRANS_TYPE.QQ_PAY.getCode()) && messageCache.isQqPayPluginInstalled()
                && messageCache.isQqPayInstalled() && messageCache.isQqPaySupportVersion()) {
                // 判断是否支持QQ支付
                Drawable pic = this.resourceHelper.loadDrawable(ImageResource.QQ_LOGO, 70, 40);
                cellItem = new CellItem(itemRow, pic, transLabel, transCode);
            }

            // 添加单个选项至选项行容器
            if (itemRow.getCellCount() == 3) {
                rowBoard.add(itemRow);
                itemRow = new CellRow();
            }
            // cellItem is added even when it is null, so a filtered-out channel still reaches
            // addCell.
            itemRow.addCell(cellItem);
        }
        // The last row is appended unconditionally, so the result always ends with the row that
        // was being filled.
        rowBoard.add(itemRow);
        return rowBoard;
    }

    public final void setCallback(PayPageBaseView callback) {
        // Passes the callback on to the superclass and also keeps a reference here for
        // onContentReady.
        super.setCallback(callback);
        this.callback = callback;
    }
}
