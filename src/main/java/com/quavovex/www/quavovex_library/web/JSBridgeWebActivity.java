/*
 * Shows an H5 page in a MyBridgeWebView, with a title bar, a progress bar, an error view and two
 * menu buttons. The static startActivity methods put the URL and options into intent extras.
 * initData reads them and may rewrite the host; initViews then runs init, which appends query
 * parameters, syncs session cookies, sets up the WebView, loads the page and registers every
 * bridge handler held in the static map. Callers add handlers and destroy callbacks to static maps
 * keyed by a requester identity before the page starts, and onDestroy fires and removes the
 * entries that match this page's identity. The WebView callbacks keep isFailed, the error view and
 * the second menu icon in step with page loading.
 */
package com.quavovex.www.quavovex_library.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.bugly.CrashReportManager;
import com.quavovex.www.quavovex_library.config.UrlConstant;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;
import com.quavovex.www.quavovex_library.pop.BasePopupWindow;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.quavovex.www.quavovex_library.shared.SharedUserUtils;
import com.quavovex.www.quavovex_library.utils.LanguageUtils;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;
import com.quavovex.www.quavovex_library.utils.shield.ShieldManager;
import com.quavovex.www.quavovex_library.widget.share.ShareUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.MyLog;
import com.frank.www.base_library.utils.ui.ScreenUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSBridgeWebActivity extends RxBaseActivity {
    private static final String TAG = "JSBridgeWebActivity";
    private boolean isLogin;
    /**
     * The page address. query parameters are appended to it in init, and the menu refresh can
     * replace it with a rewritten host. Later checks (novice area, OTC, test questions) and
     * syncCookie all read this field.
     */
    private String mUrl;
    private String mTitle;
    /**
     * Set by the main-frame error callbacks and cleared in onPageStarted. onProgressChanged reads
     * it so the novice-area icon appears only after a successful load.
     */
    private boolean isFailed;
    private TextView mNavTitle;
    private ProgressBar mWebProgress;
    public MyBridgeWebView mWebView;
    /**
     * Key used to find this page's entries in the two static maps when it is destroyed. The
     * four-argument startActivity leaves it null, so no entries match then.
     */
    private String mRequesterIdentify;
    private boolean mIsAnim;
    /**
     * Read from the intent with a default of true. When set, onRestart resyncs cookies and reloads
     * on every return to the page.
     */
    private boolean mIsRestartRefresh;
    private boolean mIsZendeskUrl;
    private View mLayoutErrorView;
    private ImageView menuImg2;
    private ImageView menuImg2PlaceHolder;

    /**
     * Shared by every instance and keyed by requester identity, so a second registration for the
     * same identity replaces the first. init registers every entry on each page, not only the
     * entries for this page's requester.
     */
    private static final Map<String, JSBridgeHandler> sJSBridgeHandlers = new HashMap<>();
    private static final Map<String, OnDestroyCallback> sOnDestroyCallbacks = new HashMap<>();

    /**
     * Drops cached resources, form data and back history. It runs both before a (re)load in init
     * and during teardown in onDestroy.
     */
    private void clearCache() {
        mWebView.clearCache(true);
        mWebView.clearFormData();
        mWebView.clearHistory();
    }

    /**
     * pIsNew true swaps in a fresh MyBridgeWebView, which is used when going back to the novice
     * area. That path skips initUrl, syncDarkMode and syncShieldPort because mUrl already carries
     * those parameters from the first init, so they are not appended twice.
     */
    private void init(boolean pIsNew) {
        if (pIsNew) {
            FrameLayout mParent = (FrameLayout) mWebView.getParent();
            // Every child of the parent frame is removed, not just the old WebView, before the old
            // one is destroyed and the new one is added at full size.
            mParent.removeAllViews();
            mWebView.destroy();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mWebView = new MyBridgeWebView(mContext);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mWebView.setLayoutParams(params);
            mParent.addView(mWebView);
        }
        clearCache();
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and the second menu icon is recomputed with success equal
                // to !isFailed. Below 100 the bar shows the percentage.
                if (newProgress == 100) {
                    mWebProgress.setVisibility(View.GONE);
                    updateMenuImg2Visibility(mUrl, !isFailed);
                } else {
                    mWebProgress.setVisibility(View.VISIBLE);
                    mWebProgress.setProgress(newProgress);
                }
            }

            // 通过监听 WebView 标题来设置显示
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                mNavTitle.setText(!TextUtils.isEmpty(mTitle) ? mTitle : title);
            }
        });
        mWebView.setWebViewClientCallback(new MyBridgeWebView.WebViewClientCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // ZendeskJumpRouter decides whether to handle the URL natively. Returning its
                // result stops the WebView from loading a URL it handled. If the routed URL has
                // the same path as this page's own URL, the page closes. A null path from either
                // parse throws, and the catch keeps the page open.
                boolean route = ZendeskJumpRouter.route(url, JSBridgeWebActivity.this);
                if (route) {
                    try {
                        if (Uri.parse(mUrl).getPath().equals(Uri.parse(url).getPath())) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return route;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                mWebView.setVisibility(View.VISIBLE);
                mLayoutErrorView.setVisibility(View.GONE);
                isFailed = false;
                // Passes false so the novice-area icon stays hidden while a new page loads. The
                // OTC icon does not depend on success.
                updateMenuImg2Visibility(url, false);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                // Only main-frame failures swap in the error view. Failed sub-resources such as
                // images or scripts leave the page shown.
                if (webResourceRequest.isForMainFrame()) {
                    mWebView.setVisibility(View.GONE);
                    mLayoutErrorView.setVisibility(View.VISIBLE);
                    isFailed = true;
                    updateMenuImg2Visibility(mUrl, false);

                    /**
                     * 上报到 bugly
                     */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            CrashReportManager.report(new WebViewErrorException(mUrl, webResourceError.getErrorCode(), webResourceError.getDescription(), webResourceRequest.getUrl().toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // On API 23 and above the request-based overload above handles errors, so this
                // older overload returns at once to avoid handling and reporting each failure
                // twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }

                mWebView.setVisibility(View.GONE);
                mLayoutErrorView.setVisibility(View.VISIBLE);
                isFailed = true;
                updateMenuImg2Visibility(mUrl, false);

                /**
                 * 上报到 bugly
                 */
                try {
                    CrashReportManager.report(new WebViewErrorException(mUrl, errorCode, description, failingUrl));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // On the first build the extra parameters are added in a fixed order. initUrl and
        // syncDarkMode each add a "?" if one is missing, and syncShieldPort always starts with
        // "&", so syncShieldPort must come after them.
        if (!pIsNew) {
            initUrl();

            /**
             * quavovexTheme：light、dark
             */
            syncDarkMode();

            /**
             * shieldAPIPort
             * shieldWSSPort
             * shieldH5Port
             */
            syncShieldPort();
        }

        // Cookies are set before loadUrl so the first request for the page already carries the
        // session.
        syncCookie();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setUserAgentString(settings.getUserAgentString() + " sample/android");
        MyLog.info("loadUrl==url=" + mUrl);
        // zendesk 的 en-ww 页面改用 en-us 加载
        if (mUrl.contains("zendesk") && mUrl.contains("en-ww")) {
            String url = mUrl.replace("en-ww","en-us");
            mWebView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
        } else {
            mWebView.loadUrl(mUrl);
            SensorsDataAutoTrackHelper.loadUrl2(mWebView, mUrl);
        }

        // 关闭 webview 调试
        WebView.setWebContentsDebuggingEnabled(false);
        // 将需要注册的 handler 都注册一遍
        Iterator<Map.Entry<String, JSBridgeHandler>> iterator = sJSBridgeHandlers.entrySet().iterator();
        // Handlers are registered after loadUrl, on the current mWebView. After init(true) they
        // are registered again on the new view.
        JSBridgeHandler jsBridgeHandler;
        while (iterator.hasNext()) {
            Map.Entry<String, JSBridgeHandler> entry = iterator.next();
            jsBridgeHandler = entry.getValue();
            mWebView.registerHandler(jsBridgeHandler.handlerName, jsBridgeHandler.handler);
        }
    }

    /**
     * 新手专区充值入口
     */
    private boolean isNoviceAreaUrl(String pUrl) {
        // Example: ".../novice-area?tab=1", ".../novice-area" and ".../novice-area/" match, while
        // ".../novice-area-old" does not, because the path must be followed by "?" or end there.
        return !TextUtils.isEmpty(pUrl) && (pUrl.contains("/novice-area?") || pUrl.endsWith("/novice-area") || pUrl.endsWith("/novice-area/"));
    }

    /**
     * C2C 快捷购买
     */
    private boolean isQuickOTCUrl(String pUrl) {
        // Uses the same matching rule as the novice-area check, for "/otc". A null or empty URL
        // never matches.
        return !TextUtils.isEmpty(pUrl) && (pUrl.contains("/otc?") || pUrl.endsWith("/otc") || pUrl.endsWith("/otc/"));
    }

    private boolean isZenDeskUrl() {
        // When this returns true, initData keeps the URL's host unchanged and the share and copy
        // entries appear in the menu.
        return !TextUtils.isEmpty(mUrl) && (mUrl.contains("support.sample") || mUrl.contains("sample.zendesk"));
    }

    // 注册代码框，仅在代码框必须存活时才注册，Activity onDestroy 时移除
    public static void registerHandler(String requesterIdentify, String handlerName, BridgeHandler handler) {
        // Stored until the destroy of a page started with the same requesterIdentify. Such a page
        // removes the entry in onDestroy.
        sJSBridgeHandlers.put(requesterIdentify, new JSBridgeHandler(handlerName, handler));
    }

    // 通知哪个代码框存活的 Activity 已经 onDestroy 了
    public static void registerOnDestroyCallback(String requesterIdentify, OnDestroyCallback onDestroyCallback) {
        // Run once, then removed, when a page with a matching requester identity is destroyed.
        sOnDestroyCallbacks.put(requesterIdentify, onDestroyCallback);
    }

    /**
     * Tries each pattern in UrlConstant.BACKEND_CONFIG_HTML_DOMAIN_REGEX_ARRAY in order,
     * case-insensitively. Only the first pattern that matches is used, and only its first match is
     * replaced with DynamicDomain.getDynamicDomainHost(). If nothing matches or a pattern fails to
     * compile, the input comes back unchanged.
     */
    private static String replaceBackEndConfigDomainToDynamicDomain(String pOldUrl) {
        String result = pOldUrl;

        try {
            Matcher matcher;
            for (String regex : UrlConstant.BACKEND_CONFIG_HTML_DOMAIN_REGEX_ARRAY) {
                matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(pOldUrl);
                if (matcher.find()) {
                    result = matcher.replaceFirst(DynamicDomain.getDynamicDomainHost());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 跳到 h5 界面
     */
    public static void startActivity(Context pContext, String pUrl, String pTitle, String pRequesterIdentify, boolean pIsAnim, boolean pIsRestartRefresh) {
        Intent intent = new Intent(pContext, JSBridgeWebActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intent_code", pUrl);
        intent.putExtra("intent_title", pTitle);
        intent.putExtra("intent_requester_identify", pRequesterIdentify);
        intent.putExtra("intent_is_anim", pIsAnim);
        intent.putExtra("intent_is_restart_refresh", pIsRestartRefresh);
        pContext.startActivity(intent);
    }

    private void syncDarkMode() {
        mUrl += (mUrl.contains("?") ? "&quavovexTheme=" : "?quavovexTheme=") + (SharedStatusUtils.isLightMode() ? "light" : "dark");
    }

    private void syncShieldPort() {
        // Always appends with "&". This relies on syncDarkMode having already put a "?" into mUrl.
        mUrl += "&shieldAPIPort=" + ShieldManager.getShieldAPIPort();
        mUrl += "&shieldWSSPort=" + ShieldManager.getShieldWSSPort();
        mUrl += "&shieldH5Port=" + ShieldManager.getShieldH5Port();
    }

    /**
     * The OTC icon depends only on pUrl. The novice-area question icon instead checks the
     * WebView's current URL and also needs pIsSuccess. In every other case both the icon and its
     * placeholder are hidden, so the title layout stays balanced.
     */
    private void updateMenuImg2Visibility(String pUrl, boolean pIsSuccess) {
        if (isQuickOTCUrl(pUrl)) {
            menuImg2.setVisibility(View.VISIBLE);
            menuImg2PlaceHolder.setVisibility(View.VISIBLE);
            menuImg2.setImageResource(R.drawable.ic_vector_otc_order);
        } else if (isNoviceAreaUrl(mWebView.getUrl()) && pIsSuccess) {
            menuImg2.setVisibility(View.VISIBLE);
            menuImg2PlaceHolder.setVisibility(View.VISIBLE);
            menuImg2.setImageResource(R.drawable.ic_question);
        } else {
            menuImg2.setVisibility(View.GONE);
            menuImg2PlaceHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindView() {
        super.bindView();

        mWebProgress = v(R.id.web_progress);
        mNavTitle = v(R.id.nav_title);
        mWebView = v(R.id.web);
        // Both nav buttons and the second menu icon send clicks to onClick, which tells them apart
        // by view id.
        v(R.id.nav_back, this::onClick);
        v(R.id.nav_menu_image, this::onClick);
        menuImg2 = v(R.id.nav_menu_image2, this::onClick);
        menuImg2PlaceHolder = v(R.id.nav_menu_image2_placeholder);
        mLayoutErrorView = v(R.id.layout_error);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_js_bridge_web;
    }

    @Override
    public void initData() {

        isLogin = isLogin();

        Intent intent = getIntent();
        mUrl = intent.getStringExtra("intent_code");
        mTitle = intent.getStringExtra("intent_title");
        mRequesterIdentify = intent.getStringExtra("intent_requester_identify");
        mIsAnim = intent.getBooleanExtra("intent_is_anim", false);
        // Missing extras fall back to defaults: refresh on restart true, show the "more" menu
        // true, and animation false.
        mIsRestartRefresh = intent.getBooleanExtra("intent_is_restart_refresh", true);
        v(R.id.nav_menu_image).setVisibility(intent.getBooleanExtra("intent_show_more", true) ? View.VISIBLE : View.GONE);
        if (isZenDeskUrl()) {
            mIsZendeskUrl = true;
        } else {
            String preUrl = mUrl;
            // Hosts that match a configured backend pattern are swapped for the current dynamic
            // domain before anything is loaded. URLs for which isZenDeskUrl is true keep their
            // host.
            mUrl = replaceBackEndConfigDomainToDynamicDomain(mUrl);
            MyLog.info(TAG, "replaceBackEndConfigDomainToDynamicDomain", "initData", "preUrl", preUrl, "curUrl", mUrl);
        }

        // Passes false so only the OTC icon can show before loading. The novice icon waits for a
        // successful load in onProgressChanged.
        updateMenuImg2Visibility(mUrl, false);
    }

    @Override
    public void initToolBar() {
        setLightStutasBarStyle();
    }

    public void initUrl() {
        // The isLogin step adds "?" when needed, so the lang and isApp steps after it can always
        // use "&". Each parameter is skipped if the URL already contains its key, so running this
        // again adds nothing.
        if (!mUrl.contains("isLogin=")) {
            mUrl += (mUrl.contains("?") ? "&isLogin=" : "?isLogin=") + (isLogin() ? "1" : "0");
        }
        if (!mUrl.contains("lang=")) {
            mUrl += ("&lang=") + (LanguageUtils.getLanguageFlag());
        }
        if (!mUrl.contains("isApp=1")) {
            mUrl += ("&isApp=1");
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Runs the first build, which appends parameters, syncs cookies, loads the page and
        // registers the handlers.
        init(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears every cookie in the WebView cookie store, not only those this page set. The empty
        // callback ignores the result.
        CookieManager.getInstance().removeAllCookies(value -> {
        });

        // 通知哪个代码框存活的 Activity 已经 onDestroy 了
        Iterator<Map.Entry<String, OnDestroyCallback>> iterator2 = sOnDestroyCallbacks.entrySet().iterator();
        // Only entries whose key equals this page's mRequesterIdentify are fired and removed. A
        // null identity matches nothing, so other pages' entries stay in place.
        while (iterator2.hasNext()) {
            Map.Entry<String, OnDestroyCallback> entry2 = iterator2.next();
            if (entry2.getKey().equals(mRequesterIdentify)) {
                entry2.getValue().onDestroy();
                iterator2.remove();
            }
        }
        // 移除注册的代码框
        Iterator<Map.Entry<String, JSBridgeHandler>> iterator1 = sJSBridgeHandlers.entrySet().iterator();
        while (iterator1.hasNext()) {
            Map.Entry<String, JSBridgeHandler> entry1 = iterator1.next();
            if (entry1.getKey().equals(mRequesterIdentify)) {
                iterator1.remove();
            }
        }

        clearCache();
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView.destroy();
    }

    @Override
    public boolean isAnim() {
        return mIsAnim;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyBack = keyCode == KeyEvent.KEYCODE_BACK;
        boolean canGoBack = mWebView.canGoBack();
        // Back is consumed (returns true) whenever the WebView has history. Otherwise the default
        // key handling runs.
        if (onKeyBack && canGoBack) {
            if (isNoviceAreaUrl(mUrl)) {
                // If the start page was the novice area and it is still showing, back skips the
                // WebView history and uses the default behaviour.
                if (isNoviceAreaUrl(mWebView.getUrl())) {
                    return super.onKeyDown(keyCode, event);
                } else {
                    WebBackForwardList mWebBackForwardList = mWebView.copyBackForwardList();
                    // canGoBack was true, so the current index is at least 1 and the item before
                    // it exists.
                    WebHistoryItem webHistoryItem = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1);
                    if (isNoviceAreaUrl(webHistoryItem.getUrl())) {
                        // 返回新手专区时重新加载一遍 H5
                        init(true);
                    } else {
                        mWebView.goBack();
                    }
                }
            } else {
                mWebView.goBack();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same path check in onResume and onPause makes every page-show event for this page
        // pair with a page-close event.
        if (mUrl.contains("/futures/test-questions")) {
            ShenCeUtils.trackPageShow(ShenCeUtils.TrackPage.ACTIVATE_CONTRACT_ACCOUNT_PAGE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mUrl.contains("/futures/test-questions")) {
            ShenCeUtils.trackPageClose(ShenCeUtils.TrackPage.ACTIVATE_CONTRACT_ACCOUNT_PAGE);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Even when refresh on restart is off, the OTC and novice-area pages still resync cookies
        // and reload on return.
        if (mIsRestartRefresh || isQuickOTCUrl(mWebView.getUrl()) || isNoviceAreaUrl(mWebView.getUrl())) {
            syncCookie();
            mWebView.reload();
        }
    }

    public void onClick(View view) {
        if (R.id.nav_back == view.getId()) {
            finish();
        } else if (R.id.nav_menu_image == view.getId()) {
            // The popup is 148dp wide and as tall as its content, and drops down from the tapped
            // icon. Share and copy act on mUrl, not on the URL currently shown.
            new BasePopupWindow(this, R.layout.pop_webview_menu_option, ScreenUtils.dp2px(this, 148), ViewGroup.LayoutParams.WRAP_CONTENT, true) {
                @Override
                public void initView() {
                    View cl_share = mRootView.findViewById(R.id.cl_share);
                    cl_share.setOnClickListener(view -> {
                        ShareUtils.getInstance().shareText(mUrl);
                        dismmis();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                    View cl_copy = mRootView.findViewById(R.id.cl_copy);
                    cl_copy.setOnClickListener(view -> {
                        ClipboardUtils.copyText(mUrl);
                        ToastUtils.showShort(getString(R.string.copy_success));
                        dismmis();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });

                    mRootView.findViewById(R.id.cl_refresh).setOnClickListener(view -> {
                        // Refresh rereads the WebView's current URL. If rewriting its host gives a
                        // different URL, mUrl is set first so that syncCookie takes its domain
                        // from the new host, and then the new URL is loaded. Otherwise a plain
                        // reload runs.
                        String preUrl = mWebView.getUrl();
                        String curUrl = null;
                        if (TextUtils.isEmpty(preUrl)) {
                            mWebView.reload();
                        } else {
                            curUrl = replaceBackEndConfigDomainToDynamicDomain(preUrl);
                            if (!preUrl.equals(curUrl)) {
                                mUrl = curUrl;

                                syncCookie();
                                mWebView.loadUrl(mUrl);
                                SensorsDataAutoTrackHelper.loadUrl2(mWebView, mUrl);
                            } else {
                                mWebView.reload();
                            }
                            MyLog.info(TAG, "replaceBackEndConfigDomainToDynamicDomain", "refresh", "preUrl", preUrl, "curUrl", curUrl);
                        }
                        dismmis();

                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });

                    // The share and copy entries are shown only when isZenDeskUrl matched in
                    // initData. Refresh is always shown.
                    if (!mIsZendeskUrl) {
                        cl_share.setVisibility(View.GONE);
                        cl_copy.setVisibility(View.GONE);
                    }
                }

                @Override
                public void initDatas() {
                }
            }.showAsDropDown(view);
        } else if (R.id.nav_menu_image2 == view.getId()) {
            if (isQuickOTCUrl(mUrl)) {
                // String.replace changes every "/otc", e.g. ".../otc?isLogin=1" becomes
                // ".../otc/order?isLogin=1". The check reads mUrl, so the target stays fixed while
                // the user browses.
                String url = mUrl.replace("/otc", "/otc/order");
                mWebView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(mWebView, url);
            } else if (isNoviceAreaUrl(mUrl)) {
                // Calls the page-side bridge handler "openNoviceAreaRule" with empty data and
                // ignores its reply.
                mWebView.callHandler("openNoviceAreaRule", "", data -> {
                });
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void syncCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String sessionid = SharedUserUtils.getSessionIdHTTPS(mContext);

        // The cookie domain comes from mUrl's host. A URL with no host leaves the cookies
        // unchanged.
        String curDomain = Uri.parse(mUrl).getHost();
        if (TextUtils.isEmpty(curDomain)) {
            return;
        }
        // Only the app's own host (the host setting's) takes the session; a third party's page doesn't
        boolean isOwnHost = curDomain.equals(Uri.parse(DynamicDomain.getDynamicDomainHost()).getHost());

        if (!"10.1.1.17".equals(curDomain)) {
            // 取第一个点之后的部分作为 cookie 域，只有一个点时在前面补点
            int firstDotIndex = curDomain.indexOf(".");
            int lastDotIndex = curDomain.lastIndexOf(".");
            // Example: "m.host.example" has its first dot at 1 and its last dot at 6, so the
            // domain becomes ".host.example". "host.example" has one dot, so first equals last and
            // a dot is prepended to give ".host.example". A host with no dot has both indexes at
            // -1 and also gets a leading dot.
            if (lastDotIndex > firstDotIndex) {
                curDomain = curDomain.substring(firstDotIndex);
            } else {
                curDomain = "." + curDomain;
            }
        }
        String[] domains = new String[]{curDomain, ".sample.example", ".sample-me.example", ".sample-pro.example", ".sample365.example"};
        String domain;
        for (int i = 0, size = domains.length; i < size; i++) {
            domain = domains[i];
            // Only the first entry, which is the page's own derived domain, is skipped for a host
            // other than the dynamic domain host. The fixed domains that follow always receive the
            // cookies.
            if (i == 0 && !isOwnHost) {
                continue;
            }

            // Each call sets one name=value cookie for the given domain, so four cookies are
            // written per domain.
            cookieManager.setCookie(domain, String.format("session_id=%s", sessionid));
            cookieManager.setCookie(domain, String.format("domain=%s", "." + domain));
            cookieManager.setCookie(domain, String.format("path=%s", "/"));
            cookieManager.setCookie(domain, String.format("isLogin=%s", "true"));
        }

        // From API 21, flush persists the cookies. Older versions use CookieSyncManager for the
        // same purpose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        }
    }

    /** A page with its title, whose "more" menu shows only when pShowMore. */
    public static void startActivity(Context pContext, String pUrl, String pTitle, boolean pShowMore) {
        // Leaves out the requester identity and the animation extra. The page then falls back to
        // no animation and refresh on restart, and at destroy it matches no static map entry.
        pContext.startActivity(new Intent(pContext, JSBridgeWebActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("intent_code", pUrl).putExtra("intent_title", pTitle).putExtra("intent_show_more", pShowMore));
    }

    /**
     * 跳到 h5 界面
     */
    public static void startActivity(Context pContext, String pUrl, String pTitle, String pRequesterIdentify, boolean pIsAnim) {
        // Always refreshes on restart. Use the six-argument form to turn that off.
        startActivity(pContext, pUrl, pTitle, pRequesterIdentify, pIsAnim, true);
    }

    /**
     * Pairs the name the page calls with the BridgeHandler that answers it. These pairs are the
     * values of the static handler map.
     */
    public static class JSBridgeHandler {
        public String handlerName;
        public BridgeHandler handler;

        public JSBridgeHandler(String pHandlerName, BridgeHandler pHandler) {
            handlerName = pHandlerName;
            handler = pHandler;
        }
    }

    /**
     * Registered per requester identity and called once, from onDestroy of the page whose identity
     * matches.
     */
    public interface OnDestroyCallback {
        void onDestroy();
    }
}
