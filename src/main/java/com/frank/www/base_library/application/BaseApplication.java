package com.frank.www.base_library.application;

import android.app.Application;
import android.content.Context;

import com.frank.www.base_library.helper.ActivityStackHelper;

/**
 * The application base: it keeps the application context for code that has no other.
 */
public class BaseApplication extends Application {
    /** The app language: 0 Chinese, 2 Korean, others English (LanguageUtils reads it). */
    public static int language_type;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(ActivityStackHelper.getInstance());
    }

    public static Context getContext() {
        return context;
    }
}
