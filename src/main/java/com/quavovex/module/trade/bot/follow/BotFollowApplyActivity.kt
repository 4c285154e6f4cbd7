/*
 * Shows the lead-trader introduction layout. start opens it from any Context. The apply button
 * launches ApplyTraderActivity with this activity as the context.
 */
package com.quavovex.module.trade.bot.follow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.quavovex.module.trade.R
import com.quavovex.module.trade.bot.BotBaseActivity
import com.quavovex.module.trade.bot.follow.apply.ApplyTraderActivity

/** The lead-trader introduction; its button opens the application form. */
class BotFollowApplyActivity : BotBaseActivity() {
    override fun getLayoutId() = R.layout.btr_activity_follow_apply

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_apply).setOnClickListener { ApplyTraderActivity.start(this) }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, BotFollowApplyActivity::class.java))
    }
}
