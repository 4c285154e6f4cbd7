/*
 * Builds and shows a one-step guide overlay. It highlights a target view with a rounded cutout and
 * shows a text hint below it with an acknowledge button. The hint and button views are created
 * first and wrapped into one bundle. The fragment is built before the button's click listener is
 * attached, because that listener needs the fragment in order to dismiss it. Dismissal is reported
 * through the caller's listener.
 */
package com.quavovex.www.quavovex_library.dialog

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.quavovex.www.quavovex_library.R
import com.frank.www.base_library.utils.ui.DensityUtils
import com.frank.www.base_library.utils.ui.ScreenUtils
import com.frank.www.base_library.widget.guideview.GuideNotifyView
import com.frank.www.base_library.widget.guideview.GuideOptView
import com.frank.www.base_library.widget.guideview.GuideViewBundle
import com.frank.www.base_library.widget.guideview.GuideViewFragment

object GuideViewManager {
    fun showKLine30SGuideNotify(activity: FragmentActivity, target: View, listener: GuideViewFragment.GuideViewFragmentDismissListener) {
        val notifyView = GuideNotifyView(activity)
        notifyView.setContent(R.string.kline_30s_guide_notify)
        notifyView.setTargetView(target)
        // Shifts the hint's indicator one dp to the left.
        notifyView.setIndicatorViewOffsetX(-ScreenUtils.dp2px(activity, 1f))
        val optView = GuideOptView(activity)
        optView.setOptText(R.string.btr_bt_i_know)
        optView.setOptJumpVisibility(View.GONE)
        // Four dp of clear space kept on every side of the target inside the highlighted cutout.
        val transparent = DensityUtils.dp2px(4f)
        val fragment = GuideViewFragment.Builder()
            .addGuidViewBundle(GuideViewBundle.Builder()
                .setTargetView(target)
                .setOutlineType(GuideViewBundle.OUTLINE_ROUND_RECT)
                .setOutlineRoundRectRadius(DensityUtils.dp2px(4f))
                .setHintViewMargin(0, -DensityUtils.dp2px(3f), 0, 0)
                .setHintView(notifyView)
                .setOptView(optView)
                .setDismissOnClicked(true)
                .setTransparentSpace(transparent, transparent, transparent, transparent)
                .setHintViewDirection(GuideViewBundle.DIRECTION_BOTTOM)
                .build())
            .setCancelable(true)
            .setGuideViewFragmentDismissListener(listener).build()
        optView.setOnClickOptViewListener {
            fragment.dismiss()
        }
        fragment.show(activity.supportFragmentManager, "hit")
    }
}
