package com.quavovex.module.trade.contract_u

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quavovex.module.trade.R
import com.quavovex.module.trade.activity.OrderHistoryListActivity
import com.quavovex.module.trade.contract.model.CPendModel
import com.quavovex.module.trade.contract.model.CoinCurrentPendingModel
import com.quavovex.module.trade.contract_coin.ContractRootPresenter
import com.quavovex.module.trade.contract_u.model.UContractCurrentPendingModel
import com.quavovex.www.quavovex_library.base.RxBaseFragment
import com.quavovex.www.quavovex_library.type.TradeEnumType.AccountType

/**
 * A contract page's root fragment: the pair it trades, its open orders (the page's pending model)
 * and a link to its finished orders. The guide points at the parts of the trade form
 * (transView ... closeView) that are there; this form has none.
 */
open class UContractFragment : RxBaseFragment() {
    var mContractPresenter: ContractRootPresenter? = null
    var transView: View? = null
    var levelView: View? = null
    var tradeView: View? = null
    var lLFilterView: View? = null
    var closeView: View? = null

    /** The open orders of the presenter's account type, drawn by the model's own fragment. */
    val pendModel: CPendModel<*> by lazy {
        val title = getString(R.string.trans_current_pending)
        if (mContractPresenter?.accountType == AccountType.CONTRACT_COIN) CoinCurrentPendingModel(requireActivity(), title)
        else UContractCurrentPendingModel(requireActivity(), title)
    }

    override fun getLayoutId() = R.layout.btr_fragment_u_contract

    override fun initViews(savedInstanceState: Bundle?) {
        showPair()
        if (childFragmentManager.findFragmentById(R.id.fl_contract_pend) == null) {
            childFragmentManager.beginTransaction().add(R.id.fl_contract_pend, pendModel.getmFragment()).commit()
        }
        view?.findViewById<View>(R.id.tv_contract_records)?.setOnClickListener {
            OrderHistoryListActivity.newInstance(requireContext(), null, mContractPresenter!!.accountType)
        }
    }

    fun showPair() {
        view?.findViewById<TextView>(R.id.tv_contract_pair)?.text = mContractPresenter?.pairTitle
        val pair = mContractPresenter?.flagPair ?: return
        if (view == null) return
        // The model draws into its page only once that page's views are there.
        if (pendModel.mFragment?.view == null) {
            pendModel.coinPair = pair
        } else when (val model = pendModel) {
            is UContractCurrentPendingModel -> model.registChanel(pair)
            is CoinCurrentPendingModel -> model.registChanel(pair)
        }
    }

    /** Shows the form whole, for the guide. */
    fun expanded() {
        view?.visibility = View.VISIBLE
    }
}
