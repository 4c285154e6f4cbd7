package com.quavovex.www.quavovex_library.component.service;

import android.content.Context;

/** What the app module offers the others. */
public interface QuavovexAppService {
    void startMainActivity(Context context);

    /** Opens the main screen with the news dialog on the given page. */
    void startMainActivityAndOpenNewsDialog(Context context, int page);
}
