package com.quavovex.www.quavovex_library.base;

import com.frank.www.base_library.application.BaseApplication;

/**
 * The app's application class (named in the manifest); its onCreate does the start-up.
 */
public class QuavovexBaseApplication extends BaseApplication {
    public static QuavovexBaseApplication instance;

    public static QuavovexBaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
