/*
 * Runs batch cancellation for coin contracts on top of the contract confirm dialog. First,
 * checkShow stores the pair and requests order counts for it. It then turns those counts into
 * option rows and shows them. When the user confirms, batchCancel posts to closeAll for row type
 * 0, and to closeSide for any other row type. Every request shows progressDialog first, and
 * doFinally dismisses it whether the request succeeds or fails. Because the cancel calls read the
 * mPair that checkShow stored, checkShow must run before batchCancel.
 */
package com.quavovex.module.trade.activity.pend.weiget

import android.content.Context
import android.text.TextUtils
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3
import com.frank.www.base_library.utils.GsonUtils

class CoinContractBatchConfirmTipDialog(context: Context) : UContractBatchConfirmTipDialog(context) {

    /**
     * The pair is sent only when mPair is non-empty. Results rejected by filterError never reach
     * the success branch. A failed request shows the failure toast with an empty message.
     */
    private fun batchCancelAll(bean: BatchConfirmTipDialog.BatchBean) {
        val map = HashMap<String?, Any?>()
        if (!TextUtils.isEmpty(mPair)) {
            map["pair"] = mPair
        }
        RxHttpV3.cbcOrderPostV3("order/closeAll", map)
            .map { s -> GsonUtils.getGson().fromJson(s, BatchConfirmTipDialog.BatchResultBean::class.java) }
            .filter { filterError(it) }
            .doFinally {
                progressDialog?.dismiss()
            }
            .subscribe({
                showToast(true, it, bean)
                onConfirm?.invoke()
            }, {
                showToast(false, "")
            })

    }

    private fun batchCancelSide(bean: BatchConfirmTipDialog.BatchBean) {
        val map = HashMap<String?, Any?>()
        // The side code is the row type, from 1 to 4, as listed in the parameter comment in
        // checkShow.
        map["order_side"] = bean.type
        if (!TextUtils.isEmpty(mPair)) {
            map["pair"] = mPair
        }
        RxHttpV3.cbcOrderPostV3("order/closeSide", map)
            .map { s -> GsonUtils.getGson().fromJson(s, BatchConfirmTipDialog.BatchResultBean::class.java) }
            .filter { filterError(it) }
            .doFinally {
                progressDialog?.dismiss()
            }
            .subscribe({
                showToast(true, it, bean)
                onConfirm?.invoke()
            }, {
                showToast(false, "")
            })
    }

    override fun batchCancel(bean: BatchConfirmTipDialog.BatchBean) {
        progressDialog.show()
        // Type 0 is the total row, which checkShow adds only when orderSide is outside 1 to 4.
        if (bean.type == 0) {
            batchCancelAll(bean)
        } else {
            batchCancelSide(bean)
        }
    }

    override fun checkShow(pair: String?, orderSide: Int, isFromTradeRecord: Boolean) {
        // The pair is kept here so that a later batchCancel sends the same pair.
        mPair = pair
        setNotify(isFromTradeRecord, orderSide)
        progressDialog.show()
        val map = HashMap<String?, Any?>()
        if (!TextUtils.isEmpty(pair)) {
            map["pair"] = pair
        }

        // The response is parsed with toBean on its string form. Only results that pass
        // ErrorUtils.filterError are passed on.
        RxHttpV3.cbcOrderPostV3("order/orderCount", map)
            .map { s -> GsonUtils.toBean(s.toString(), CheckBatchCBURootBean::class.java) }
            .filter { ErrorUtils.filterError(it) }
            .doFinally {
                progressDialog?.dismiss()
            }
            .subscribe({
                val result = it.result
                // If the result is null, no dialog is shown, but doFinally has still dismissed the
                // progress dialog.
                result ?: return@subscribe

                // When orderSide is 1 to 4, only that side's count is passed to addListBean.
                // Otherwise the total is passed first, then each side's count. For example, counts
                // of 2, 1, 0 and 3 give a type 0 row with 6, followed by rows for types 1 to 4.
                val list = ArrayList<BatchConfirmTipDialog.BatchBean>()
                //批量撤单参数 0按全部订单取消、1取消铺单中的所有多仓、2取消铺单中的所有空仓 3取消平多订单、4取消平空订单
                when (orderSide) {
                    1 -> {
                        //开多
                        addListBean(1, result.open_long_count, list)
                    }
                    2 -> {
                        //开空
                        addListBean(2, result.open_short_count, list)
                    }
                    3 -> {
                        //平多
                        addListBean(3, result.close_long_count, list)
                    }
                    4 -> {
                        //平空
                        addListBean(4, result.close_short_count, list)
                    }
                    else -> {
                        //批量
                        addListBean(0, result.open_long_count + result.open_short_count + result.close_long_count + result.close_short_count, list)
                        addListBean(1, result.open_long_count, list)
                        addListBean(2, result.open_short_count, list)
                        addListBean(3, result.close_long_count, list)
                        addListBean(4, result.close_short_count, list)
                    }
                }

                // The first row added becomes the preselected choice. In the batch case this is
                // the total row.
                mCurrentBatchBean = list[0]

                show(list)
            }
            ) {

            }
    }

}
