/*
 * Shows every product in one screen: the fragment places the list fragment of a
 * ConciseAllProductModel in fl_fragment_child and opens the search screen from one toolbar icon.
 * From the other icon it shows a bottom dialog that picks a product type, and a pick calls
 * filterCoin(type) on the model, which refilters the loaded list without a new request. Unless
 * expanded, the model hides products that are neither open for application nor yet to start, or
 * that are over. It always appends a Boolean row drawn by ConciseProductEndDelegate, and tapping
 * that row flips the state and refilters.
 */
package com.quavovex.module.fund.privatebank.concise

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.quavovex.module.fund.R
import com.quavovex.module.fund.bean.ProductCommandBeanV2
import com.quavovex.module.fund.privatebank.ConcisePBankProductSearchActivity
import com.quavovex.www.quavovex_library.base.RxBaseFragment
import com.quavovex.www.quavovex_library.widget.BottomChooseDialog
import com.frank.www.base_library.base_interface.BaseCallback
import com.frank.www.base_library.helper.FragmentHelper
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ProductAllFragment : RxBaseFragment() {
    companion object {
        fun instance(): RxBaseFragment {
            return ProductAllFragment()
        }
    }

    val callback: BaseCallback<String> by lazy {
        return@lazy object : BaseCallback<String> {
            override fun callback(data: String?) {

            }
        }
    }

    /**
     * Created once on first access; initViews hands its fragment to the child fragment manager.
     */
    val mProductModel: ConciseAllProductModel by lazy {
        return@lazy ConciseAllProductModel(mActivity)
    }


    /**
     * Dialog choices, filled only the first time chooseProductType runs.
     */
    var productTypes: MutableList<BottomChooseDialog.IBean> = mutableListOf()


    private var mBottomChooseDialog: BottomChooseDialog<BottomChooseDialog.IBean>? = null
    var productTypeModel: BottomChooseDialog.Model<BottomChooseDialog.IBean>? = null
    var mChooseBean: BottomChooseDialog.IBean? = null

    override fun getLayoutId(): Int {
        return R.layout.bmf_fragment_concise_product_all
    }

    override fun getTitleName(): String? {
        return ""
    }

    override fun initData() {
    }

    override fun initToolbar() {
    }

    override fun initViews(state: Bundle?) {
        //过滤筛选
        requireView().findViewById<ImageView>(R.id.img_menu_search).setOnClickListener { v: View? ->
            ConcisePBankProductSearchActivity.start(mActivity)
        }
        requireView().findViewById<ImageView>(R.id.img_menu_filter).setOnClickListener { v: View? -> chooseProductType() }

        // 切换到不同页面
        FragmentHelper.replaceFragment(childFragmentManager, mProductModel.getmFragment(), R.id.fl_fragment_child)
    }
    /**
     * 显示筛选列表
     */
    fun chooseProductType() {
        // The choices are built only once, so repeated taps add no duplicate entries. The type
        // values 0, 2 and 1 are what filterCoin compares with crType, 0 meaning all.
        if (productTypeModel == null) {
            productTypeModel = BottomChooseDialog.Model("", 2)
            productTypes.add(object : BottomChooseDialog.IBean {
                override fun getName(): String {
                    return mActivity.getString(R.string.all)
                }

                override fun getType(): Int {
                    return 0
                }
            })
            productTypes.add(object : BottomChooseDialog.IBean {
                override fun getName(): String {
                    return mActivity.getString(R.string.lab_bank_time)
                }

                override fun getType(): Int {
                    return 2
                }
            })
            productTypes.add(object : BottomChooseDialog.IBean {
                override fun getName(): String {
                    return mActivity.getString(R.string.lab_bank_current)
                }

                override fun getType(): Int {
                    return 1
                }
            })
            productTypeModel!!.setmList(productTypes)
        }
        // The callback is set again on each open; the chosen type is stored and applied to the
        // model at once.
        productTypeModel!!.setCallback(object : BaseCallback<BottomChooseDialog.IBean> {
            override fun callback(data: BottomChooseDialog.IBean?) {
                mChooseBean = data
                mProductModel.filterCoin(mChooseBean!!.getType())
            }
        })

        // The model's current objectType is passed so the dialog can mark the active choice.
        showChoose(productTypeModel, mProductModel.objectType)
    }

    fun showChoose(model: BottomChooseDialog.Model<*>?, current: Int) {
        // One dialog instance is created and then reused on every later open.
        if (mBottomChooseDialog == null) {
            mBottomChooseDialog = BottomChooseDialog<BottomChooseDialog.IBean>(mActivity)
        }
        mBottomChooseDialog!!.show(model, current)
    }








    class ConciseAllProductModel(context: Context) : ConciseProductModel(context) {

        /**
         * False by default, so the list first shows the shortened view.
         */
        var isExpand = false

        override fun filterCoin() {
            getMPageBean().getMData().clear()
            val list: MutableList<ProductCommandBeanV2> = mutableListOf()
            if (objectType == 0) {
                list.addAll(allList)
            } else {
                val result = allList.filter { it.crType == objectType }
                list.addAll(result)
            }
            if (isExpand) {
                getMPageBean().getMData().addAll(list)
            } else {
                // The collapsed view keeps a product only if it can be applied for or has not
                // started, and it is not over. Example: isCanApply false with isNoStarted false
                // hides it; isCanApply true with isTimeAndOver true also hides it.
                val saving = list.filter { !((!it.isCanApply && !it.isNoStarted) || it.isTimeAndOver) }
                getMPageBean().getMData().addAll(saving)
            }
            // A Boolean is appended last as the footer row; its value tells the footer which label
            // to show.
            getMPageBean().getMData().add(isExpand)
            mCallback.callback(getMPageBean())
        }

        override fun initData(adapter: MultiItemTypeAdapter<Any>) {
            super.initData(adapter)
            // The lambda ignores the Boolean it receives and just toggles isExpand, so each tap on
            // the footer flips the state.
            adapter.addItemViewDelegate(ConciseProductEndDelegate(mContext) {
                isExpand = !isExpand
                filterCoin()
            })
        }
    }


    /**
     * Draws the footer row after the products and reports taps through callback.
     */
    class ConciseProductEndDelegate(val context: Context, val callback: BaseCallback<Boolean>) : ItemViewDelegate<Any> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_product_concise_child_end
        }

        override fun isForViewType(item: Any?, position: Int): Boolean {
            // Only the Boolean footer matches here, so product items go to the other delegate.
            return item is Boolean
        }

        override fun convert(holder: ViewHolder, t: Any?, position: Int) {
            if (t !is Boolean) {
                return
            }
            holder.setOnClickListener(R.id.ll_open_more, View.OnClickListener {
                // Always reports true; the receiver decides what a tap does.
                callback.callback(true)

            })


            // True means the full list is showing, so the footer offers folding with an up arrow;
            // false offers more with a down arrow.
            if (t) {
                holder.setText(R.id.tv_open_more,context.getString(R.string.lab_click_on_the_fold))
                holder.setImageResource(R.id.img_open_more,R.drawable.vector_arrow_up_info)
            } else {
                holder.setText(R.id.tv_open_more,context.getString(R.string.lab_open_more))
                holder.setImageResource(R.id.img_open_more,R.drawable.vector_arrow_down_info)
            }
        }

    }




}
