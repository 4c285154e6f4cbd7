/*
 * Lets the user change an open USDT-margined contract order by sending a replacement order that
 * carries the old order's id as cancel_order_id. The order arrives as JSON in the launching
 * Intent, and its price, amount and take-profit/stop-loss triggers prefill the form. While the
 * screen is open it streams last-trade and mark prices for the pair and looks up the user's
 * position for that pair in reposBean, which the confirmation dialog needs. A tap on the button
 * goes through sure(), which checks the input and builds the parameters, then through
 * postLimitOrder(), which posts and closes the screen on success. Price subscriptions made in
 * initData() are removed in onDestroy().
 */
package com.quavovex.module.trade.contract.orders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quavovex.apibooster.core.APIBooster;
import com.quavovex.apibooster.data.DataType;
import com.quavovex.apibooster.data.bean.MarkPriceData;
import com.quavovex.apibooster.data.bean.TickerData;
import com.quavovex.apibooster.ipc.callback.SubscribeDataCallback;
import com.quavovex.apibooster.ipc.data.DataSingleWrapper;
import com.quavovex.apibooster.ipc.fetch.DataSubscriber;
import com.quavovex.apibooster.ipc.param.subscribe.SubscribeDataParam;
import com.quavovex.module.trade.R;
import com.quavovex.module.trade.contract.UsdtContractRootPresenter;
import com.quavovex.module.trade.contract.widget.adapter.PendSelectPopAdapter;
import com.quavovex.module.trade.contract.widget.dialog.UConfirmationDialog;
import com.quavovex.module.trade.contract.widget.popwindow.PendSelectPopup;
import com.quavovex.module.trade.contract_coin.widget.StopLimitBean;
import com.quavovex.module.trade.widget.dialog.LimitPriceNotifyDialog;
import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.dialog.CommConfirmTipDialog;
import com.quavovex.www.quavovex_library.dialog.ProgressDialog;
import com.quavovex.www.quavovex_library.eventbus.UContractUnitChangeMsg;
import com.quavovex.www.quavovex_library.manager.UContractDigitManager;
import com.quavovex.www.quavovex_library.manager.UContractUnit;
import com.quavovex.www.quavovex_library.model.BaseCoinOrderBean;
import com.quavovex.www.quavovex_library.model.BaseCoinReposBean;
import com.quavovex.www.quavovex_library.network.NetworkUtils;
import com.quavovex.www.quavovex_library.network.RequestParms;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.quavovex.www.quavovex_library.shared.SharedUserUtils;
import com.quavovex.www.quavovex_library.utils.BigDecimalUtils;
import com.quavovex.www.quavovex_library.utils.DateUtils;
import com.quavovex.www.quavovex_library.utils.DigitUtils;
import com.quavovex.www.quavovex_library.utils.NumberFormatUtils;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;
import com.frank.www.base_library.application.BaseApplication;
import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.GsonUtils;
import com.frank.www.base_library.utils.MyLog;
import com.frank.www.base_library.utils.PairUtils;
import com.frank.www.base_library.utils.thread.ExecutorUtils;
import com.frank.www.base_library.view.DigitEditText;
import com.frank.www.base_library.view.PairTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("CheckResult")
public class ModifyFutureOrderActivity extends RxBaseActivity implements TextWatcher {

    private PairTextView orderNameView;
    private PairTextView orderSideView;
    private PairTextView tickerPriceView;
    private PairTextView markPriceView;
    private EditText orderPriceView;
    private DigitEditText orderAmountView;
    private CheckBox marketPriceView;
    private EditText spTriggerView;
    private EditText slTriggerView;
    private EditText spLimitView;
    private EditText slLimitView;
    private View modifyButton;
    private View stopLayout;
    private View stopLimitView;
    private View ivLimitTip;//止盈止损限价改为限价单说明
    private TextView orderUnitView;
    /**
     * Stop plan type sent as plan_type: 1 is the entry labelled btr_txt_bbo, and 2 is the limit
     * entry that shows the limit-price inputs. initData replaces this default with the order's own
     * value.
     */
    private int planType = 1;

    private BaseCoinOrderBean orderBean;
    private TextView priceTypeView;
    private DataSubscriber tickerSubscriber;
    private DataSubscriber markSubscriber;
    private BaseCoinReposBean reposBean;
    /**
     * Latest last price from the ticker stream, null until the first update arrives. It becomes
     * the order price when the market box is checked, and it refills the price field when the box
     * is unchecked.
     */
    private String tickerPrice;
    /**
     * True when the amount field is in USDT rather than the base coin; sure() converts the amount
     * before sending only in that case.
     */
    private boolean mIsUsdtUnit;
    /**
     * Decimal places for the amount in the current unit, chosen by setOrderUnit and passed to the
     * USDT conversion in sure().
     */
    private int amountDigit;
    /**
     * Set just before each request so track() can report its duration and parameters.
     */
    private long req_startTime;
    private String req_param;

    /**
     * Maps order_side 1 to 4 to its label; any other value gives an empty string.
     */
    private String getSideText(int order_side) {
        switch (order_side) {
            case 1:
                return BaseApplication.getContext().getString(R.string.lab_flag_coin_contract_ol);
            case 2:
                return BaseApplication.getContext().getString(R.string.lab_flag_coin_contract_os);
            case 3:
                return BaseApplication.getContext().getString(R.string.lab_flag_coin_contract_cl);
            case 4:
                return BaseApplication.getContext().getString(R.string.lab_flag_coin_contract_cs);
        }
        return "";
    }

    /**
     * A USDT amount is returned as is; a coin amount is multiplied by price through doubles and
     * turned into a string. For example, amount "0.5" at price "30000" gives "15000.0".
     */
    private String getUsdtAmount(String amount, String price, boolean isUsdt) {
        if (isUsdt) return amount;
        return BigDecimalUtils.INSTANCE.getBigDecimalSafe(amount).doubleValue() * BigDecimalUtils.INSTANCE.getBigDecimalSafe(price).doubleValue() + "";
    }

    private void postLimitOrder(Map<String, Object> params) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        // Both values are kept in fields because track() reads them later from the response
        // callbacks.
        req_startTime = System.currentTimeMillis();
        req_param = params.toString();
        RequestBody requestBody = RequestParms.build_V3(params);
        NetworkUtils.getNoRetryService("33186")
                .UContractOrder(requestBody)
                .subscribeOn(ExecutorUtils.getRxJavaScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(baseDataBean -> {
                    modifyButton.setEnabled(true);
                    if (baseDataBean.state == 3251 || baseDataBean.state == 3239) {
                        //需要延迟2s再finish，提示继续等待
                        modifyButton.postDelayed(ModifyFutureOrderActivity.this::finish, 2000);
                    }
                    progressDialog.dismiss();
                    // A response that filterError rejects is dropped here, so neither handler
                    // below runs and the screen stays open unless the delayed finish was
                    // scheduled.
                    return ErrorUtils.filterError(baseDataBean);
                })
                .subscribe(baseDataBean -> {
                    progressDialog.dismiss();
                    finish();
                    // Records a success (1) only after the screen has been closed for an accepted
                    // response.
                    track("v3/cbu/order/open", 1, null);
                }, throwable -> {
                    progressDialog.dismiss();
                    ErrorUtils.onFailure(throwable);
                    modifyButton.setEnabled(true);
                    track("v3/cbu/order/open", 0, throwable.getMessage());
                });
    }

    /**
     * Kept in a field because the item callback is built before the popup exists and must dismiss
     * it.
     */
    private PendSelectPopup pendSelectPopup;


    /**
     * Clears the amount, because a number typed in the old unit would be wrong in the new one;
     * initViews refills it afterward with the value in the matching unit.
     */
    private void setOrderUnit(boolean mIsUsdtUnit) {
        this.mIsUsdtUnit = mIsUsdtUnit;
        orderAmountView.setText("");
        if (mIsUsdtUnit) {
            orderUnitView.setText("USDT");
            amountDigit = UContractDigitManager.getInstance().getValueDigit(orderBean.getPair());
        } else {
            String symbol = PairUtils.getSymbol(orderBean.getPair());
            orderUnitView.setText(AliasManager.getAliasSymbol(symbol));
            amountDigit = UContractDigitManager.getInstance().getVolDigit(orderBean.getPair());
        }
        MyLog.info("amountDigit", amountDigit);
    }

    private void showLimitTip() {
        CommConfirmTipDialog dialog = new CommConfirmTipDialog(this);
        dialog.setBtnTxt(getString(R.string.i_know));
        dialog.show(getString(R.string.dialog_title_limit_stop_profit), getString(R.string.tip_limit_stop_profit));
    }

    /**
     * After the user picks a unit, posts UContractUnitChangeMsg and re-applies the unit read back
     * from UContractUnit. This clears the amount field, which also disables the button through
     * afterTextChanged.
     */
    private void showSelectUnitDialog(Context context) {
        String symbol = PairUtils.getSymbolWithFlag(orderBean.getPair());
        String currencySymbol = PairUtils.getCurrency(orderBean.getPair());
        UContractUnit.INSTANCE.checkUnit(context, symbol, currencySymbol, orderBean.getPrice(), isUSDTUnit -> {
            EventBus.getDefault().post(new UContractUnitChangeMsg());
            setOrderUnit(UContractUnit.INSTANCE.isUSDTUnit());
        });
    }

    /**
     * The JSON goes under "key_string", the same key initData reads back.
     */
    public static void start(Context context, BaseCoinOrderBean orderBean) {
        Intent intent = new Intent(context, ModifyFutureOrderActivity.class);
        intent.putExtra("key_string", GsonUtils.toJson(orderBean));
        context.startActivity(intent);
    }

    /**
     * Asks for updates of the given type no more often than the minimum interval of 500. The
     * subscriber is returned so onDestroy can unsubscribe it.
     */
    private DataSubscriber subscribeTicker(String coin, String currency, DataType type, SubscribeDataCallback<?> subscribeDataCallback) {
        SubscribeDataParam dataParam = new SubscribeDataParam(type);
        dataParam.setCoin(coin);
        dataParam.setCurrency(currency);
        dataParam.setMinInterval(500);
        DataSubscriber dataSubscriber = new DataSubscriber(dataParam, subscribeDataCallback);
        APIBooster.getInstance().subscribeData(dataSubscriber);
        return dataSubscriber;
    }

    private void sure() {
        // Disabled at once so repeated taps cannot send the order twice. It is enabled again by
        // a failed minimum check, the dialog's cancel, the response filter, or the error handler.
        modifyButton.setEnabled(false);
        String pair = orderBean.getPair();
        String price = orderPriceView.getText().toString();
        // When the market box is checked, the price field holds a label, so the latest ticker
        // price is used for both the minimum check and the request.
        if (marketPriceView.isChecked()) price = tickerPrice;
        String amount = orderAmountView.getText().toString();
        // The minimum check works in USDT, so a coin amount is first valued at the chosen price.
        String usdtAmount = getUsdtAmount(amount, price, mIsUsdtUnit);

        //必须先检查合约最小数量
        if (!UContractUnit.INSTANCE.checkNum(pair, price, usdtAmount)) {
            modifyButton.setEnabled(true);
            return;
        }

        //USDT向CNT换算
        if (mIsUsdtUnit) {
            // Runs only after the check above, so the minimum is always checked against the amount
            // as typed. The value sent is the converted one.
            amount = UContractUnit.INSTANCE.getReqeustValue(amount, price, amountDigit, pair);
        }
        HashMap<String, Object> params = new HashMap<>();
        // Ties the new order to the one it replaces.
        params.put("cancel_order_id", orderBean.getId());
        params.put("pair", pair);
        // 1 when the market box is checked, 2 for a priced order.
        int orderType = marketPriceView.isChecked() ? 1 : 2;
        params.put("order_type", orderType);
        params.put("price", price);
        params.put("amount", amount);
        params.put("order_side", orderBean.getOrder_side());
        params.put("position_id", orderBean.getPositionId());
        params.put("order_from", "2");

        String spTrigger = spTriggerView.getText().toString();
        String slTrigger = slTriggerView.getText().toString();
        String spLimit = spLimitView.getText().toString();
        String slLimit = slLimitView.getText().toString();

        // The joined string is empty only when all four fields are empty. plan_type goes in only
        // when at least one stop price is set, and each price key goes in only when its own field
        // has text.
        if (!TextUtils.isEmpty(spTrigger + slTrigger + spLimit + slLimit)) {
            params.put("plan_type", planType);
            if (!TextUtils.isEmpty(spTrigger))
                params.put("profit_price", spTrigger);
            if (!TextUtils.isEmpty(slTrigger))
                params.put("loss_price", slTrigger);
            if (!TextUtils.isEmpty(spLimit))
                params.put("exec_profit_price", spLimit);
            if (!TextUtils.isEmpty(slLimit))
                params.put("exec_loss_price", slLimit);
        }

        // With the confirmation setting off, the order posts at once. Otherwise the dialog posts
        // it on confirm and gives the button back on cancel.
        if (!SharedStatusUtils.isShowCOrderConfirm(this)) {
            postLimitOrder(params);
        } else {
            UConfirmationDialog confirmationDialog = new UConfirmationDialog(this);
            confirmationDialog.setOnConfirm(() -> {
                postLimitOrder(params);
                return null;
            });
            confirmationDialog.setOnCancel(() -> {
                modifyButton.setEnabled(true);
                return null;
            });
            // The dialog gets its own copy, so the map posted on confirm is a separate object from
            // the one shown.
            HashMap<String, Object> clone = new HashMap<>(params);
            confirmationDialog.setCurrentOrderFrozenMargin(orderBean.getFrozen());
            // Reads margin mode and leverage from reposBean; the button listener runs sure() only
            // after a position for this pair has been found.
            confirmationDialog.show(clone,
                    reposBean.getModel(),
                    reposBean.getLeverage() + ""
            );
        }
    }

    /**
     * The duration is measured from req_startTime set in postLimitOrder. msg is added only when it
     * is non-empty.
     */
    private void track(String api_name, int is_success, String msg) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("api_name", api_name);
        properties.put("req_param", req_param);
        properties.put("request_duration", System.currentTimeMillis() - req_startTime);
        properties.put("req_startTime", DateUtils.formatYmdHms(req_startTime));
        properties.put("is_success", is_success);
        if (!TextUtils.isEmpty(msg))
            properties.put("msg", msg);
        ShenCeUtils.trackBtnClick(null, ShenCeUtils.TrackPage.MODIFY_FUTURE_ORDER_ACTIVITY, ShenCeUtils.TrackBtn.MODIFY, properties);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by the price and amount fields. The button is enabled only while both have text, so
     * clearing either one, including the clear done by setOrderUnit, disables it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        Editable orderPrice = orderPriceView.getText();
        Editable orderAmount = orderAmountView.getText();
        if (TextUtils.isEmpty(orderPrice) || TextUtils.isEmpty(orderAmount)) {
            modifyButton.setEnabled(false);
        } else {
            modifyButton.setEnabled(true);
        }
    }


    @Override
    public void bindView() {
        orderNameView = v(R.id.orderNameView);
        orderSideView = v(R.id.orderSideView);
        tickerPriceView = v(R.id.tickerPriceView);
        markPriceView = v(R.id.markPriceView);
        orderPriceView = v(R.id.orderPriceView);
        orderAmountView = v(R.id.orderAmountView);
        marketPriceView = v(R.id.marketPriceView);
        spTriggerView = v(R.id.spTriggerView);
        slTriggerView = v(R.id.slTriggerView);
        spLimitView = v(R.id.spLimitView);
        slLimitView = v(R.id.slLimitView);
        orderUnitView = v(R.id.orderUnitView);
        priceTypeView = v(R.id.priceTypeView);
        stopLimitView = v(R.id.stopLimitView);
        modifyButton = v(R.id.modifyButton);
        stopLayout = v(R.id.stopLayout);
        ivLimitTip = v(R.id.iv_limit_tip);
    }

    /**
     * initViews reads orderBean and planType, so this must have run before it.
     */
    @Override
    public void initData() {
        String infoString = getIntent().getStringExtra("key_string");
        orderBean = GsonUtils.toBean(infoString, BaseCoinOrderBean.class);
        planType = orderBean.getPlanType();
        String currency = PairUtils.getCurrency(orderBean.getPair());
        String symbol = PairUtils.getSymbolWithFlag(orderBean.getPair());
        SubscribeDataCallback<DataSingleWrapper<TickerData>> subscribeDataCallback = new SubscribeDataCallback<DataSingleWrapper<TickerData>>() {
            @Override
            public void onSubscribedData(DataSingleWrapper<TickerData> data) {
                // Stored as well as shown, because sure() and the market checkbox read the latest
                // price.
                tickerPrice = data.getData().mLast;
                tickerPriceView.setText2(tickerPrice);
            }
        };

        SubscribeDataCallback<DataSingleWrapper<MarkPriceData>> subscribeMarkCallback = new SubscribeDataCallback<DataSingleWrapper<MarkPriceData>>() {
            @Override
            public void onSubscribedData(DataSingleWrapper<MarkPriceData> data) {
                // Formats the mark price to the pair's price precision before showing it.
                int priceDigit = DigitUtils.digitByPair(orderBean.getSymbolName(), orderBean.getCurrency());
                String price = NumberFormatUtils.formatdot(data.getData().getPrice(), priceDigit);
                markPriceView.setText2(price);
            }
        };
        tickerSubscriber = subscribeTicker(symbol, currency, DataType.TICKER, subscribeDataCallback);
        markSubscriber = subscribeTicker(symbol, currency, DataType.MARK_PRICE, subscribeMarkCallback);

        //获取持仓信息
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", "1");
        // Takes the first position among up to 100 whose pair matches the order. If none matches,
        // reposBean stays null and the button listener asks again.
        params.put("size", 100);
        params.put("side", 0);
        UsdtContractRootPresenter.Companion.requestReposList(params)
        .subscribe(baseCoinReposBeans -> {
            for (BaseCoinReposBean bean : baseCoinReposBeans) {
                if (TextUtils.equals(bean.getPair(), orderBean.getPair())) {
                    reposBean = bean;
                    break;
                }
            }
        });
    }

    @Override
    public void initToolBar() {
        setLightStutasBarStyle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.btr_activity_modify_future_order;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        orderNameView.setText2(orderBean.getShowPair());
        orderSideView.setText2(getSideText(orderBean.getOrder_side()));
        orderPriceView.setText(orderBean.getPrice());
        spTriggerView.setText(orderBean.getSpTriggerPrice());
        slTriggerView.setText(orderBean.getSlTriggerPrice());
        // The unit comes from the saved setting. The amount is set after setOrderUnit, which would
        // otherwise clear it, and it uses the order's figure in the same unit.
        mIsUsdtUnit = SharedStatusUtils.isUShowUSDT();
        setOrderUnit(mIsUsdtUnit);
        if (mIsUsdtUnit) {
            orderAmountView.setText(orderBean.getAmountUsdt());
        } else {
            orderAmountView.setText(orderBean.getAmount());
        }

        orderUnitView.setOnClickListener(v -> {
            showSelectUnitDialog(ModifyFutureOrderActivity.this);
        });
        // Added after the fields are prefilled, so the button state starts following the fields
        // only from the next edit.
        orderPriceView.addTextChangedListener(this);
        orderAmountView.addTextChangedListener(this);

        // Plan type 2 shows the limit-price inputs and their tip with the order's limit prices.
        // Any other type hides them and empties them, so sure() sends no limit prices.
        if (planType == 2) {
            priceTypeView.setText(R.string.contract_limit);
            stopLimitView.setVisibility(View.VISIBLE);
            spLimitView.setText(orderBean.getSpLimitPrice());
            slLimitView.setText(orderBean.getSlLimitPrice());
            ivLimitTip.setVisibility(View.VISIBLE);
        } else {
            priceTypeView.setText(R.string.btr_txt_bbo);
            stopLimitView.setVisibility(View.GONE);
            spLimitView.setText("");
            slLimitView.setText("");
            ivLimitTip.setVisibility(View.GONE);
        }

        // Offers the two plan types. Choosing type 1 also empties the limit fields, so stale limit
        // prices are not sent.
        priceTypeView.setOnClickListener(v -> {
            List<StopLimitBean> list = new ArrayList<>();
            list.add(new StopLimitBean(1, getResources().getString(R.string.btr_txt_bbo)));
            list.add(new StopLimitBean(2, getResources().getString(R.string.contract_limit)));
            PendSelectPopAdapter<StopLimitBean> adapter = new PendSelectPopAdapter<>(this, list,
                    item -> {
                        planType = item.getType();
                        if (item.getType() == 2) {
                            stopLimitView.setVisibility(View.VISIBLE);
                            ivLimitTip.setVisibility(View.VISIBLE);
                        } else {
                            spLimitView.setText("");
                            slLimitView.setText("");
                            stopLimitView.setVisibility(View.GONE);
                            ivLimitTip.setVisibility(View.GONE);
                        }
                        priceTypeView.setText(item.getName());
                        pendSelectPopup.dismiss();
                        // The limit-price notice shows only when the limit type is chosen and the
                        // user setting allows it.
                        if(planType == 2
                                && SharedUserUtils.isStopProfitLossLimitPriceNotify(this)) {
                            LimitPriceNotifyDialog limitPriceNotifyDialog = new LimitPriceNotifyDialog(this);
                            limitPriceNotifyDialog.show();
                        }
                    });
            pendSelectPopup = new PendSelectPopup(this, adapter);
            pendSelectPopup.showPopupWindow(priceTypeView);
        });
        // Checking the box puts a label in the price field, locks it against editing and hides the
        // stop inputs. Unchecking restores editing and fills in the latest ticker price.
        marketPriceView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                orderPriceView.setText(R.string.btr_txt_bbo);
                orderPriceView.setFocusable(false);
                stopLayout.setVisibility(View.GONE);
            } else {
                orderPriceView.setText(tickerPrice);
                orderPriceView.setFocusable(true);
                orderPriceView.setFocusableInTouchMode(true);
                stopLayout.setVisibility(View.VISIBLE);
            }
        });

        // If the position has not loaded yet, it is fetched again behind a progress dialog that
        // doFinally always dismisses. sure() runs only when a position for this pair is found; on
        // an error a busy toast is shown instead.
        modifyButton.setOnClickListener(v -> {
            if (reposBean == null) {
                //等待
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.show();
                //获取持仓信息
                HashMap<String, Object> params = new HashMap<>();
                params.put("page", "1");
                params.put("size", 100);
                params.put("side", 0);
                UsdtContractRootPresenter.Companion.requestReposList(params)
                .doFinally(
                        () -> dialog.dismiss()
                ).doOnError(throwable -> {
                    ToastUtils.show(R.string.toast_server_busy);
                }).subscribe(baseCoinReposBeans -> {
                    for (BaseCoinReposBean bean : baseCoinReposBeans) {
                        if (TextUtils.equals(bean.getPair(), orderBean.getPair())) {
                            reposBean = bean;
                            sure();
                            break;
                        }
                    }
                });
            } else {
                sure();
            }
        });
        ivLimitTip.setOnClickListener(v -> showLimitTip());
    }

    /**
     * Removes both price subscriptions made in initData so their callbacks stop updating this
     * screen's views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        APIBooster.getInstance().unsubscribeData(tickerSubscriber);
        APIBooster.getInstance().unsubscribeData(markSubscriber);
    }
}
