/*
 * Centered popup that shows a followed account's profile and statistics and lets the user open
 * that account's follow details. onCreate binds every view and then calls setData. setData clears
 * the clipboard, fills the statistics from the given FollowAccountInfo, and asynchronously asks
 * the server for the inviter's nickname to build the title. The details link is gated on
 * professional mode: the popup closes either way, but navigation happens only when
 * SharedStatusUtils reports professional mode.
 */
package com.quavovex.www.quavovex_library.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.quavovex.www.quavovex_library.R
import com.quavovex.www.quavovex_library.component.QuavovexRouter
import com.quavovex.www.quavovex_library.model.FollowAccountInfo
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils
import com.quavovex.www.quavovex_library.network.rx.RxHttp
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils
import com.quavovex.www.quavovex_library.utils.BigDecimalUtils
import com.quavovex.www.quavovex_library.utils.DateUtils
import com.quavovex.www.quavovex_library.utils.fmtPercentage
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.frank.www.base_library.toast.ToastUtils
import com.lxj.xpopup.core.CenterPopupView

import java.math.RoundingMode

class PwdSharedPopup(context: Activity, val followAccountInfo: FollowAccountInfo, val followId: String, val inviteCode: String) : CenterPopupView(context),
    View.OnClickListener {
    val activity: Activity = context
    private lateinit var ivHead: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvNickName: TextView
    private lateinit var tvSubName: TextView
    private lateinit var tvTotalAssets: TextView
    private lateinit var tvTotalIncome: TextView
    private lateinit var tvProfitRate: TextView
    private lateinit var tvDayNums: TextView
    private lateinit var tvPeopleNums: TextView
    private lateinit var tvViewDetails: TextView

    override fun onCreate() {
        super.onCreate()
        tvTitle = findViewById(R.id.tv_title)
        ivHead = findViewById(R.id.iv_head)
        tvNickName = findViewById(R.id.tv_nick_name)
        tvSubName = findViewById(R.id.tv_sub_name)
        tvTotalAssets = findViewById(R.id.tv_total_assets)
        tvTotalIncome = findViewById(R.id.tv_total_income)
        tvProfitRate = findViewById(R.id.tv_total_profit_rate)
        tvDayNums = findViewById(R.id.tv_day_nums)
        tvPeopleNums = findViewById(R.id.tv_people_nums)
        tvViewDetails = findViewById(R.id.tv_view_details)
        tvViewDetails.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        // Must run after the lookups above, since setData writes into these lateinit fields.
        setData()
    }

    @SuppressLint("CheckResult")
    private fun setData() {
        // Copying an empty string replaces whatever text the clipboard held before the popup fills
        // in.
        clearClipboard()
        // All field filling shares one try, so an exception on any line leaves the later fields
        // unset, while the inviter request below still runs.
        try {
            Glide.with(activity).load(followAccountInfo.avatar).into(ivHead)
            tvNickName.text = followAccountInfo.nick_name
            tvSubName.text = followAccountInfo.desc
            // setScale with RoundingMode.DOWN truncates toward zero, e.g. 12.349 shows as 12.34
            // and -1.239 as -1.23; toPlainString keeps the result out of exponent notation.
            tvTotalAssets.text = BigDecimalUtils.getBigDecimalSafe(followAccountInfo.total).setScale(2, RoundingMode.DOWN)
                .toPlainString()
            tvTotalIncome.text =
                BigDecimalUtils.getBigDecimalSafe(followAccountInfo.current_profit).setScale(2, RoundingMode.DOWN).toPlainString()
            tvProfitRate.text = BigDecimalUtils.getBigDecimalSafe(followAccountInfo.worth_rate).toDouble().fmtPercentage()
            tvDayNums.text = DateUtils.millisecondToDay(followAccountInfo.passing_time).toString()
            tvPeopleNums.text = followAccountInfo.child_num.toString()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        val map = mutableMapOf<String, String?>()
        map["invite_code"] = inviteCode
        RxHttp.v1Strategy("follow/inviter", map).subscribe({
            val nickName =
                it.getAsJsonArray("result").get(0).asJsonObject.getAsJsonObject("result").get("nick_name").asString
            tvTitle.text = nickName + " ${activity.getString(R.string.share_you_people)}"
        }, {
            ErrorUtils.onFailure(it)
        })
    }

    fun clearClipboard() {
        try {
            ClipboardUtils.copyText("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.quavovex_library_popup_pwd_shared
    }

    override fun getPopupWidth(): Int {
        // Width is 87.2% of the screen, truncated, e.g. a 1080 px screen gives 941.
        return (ScreenUtils.getScreenWidth() * 0.872f).toInt()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_view_details -> {
                // The popup is dismissed before the mode check, so it closes even when navigation
                // is refused.
                dismiss()
                if (SharedStatusUtils.isProfession().not()) {
                    ToastUtils.show(R.string.switch_to_pro_notify)
                    return
                }
                QuavovexRouter.getQuavovexTradeService()
                    .startFollowDetailActivity(activity, followId)
            }
            R.id.iv_close -> dismiss()
        }
    }
}
