/*
 * Abstract base for plugin pages. It builds a vertical screen with a fixed-height header above a
 * ScrollView body, then hands the ScrollView to the subclass to fill. There are two parallel
 * builders. createLayout uses DisplayManager, ResourceManager, headerCache and backListener, and
 * ends in fillContent. buildView, also reached through createPageView, uses ScreenInfo,
 * DrawableCache, viewCache and listener, and ends in onContentReady. Each builder keeps one header
 * view per header type in a static map shared by all pages, and reuses it only when it has no
 * parent. releaseViewResource empties both maps and the drawable cache.
 */
package com.bramelio.plugin.view.page;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bramelio.plugin.conf.Colors;
import com.bramelio.plugin.conf.ColorRes;
import com.bramelio.plugin.conf.IdRes;
import com.bramelio.plugin.conf.ViewIds;
import com.bramelio.plugin.manager.display.DrawableCache;
import com.bramelio.plugin.manager.display.ImageResource;
import com.bramelio.plugin.manager.display.ScreenInfo;
import com.bramelio.plugin.manager.resource.DisplayManager;
import com.bramelio.plugin.manager.resource.IconType;
import com.bramelio.plugin.manager.resource.ResourceManager;

import java.util.HashMap;

public abstract class BasePage {

    /**
     * Header height in pixels for buildView, computed once at class load as ScreenInfo's
     * toPixels(56).
     */
    private static int headerHeight = ScreenInfo.getInstance().toPixels(56);
    /**
     * The body takes whatever screen height the header leaves. For example, if toPixels(56) gave
     * 168 on a 1920-pixel screen, scrollHeight would be 1752.
     */
    protected static int scrollHeight = ScreenInfo.getInstance().getScreenHeight() - headerHeight;

    public Activity activity = null;
    /**
     * 根视图
     */
    protected LinearLayout rootLayout = null;
    /**
     * 标题栏视图
     */
    protected LinearLayout headerLayout = null;
    /**
     * 当前视图总控
     */
    protected ScrollView scrollView = null;
    /**
     * 当前页面容器
     */
    protected LinearLayout contentLayout = null;
    /**
     * 屏幕信息
     */
    protected ScreenInfo displayHelper = null;
    /**
     * 图片资源
     */
    protected DrawableCache resourceHelper = null;
    /**
     * 返回监听
     */
    private HeaderClickFactory listener = null;
    /**
     * Static, so every page instance shares one header view per PageHeaderType across buildView
     * calls. Keys are the header types; values are the header RelativeLayouts.
     */
    private static HashMap viewCache = new HashMap();

    protected LinearLayout footerLayout;

    protected DisplayManager displayManager;
    protected ResourceManager resourceManager;
    /**
     * Supplies the back click listener for headers built by createLayout. buildView reads listener
     * instead.
     */
    private BackListener backListener;

    /**
     * Counterparts of headerHeight, scrollHeight and viewCache, used by createLayout. The static
     * block fills them from DisplayManager rather than ScreenInfo.
     */
    private static int HEADER_HEIGHT;
    protected static int CONTENT_HEIGHT;
    private static HashMap headerCache;


    /**
     * Only stores the activity and looks up the four singletons. No views exist until createLayout
     * or buildView runs.
     */
    public BasePage(Activity activity) {
        this.rootLayout = null;
        this.headerLayout = null;
        this.scrollView = null;
        this.footerLayout = null;
        this.displayManager = null;
        this.resourceManager = null;
        this.backListener = null;
        this.activity = activity;
        this.displayHelper = ScreenInfo.getInstance();
        this.resourceHelper = DrawableCache.getInstance();
        this.displayManager = DisplayManager.getInstance();
        this.resourceManager = ResourceManager.getInstance();
    }

    /**
     * Builds the root, the header holder and the body in that order, fills the header, then calls
     * fillContent with true. Each call replaces this page's view fields and returns the new root
     * for the caller to display.
     */
    public final LinearLayout createLayout(HeaderType type) {
        // Runs before any view is created from the activity, because a theme change only reaches
        // views built afterwards.
        this.activity.setTheme(android.R.style.Theme_NoTitleBar);

        // 1. 根布局建立
        this.rootLayout = new LinearLayout(activity);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        // 2. header布局建立
        this.headerLayout = new LinearLayout(activity);
        this.headerLayout.setId(ViewIds.header);
        RelativeLayout.LayoutParams headerLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, HEADER_HEIGHT);

        // 3. scroll布局建立
        this.scrollView = new ScrollView(activity);
        this.scrollView.setId(ViewIds.scroll);
        this.scrollView.setBackgroundColor(Colors.white);
        // Stretches the content to at least the visible height, so a short page still fills the
        // body.
        this.scrollView.setFillViewport(true);
        this.scrollView.setVerticalScrollBarEnabled(false);
        // The body gets a fixed CONTENT_HEIGHT, so long content scrolls inside it instead of
        // pushing past the screen.
        RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, CONTENT_HEIGHT);
        scrollViewLayoutParams
                .addRule(RelativeLayout.BELOW, this.headerLayout.getId());
        this.scrollView.setLayoutParams(scrollViewLayoutParams);

        // 4. 页面布局组装
        this.rootLayout.addView(this.headerLayout, headerLayoutParams);
        // The header holder is added first, so the vertical root places it above the body. It must
        // be attached before refillHeader puts a header view inside it.
        this.rootLayout.addView(this.scrollView);

        // 5. 页头信息填充
        refillHeader(type);

        // 6. 内容区填充
        fillContent(this.scrollView, true);

        return this.rootLayout;
    }

    /**
     * Reuses the cached header for this type when no page holds it. A cached header keeps the click
     * listener bound when it was first built, so a later setBackListener does not reach it.
     */
    private void refillHeader(HeaderType type) {
        HeaderType headerType = type;
        // 1. 获取header容器
        LinearLayout parentLayout = this.headerLayout;

        // 2. 获取header子布局, 已建立的从缓存中复用
        if(headerCache.containsKey(headerType) && ((View) headerCache.get(headerType)).getParent() == null) {
            // Reached only when a cached header of this type exists and no page currently holds
            // it. If the cached view still has a parent, the else branch builds a new header and
            // overwrites the cache entry. The old view stays with the page that holds it.
            parentLayout.addView((View) headerCache.get(headerType));
        } else {
            RelativeLayout headerView = null;
            // Default header: a white-backed back icon 24 units in from the left, and a 45 by 45
            // logo at the top right, 24 units in.
            if (headerType == HeaderType.HEADER_DEFAULT) {
                headerView = new RelativeLayout(activity);
                headerView.setBackgroundColor(Colors.headerBackground);
                headerView
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT));

                ImageView backView = new ImageView(activity);
                backView.setBackgroundColor(Color.WHITE);
                backView.setImageDrawable(this.resourceManager.getDrawable(
                        IconType.BACK, 25, 20));
                // The right padding of 24 + 12 units shrinks the icon's content area to 60 − 36 =
                // 24 units. A CENTER-scaled icon therefore sits toward the left of its slot.
                backView.setPadding(0, 0, this.displayManager.toPx(24)
                        + this.displayManager.toPx(12), 0);
                backView.setScaleType(ScaleType.CENTER);
                // Dereferences backListener, so setBackListener must be called before the first
                // build of this header type.
                backView.setOnClickListener(this.backListener
                        .createClickListener());
                RelativeLayout.LayoutParams backViewLayoutParams = new RelativeLayout.LayoutParams(
                        this.displayManager.toPx(60),
                        LayoutParams.MATCH_PARENT);
                backViewLayoutParams.leftMargin = this.displayManager
                        .toPx(24);
                backViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                backViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                ImageView logoView = new ImageView(activity);
                logoView.setImageDrawable(this.resourceManager.getDrawable(
                        IconType.BRAMELIO_LOGO, 45, 45));
                logoView.setScaleType(ScaleType.CENTER);
                RelativeLayout.LayoutParams logoViewLayoutParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                logoViewLayoutParams.rightMargin = this.displayManager
                        .toPx(24);
                logoViewLayoutParams
                        .addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                logoViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                headerView.addView(backView, backViewLayoutParams);
                headerView.addView(logoView, logoViewLayoutParams);
            } else if (headerType == HeaderType.HEADER_BACK) {
                headerView = new RelativeLayout(activity);
                headerView.setBackgroundColor(Colors.headerBackground);
                headerView
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT));

                ImageView backView = new ImageView(activity);
                backView.setBackgroundColor(Colors.headerBackground);
                backView.setImageDrawable(this.resourceManager.getDrawable(
                        IconType.BACK, 30, 20));
                backView.setPadding(0, 0, this.displayManager.toPx(10),
                        0);
                backView.setScaleType(ScaleType.CENTER);
                RelativeLayout.LayoutParams backViewLayoutParams = new RelativeLayout.LayoutParams(
                        this.displayManager.toPx(60),
                        LayoutParams.MATCH_PARENT);
                backViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                backViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                ImageView logoView = new ImageView(activity);
                logoView.setImageDrawable(this.resourceManager.getDrawable(
                        IconType.BRAMELIO_LOGO, 150, 20));
                logoView.setScaleType(ScaleType.CENTER);
                RelativeLayout.LayoutParams logoViewLayoutParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                logoViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                logoViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

                headerView.addView(backView, backViewLayoutParams);
                headerView.addView(logoView, logoViewLayoutParams);
                backView.setOnClickListener(this.backListener
                        .createClickListener());
            }

            // headerView stays null for any other header type. In that case nothing is cached or
            // added, and the header area is left empty.
            if (headerView != null) {
                headerCache.put(headerType, headerView);
                parentLayout.addView(headerView);
            }
        }
    }

    /**
     * 返回主题视图
     */
    public final LinearLayout buildView(final PageHeaderType headerType) {
        this.activity.setTheme(android.R.style.Theme_NoTitleBar);
        this.rootLayout = new LinearLayout(this.activity);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        this.headerLayout = new LinearLayout(this.activity);
        this.headerLayout.setId(IdRes.header);
        // Uses headerHeight from ScreenInfo, unlike createLayout's HEADER_HEIGHT from
        // DisplayManager.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);

        // 实例化当前的后台视图
        this.scrollView = new ScrollView(this.activity);
        this.scrollView.setId(IdRes.scrollView);
        this.scrollView.setBackgroundColor(ColorRes.white);
        this.scrollView.setFillViewport(true);
        this.scrollView.setVerticalScrollBarEnabled(false);
        // 定义ScrollView视图容器的大小
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            scrollHeight);
        // headerLayout's id must be set above before this rule can reference it.
        scrollParams.addRule(RelativeLayout.BELOW, this.headerLayout.getId());
        this.scrollView.setLayoutParams(scrollParams);

        this.rootLayout.addView(this.headerLayout, rlp);
        this.rootLayout.addView(this.scrollView);

        // 添加标题栏视图，已缓存的直接复用
        if (this.viewCache.containsKey(headerType) && ((View) this.viewCache.get(headerType)).getParent() == null) {
            // Same reuse rule as refillHeader: a cached view that still has a parent is rebuilt,
            // and the new one replaces it in viewCache.
            this.headerLayout.addView((View) this.viewCache.get(headerType));

        } else if (headerType == PageHeaderType.HEADER_DEFAULT) {
            RelativeLayout headerWindow = new RelativeLayout(this.activity);
            headerWindow.setBackgroundColor(ColorRes.primary);
            headerWindow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

            ImageView returnicon = new ImageView(this.activity);
            returnicon.setBackgroundColor(Color.WHITE);
            Drawable returniconImage = this.resourceHelper.loadDrawable(ImageResource.BACK, 25, 20);
            returnicon.setImageDrawable(returniconImage);
            returnicon.setPadding(0, 0, this.displayHelper.toPixels(24) + this.displayHelper.toPixels(12), 0);
            returnicon.setScaleType(ScaleType.CENTER);
            // listener must be set through setListener before the first build of this header type.
            // The listener made here stays with the cached view for as long as that view is
            // reused.
            returnicon.setOnClickListener(this.listener.createClickListener());

            // rlp is reused for the back icon. Its first value was already handed to addView for
            // the header holder, so reassigning it does not affect that view.
            rlp = new RelativeLayout.LayoutParams(this.displayHelper.toPixels(60), LayoutParams.MATCH_PARENT);
            rlp.leftMargin = this.displayHelper.toPixels(24);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);

            ImageView centericon = new ImageView(this.activity);
            Drawable centericonImage = this.resourceHelper.loadDrawable(ImageResource.BRAMELIO_LOGO, 45, 45);
            centericon.setImageDrawable(centericonImage);
            centericon.setScaleType(ScaleType.CENTER);

            RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
            centerParams.rightMargin = this.displayHelper.toPixels(24);
            centerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            centerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            headerWindow.addView(returnicon, rlp);
            headerWindow.addView(centericon, centerParams);

            // Only freshly built headers are cached. A reused header is not put back.
            this.viewCache.put(headerType, headerWindow);
            this.headerLayout.addView(headerWindow);

        } else if (headerType == PageHeaderType.HEADER_BACK) {
            RelativeLayout headerWindow = new RelativeLayout(this.activity);
            headerWindow.setBackgroundColor(ColorRes.primary);
            headerWindow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

            ImageView returnicon = new ImageView(this.activity);
            // Unlike the default header's white back icon, this one blends into the header color.
            returnicon.setBackgroundColor(ColorRes.primary);
            Drawable returniconImage = this.resourceHelper.loadDrawable(ImageResource.BACK, 30, 20);
            returnicon.setImageDrawable(returniconImage);
            returnicon.setPadding(0, 0, this.displayHelper.toPixels(10), 0);
            returnicon.setScaleType(ScaleType.CENTER);

            rlp = new RelativeLayout.LayoutParams(this.displayHelper.toPixels(60), LayoutParams.MATCH_PARENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL);

            ImageView centericon = new ImageView(this.activity);
            Drawable centericonImage = this.resourceHelper.loadDrawable(ImageResource.BRAMELIO_LOGO, 150, 20);
            centericon.setImageDrawable(centericonImage);
            centericon.setScaleType(ScaleType.CENTER);

            RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
            centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            centerParams.addRule(RelativeLayout.CENTER_VERTICAL);

            headerWindow.addView(returnicon, rlp);
            headerWindow.addView(centericon, centerParams);

            // 添加返回监听
            returnicon.setOnClickListener(this.listener.createClickListener());

            this.viewCache.put(headerType, headerWindow);
            this.headerLayout.addView(headerWindow);
        }

        // 显示当前页面
        onContentReady(this.scrollView, true);
        // onContentReady above runs for every header type, including one that matches neither
        // branch, in which case the header holder stays empty.
        return this.rootLayout;
    }

    /**
     * The name the pay screen builds the page by.
     */
    public final LinearLayout createPageView(final PageHeaderType headerType) {
        return buildView(headerType);
    }

    /**
     * 在滚动视图中填充页面内容
     */
    protected abstract void onContentReady(final ScrollView container, final boolean done);

    /**
     * Body filler for createLayout, which always passes true as the flag. buildView calls
     * onContentReady instead.
     */
    protected abstract void fillContent(ScrollView scrollView,
            boolean arg);

    /**
     * 设置返回监听器
     */
    public final void setListener(HeaderClickFactory listener) {
        this.listener = listener;
    }

    public final void setBackListener(BackListener backListener) {
        // Read only when createLayout builds a header that is not reused from headerCache.
        this.backListener = backListener;
    }

    /**
     * Clears the cache shared by all pages, so the next createLayout rebuilds its header.
     * @description:[释放页面资源]
     */
    public final void releaseViewResource() {
        // viewCache is emptied too, so the next buildView also rebuilds its header. Views already
        // attached to pages stay where they are.
        this.viewCache.clear();
        headerCache.clear();
        // Calls clear on the shared DrawableCache singleton, which every page uses for its
        // drawables.
        this.resourceHelper.clear();
    }

    static {
        // Runs once at class load, after the field initializers above in textual order. Both
        // ScreenInfo and DisplayManager must be ready before BasePage is first used.
        HEADER_HEIGHT = DisplayManager.getInstance().toPx(56);
        CONTENT_HEIGHT = DisplayManager.getInstance().getScreenHeight()
                - HEADER_HEIGHT;
        // headerCache is created here rather than at its declaration. refillHeader relies on it
        // being non-null.
        headerCache = new HashMap();
    }
}
