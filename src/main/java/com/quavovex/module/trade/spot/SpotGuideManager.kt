package com.quavovex.module.trade.spot

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.frank.www.base_library.widget.guideview.GuideViewBundle
import com.frank.www.base_library.widget.guideview.GuideViewFragment
import com.quavovex.module.trade.R
import com.quavovex.module.trade.contract_u.UContractFragment

/**
 * The step-by-step guide of a trade page: one hint per view, in order. On the first run the end of
 * the guide (or skipping it) points at the menu, where the guide can be opened again.
 */
class SpotGuideManager(private val context: Context, private val menuView: ImageView) {
    /** A step: the view pointed at, its text and the side the hint shows on (GuideViewBundle.DIRECTION_*). */
    class GuidPageBean(val view: View, val text: String, val direction: Int, val gravity: Int)

    private var beans: List<GuidPageBean> = emptyList()
    private var first = false
    var locateView: UContractFragment? = null
        private set

    fun setMILocateView(fragment: UContractFragment?) {
        locateView = fragment
    }

    fun addBeanList(list: List<GuidPageBean>) {
        beans = list
    }

    fun setFirst(first: Boolean) {
        this.first = first
    }

    fun showGuideStep(manager: FragmentManager, index: Int) {
        val builder = GuideViewFragment.Builder()
        beans.drop(index).forEach {
            builder.addGuidViewBundle(GuideViewBundle.Builder().setTargetView(it.view).setHintView(hint(it.text))
                .setHintViewDirection(it.direction).setDismissOnClicked(true).build())
        }
        builder.setGuideViewFragmentDismissListener {
            if (first) {
                first = false
                showPop()
            }
        }.build().show(manager, "guide")
    }

    /** Points at the menu: the guide is there. */
    fun showPop() {
        PopupWindow(hint(context.getString(R.string.tip_guide_contract_menu)), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            isOutsideTouchable = true
            showAsDropDown(menuView)
        }
    }

    private fun hint(text: String) = TextView(context).apply {
        this.text = text
        setTextColor(resources.getColor(R.color.util_guide_text))
        setBackgroundColor(resources.getColor(R.color.util_guide_bubble))
        setPadding(24, 16, 24, 16)
    }
}
