package com.quavovex.www.quavovex_library.eventbus;

/**
 * Posted when the favourite list turns empty (true) or gets its first pair (false).
 */
public class FavoritePairsEmptyChangedEventMsg {
    public final boolean isEmpty;

    public FavoritePairsEmptyChangedEventMsg(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }
}
