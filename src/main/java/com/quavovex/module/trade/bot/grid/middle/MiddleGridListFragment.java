package com.quavovex.module.trade.bot.grid.middle;

import androidx.fragment.app.Fragment;

/** The middle-grid strategy list page; opened by BotStrategyManager.getFragmentById. */
public class MiddleGridListFragment extends Fragment {
}
