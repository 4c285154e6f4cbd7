package com.quavovex.www.quavovex_library.eventbus;

import com.quavovex.www.quavovex_library.type.TradeEnumType;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;

/**
 * EventBus event: switch the main screen to a tab, for an account type, from a tracked page.
 */
public class MainTabChangeEvent {
    private int tab;
    private TradeEnumType.AccountType type;
    private ShenCeUtils.TrackPage trackFromPage;

    public int getTab() {
        return tab;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public TradeEnumType.AccountType getType() {
        return type;
    }

    public void setType(TradeEnumType.AccountType type) {
        this.type = type;
    }

    public ShenCeUtils.TrackPage getTrackFromPage() {
        return trackFromPage;
    }

    public void setTrackFromPage(ShenCeUtils.TrackPage trackFromPage) {
        this.trackFromPage = trackFromPage;
    }
}
