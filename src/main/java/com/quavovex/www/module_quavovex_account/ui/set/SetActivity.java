/*
 * A settings screen that shows and changes display currency, app language, account notification
 * language, light/dark mode, start page, price-colour direction, landscape trading and the cache.
 * bindView finds the views and wires the listeners, initViews wires server selection and cache
 * clearing, and initData builds the five option beans and syncs each one to the stored value. One
 * shared SingleChoiceDialog serves every picker: a row click loads its bean, and
 * OnSingleChoiceItemClick dispatches on that bean's tag. A language change saves the locale,
 * reloads data, closes the other activities and relaunches the main screen. A
 * notification-language change updates the local account only after the server call succeeds.
 */
package com.quavovex.www.module_quavovex_account.ui.set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavovex.apibooster.core.APIBooster;
import com.quavovex.www.quavovex_library.base.QuavovexBaseApplication;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.config.BoxLocale;
import com.quavovex.www.quavovex_library.config.ValueConstant;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.dialog.OneBtnDialog;
import com.quavovex.www.quavovex_library.dialog.ProgressDialog;
import com.quavovex.www.quavovex_library.dialog.PromptDialog;
import com.quavovex.www.quavovex_library.dialog.TwoBtnDialog;
import com.quavovex.www.quavovex_library.eventbus.GREventMsg;
import com.quavovex.www.quavovex_library.eventbus.NightModeChangePageEventMsg;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.manager.BillTypeManager;
import com.quavovex.www.quavovex_library.manager.MarketPairManager;
import com.quavovex.www.quavovex_library.manager.MarketPairManagerV3;
import com.quavovex.www.quavovex_library.manager.NightModeManager;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.quavovex.www.quavovex_library.utils.ActivityRouter;
import com.quavovex.www.quavovex_library.utils.CurrencyUtils;
import com.quavovex.www.quavovex_library.utils.JpushUtils;
import com.quavovex.www.quavovex_library.utils.LanguageUtils;
import com.quavovex.www.quavovex_library.utils.UmengUtils;
import com.quavovex.www.quavovex_library.widget.OnSingleChoiceItemClickListener;
import com.quavovex.www.quavovex_library.widget.SingleChoiceDialog;
import com.quavovex.www.quavovex_library.widget.SingleChoiceDialogBean;
import com.quavovex.www.quavovex_library.widget.switch_button.SwitchButton;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.login.LoginActivity;
import com.quavovex.www.module_quavovex_account.ui.set.tool.NetToolsActivity;
import com.quavovex.www.module_quavovex_account.ui.verify.VerifyUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.frank.www.base_library.dialog.BaseDialogUtils;
import com.frank.www.base_library.helper.ActivityStackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the view for SetContract, the click listener for every row registered through v(id,
 * this), and the callback for the shared single-choice dialog.
 */
public class SetActivity extends RxBaseActivity implements SetContract.View, View.OnClickListener, OnSingleChoiceItemClickListener {
    private TextView exchangeRate;
    /**
     * Created once in bindView and reused by every picker. Whichever bean was set on it last
     * decides the tag that comes back to OnSingleChoiceItemClick.
     */
    private SingleChoiceDialog singleChoiceDialog;

    /**
     * Each bean holds an option list and a lastChoice index. The index positions must match the
     * list order in initData and the index chains in setChangeRate, exChangeRate, setLanguage and
     * restartLanguage.
     */
    private SingleChoiceDialogBean exchangeRateBean;
    private SingleChoiceDialogBean languageBean;
    private SingleChoiceDialogBean nightModelBean;
    private SingleChoiceDialogBean indexPageBean;
    private SingleChoiceDialogBean notifyLanguageBean;

    public ImageView navBack;
    private LinearLayout llClearCache;
    private TextView tvCacheSize;
    private TextView selectSeverView;
    public TextView setLanguageTv;
    /**
     * These tags identify which bean produced a choice, so one callback can serve all five
     * pickers.
     */
    public static final int TAG_EXCHANGE_RATE = 1;
    public static final int TAG_LANGUAGE = 2;
    public static final int TAG_NIGHT_MODEL = 3;
    public static final int TAG_INDEX_MODEL = 4;
    public static final int TAG_LANGUAGE_NOTIFY = 5;


    /**
     * Index of the language in effect when the screen opened. restartLanguage compares the new
     * pick with it. It stays 0 when the stored language is empty or matches no known locale.
     */
    private int languageImmediately;
    /**
     * Created lazily by showDialog and dismissed by dismissDialog when the delayed relaunch in
     * switchLangMode runs.
     */
    public ProgressDialog mProgressDialog;
    public boolean isFirst = true;
    public LinearLayout setLanguageLayout;
    public TextView set_notify_language_tv;
    public TextView status_night_model;


    public TextView tvHomePage;
    public SwitchButton switchRisingMode;
    public SwitchButton switchTradeMode;

    private LinearLayout ll_net_tools;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Opens server selection; the tracking call runs after the activity has started.
        selectSeverView.setOnClickListener(v -> {
            SelectServerActivity.start(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Cache clearing needs confirmation; only the dialog's ok callback clears anything, and
        // cancel does nothing.
        llClearCache.setOnClickListener(v -> {
            TwoBtnDialog twoBtnDialog = new TwoBtnDialog(mContext);
            twoBtnDialog.setTitle(mContext.getString(R.string.clear_cache));
            twoBtnDialog.setContent(getString(R.string.clear_cache_confirm));
            twoBtnDialog.setCallBack(new BaseDialogUtils.CallBack() {
                @Override
                public void cancel() {

                }

                @Override
                public void ok() {
                    // The label is reset to a fixed zero text instead of reading the size again
                    // after the clear request.
                    tvCacheSize.setText("0.00B");
                    APIBooster.getInstance().requestClearCache();
                }

            });
            twoBtnDialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Shows the current cache size with byte2FitMemorySize, which picks a unit and keeps two
        // decimal places.
        tvCacheSize.setText(ConvertUtils.byte2FitMemorySize(APIBooster.getInstance().getCacheSize(), 2));
    }

    public void onStart() {
        super.onStart();
    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public void initToolBar() {
        // Tints the status bar with the primary background colour to match the page.
        setLightStutasBarStyle(R.color.bg_primary);

    }

    @Override
    public void initData() {

        // The position of each entry in these lists is the index saved in the matching bean and
        // read back by the mapping methods.
        List<String> exchangeRateList = new ArrayList<>();
        List<String> modeList = new ArrayList<>();
        List<String> notifyLanguageList = new ArrayList<>();
        List<String> languageList = new ArrayList<>();
        List<String> indexPageList = new ArrayList<>();

        // Currency codes take indexes 0 to 7 here, in setChangeRate and in exChangeRate. Adding a
        // code means changing all three in the same order.
        exchangeRateList.add("CNY");
        exchangeRateList.add("USD");
        exchangeRateList.add("KRW");//韩元
        exchangeRateList.add("IDR");
        exchangeRateList.add("EUR");//欧元
        exchangeRateList.add("AED");//阿联酋迪拉姆（Arab Emirates Dirham)
        exchangeRateList.add("JPY");
        exchangeRateList.add("TRY");



        // Languages take indexes 0 to 9, which setLanguage and restartLanguage map to BoxLocale
        // values.
        languageList.add(ValueConstant.LANGUAGE_ZH);
        languageList.add(ValueConstant.LANGUAGE_EN);
        languageList.add(ValueConstant.LANGUAGE_KO);
        languageList.add(ValueConstant.LANGUAGE_RU);
        languageList.add(ValueConstant.LANGUAGE_VI);
        languageList.add(ValueConstant.LANGUAGE_ID);
        languageList.add(ValueConstant.LANGUAGE_ES);
        languageList.add(ValueConstant.LANGUAGE_PT);
        languageList.add(ValueConstant.LANGUAGE_JA);
        languageList.add(ValueConstant.LANGUAGE_TR);


        // Mode order is 0 light, 1 dark, 2 follow system, the same numbering used by
        // getNightModelPostion and switchNightMode.
        modeList.add(getString(R.string.light_mode));
        modeList.add(getString(R.string.dark_mode));
        modeList.add(getString(R.string.follow_sys_mode));

        // Only two entries exist. switchNotifyLanguage sends "zh" for index 0 and "en" for any
        // other index.
        notifyLanguageList.add(ValueConstant.LANGUAGE_ZH);
        notifyLanguageList.add(ValueConstant.LANGUAGE_EN);


        indexPageList.add(getString(R.string.the_home_page));
        indexPageList.add(getString(R.string.main_nav_home));

        // Currency and notification language start at -1, meaning nothing is selected, until
        // setChangeRate or initNotifyLanguage finds a match. Language starts at 0.
        exchangeRateBean = new SingleChoiceDialogBean(TAG_EXCHANGE_RATE, exchangeRateList, -1);
        nightModelBean = new SingleChoiceDialogBean(TAG_NIGHT_MODEL, modeList, getNightModelPostion());
        notifyLanguageBean = new SingleChoiceDialogBean(TAG_LANGUAGE_NOTIFY, notifyLanguageList, -1);
        languageBean = new SingleChoiceDialogBean(TAG_LANGUAGE, languageList, 0);
        // The stored start page is used directly as an index into a two-item list, so
        // setIndexModel only works when it is 0 or 1.
        indexPageBean = new SingleChoiceDialogBean(TAG_INDEX_MODEL, indexPageList, SharedStatusUtils.getStartPage());


        // These sync calls write into the beans and labels, so they must run after the beans above
        // exist and after bindView has bound the views.
        setLanguage();
        setChangeRate();
        setNightModel();
        setIndexModel();
        initNotifyLanguage();

    }

    /**
     * Follow-system is checked first so it overrides the light/dark flag. For example, a dark
     * theme that follows the system gives 2, not 1.
     */
    private int getNightModelPostion() {
        if (NightModeManager.INSTANCE.isFollowSystem()) {
            return 2;
        }

        return NightModeManager.INSTANCE.isLightModel() ? 0 : 1;
    }

    /**
     * 设置邮件默认语言
     */
    private void initNotifyLanguage() {
        // When logged out, the label shows the follow-system text and the bean stays at -1.
        if (!isLogin()) {
            set_notify_language_tv.setText(getString(R.string.follow_sys_mode));
            return;
        }
        Account account = getAccount();
        String lang = account.getProfileLang();

        // An empty profile language is shown as follow system. lastChoice stays -1, so any pick in
        // the dialog counts as a change.
        if (TextUtils.isEmpty(lang)) {
            set_notify_language_tv.setText(getString(R.string.follow_sys_mode));
        } else {
            // Only the exact value "zh" maps to index 0. Any other non-empty value, for example
            // "ja", is shown as the English entry at index 1.
            if (TextUtils.equals(account.getProfileLang(), "zh")) {
                notifyLanguageBean.setLastChoice(0);
                set_notify_language_tv.setText(notifyLanguageBean.getChoiceList().get(notifyLanguageBean.getLastChoice()));
            } else {
                notifyLanguageBean.setLastChoice(1);
                set_notify_language_tv.setText(notifyLanguageBean.getChoiceList().get(notifyLanguageBean.getLastChoice()));
            }
        }
    }


    @Override
    public void bindView() {
        // The base bindView runs first, before any lookups here.
        super.bindView();
        selectSeverView = v(R.id.selectSeverView);
        llClearCache = v(R.id.ll_clear_cache);
        tvCacheSize = v(R.id.tv_cache_size);
        status_night_model = v(R.id.status_night_model);
        set_notify_language_tv = v(R.id.set_notify_language_tv);
        setLanguageTv = v(R.id.set_language_tv);

        tvHomePage = v(R.id.set_index_tv);

        switchRisingMode = v(R.id.switch_rising_mode);
        switchTradeMode = v(R.id.switch_trade_mode);
        switchRisingMode.initBackground();
        switchTradeMode.initBackground();

        // Passing this to v(...) registers the activity as the click listener, so these rows are
        // handled in onClick.
        setLanguageLayout = v(R.id.set_language_layout, this);
        navBack = v(R.id.nav_back, this);
        v(R.id.exchange_rate_container, this);
        v(R.id.switch_night_mode_layout, this);

        v(R.id.set_language_notify, this);

        v(R.id.ll_order_confirm, this);

        v(R.id.default_home, this);

        v(R.id.colorSettingsLayout, this);
        View payView = v(R.id.set_pay, this);

        // The pay row appears only for a logged-in account that is not a child account while the
        // app language is Chinese.
        Account account = AccountManager.getInstance().getAccount();

        if (account != null
                && !account.isChildAccount()
                && LanguageUtils.isLangCn()) {
            payView.setVisibility(View.VISIBLE);
        } else {
            payView.setVisibility(View.GONE);
        }



        exchangeRate = v(R.id.exchange_rate_text);
        TextView textView = v(R.id.nav_menu_text, this);
        ll_net_tools = v(R.id.ll_net_tools, this);


        textView.setTextColor(ContextCompat.getColor(this, R.color.tc_theme));
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.otf"));
        // This toolbar text acts as a confirm button: clicking it saves the current currency and
        // start page again.
        textView.setText(R.string.confirm);

        // The switch shows the opposite of isKlineGR, and switchRisingMode stores the opposite
        // back. For example, checking it calls setKlineGR(false).
        switchRisingMode.setChecked(!SharedStatusUtils.isKlineGR());
        // The listener is attached after setChecked, so setting the initial state does not reach
        // switchRisingMode.
        switchRisingMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switchRisingMode(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        // Starts the trade-mode switch from the stored landscape flag; its listener is also
        // attached afterwards.
        switchTradeMode.setChecked(SharedStatusUtils.isLandscape(getApplicationContext()));
        switchTradeMode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setTransScreen(isChecked);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });

        singleChoiceDialog = new SingleChoiceDialog(this);
        singleChoiceDialog.setOnSingleChoiceItemClickListener(this);

        // Hides the language row unless the profession flag is set or a user is logged in.
        if (!SharedStatusUtils.isProfession() && !AccountManager.getInstance().isLogin()) {
            setLanguageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the inverted colour setting and posts GREventMsg on EventBus for any subscribers.
     */
    private void switchRisingMode(boolean isChecked) {
        SharedStatusUtils.setKlineGR(!isChecked);
        EventBus.getDefault().post(new GREventMsg());
    }

    /**
     * Stores the switch state directly as the landscape flag.
     */
    private void setTransScreen(boolean isFlatScreen) {
        if (isFlatScreen) {
            SharedStatusUtils.setIsLandscape(getApplicationContext(), true);
        } else {
            SharedStatusUtils.setIsLandscape(getApplicationContext(), false);
        }
    }

    /**
     * Maps the stored language code to its list index and records it as both the bean choice and
     * languageImmediately. The Chinese branch leaves the label as the layout sets it. An empty or
     * unknown code leaves both at 0.
     */
    private void setLanguage() {
        String language = SharedStatusUtils.getLanguage(mContext);
        if (TextUtils.isEmpty(language))
            return;
        if (BoxLocale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
            languageBean.setLastChoice(0);
            languageImmediately = 0;
        } else if (BoxLocale.ENGLISH.getLanguage().equals(language)) {
            setLanguageTv.setText(R.string.language_english);
            languageBean.setLastChoice(1);
            languageImmediately = 1;
        } else if (BoxLocale.KOREAN.getLanguage().equals(language)) {
            setLanguageTv.setText(R.string.language_korean);
            languageBean.setLastChoice(2);
            languageImmediately = 2;
        } else if (BoxLocale.RUSSIAN.getLanguage().equals(language)) {
            setLanguageTv.setText(R.string.language_russian);
            languageBean.setLastChoice(3);
            languageImmediately = 3;
        } else if (BoxLocale.VIETNAMESE.getLanguage().equals(language)) {
            setLanguageTv.setText(R.string.language_vietnam);
            languageBean.setLastChoice(4);
            languageImmediately = 4;
        } else if (BoxLocale.INDONESIA.getLanguage().equals(language)) {
            setLanguageTv.setText(R.string.language_indonesia);
            languageBean.setLastChoice(5);
            languageImmediately = 5;
        } else if (BoxLocale.SPANISH.getLanguage().equals(language)) {
            setLanguageTv.setText(R.string.language_spanish);
            languageBean.setLastChoice(6);
            languageImmediately = 6;
        } else if (BoxLocale.PORTUGUESE.getLanguage().equals(language)) {
            setLanguageTv.setText(R.string.language_portuguese);
            languageBean.setLastChoice(7);
            languageImmediately = 7;
        } else if (BoxLocale.JAPANESE.getLanguage().equals(language)) {
            setLanguageTv.setText(R.string.language_japanese);
            languageBean.setLastChoice(8);
            languageImmediately = 8;
        } else if (BoxLocale.TURKISH.getLanguage().equals(language)) {
            setLanguageTv.setText(R.string.language_turkish);
            languageBean.setLastChoice(9);
            languageImmediately = 9;
        }
    }



    /**
     * Maps the stored currency name to its index and label. An unknown name leaves the bean at -1
     * and the label unchanged.
     */
    private void setChangeRate() {
        String currency = CurrencyUtils.getName();

        if (TextUtils.equals(currency, "CNY")) {
            exchangeRate.setText("CNY");
            exchangeRateBean.setLastChoice(0);
        } else if (TextUtils.equals(currency, "USD")) {
            exchangeRate.setText("USD");
            exchangeRateBean.setLastChoice(1);
        } else if (TextUtils.equals(currency, "KRW")) {
            exchangeRate.setText("KRW");
            exchangeRateBean.setLastChoice(2);
        } else if (TextUtils.equals(currency, "IDR")) {
            exchangeRate.setText("IDR");
            exchangeRateBean.setLastChoice(3);
        } else if (TextUtils.equals(currency, "EUR")) {
            exchangeRate.setText("EUR");
            exchangeRateBean.setLastChoice(4);
        } else if (TextUtils.equals(currency, "AED")) {
            exchangeRate.setText("AED");
            exchangeRateBean.setLastChoice(5);
        } else if (TextUtils.equals(currency, "JPY")) {
            exchangeRate.setText("JPY");
            exchangeRateBean.setLastChoice(6);
        } else if (TextUtils.equals(currency, "TRY")) {
            exchangeRate.setText("TRY");
            exchangeRateBean.setLastChoice(7);
        }
    }

    /**
     * The night-mode bean's choice always comes from getNightModelPostion, so it is 0, 1 or 2 and
     * the lookup stays in range.
     */
    private void setNightModel() {
        status_night_model.setText(nightModelBean.getChoiceList().get(nightModelBean.getLastChoice()));
    }

    /**
     * Reads the stored start page again instead of the bean, and uses it as the index.
     */
    private void setIndexModel() {
        int page = SharedStatusUtils.getStartPage();
        tvHomePage.setText(indexPageBean.getChoiceList().get(page));
    }

    /**
     * Compares the pick with the language from when the screen opened, not with the previous pick.
     * Example: opened in English (1), pick Korean (2): the Korean locale is saved, the progress
     * dialog shows, the app restarts and the server is told "ko"'s BoxLocale code.
     */
    private void restartLanguage() {
        String language = "";
        int lastChoice = languageBean.getLastChoice();
        if (languageImmediately == lastChoice)
            return;
        if (lastChoice == 0) {
            language = BoxLocale.SIMPLIFIED_CHINESE.getLanguage();
            SharedStatusUtils.setLanguage(mContext, language, BoxLocale.SIMPLIFIED_CHINESE.getCountry());
        } else if (lastChoice == 1) {
            language = BoxLocale.ENGLISH.getLanguage();
            SharedStatusUtils.setLanguage(mContext, language, BoxLocale.ENGLISH.getCountry());
        } else if (lastChoice == 2) {
            language = BoxLocale.KOREAN.getLanguage();
            SharedStatusUtils.setLanguage(mContext, language, BoxLocale.KOREAN.getCountry());
        } else if (lastChoice == 3) {
            language = BoxLocale.RUSSIAN.getLanguage();
            SharedStatusUtils.setLanguage(mContext, language, BoxLocale.RUSSIAN.getCountry());
        } else if (lastChoice == 4) {
            language = BoxLocale.VIETNAMESE.getLanguage();
            SharedStatusUtils.setLanguage(mContext, language, BoxLocale.VIETNAMESE.getCountry());
        } else if (lastChoice == 5) {
            language = BoxLocale.INDONESIA.getLanguage();
            SharedStatusUtils.setLanguage(mContext, language, BoxLocale.INDONESIA.getCountry());
        } else if (lastChoice == 6) {
            language = BoxLocale.SPANISH.getLanguage();
            SharedStatusUtils.setLanguage(mContext, language, BoxLocale.SPANISH.getCountry());
        } else if (lastChoice == 7) {
            language = BoxLocale.PORTUGUESE.getLanguage();
            SharedStatusUtils.setLanguage(mContext, language, BoxLocale.PORTUGUESE.getCountry());
        } else if (lastChoice == 8) {
            language = BoxLocale.JAPANESE.getLanguage();
            SharedStatusUtils.setLanguage(mContext, language, BoxLocale.JAPANESE.getCountry());
        } else if (lastChoice == 9) {
            language = BoxLocale.TURKISH.getLanguage();
            SharedStatusUtils.setLanguage(mContext, language, BoxLocale.TURKISH.getCountry());
        }

        // The progress dialog is shown before switchLangMode, which schedules its dismissal three
        // seconds later.
        showDialog();
        switchLangMode();
        sentLang(language);
    }

    /**
     * If logged in, refreshes the push alias from the numeric user id, then posts the new
     * language. The response is not used, and nothing waits for it.
     */
    private void sentLang(String language) {
        final String id = AccountManager.getInstance().getAccountUserID();
        if (!TextUtils.isEmpty(id)) {
            JpushUtils.setAlias(this, Long.parseLong(id));
        }

        Map<String, Object> parmas = new HashMap<>();
        parmas.put("lang", language);

        RxHttp.v1User("user/editLang", parmas).doFinally(() -> {
        })
                .subscribe(result -> {
                });
    }

    /**
     * Works like sentLang, but the local account, bean, label and dialog change only inside the
     * success callback. A failed request leaves everything as it was.
     */
    private void sentNotifyLang(String language, int lastChoice) {
        final String id = AccountManager.getInstance().getAccountUserID();
        if (!TextUtils.isEmpty(id)) {
            JpushUtils.setAlias(this, Long.parseLong(id));
        }

        Map<String, Object> parmas = new HashMap<>();
        parmas.put("lang", language);
        showpProgressDialog();

        // doFinally dismisses the progress dialog when the request terminates or is disposed,
        // whether it succeeded or not.
        RxHttp.v1User("user/editLang", parmas).doFinally(this::dismisspProgressDialog)
                .subscribe(result -> {
                    // Saves the new language on the stored account record so initNotifyLanguage
                    // shows it next time.
                    Account account = getAccount();
                    account.setProfileLang(language);
                    account.update(account.getId());
                    notifyLanguageBean.setLastChoice(lastChoice);
                    set_notify_language_tv.setText(notifyLanguageBean.getChoiceList().get(lastChoice));
                    singleChoiceDialog.dismiss();
                });
    }

    /**
     * 切换语言
     */
    private void switchLangMode() {
        // Applies the new locale app-wide, re-requests market pair and bill type data, and
        // finishes every other activity. After 3000 ms it opens the main activity, dismisses the
        // progress dialog and finishes this screen.
        QuavovexBaseApplication.getInstance().changeAppLanguage();
        MarketPairManager.INSTANCE.request();
        MarketPairManagerV3.INSTANCE.request(null);
        BillTypeManager.Companion.getInstance().checkData(null);

        for (Activity activity : ActivityStackHelper.getInstance().getActivities()) {
            // Compares classes, so any instance of this settings screen survives until the delayed
            // finish.
            if (!activity.getClass().equals(this.getClass())) {
                activity.finish();
            }
        }
        // Posting through a view runs the delayed relaunch on the UI thread.
        setLanguageLayout.postDelayed(() -> {
            QuavovexRouter.getQuavovexAppServe().startMainActivity(mContext);
            dismissDialog();
            finish();
        }, 3000);
    }

    /**
     * Passes the position straight to setLightMode. When that returns false, no event is posted
     * and the activity is not recreated.
     */
    private void switchNightMode(int position) {
        boolean result = false;

        if (position == 2) {
            result = NightModeManager.INSTANCE.setLightMode(2);
        } else if (position == 0) {
            result = NightModeManager.INSTANCE.setLightMode(0);
        } else if (position == 1) {
            result = NightModeManager.INSTANCE.setLightMode(1);
        }

        if (result) {
            EventBus.getDefault().post(new NightModeChangePageEventMsg());
            // isLightModel is read after the change, so the analytics event names the mode that is
            // now active.
            UmengUtils.OnEvent(!NightModeManager.INSTANCE.isLightModel() ? "ymtj_change_theme_night" : "ymtj_change_theme_day");
            // Recreating rebuilds the activity under the new theme. initData then rereads the mode
            // through getNightModelPostion.
            recreate();
        }
    }

    private void switchNotifyLanguage(int position) {
        sentNotifyLang(position == 0 ? "zh" : "en", position);
    }

    /**
     * Creates the progress dialog on first use and reuses it afterwards.
     */
    private void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.show();
    }


    /**
     * Checks login, then real-name status, then country "CN", in that order, before opening the
     * pay info list. Each failed check shows its own screen or dialog and stops.
     */
    private void getToPayInfoList() {
        if (!isLogin()) {
            LoginActivity.start(mContext);
            return;
        }

        Account account = getAccount();
        // 3 表示已完成实名认证
        if (account.getIs_real_name() != 3) {
            BaseDialogUtils mTwoBtnDialog = new TwoBtnDialog(mContext).setTitle(getString(R.string.setting_title)).setContent(getString(R.string.set_pay_info_need_real))
                    .setConfirmText(getString(R.string.go_set));
            mTwoBtnDialog.setCallBack(new BaseDialogUtils.CallBack() {
                @Override
                public void cancel() {

                }

                @Override
                public void ok() {
                    // Confirming starts the identity verification flow.
                    VerifyUtils.goVerify(mContext);
                }
            });
            mTwoBtnDialog.show();
            return;
        }

        if (!"CN".equals(account.getCountry())) {
            // Non-CN accounts see the message the application returns for code 10226 in a
            // one-button dialog.
            new OneBtnDialog(mContext).setContent(QuavovexBaseApplication.getInstance().getErrMsgByCode("10226")).setTitle(getString(R.string.setting_title)).show();
            return;
        }

        QuavovexRouter.getShortcutBuyService().startPayInfoList(mContext);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Hands presenter subscriptions a transformer tied to this activity's lifecycle.
        return bindToLifecycle();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Picker rows load their own bean into the shared dialog before showing it, so the
        // callback gets the matching tag.
        if (R.id.nav_back == v.getId()) {
            finish();
        } else if (R.id.exchange_rate_container == v.getId()) {
            singleChoiceDialog.setSingleChoiceDialogBean(exchangeRateBean);
            singleChoiceDialog.show();
        } else if (R.id.switch_night_mode_layout == v.getId()) {
            singleChoiceDialog.setSingleChoiceDialogBean(nightModelBean);
            singleChoiceDialog.show();
        } else if (R.id.set_language_notify == v.getId()) {
            // Notification language needs a logged-in user. The early return tracks the click
            // itself because it skips the tracking call at the end.
            if (!isLogin()) {
                LoginActivity.start(mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            singleChoiceDialog.setSingleChoiceDialogBean(notifyLanguageBean);
            singleChoiceDialog.show();
        } else if (R.id.set_language_layout == v.getId()) {
            singleChoiceDialog.setSingleChoiceDialogBean(languageBean);
            singleChoiceDialog.show();
        } else if (R.id.default_home == v.getId()) {
            singleChoiceDialog.setSingleChoiceDialogBean(indexPageBean);
            singleChoiceDialog.show();
        } else if (R.id.nav_menu_text == v.getId()) {
            // Re-saves currency and start page from the current bean indexes; the screen stays
            // open.
            exChangeRate();
            setIndexPage();
        } else if (R.id.ll_net_tools == v.getId()) {
            NetToolsActivity.Companion.start(this);
        } else if (R.id.ll_order_confirm == v.getId()) {
            OrderConfirmActivity.Companion.start(this);
        } else if (R.id.set_pay == v.getId()) {
            if (!isLogin()) {
                LoginActivity.start(mContext);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            Account account = AccountManager.getInstance().getAccount();
            // Child accounts get a prompt instead of the pay flow.
            if (account.isChildAccount()) {
                PromptDialog.show(mContext, R.string.account_child_account_no_support);
            } else {
                getToPayInfoList();
            }
        }else if (v.getId() == R.id.colorSettingsLayout) {
            ActivityRouter.router(this, ColorSettingsActivity.class);
        }
        // Every branch that does not return early is tracked here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void OnSingleChoiceItemClick(@Nullable Integer tag, int choice) {
        // Trading bot data is cleared on every choice, even when the choice is unchanged.
        QuavovexRouter.getQuavovexTradeService().clearTradingBotData();
        // The notification-language dialog stays open while the request runs; sentNotifyLang
        // closes it on success.
        if (tag.equals(TAG_LANGUAGE_NOTIFY)) {
            if (choice == notifyLanguageBean.getLastChoice()) {
                singleChoiceDialog.dismiss();
                return;
            }
            switchNotifyLanguage(choice);
            return;
        }

        // All other pickers close at once, before their changes are applied.
        singleChoiceDialog.dismiss();

        // Currency is saved even when the same entry is picked again.
        if (tag.equals(TAG_EXCHANGE_RATE)) {
            exchangeRateBean.setLastChoice(choice);
            exchangeRate.setText(exchangeRateBean.getChoiceList().get(choice));
            exChangeRate();
        } else if (tag.equals(TAG_LANGUAGE)) {
            // Picking the current language does nothing more; a new pick updates the label first
            // and then restarts.
            if (choice == languageBean.getLastChoice())
                return;
            languageBean.setLastChoice(choice);
            setLanguageTv.setText(languageBean.getChoiceList().get(choice));
            restartLanguage();
        } else if (tag.equals(TAG_NIGHT_MODEL)) {
            // Picking the current mode does nothing; otherwise the label updates before
            // switchNightMode may recreate the activity.
            if (choice == nightModelBean.getLastChoice())
                return;
            nightModelBean.setLastChoice(choice);
            status_night_model.setText(nightModelBean.getChoiceList().get(choice));
            switchNightMode(choice);
        } else if (tag.equals(TAG_INDEX_MODEL)) {
            // The start page is saved even when unchanged.
            indexPageBean.setLastChoice(choice);
            tvHomePage.setText(indexPageBean.getChoiceList().get(choice));
            setIndexPage();
        }
    }

    /**
     * 切换汇率单位
     */
    private void exChangeRate() {
        // Writes the currency code for the current index. At -1 (nothing matched at load) nothing
        // is saved.
        int lastChoice = exchangeRateBean.getLastChoice();
        if (lastChoice == 0) {
            SharedStatusUtils.setCurrency("CNY");
        } else if (lastChoice == 1) {
            SharedStatusUtils.setCurrency("USD");
        } else if (lastChoice == 2) {
            SharedStatusUtils.setCurrency("KRW");
        } else if (lastChoice == 3) {
            SharedStatusUtils.setCurrency("IDR");
        } else if (lastChoice == 4) {
            SharedStatusUtils.setCurrency("EUR");
        } else if (lastChoice == 5) {
            SharedStatusUtils.setCurrency("AED");
        } else if (lastChoice == 6) {
            SharedStatusUtils.setCurrency("JPY");
        } else if (lastChoice == 7) {
            SharedStatusUtils.setCurrency("TRY");
        }
    }


    /**
     * 设置首页启动页面
     */
    private void setIndexPage() {
        // Only indexes 0 and 1 are written, each as the same number. Any other value leaves the
        // stored page unchanged.
        int lastChoice = indexPageBean.getLastChoice();
        if (lastChoice == 0) {
            SharedStatusUtils.setStartPage(0);
        } else if (lastChoice == 1) {
            SharedStatusUtils.setStartPage(1);
        }
    }


}
