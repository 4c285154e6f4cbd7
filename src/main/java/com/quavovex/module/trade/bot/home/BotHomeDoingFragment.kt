/*
 * Shows the bot tab's in-operation page by inflating the same bot page layout the income page
 * uses; nothing is bound to it.
 */
package com.quavovex.module.trade.bot.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quavovex.module.trade.R

/** The bot tab's "in operation" page. */
class BotHomeDoingFragment : Fragment() {
    /**
     * Not attached here, because the fragment manager adds the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.btr_fragment_bot_page, container, false)
}
