package com.quavovex.www.quavovex_library.eventbus;

/**
 * Posted whenever a pair is added to or removed from the favourites.
 */
public class FavoriteDataChangedEvent {
}
