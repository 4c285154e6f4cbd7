/*
 * A confirmation dialog for batch-cancelling contract orders. checkShow stores the pair in mPair,
 * asks the server how many pending orders each side has, and builds a list of cancel options from
 * the template list. It then shows that list with the first option selected. When the user
 * confirms, batchCancel sends type 0 to the close-all request and any other type to the per-side
 * request. Both requests use the stored mPair, show the shared progressDialog and dismiss it once
 * the request ends.
 */
package com.quavovex.module.trade.activity.pend.weiget

import android.content.Context
import android.text.TextUtils
import com.quavovex.module.trade.R
import com.quavovex.www.quavovex_library.model.BaseModelBeanV3
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3
import com.frank.www.base_library.utils.GsonUtils

open class UContractBatchConfirmTipDialog(context: Context) : BatchConfirmTipDialog(context) {

    /**
     * Response payload of order/orderCount, whose four counts become option counts: open long is
     * type 1, open short 2, close long 3 and close short 4.
     */
    data class CheckBatchCBUBean(
        var p: String? = null,
        var open_short_count: Int = 0,
        var open_long_count: Int = 0,
        var close_long_count: Int = 0,
        var close_short_count: Int = 0,
    ) {

    }

    class CheckBatchCBURootBean : BaseModelBeanV3<CheckBatchCBUBean>() {

    }

    /**
     * Template options built once on first use. Type 0 is cancel-all and types 1 to 4 match the
     * order sides. addListBean writes counts into these shared instances, so each checkShow
     * overwrites the counts from the previous one.
     */
    val listSpot: List<BatchBean> by lazy {
        mutableListOf<BatchBean>().apply {
            add(
                BatchBean(
                    mContext.getString(R.string.lab_cancel_contract_all),
                    0,
                    mContext.getString(R.string.lab_cancel_contract_all_suc)
                )
            )

            add(
                BatchBean(
                    mContext.getString(R.string.lab_cancel_cbu_open_l),
                    1,
                    mContext.getString(R.string.cbu_side_open_l_suc)
                )
            )

            add(
                BatchBean(
                    mContext.getString(R.string.lab_cancel_cbu_open_s),
                    2,
                    mContext.getString(R.string.cbu_side_open_s_suc)
                )
            )

            add(
                BatchBean(
                    mContext.getString(R.string.lab_cancel_cbu_close_l),
                    3,
                    mContext.getString(R.string.cbu_side_close_l_suc)
                )
            )

            add(
                BatchBean(
                    mContext.getString(R.string.lab_cancel_cbu_close_s),
                    4,
                    mContext.getString(R.string.cbu_side_close_s_suc)
                )
            )
        }
    }

    override fun checkShow(pair: String?, orderSide: Int, isFromTradeRecord: Boolean) {
        mPair = pair
        setNotify(isFromTradeRecord, orderSide)

        progressDialog.show()
        val map = HashMap<String, Any>().apply {
            // The pair key is left out when the pair is null or empty.
            if (!TextUtils.isEmpty(pair)) {
                put("pair", pair!!)
            }
        }
        // The response is parsed into CheckBatchCBURootBean, and ErrorUtils.filterError decides
        // whether it goes on to the subscriber. doFinally dismisses the progress dialog on
        // success, filtering or error.
        RxHttpV3.cbuOrderPostV3("order/orderCount", map)
            .map { json ->
                GsonUtils.toBean(json.toString(), CheckBatchCBURootBean::class.java)
            }.filter {
                ErrorUtils.filterError(it)
            }.doFinally {
                progressDialog?.dismiss()
            }.subscribe({ rootBean ->
                val bean = rootBean.result ?: return@subscribe
                val list = mutableListOf<BatchBean>()

                // Sides 1 to 4 offer only that side's option.
                when (orderSide) {
                    1 -> {
                        addListBean(1, bean.open_long_count, list)
                    }
                    2 -> {
                        addListBean(2, bean.open_short_count, list)
                    }
                    3 -> {
                        addListBean(3, bean.close_long_count, list)
                    }
                    4 -> {
                        addListBean(4, bean.close_short_count, list)
                    }
                    // any other side shows the total plus every single side
                    else -> {
                        // Example: counts of open long 2, open short 0, close long 1 and close
                        // short 0 give a total of 3, so the list becomes cancel-all (3), open long
                        // (2) and close long (1).
                        addListBean(0, bean.open_long_count + bean.open_short_count + bean.close_long_count + bean.close_short_count, list)
                        addListBean(1, bean.open_long_count, list)
                        addListBean(2, bean.open_short_count, list)
                        addListBean(3, bean.close_long_count, list)
                        addListBean(4, bean.close_short_count, list)
                    }
                }

                // The first entry is the option selected when the dialog opens.
                mCurrentBatchBean = list[0]
                show(list)
            }, {
            })
    }

    fun addListBean(type: Int, count: Int, list: MutableList<BatchBean>) {
        // A side with no pending orders gets no option. The same holds for cancel-all when the
        // total is zero.
        if (count == 0) {
            return
        }
        val bean = listSpot.find {
            it.type == type
        }
        // find returns null for a type outside 0 to 4, and then nothing is added.
        bean?.count = count
        bean?.let {
            list.add(bean)
        }
    }

    override fun batchCancel(bean: BatchBean) {
        progressDialog.show()
        // Type 0 is the cancel-all entry built in listSpot.
        if (bean.type == 0) {
            batchCancelAll(bean)
        } else {
            batchCancelSide(bean)
        }

    }

    /**
     * Posts order/closeAll with the optional pair. On success it shows a success toast with the
     * parsed result and invokes onConfirm. On error it shows a failure toast with an empty
     * message.
     */
    private fun batchCancelAll(bean: BatchBean) {
        val map = HashMap<String, Any>().apply {
            if (!TextUtils.isEmpty(mPair)) {
                put("pair", mPair!!)
            }
        }
        RxHttpV3.cbuOrderPostV3("order/closeAll", map)
            .map { json ->
                GsonUtils.getGson().fromJson(json, BatchResultBean::class.java)
            }.filter {
                // filterError decides whether the parsed result reaches the success callback.
                filterError(it)
            }.doFinally {
                progressDialog?.dismiss()
            }.subscribe({

                showToast(true, it, bean)
                onConfirm?.invoke()

            }, {
                showToast(false, "")
            })
    }

    /**
     * Same flow as batchCancelAll, but posts order/closeSide with order_side set to the option's
     * type, from 1 to 4.
     */
    private fun batchCancelSide(bean: BatchBean) {
        val map = HashMap<String, Any>().apply {
            put("order_side", bean.type)
            if (!TextUtils.isEmpty(mPair)) {
                put("pair", mPair!!)
            }
        }
        RxHttpV3.cbuOrderPostV3("order/closeSide", map)
            .map { json ->
                GsonUtils.getGson().fromJson(json, BatchResultBean::class.java)
            }.filter {
                filterError(it)
            }.doFinally {
                progressDialog?.dismiss()
            }.subscribe({

                showToast(true, it, bean)
                onConfirm?.invoke()

            }, {
                showToast(false, "")
            })
    }
}
