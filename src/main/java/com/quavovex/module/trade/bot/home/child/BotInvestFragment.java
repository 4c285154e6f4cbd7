package com.quavovex.module.trade.bot.home.child;

import androidx.fragment.app.Fragment;

/** A strategy list page of the bot home; opened by BotStrategyManager.getFragmentById. */
public class BotInvestFragment extends Fragment {
}
