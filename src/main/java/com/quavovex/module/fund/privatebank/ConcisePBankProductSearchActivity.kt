package com.quavovex.module.fund.privatebank

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import com.frank.www.base_library.helper.FragmentHelper
import com.quavovex.module.fund.R
import com.quavovex.module.fund.privatebank.concise.ConciseProductModel
import com.quavovex.www.quavovex_library.base.RxBaseActivity
import com.quavovex.www.quavovex_library.widget.CancelSearchView

/** Finds current products whose coin or name holds the typed text; blank text shows them all. */
class ConcisePBankProductSearchActivity : RxBaseActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ConcisePBankProductSearchActivity::class.java))
        }
    }

    private val model by lazy { SearchModel(this) }

    override fun getLayoutId() = R.layout.bmf_activity_product_search

    override fun initViews(savedInstanceState: Bundle?) {
        v<CancelSearchView>(R.id.cancelSearchView).setTextChangeListener(object : CancelSearchView.TextChangeListener {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                model.query = s.toString().trim().uppercase()
                model.filterCoin()
            }
        })
        FragmentHelper.replaceFragment(supportFragmentManager, model.getmFragment(), R.id.fl_fragment_child)
    }

    class SearchModel(context: Context) : ConciseProductModel(context) {
        var query = ""

        override fun filterCoin() {
            getMPageBean().getMData().clear()
            getMPageBean().getMData().addAll(allList.filter { query in it.coinSymbol.uppercase() || query in it.name.uppercase() })
            mCallback.callback(getMPageBean())
        }
    }
}
