package com.quavovex.module.trade.contract_u

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quavovex.module.trade.R
import com.quavovex.module.trade.contract_coin.ContractRootPresenter
import com.quavovex.www.quavovex_library.base.RxBaseFragment

/**
 * A contract page's root fragment: the pair it trades. The guide points at the parts of the trade
 * form (transView ... closeView) that are there; this form has none yet.
 */
open class UContractFragment : RxBaseFragment() {
    var mContractPresenter: ContractRootPresenter? = null
    var transView: View? = null
    var levelView: View? = null
    var tradeView: View? = null
    var lLFilterView: View? = null
    var closeView: View? = null

    override fun getLayoutId() = R.layout.btr_fragment_u_contract

    override fun initViews(savedInstanceState: Bundle?) {
        showPair()
    }

    fun showPair() {
        view?.findViewById<TextView>(R.id.tv_contract_pair)?.text = mContractPresenter?.pairTitle
    }

    /** Shows the form whole, for the guide. */
    fun expanded() {
        view?.visibility = View.VISIBLE
    }
}
