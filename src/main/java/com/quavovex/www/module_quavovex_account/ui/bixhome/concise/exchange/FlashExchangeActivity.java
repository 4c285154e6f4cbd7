/*
 * Runs a coin conversion screen with two amount fields. The supported coin list is fetched, a
 * default pair is picked, and that pair's rate is then polled every 6 seconds into rateDecimal.
 * Typing in either field fills the other through that rate, and each side's coin bean checks its
 * amount, which sets the error labels and whether preview is enabled. The selection and preview
 * dialogs call back through the two Bridge interfaces, which expose the beans, the list and the
 * amounts and report a new coin or a finished exchange. Polling stops in onStop and restarts in
 * onResume, and the balance observer is swapped for each origin coin.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.concise.exchange;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.dialog.PromptDialog;
import com.quavovex.www.quavovex_library.manager.BaseManager;
import com.quavovex.www.quavovex_library.model.FundsCoinListBeanV2;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;
import com.quavovex.www.quavovex_library.utils.DigitUtils;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;
import com.quavovex.www.quavovex_library.widget.coin.CoinImageView;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.bixhome.bean.ExchangePreviewBean;
import com.quavovex.www.module_quavovex_account.ui.bixhome.bean.FlashCoinBean;
import com.quavovex.www.module_quavovex_account.ui.bixhome.bean.FlashCoinListBean;
import com.quavovex.www.module_quavovex_account.ui.login.LoginActivity;
import com.frank.www.base_library.base_interface.BaseCallback;
import com.frank.www.base_library.utils.GsonUtils;
import com.frank.www.base_library.utils.SimpleTextWatcher;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 快速兑换
 */

@SuppressLint("CheckResult")
public class FlashExchangeActivity extends RxBaseActivity
        implements ExchangePreviewDialog.Bridge, ExchangeSelectDialog.Bridge {
    /**
     * One dialog instance serves both sides: the origin label shows it with true and the target
     * label with false.
     */
    private ExchangeSelectDialog exchangeDialog = new ExchangeSelectDialog();

    /**
     * Observers registered here receive a list of balance entries, which updateFromCoinAssets
     * casts and searches by symbol.
     */
    public BaseManager assetsManager = QuavovexRouter.getQuavovexFundService().getAssetsManager(2);
    /**
     * Supported coins keyed by coinSymbol. Each refresh overwrites entries with the newest beans,
     * so a symbol listed twice keeps its later bean.
     */
    private Map<String, FlashCoinBean> flashCoinMap = new HashMap<>();
    private TextView loginButton;
    private View infoView;
    private TextView previewButton;
    private TextView convertRateView;
    private View assetsTitleView;
    private TextView assetsTextView;
    private TextView allTextView;
    private TextView fromErrorView, toErrorView;
    private TextView fromTextView, toTextView;
    private CoinImageView fromImageView, toImageView;
    private EditText fromEditText, toEditText;
    private FlashCoinBean toBean, fromBean;
    /**
     * Target units per one origin unit, from the last good poll. It is null before the first reply
     * and after either coin changes, and while null both watchers write an empty string into the
     * other field.
     */
    private BigDecimal rateDecimal; // 汇率
    private List<FlashCoinBean> fromList = new ArrayList<>();
    /**
     * The origin coin's balance, already truncated to the coin's digits. It stays "0" until the
     * observer finds a matching entry, and the all button copies it into the origin field.
     */
    private String balance = "0";
    /**
     * The running rate poll. It is disposed before a new one starts, and in onStop and onDestroy.
     */
    private Disposable subscribe;
    /**
     * Kept so the previous coin's observer can be removed before the next one is added.
     */
    private BaseCallback assetsObserver;

    // 刷新币资产
    private void updateFromCoinAssets(String symbol) {
        if (TextUtils.isEmpty(symbol)) return;

        // Removing the old observer first means an earlier coin's balance list cannot later
        // overwrite the balance of the newly chosen coin.
        assetsManager.removeObserve(assetsObserver);
        assetsManager.addObserve(assetsObserver = new BaseCallback() {
            @Override
            public void callback(Object obj) {
                List<FundsCoinListBeanV2.ResultBean> list = (List<FundsCoinListBeanV2.ResultBean>) obj;
                // only need one balance.no need to add to a list if you need.
                int digitByCoin = DigitUtils.digitByCoin(symbol);
                for (FundsCoinListBeanV2.ResultBean bean : list) {
                    if (TextUtils.equals(bean.getSymbol(), symbol)) {
                        balance = new BigDecimal(bean.getBalance()).setScale(digitByCoin, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
                        assetsTextView.setText(balance + " " + AliasManager.getAliasSymbol(symbol));
                        // This is a one-shot observer. It unregisters after the first matching
                        // symbol. If no entry matches, it stays registered until the next coin's
                        // observer replaces it or the page is destroyed.
                        assetsManager.removeObserve(this);
                        break;
                    }
                }

            }
        });
    }

    private void updateFromCoin(FlashCoinBean bean) {
        if (bean == null) return;

        this.fromBean = bean;
        fromImageView.initView(fromBean.coinSymbol);
        fromTextView.setText(fromBean.getAliasSymbol());
        // The hint shows this coin's amount range, so the bounds are visible before anything is
        // typed.
        fromEditText.setHint(fromBean.getAmountRange());
    }

    private void updateToCoin(FlashCoinBean bean) {
        if (bean == null) return;

        this.toBean = bean;
        toImageView.initView(toBean.coinSymbol);
        toTextView.setText(toBean.getAliasSymbol());
        toEditText.setHint(toBean.getAmountRange());

        // from 与 to 都不为 null 时，上报币对
        if (fromBean != null && toBean != null) {
            // Only the first load and target picks reach this code, so picking a new origin coin
            // does not report a pair.
            Map<String, Object> extra = new HashMap<>();
            extra.put("pair", fromBean.coinSymbol + "_" + toBean.coinSymbol);
            ShenCeUtils.trackPageShow(mTrackPage, extra);
        }

    }

    @Override
    public void bindView() {
        fromErrorView = v(R.id.fromErrorView);
        toErrorView = v(R.id.toErrorView);
        assetsTextView = v(R.id.assetsTextView);
        assetsTitleView = v(R.id.assetsTitleView);
        allTextView = v(R.id.allTextView);
        fromTextView = v(R.id.fromTextView);
        toTextView = v(R.id.toTextView);
        fromImageView = v(R.id.fromImageView);
        toImageView = v(R.id.toImageView);
        fromEditText = v(R.id.fromAmountTextView);
        toEditText = v(R.id.toAmountTextView);
        convertRateView = v(R.id.convertRateView);
        infoView = v(R.id.infoView);
        previewButton = v(R.id.previewButton);
        loginButton = v(R.id.loginButton);
    }

    /**
     * These getters let the selection and preview dialogs read the current state through their
     * Bridge interfaces.
     */
    @Override
    public FlashCoinBean getFromBean() {
        return fromBean;
    }

    @Override
    public List<FlashCoinBean> getFromList() {
        return fromList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bac_activity_flash_exchange;
    }

    @Override
    public String getOriginAmount() {
        // Returns the raw text, which may be empty or a partial number such as ".".
        return fromEditText.getText().toString();
    }

    @Override
    public String getTargetAmount() {
        return toEditText.getText().toString();
    }

    @Override
    public FlashCoinBean getToBean() {
        return toBean;
    }

    @Override
    public ShenCeUtils.TrackPage getTrackPage() {
        return ShenCeUtils.TrackPage.FLASH_TRADE_PAGE;
    }

    @Override
    public void initData() {
        refreshCoinList();
    }

    @Override
    public void initToolBar() {
        setLightStutasBarStyle(R.color.bg_primary);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // The origin field usually lacks focus when this runs, so its watcher skips the conversion
        // and the target is computed here. Example: a balance of 100 at rate 0.4 gives "40".
        allTextView.setOnClickListener(view -> {
            // 基本数据加载完毕后可以操作
            if (fromBean == null) return;
            fromEditText.setText(balance); // 设置 from 数量

            if (rateDecimal == null || TextUtils.isEmpty(balance)) {
                toEditText.setText("");
            } else {
                String amountTo = new BigDecimal(balance).multiply(rateDecimal).stripTrailingZeros().toPlainString();
                toEditText.setText(amountTo);
            }

            // setText above has already run the watcher's own check synchronously. This check then
            // sets preview from the result as well.
            fromBean.checkAmount(balance, (result, errorMsg) -> {
                previewButton.setEnabled(result);
                if (TextUtils.isEmpty(errorMsg)) {
                    fromErrorView.setVisibility(View.INVISIBLE);
                } else {
                    fromErrorView.setVisibility(View.VISIBLE);
                    fromErrorView.setText(errorMsg);
                }
            });
        });
        // Both selectors do nothing until the coin list has set the beans.
        fromTextView.setOnClickListener(view -> {
            // 基本数据加载完毕后可以操作
            if (getFromBean() == null) return;
            exchangeDialog.show(true, this);
        });
        toTextView.setOnClickListener(view -> {
            if (getToBean() == null) return;
            exchangeDialog.show(false, this);

        });
        fromEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (fromBean == null) return; // the coin list has not arrived yet
                String number = fromEditText.getText().toString();
                // Only the focused field converts. setText on the other field fires that field's
                // watcher too, and its focus check keeps it from writing back, so the two fields
                // do not update each other in a loop.
                if (fromEditText.hasFocus()) { // 用户输入考虑
                    String amountTo;
                    if (rateDecimal == null || TextUtils.isEmpty(number)) {
                        amountTo = "";
                    } else {
                        // The multiplication is not rounded. Example: 2.5 × 0.4 = 1.00, and
                        // stripTrailingZeros turns that into "1". toPlainString keeps results such
                        // as 100 from showing as "1E+2". A partial number such as "." converts to "".
                        try {
                            amountTo = new BigDecimal(number).multiply(rateDecimal).stripTrailingZeros().toPlainString();
                        } catch (NumberFormatException e) {
                            amountTo = "";
                        }
                    }
                    toEditText.setText(amountTo);
                }

                // 输入完成后
                fromBean.checkAmount(number, (result, errorMsg) -> {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        fromErrorView.setText(errorMsg);
                        fromErrorView.setVisibility(View.VISIBLE);
                    } else {
                        fromErrorView.setVisibility(View.INVISIBLE);
                    }
                });

                // 处理 previewButton
                if (fromErrorView.getVisibility() == View.VISIBLE || toErrorView.getVisibility() == View.VISIBLE) {
                    previewButton.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(number)) {
                        previewButton.setEnabled(false);
                    } else {
                        previewButton.setEnabled(true);
                    }
                }
            }
        });

        toEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (toBean == null) return; // the coin list has not arrived yet
                String number = toEditText.getText().toString();
                // The same focus guard as the origin watcher, in the other direction.
                if (toEditText.hasFocus()) {
                    String amountFrom;
                    if (rateDecimal == null || TextUtils.isEmpty(number)) {
                        amountFrom = "";
                    } else {
                        // Converting back divides by the rate, so it needs a fixed scale.
                        // BigDecimal.divide without a scale throws on results that never end.
                        // Example: 10 target at rate 3 gives 3.33333333 (8 places, HALF_DOWN). A
                        // partial number such as "." converts to "".
                        try {
                            amountFrom = new BigDecimal(number)
                                    .divide(rateDecimal, 8, RoundingMode.HALF_DOWN)
                                    .stripTrailingZeros()
                                    .toPlainString();
                        } catch (NumberFormatException e) {
                            amountFrom = "";
                        }
                    }
                    fromEditText.setText(amountFrom);
                }

                // Unlike the origin side, the target error label is hidden with GONE. The label
                // check below sets the preview state again after this callback.
                toBean.checkAmount(number, (result, errorMsg) -> {
                    previewButton.setEnabled(result);
                    if (!TextUtils.isEmpty(errorMsg)) {
                        toErrorView.setText(errorMsg);
                        toErrorView.setVisibility(View.VISIBLE);
                    } else {
                        toErrorView.setVisibility(View.GONE);
                    }
                });

                // 处理 previewButton
                if (fromErrorView.getVisibility() == View.VISIBLE || toErrorView.getVisibility() == View.VISIBLE) {
                    previewButton.setEnabled(false);
                } else {
                    if (TextUtils.isEmpty(number)) {
                        previewButton.setEnabled(false);
                    } else {
                        previewButton.setEnabled(true);
                    }
                }
            }
        });

        infoView.setOnClickListener(view -> {
            PromptDialog.show(this, R.string.bac_exchange_rate, R.string.bac_exchange_in_market_desc);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribe != null) subscribe.dispose();
        // Also removes the balance observer, so the manager stops calling into this page once it
        // is destroyed.
        assetsManager.removeObserve(assetsObserver);
    }


    @Override
    public void onExchangeSuccess() {
        // Clearing both fields runs both watchers with empty text, which turns preview off. The
        // balance is then read again for the current origin coin.
        fromEditText.setText("");
        toEditText.setText("");
        if (fromBean != null) updateFromCoinAssets(fromBean.coinSymbol);
    }

    @Override
    public void onPause() {
        super.onPause();
        ShenCeUtils.trackPageClose(mTrackPage);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts the poll that onStop ended. It does nothing until both coins are set.
        refreshExchangeRateInterval();
        if (isLogin()) {
            assetsTitleView.setVisibility(View.VISIBLE);
            assetsTextView.setVisibility(View.VISIBLE);
            allTextView.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);

            // The listener is set again on every resume. The dialog receives the current beans and
            // can read the typed amounts through the Bridge getters.
            previewButton.setOnClickListener(view -> {
                ExchangePreviewDialog exchangePreviewDialog = new ExchangePreviewDialog();
                exchangePreviewDialog.show(fromBean, toBean, this);
            });
            // 已登录时，更新一下资产
            if (fromBean != null) updateFromCoinAssets(fromBean.coinSymbol);

        } else {
            assetsTitleView.setVisibility(View.GONE);
            assetsTextView.setVisibility(View.GONE);
            allTextView.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            loginButton.setOnClickListener(v -> {
                LoginActivity.start(this);
            });
        }
    }

    /**
     * Both amounts are cleared before switching coins, so an old amount is not checked against the
     * new coin's range. The old pair's rate and the old coin's balance are dropped until the new
     * ones arrive. The rate is refreshed now instead of waiting for the next tick.
     */
    @Override
    public void onSelectedFrom(FlashCoinBean bean) {
        fromEditText.setText("");
        toEditText.setText("");
        rateDecimal = null;
        balance = "0";
        updateFromCoin(bean);
        updateFromCoinAssets(bean.coinSymbol);
        refreshExchangeRateInterval(); //立即刷新汇率
    }

    @Override
    public void onSelectedTo(FlashCoinBean bean) {
        // The balance is kept because the origin coin stays the same.
        fromEditText.setText("");
        toEditText.setText("");
        rateDecimal = null;
        updateToCoin(bean);
        refreshExchangeRateInterval(); //立即刷新汇率

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling while the page is hidden; onResume starts it again.
        if (subscribe != null) subscribe.dispose();
    }

    // 快速兑换币对支持列表
    @Override
    public void refreshCoinList() {
        RxHttpV3.flashExchange("coinList", Collections.emptyMap())
                .map(e -> GsonUtils.toBean(e.toString(), FlashCoinListBean.class))
                .map(e -> e.list)
                .subscribe(coinList -> {
                    for (FlashCoinBean bean : coinList) flashCoinMap.put(bean.coinSymbol, bean);
                    // 首次: from 设置生效
                    if (fromBean == null || toBean == null) {
                        updateFromCoinAssets("USDT");
                        FlashCoinBean fromBean = flashCoinMap.get("USDT");
                        updateFromCoin(fromBean);
                        // to 取 from 支持的第一个币
                        FlashCoinBean toBean = flashCoinMap.get(fromBean.coins.get(0));
                        updateToCoin(toBean);
                        refreshExchangeRateInterval();
                    }
                    // 再次：刷新 fromBean 与 toBean
                    if (fromBean != null && toBean != null) {
                        fromBean = flashCoinMap.get(fromBean.coinSymbol);
                        toBean = flashCoinMap.get(toBean.coinSymbol);
                        fromEditText.setHint(fromBean.getAmountRange());
                        toEditText.setHint(toBean.getAmountRange());
                    }
                    // The list is refilled in place, so the object returned by getFromList keeps
                    // the same identity but gets new content.
                    fromList.clear();
                    fromList.addAll(coinList);
                }, ErrorUtils::onFailure);
    }

    public void refreshExchangeRateInterval() {
        // Disposing first keeps only one poll running. If either bean is null the poll stays
        // stopped and the rate stays as it was.
        if (subscribe != null) subscribe.dispose();
        if (fromBean == null || toBean == null) return;

        // Polls the rate right away and then every 6 seconds. Each tick asks for a preview of
        // exactly 1 origin coin, so the returned rate means target units per one origin unit. The
        // filter drops error responses, and a failed request is shown and skipped without ending the
        // polling, so rateDecimal keeps its last good value.
        subscribe = Observable.interval(0, 6, TimeUnit.SECONDS)
                .flatMap(aLong -> {
                    Map<String, Object> parameter = new HashMap<>();
                    parameter.put("originCoin", fromBean.coinSymbol);
                    parameter.put("targetCoin", toBean.coinSymbol);
                    parameter.put("originAmount", "1"); // 需要传 amount
                    return RxHttpV3.flashExchangeRate(parameter)
                            .doOnError(ErrorUtils::onFailure)
                            .onErrorResumeNext(Observable.empty());
                })
                .map(element -> GsonUtils.toBean(element.toString(), ExchangePreviewBean.class))
                .filter(ErrorUtils::filterError)
                .subscribe(exchangePreviewBean -> {
                    // rateDecimal drives the conversions, while the label shows the raw rate
                    // string next to plain coin symbols rather than aliases.
                    rateDecimal = new BigDecimal(exchangePreviewBean.result.rate);
                    // 不截取精度，直接输出 rate
                    String info = String.format("1 %s ≈ %s %s", fromBean.coinSymbol, exchangePreviewBean.result.rate, toBean.coinSymbol);
                    convertRateView.setText(info);

                }, ErrorUtils::onFailure);
    }

    @Override
    public RxBaseActivity getRxBaseActivity() {
        return this;
    }
}
