package com.quavovex.module.trade.contract.model

import android.content.Context
import android.view.View
import com.frank.www.base_library.utils.GsonUtils
import com.google.gson.reflect.TypeToken
import com.quavovex.www.quavovex_library.component.QuavovexRouter
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3
import io.reactivex.disposables.Disposable

/** A push message of the contract screen: its title and the page it opens. */
class ContractPushBean(val id: String?, val title: String?, val url: String?)

/**
 * The contract screen's push messages: requests them (at once and on each requestData) and hands
 * the list to callback; messages the user closed are left out afterwards.
 */
class ContractPushModel(private val callback: (List<ContractPushBean>?) -> Unit, val bannerView: View) {
    private var request: Disposable? = null
    private var shown: List<ContractPushBean> = emptyList()
    private val closed = mutableSetOf<String?>()

    init {
        requestData()
    }

    fun requestData() {
        request?.dispose()
        request = RxHttpV3.orderpendingPostV3("contract/pushMessages", HashMap<String, Any>())
            .filter { ErrorUtils.filterError(GsonUtils.toBean(it.toString(), BaseErrorBeanV3::class.java)) }
            .map { GsonUtils.getGson().fromJson<List<ContractPushBean>>(it.get("result"), object : TypeToken<List<ContractPushBean>>() {}.type) }
            .subscribe({ list ->
                shown = list.filter { it.id !in closed }
                callback(shown)
            }, { it.printStackTrace() })
    }

    fun closeView() {
        shown.forEach { closed.add(it.id) }
    }

    fun destroy() {
        request?.dispose()
    }

    fun clickBean(context: Context?, bean: ContractPushBean) {
        if (context != null && bean.url != null) {
            QuavovexRouter.getQuavovexAccount().startWebActivity(context, bean.url, bean.title)
        }
    }
}
