package com.quavovex.www.quavovex_library.manager;

/**
 * The user's notes on pairs, refreshed after the favourites are fetched. No screen of this
 * program shows notes, so there is nothing to refresh yet.
 */
public class NoteDataManager {
    private static final NoteDataManager INSTANCE = new NoteDataManager();

    public static NoteDataManager getInstance() {
        return INSTANCE;
    }

    public void updataAll() {
    }
}
