/*
 * Fetches how many spot orders are pending, lets the user pick which side to cancel in bulk (all,
 * buy or sell), then posts the cancellation and reports the outcome in a separate result dialog.
 * checkShow sets the notice text, requests the counts and builds the option list from listSpot. It
 * preselects the first option and calls show(list) to fill the adapter and open the dialog.
 * Tapping a row stores its bean in mCurrentBatchBean and redraws the rows so the check icon
 * follows the selection; OK hands that bean to batchCancel. mPair is shared by both requests, so
 * the cancel targets the same pair that was counted.
 */
package com.quavovex.module.trade.activity.pend.weiget

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavovex.module.trade.R
import com.quavovex.www.quavovex_library.data.NetErrorManager
import com.quavovex.www.quavovex_library.dialog.ProgressDialog
import com.quavovex.www.quavovex_library.model.BaseErrorBeanV3
import com.quavovex.www.quavovex_library.model.BaseModelBeanV3
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.network.rx.RxHttpV3
import com.frank.www.base_library.dialog.BaseDialogUtils
import com.frank.www.base_library.utils.GsonUtils
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.apache.commons.lang.math.NumberUtils

open class BatchConfirmTipDialog(context: Context) : BaseDialogUtils(context), View.OnClickListener {

    lateinit var mRecyclerView: RecyclerView

    /**
     * The option OK will cancel: set to the first listed option in checkShow and replaced on each
     * row tap.
     */
    var mCurrentBatchBean: BatchBean? = null
    /**
     * Set by checkShow; when empty, neither request sends a "pair" field.
     */
    var mPair: String? = null
    lateinit var mChooseAdapter: ChooseAdapter
    val tvTitle: TextView by lazy {
        mRoot.findViewById(R.id.tv_title) as TextView
    }

    val tvContent: TextView by lazy {
        mRoot.findViewById(R.id.tv_content) as TextView
    }

    /**
     * Three options built once, where list index equals type (0 all, 1 buy, 2 sell); checkShow
     * indexes by these positions and writes count into these shared instances, so a count stays
     * from an earlier call until overwritten.
     */
    private val listSpot: ArrayList<BatchBean> by lazy {
        val listSpot: ArrayList<BatchBean> = ArrayList()
        val canAllSpot = mContext.getString(R.string.lab_cancel_spot_all)
        val canAllSpotSuc = mContext.getString(R.string.lab_cancel_spot_all_suc)
        listSpot.add(BatchBean(canAllSpot, 0, canAllSpotSuc))

        val canSpotBuy = mContext.getString(R.string.lab_cancel_spot_buy)
        val canSpotBuySuc = mContext.getString(R.string.lab_cancel_spot_buy_suc)
        listSpot.add(BatchBean(canSpotBuy, 1, canSpotBuySuc))

        val canSpotSell = mContext.getString(R.string.lab_cancel_spot_sell)
        val canSpotSellSuc = mContext.getString(R.string.lab_cancel_spot_sell_suc)
        listSpot.add(BatchBean(canSpotSell, 2, canSpotSellSuc))
        listSpot
    }


    init {
        setLayout(R.layout.btr_batch_confirm_tip_dialog)
        initBuilder()
        // The width is fixed at 280dp; the height follows the content.
        setParams(mContext.resources.getDimensionPixelSize(R.dimen.space_280dp), ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    /**
     * Created on first use and shared by both requests, so only one spinner appears at a time.
     */
    val progressDialog: ProgressDialog by lazy {
        ProgressDialog(mContext)
    }

    open fun batchCancel(bean: BatchBean) {
        progressDialog.show()
        val map = HashMap<String, Any>()
        // Sends the chosen option's type (0, 1 or 2) as the side to cancel.
        map["order_side"] = bean.type
        if (!TextUtils.isEmpty(mPair)) {
            map["pair"] = mPair!!
        }
        // A response with non-zero state is dropped by filterError after it shows a failure
        // dialog, so the success branch runs only for state 0; doFinally hides the spinner on
        // success, error and filtered results alike.
        RxHttpV3.spotPostV3("order/cancelAllOrders", map)
                .map {
                    GsonUtils.getGson().fromJson<BatchResultBean>(it, BatchResultBean::class.java)
                }
                .filter { filterError(it) }
                .doFinally { progressDialog.dismiss() }
                .subscribe({
                    showToast(true, it, bean)
                    // The caller's callback runs only after a successful cancel.
                    onConfirm?.invoke()
                }, { showToast(false, "") })
    }

    open fun checkShow(pair: String?, orderSide: Int, isFromTradeRecord: Boolean) {
        mPair = pair
        setNotify(isFromTradeRecord, orderSide)
        progressDialog.show()
        val map = HashMap<String, Any>()
        if (!TextUtils.isEmpty(pair)) {
            map["pair"] = pair!!
        }
        RxHttpV3.orderpendingPostV3("orderpending/getOrderPendingCount", map)
                .map {
                    GsonUtils.toBean(it.toString(), CheckBatchRootBean::class.java)
                }
                .filter { ErrorUtils.filterError(it) }
                .doFinally { progressDialog.dismiss() }
                .subscribe({
                    // A missing result or spot object ends here without opening the dialog; the
                    // error callback is empty, so a failed request also leaves the dialog unshown.
                    val spotDto = it.result?.spot ?: return@subscribe
                    val listSource: ArrayList<BatchBean> = ArrayList()
                    // 1 = buy side only, 2 = sell side only, otherwise all plus non-empty sides
                    when (orderSide) {
                        1 -> {
                            listSpot[1].count = spotDto.buy
                            listSource.add(listSpot[1])
                        }
                        2 -> {
                            listSpot[2].count = spotDto.sell
                            listSource.add(listSpot[2])
                        }
                        else -> {
                            // With buy 5 and sell 2 the list is all(7), buy(5), sell(2); with buy
                            // 3 and sell 0 it is all(3), buy(3).
                            listSpot[0].count = spotDto.buy + spotDto.sell
                            listSource.add(listSpot[0])
                            if (spotDto.buy > 0) {
                                listSpot[1].count = spotDto.buy
                                listSource.add(listSpot[1])
                            }
                            if (spotDto.sell > 0) {
                                listSpot[2].count = spotDto.sell
                                listSource.add(listSpot[2])
                            }
                        }
                    }
                    // Every branch adds at least one entry, so index 0 exists; that entry becomes
                    // the preselected option.
                    mCurrentBatchBean = listSource[0]
                    show(listSource)
                }, {
                })
    }

    /**
     * Returns true only for state 0; otherwise it shows a failure dialog whose text
     * NetErrorManager derives from the state code.
     */
    fun filterError(result: BaseErrorBeanV3): Boolean {
        if (result.state != 0) {
            showToast(false, NetErrorManager.getErrMsg(result.state.toString(), result))
            return false
        }
        return true
    }

    var onConfirm: (() -> Unit)? = null

    /**
     * The property's own setter already has the JVM name setOnConfirm with the same parameter
     * type, so this method is renamed to avoid a clashing JVM signature.
     */
    @JvmName("onConfirm")
    fun setOnConfirm(onConfirm: () -> Unit) {
        this.onConfirm = onConfirm
    }
    /**
     * Assigned in initData; calling setBtnTxt before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var btnOk: TextView

    fun setBtnTxt(str: String) {
        btnOk.text = str
    }

    override fun initData() {
        mRecyclerView = mRoot.findViewById(R.id.recycler_chose) as RecyclerView
        btnOk = mRoot.findViewById(R.id.tv_ok) as TextView
        btnOk.setOnClickListener(this)
        mRoot.findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)

        // Starts empty; show(list) later replaces its contents.
        mChooseAdapter = ChooseAdapter(mContext, ArrayList())
        mRecyclerView.adapter = mChooseAdapter

        mChooseAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // convert stores each row's bean in its view tag, so the tap reads the bean from
                // the view rather than by position.
                mCurrentBatchBean = view.tag as BatchBean
                mChooseAdapter.notifyDataSetChanged()
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }

        })
    }

    inner class ChooseAdapter(context: Context?, datas: List<BatchBean>)
        : CommonAdapter<BatchBean>(context, R.layout.item_dialog_batch_choose, datas) {
        override fun convert(holder: ViewHolder, t: BatchBean, position: Int) {
            holder.itemView.tag = t
            holder.setText(R.id.tv_name, t.title)
            // The divider above a row is hidden for the first row only.
            holder.setVisible(R.id.line_top, position != 0)
            holder.setText(R.id.tv_desc, mContext.getString(R.string.lab_number_of_cancellations, t.count.toString()))
            // Selection is matched by type, so the icon stays correct even when the same bean is
            // rebound.
            if (mCurrentBatchBean !== null && mCurrentBatchBean!!.type == t.type) {
                holder.setImageResource(R.id.img_icon, R.drawable.ic_checkmark_selected_20x20)
            } else {
                holder.setImageResource(R.id.img_icon, R.drawable.ic_checkmark_unselected_20x20)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_ok -> {
                // The dialog closes right away while the request goes on; the spinner and result
                // dialog are separate windows.
                batchCancel(mCurrentBatchBean!!)
                dismiss()
            }
        }
    }

    /**
     * Outside the trade record, the note appears only when a pair is set; from the trade record it
     * appears when a pair is set or a side filter (non-zero orderSide) is active.
     */
    fun setNotify(isFromTradeRecord: Boolean, orderSide: Int) {
        if (!isFromTradeRecord) {
            if (TextUtils.isEmpty(mPair)) {
                tvContent.visibility = View.GONE
            } else {
                tvContent.setText(R.string.cancel_order_batch_hidden_other_pair_notify)
                tvContent.visibility = View.VISIBLE
            }
        } else {
            if (TextUtils.isEmpty(mPair) && orderSide == 0) {
                tvContent.visibility = View.GONE
            } else {
                tvContent.setText(R.string.cancel_order_batch_filtered_notify)
                tvContent.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Replaces the adapter's rows with the given options before opening the dialog.
     */
    fun show(data: List<BatchBean>) {
        mChooseAdapter.datas.clear()
        mChooseAdapter.datas.addAll(data)
        mChooseAdapter.notifyDataSetChanged()
        super.show()
    }

    /**
     * Prefers count and falls back to the base result field: count "4" yields sucTip formatted
     * with "4"; a count of "0" or a non-numeric value moves on to result, and if neither is
     * positive the content is null.
     */
    fun showToast(isSuc: Boolean, result: BatchResultBean?, bean: BatchBean) {
        var resultInfo: String? = null
        if (result != null) {
            if (NumberUtils.isNumber(result.count)
                    && Integer.parseInt(result.count!!) > 0) {
                resultInfo = String.format(bean.sucTip, result.count)
            } else if (NumberUtils.isNumber(result.result)
                    && Integer.parseInt(result.result!!) > 0) {
                resultInfo = String.format(bean.sucTip, result.result)
            }
        }
        showToast(isSuc, resultInfo)
    }

    fun showToast(isSuc: Boolean, content: String?) {
        // Each call opens a new result dialog.
        BatchSuccessDialog(mContext).showBatch(isSuc, content)
    }


    /**
     * type is not used; sets the title and content texts, opens the dialog and returns true.
     */
    fun show(type: String?, title: String, content: String): Boolean {
        tvTitle.text = title
        tvContent.text = content
        this.show()
        return true
    }

    fun show(title: String, content: String): Boolean {
        return show("", title, content)
    }

    /**
     * count is filled in by checkShow; title and sucTip come from string resources in listSpot.
     */
    class BatchBean(val title: String, val type: Int, val sucTip: String) {
        var count: Int = 0
    }


    class CheckBatchSpotBean {
        var spot: CheckBatchBean? = null;
    }

    /**
     * count is read first by showToast, with the inherited result string as a fallback.
     */
    class BatchResultBean : BaseModelBeanV3<String>() {
        var count: String? = null;
    }

    class CheckBatchRootBean : BaseModelBeanV3<CheckBatchSpotBean>() {}

    /**
     * Missing buy or sell fields default to 0, which keeps that side out of the option list when
     * no side filter is set.
     */
    data class CheckBatchBean(var buy: Int = 0, var sell: Int = 0) {

    }

}
