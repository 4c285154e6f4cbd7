package com.quavovex.www.module_quavovex_account.ui.bixhome.concise.exchange;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.ui.bixhome.bean.ExchangePreviewBean;
import com.quavovex.www.module_quavovex_account.ui.bixhome.bean.FlashCoinBean;
import com.frank.www.base_library.dialog.FullWidthDialog;
import com.frank.www.base_library.utils.GsonUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Bottom sheet that previews a flash exchange between two coins and then places the trade.
 * show(origin, target, bridge) must be called first: it stores the coins and the bridge, requests
 * a quote, and opens the dialog only when the proxy reports a result; onViewCreated then draws
 * that stored quote. A successful quote starts a six-second countdown during which the button
 * trades; after that the button fetches a new quote instead. The Bridge supplies the amounts the
 * user entered and the host activity, and it is told to refresh its coin list on every dismiss and
 * when a trade succeeds.
 */
@SuppressLint("CheckResult")
public class ExchangePreviewDialog extends FullWidthDialog {

    private FlashCoinBean origin;
    private FlashCoinBean target;
    private TextView exchangeButton;
    /**
     * True from the start of a countdown until its last tick or a quote error; the button handler
     * uses it to choose between trading and re-quoting.
     */
    private boolean isPriceFresh = false;
    private Bridge bridge;
    /**
     * The latest quote. The swap checkbox redraws the rate from it without a new request.
     */
    private PreviewResultProxy previewResult;
    private TextView errorMsgView;
    /**
     * Set to false before each trade and to true when the trade response arrives; doFinally reads
     * it to decide whether to record a failure.
     */
    public boolean mExchangeSuc = false;
    private TextView receivedCoin;
    private TextView amountTextView;
    private TextView exchangeRateView;
    private CheckBox swapRateCheckbox;
    /**
     * Only one countdown runs at a time: each restart disposes this one first.
     */
    private Disposable countDown;
    private Disposable refresh;

    @Override
    public int getLayoutId() {
        return R.layout.bac_dialog_exchange_preview;
    }

    @Override
    public void onViewCreated(View view) {
        receivedCoin = view.findViewById(R.id.receivedCoin);
        amountTextView = view.findViewById(R.id.amountTextView);
        exchangeRateView = view.findViewById(R.id.exchangeRateView);
        errorMsgView = view.findViewById(R.id.errorMsgView);
        exchangeButton = view.findViewById(R.id.exchangeButton);
        swapRateCheckbox = view.findViewById(R.id.swapCheckbox);

        // Both close and back go through the overridden dismiss, so either one also makes the
        // bridge refresh its coin list.
        view.findViewById(R.id.closeImageView).setOnClickListener(v -> {
                    dismiss();
                }
        );
        view.findViewById(R.id.backImageView).setOnClickListener(
                v -> {
                    dismiss();
                }
        );


        swapRateCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (previewResult != null) {
                updateExchangeRate(previewResult);
            }
        });

        // A fresh quote executes the trade; a stale one only fetches a new quote, which is kept for
        // the swap-rate checkbox and restarts the countdown.
        exchangeButton.setOnClickListener(v -> {
            // Prevent repeated taps for one second
            v.setEnabled(false);
            v.postDelayed(() -> v.setEnabled(true), 1000);
            if (isPriceFresh) {
                confirmExchange();
            } else {
                // Only the latest re-quote subscription is kept here, and that is the one
                // onDestroyView cancels.
                refresh = requestExchangeRate().subscribe(
                        resultBean -> {
                            onPreviewSuccess(previewResult = new PreviewResultProxy(resultBean));
                        },
                        ErrorUtils::onFailure
                );
            }
        });
        // Draws the quote fetched in show; on a null quote it returns at once.
        onPreviewSuccess(previewResult);

    }

    private void confirmExchange() {
        // The amounts are read from the bridge at the moment of trading, not taken from the quote,
        // and each key is sent only when its amount is non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("originCoin", origin.coinSymbol);
        params.put("targetCoin", target.coinSymbol);
        String originAmount = bridge.getOriginAmount();
        String targetAmount = bridge.getTargetAmount();

        if (!TextUtils.isEmpty(originAmount)) {
            params.put("originAmount", originAmount);
        }

        if (!TextUtils.isEmpty(targetAmount)) {
            params.put("targetAmount", targetAmount);
        }

        // Resetting first means doFinally records a failure unless the success handler has run.
        mExchangeSuc = false;

        // After a success the handler records 1 and doFinally sees the flag and skips; after an
        // error, or a completion with no item, doFinally records 0.
        RxHttpV3.flashExchange("trade", params)
                .doFinally(() -> {
                    if (!mExchangeSuc) {
                        tackPurchase(mExchangeSuc);
                    }
                })
                .subscribe(element -> {
                    mExchangeSuc = true;
                    tackPurchase(true);
                    dismiss();
                    bridge.onExchangeSuccess();
                    // The raw response JSON is passed as text to the detail screen.
                    ExchangeDetailActivity.start(getActivity(), element.toString());
                }, ErrorUtils::onFailure);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Relies on show having set bridge before the dialog could be dismissed.
        bridge.refreshCoinList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A quote still on its way would start a countdown on the closed dialog.
        if (refresh != null) refresh.dispose();
        // The countdown is stopped as well, so its ticks do not write to the views of the closed
        // dialog.
        if (countDown != null) countDown.dispose();
    }

    // The quoted price stays valid for 6 seconds, then it has to be refreshed
    private void countDown() {
        isPriceFresh = true;
        // Disposing the previous countdown keeps two timers from writing the button label at the
        // same time.
        if (countDown != null) countDown.dispose();

        // Emits 0 through 6, the first at once and then one per second, so the last tick arrives
        // six seconds after the start.
        countDown = Observable.intervalRange(0, 7, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Tick 0 shows the label with 6s and tick 5 shows 1s; tick 6 marks the price
                    // stale and turns the button into a refresh.
                    if (aLong < 6) {
                        errorMsgView.setVisibility(View.GONE);
                        exchangeButton.setText(MessageFormat.format("{0}({1}s)", getString(R.string.bac_exchange), 6 - aLong));
                    } else {
                        isPriceFresh = false;
                        exchangeButton.setText(R.string.refresh);
                        errorMsgView.setVisibility(View.VISIBLE);
                        errorMsgView.setText(R.string.bac_price_not_fresh);
                    }
                });
    }

    /**
     * A successful quote starts the countdown. A failed one with a message marks the price stale
     * and shows that message; a failed one without a message is passed to the error filter. In
     * every case the rate and both amounts are drawn.
     */
    private void onPreviewSuccess(PreviewResultProxy result) {

        if (result == null) {
            return;
        }

        if (result.isSuccess()) {
            countDown();
            errorMsgView.setVisibility(View.GONE);
            exchangeButton.setEnabled(true);
        } else {
            String errorMsg = result.getErrorMsg();

            if (!TextUtils.isEmpty(errorMsg)) {
                isPriceFresh = false;
                errorMsgView.setVisibility(View.VISIBLE);
                errorMsgView.setText(errorMsg);
                exchangeButton.setText(R.string.refresh);
            } else {
                ErrorUtils.filterError(result.getOrigin());
            }
        }

        updateExchangeRate(result);
        receivedCoin.setText(result.getTargetAmount() + " " + result.getTargetCoinAlias());
        amountTextView.setText(result.getOriginAmount() + " " + result.getOriginCoinAlias());
    }

    private void tackPurchase(Boolean result) {
        Map<String, Object> params = new HashMap<>();
        // The pair joins the two symbols with an underscore, for example BTC and USDT give
        // BTC_USDT.
        params.put("pair", origin.coinSymbol + "_" + target.coinSymbol);

        String originAmount = bridge.getOriginAmount();
        String targetAmount = bridge.getTargetAmount();
        // The origin amount is preferred; the target amount is sent only when no origin amount was
        // entered, and then it may be empty too.
        if (!TextUtils.isEmpty(originAmount)) {
            params.put("money", originAmount);
        } else {
            params.put("money", targetAmount);
        }
        params.put("is_success", result ? 1 : 0);

        ShenCeUtils.trackBtnClick(ShenCeUtils.TrackPage.FLASH_TRADE_PAGE, ShenCeUtils.TrackBtn.PURCHASE, params);
    }

    private void updateExchangeRate(PreviewResultProxy result) {
        boolean checked = swapRateCheckbox.isChecked();

        // Checked shows the reverse direction, 1 target ≈ reverse rate origin; unchecked shows 1
        // origin ≈ rate target.
        if (checked) {
            exchangeRateView.setText(MessageFormat.format("{0} {1} ≈ {2} {3}", 1, result.getTargetCoinAlias(), result.getReverseRate(), result.getOriginCoinAlias()));
        } else {
            exchangeRateView.setText(MessageFormat.format("{0} {1} ≈ {2} {3}", 1, result.getOriginCoinAlias(), result.getRate(), result.getTargetCoinAlias()));
        }

    }

    /**
     * Builds the same parameters as confirmExchange. Nothing is sent until the returned Observable
     * is subscribed, and each subscription sends a new request. The response is turned into a
     * string and parsed into the bean with Gson.
     */
    public Observable<ExchangePreviewBean> requestExchangeRate() {
        Map<String, String> params = new HashMap<>();
        params.put("originCoin", origin.coinSymbol);
        params.put("targetCoin", target.coinSymbol);
        String originAmount = bridge.getOriginAmount();
        String targetAmount = bridge.getTargetAmount();

        if (!TextUtils.isEmpty(originAmount)) {
            params.put("originAmount", originAmount);
        }

        if (!TextUtils.isEmpty(targetAmount)) {
            params.put("targetAmount", targetAmount);
        }

        return RxHttpV3.flashExchangePreview(params)
                .map(jsonElement -> GsonUtils.toBean(jsonElement.toString(), ExchangePreviewBean.class));
    }

    public void show(FlashCoinBean origin, FlashCoinBean target, Bridge bridge) {
        this.origin = origin;
        this.target = target;
        this.bridge = bridge;

        // The dialog opens only after this quote arrives, so onViewCreated always finds
        // previewResult set.
        requestExchangeRate().subscribe(
                resultBean -> {
                    this.previewResult = new PreviewResultProxy(resultBean);
                    if (previewResult.isResult()) {
                        show(bridge.getRxBaseActivity().getSupportFragmentManager(), getClass().getName());
                    } else {
                        // When there is no result, the error is filtered and the dialog is never
                        // opened.
                        ErrorUtils.filterError(resultBean);
                    }
                },
                ErrorUtils::onFailure
        );


    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Implemented by the host screen. It supplies the current amounts and the activity whose
     * fragment manager shows the dialog, and it receives the coin-list refresh and trade-success
     * callbacks.
     */
    public interface Bridge {
        void refreshCoinList();

        void onExchangeSuccess();

        String getOriginAmount();

        String getTargetAmount();

        RxBaseActivity getRxBaseActivity();
    }
}
