/*
 * Tracks live activities in one shared list fed by lifecycle callbacks: each creation appends and
 * each destruction removes. As a result, the last element is the most recently created activity
 * that is still alive. Only the create and destroy events change the list; the other callbacks do
 * nothing.
 */
package com.frank.www.base_library.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, oldest first. BaseApplication registers it for the activity
 * lifecycle callbacks.
 */
public class ActivityStackHelper implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStackHelper INSTANCE = new ActivityStackHelper();

    /**
     * Holds strong references to activities until onActivityDestroyed removes them.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStackHelper getInstance() {
        return INSTANCE;
    }

    /** A copy, so a caller may finish activities while it walks the list. */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public Activity getTopActivity() {
        // Top means the most recently created activity that is not yet destroyed, which is not
        // necessarily the one in front; an empty list gives null.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean hasActivity(Class<? extends Activity> type) {
        for (Activity activity : activities) {
            // Compares exact classes, so an instance of a subclass of type does not match.
            if (activity.getClass() == type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
