/*
 * A LinearLayout that inflates a take-profit or stop-loss price row, where a checkbox switches
 * between a market-price label and an editable price field. Every mode change, whether from the
 * box or from setPrice, goes through setCompetitors. That method swaps which view is visible,
 * notifies mCheckChangeListener and may show a limit-price notice dialog.
 */
package com.quavovex.module.trade.contract_coin.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox

import com.quavovex.module.trade.R
import com.quavovex.module.trade.widget.dialog.LimitPriceNotifyDialog
import com.quavovex.www.quavovex_library.shared.SharedUserUtils
import com.frank.www.base_library.view.DigitEditText
import com.frank.www.base_library.base_interface.BaseCallback
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class CPopPriceInputCheckView2 : LinearLayout {
    var mCheckChangeListener: BaseCallback<Boolean>? = null
    /**
     * Changing this after inflation re-applies the hint, so the same field switches between profit
     * and loss wording.
     */
    var mIsStopUnprofits = false
        set(isStopUnprofits) {
            field = isStopUnprofits
            setHint()
        }
    /**
     * True means market mode: the label is shown and the input is hidden. initData reads it before
     * any change, so the view starts in market mode.
     */
    var mIsChecked = true

    constructor(context: Context) : super(context) {
        initData()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initData()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initData()
    }

    private fun initData() {
        // Attaching to this view lets every later findViewById call find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.btr_c_input_check_view2, this, true)
        findViewById<DigitEditText>(R.id.edit_price).setLinkView(findViewById<LinearLayout>(R.id.trade_input_root_view))
        findViewById<AppCompatCheckBox>(R.id.cb_bbo).setChecked(mIsChecked)
        // The initial state is applied directly because the box listener is not attached yet.
        // mCheckChangeListener is still null here, and mIsChecked is true, so neither the callback
        // nor the dialog fires.
        setCompetitors(mIsChecked)
        // User toggles reach setCompetitors through this listener, which keeps mIsChecked in step
        // with the box.
        findViewById<AppCompatCheckBox>(R.id.cb_bbo).setOnCheckedChangeListener { buttonView, isChecked ->
            setCompetitors(isChecked)
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        setHint()
    }

    private fun setHint() {
        if (!mIsStopUnprofits) {
            //止盈
            findViewById<DigitEditText>(R.id.edit_price).setHint(R.string.stop_profit_price)
        } else {
            //止损
            findViewById<DigitEditText>(R.id.edit_price).setHint(R.string.stop_loss_price)
        }
    }

    fun editView(): DigitEditText {
        return findViewById<DigitEditText>(R.id.edit_price)
    }

    /**
     * The flag is stored first, so the dialog check below sees the new mode. The listener is told
     * only that something changed; it receives null, not the new value.
     */
    fun setCompetitors(competitors: Boolean) {
        mIsChecked = competitors
        if (!competitors) {
            findViewById<DigitEditText>(R.id.edit_price).setVisibility(VISIBLE)
            findViewById<TextView>(R.id.c_tv_price_market).setVisibility(GONE)
        } else {
            findViewById<TextView>(R.id.c_tv_price_market).setVisibility(VISIBLE)
            findViewById<DigitEditText>(R.id.edit_price).setVisibility(GONE)
        }
        if (mCheckChangeListener != null) {
            mCheckChangeListener!!.callback(null)
        }
        // The notice dialog appears each time the row switches to a typed limit price while the
        // user setting is on, including through setPrice.
        if (!mIsChecked && SharedUserUtils.isStopProfitLossLimitPriceNotify(getContext())) {
            LimitPriceNotifyDialog(getContext()).show()
        }
    }

    /**
     * Disables both the mode box and the price field together, so a locked row cannot change mode
     * or price.
     */
    fun setEnable(enable: Boolean) {
        findViewById<AppCompatCheckBox>(R.id.cb_bbo).setEnabled(enable)
        findViewById<DigitEditText>(R.id.edit_price).setEnabled(enable)
    }

    fun setPrice(price: String, isMarket: Boolean) {
        // The mode is set before the text, through the box when it changes. The text is written
        // even when the input is hidden, so it is kept if the user later unchecks.
        val box = findViewById<AppCompatCheckBox>(R.id.cb_bbo)
        // Assigning an unchanged isChecked fires no listener, so setCompetitors is called
        // directly. This keeps visibility and the listener callback consistent.
        if (box.isChecked != isMarket) box.isChecked = isMarket else setCompetitors(isMarket)
        findViewById<DigitEditText>(R.id.edit_price).setText(price)
    }
}
