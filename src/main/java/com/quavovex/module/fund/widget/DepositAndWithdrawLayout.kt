/*
 * Shows a horizontal bar of withdraw, deposit and transfer buttons for one asset and routes each
 * tap to the matching screen. setData stores the asset's enable flags, symbol and balances in
 * fields and grays out buttons. The click handlers read those fields later, so taps before the
 * first setData see the zero defaults and deposit and withdraw are blocked. Withdraw must also
 * pass an account permission check before its page opens, deposit opens directly, and transfer
 * needs only the symbol. A hint dialog builder is created on first use and reused for every later
 * message.
 */
package com.quavovex.module.fund.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.quavovex.module.fund.R
import com.quavovex.module.fund.assettransfer.AssetTransferActivityNew
import com.quavovex.module.fund.recharge.RechargeActivity
import com.quavovex.module.fund.withdraw.WithdrawActivityV2
import com.quavovex.www.quavovex_library.manager.AccountManager
import com.quavovex.www.quavovex_library.utils.UsesPermissionUtils
import com.quavovex.www.quavovex_library.widget.EnableAlphaButton
import com.frank.www.base_library.toast.ToastUtils

class DepositAndWithdrawLayout : LinearLayout {

    /**
     * A flag of 1 means the action is allowed; the click handlers block only when the flag is 0.
     */
    private var mEnableDeposit: Int = 0
    private var mEnableWithdraw: Int = 0
    /**
     * Text shown as a toast when a withdraw tap is blocked.
     */
    private var mForbidInfo: String? = ""
    private var mSymbol: String = ""
    private var mConfirm: Int = 0
    private var mDepositType: Int = 0
    private var mTotalBalance: String = ""
    private var mCNYValue: String = ""
    private var mBalance: String = ""
    private var mFreeze: String = ""


    private var hintBuilder: MaterialDialog.Builder? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.bmf_widget_deposit_withdraw_layout, this)
        setBackgroundResource(R.color.bg_e_secondary)
        orientation = HORIZONTAL
        findViewById<EnableAlphaButton>(R.id.rowrecord_funds_tv).setOnClickListener {
            checkWithdraw()
        }
        findViewById<EnableAlphaButton>(R.id.rowrecord_recharge_tv).setOnClickListener {
            checkDeposit()
        }
        findViewById<EnableAlphaButton>(R.id.tv_transfer).setOnClickListener {
            // 2 is the transfer type handed to the asset transfer page
            AssetTransferActivityNew.start(context, 2, mSymbol)
        }
    }

    fun setData(deposit: Int, withdraw: Int, forbidInfo: String?, symbol: String, confirm: Int, depositType: Int, total: String, cny: String, balance: String, freeze: String) {

        // For a child account only the withdraw button is grayed and the deposit button keeps
        // whatever styling it had before. This is visual only, since checkWithdraw still decides
        // by the stored withdraw flag.
        if (AccountManager.getInstance().account.isChildAccount) {
            findViewById<EnableAlphaButton>(R.id.rowrecord_funds_tv).setGrayEffect(true)
            findViewById<EnableAlphaButton>(R.id.rowrecord_funds_tv).setIsClickEffect(false)
        } else {
            // Styling follows the flag: 1 gives full color with a press effect, and any other
            // value grays the button out.
            findViewById<EnableAlphaButton>(R.id.rowrecord_recharge_tv).setGrayEffect(deposit != 1)
            findViewById<EnableAlphaButton>(R.id.rowrecord_recharge_tv).setIsClickEffect(deposit == 1)
            findViewById<EnableAlphaButton>(R.id.rowrecord_funds_tv).setGrayEffect(withdraw != 1)
            findViewById<EnableAlphaButton>(R.id.rowrecord_funds_tv).setIsClickEffect(withdraw == 1)
        }
        mEnableDeposit = deposit
        mEnableWithdraw = withdraw
        mForbidInfo = forbidInfo
        mSymbol = symbol
        mConfirm = confirm
        mDepositType = depositType
        mTotalBalance = total
        mCNYValue = cny
        mBalance = balance
        mFreeze = freeze
    }

    private fun checkWithdraw() {
        if (mEnableWithdraw == 0) {
            ToastUtils.show(mForbidInfo)
            return
        }
        val activity = context
        if (!checkAccount(activity)) {
            return
        }
        // The stored balances, deposit type and confirm values are passed unchanged to the
        // withdraw page.
        WithdrawActivityV2.start(activity, mSymbol, "", mTotalBalance, mCNYValue, mBalance, mFreeze, mDepositType, mConfirm)
    }

    private fun checkDeposit() {
        if (mEnableDeposit == 0) {
            ToastUtils.show(R.string.bmf_recharge_paused)
            return
        }
        RechargeActivity.start(context, null, mSymbol)
    }

    private fun initHintDialog() {
        // Built once with no content; showHintDialog fills in the message each time it is used.
        hintBuilder = MaterialDialog.Builder(context).title(resources.getString(R.string.withdraw_dialog_trade_hint_title)).contentColor(resources.getColor(R.color.tc_second)).titleColor(resources.getColor(R.color.tc_primary)).backgroundColor(resources.getColor(R.color.bg_light_midGray)).contentColor(resources.getColor(R.color.tc_second)).cancelable(true).positiveText(resources.getString(R.string.withdraw_dialog_ok)).positiveColor(resources.getColor(R.color.tc_second))
    }

    fun showHintDialog(msg: String) {
        // Each call sets the message on the shared builder and then builds and shows a new dialog,
        // so the newest message replaces the earlier content.
        if (hintBuilder == null) {
            initHintDialog()
        }
        hintBuilder?.let {
            it.content(msg)
            it.build().show()
        }
    }

    private fun checkAccount(context: Context): Boolean {
        return UsesPermissionUtils.checkAccountPermission(context, 40)
    }

}
