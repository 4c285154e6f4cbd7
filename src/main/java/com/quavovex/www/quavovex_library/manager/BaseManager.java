package com.quavovex.www.quavovex_library.manager;

import com.frank.www.base_library.base_interface.BaseCallback;
import com.quavovex.www.quavovex_library.utils.HandlerManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one piece of data (e.g. the assets of an account) for several observers. A subclass
 * fetches it in update() and hands each result to notifyData, which every observer receives. A new
 * observer gets the data already held at once; an observer may remove itself while it is called.
 */
public abstract class BaseManager<T> {
    /** updateDelay waits this long, so a burst of requests leads to one update. */
    public static final long UPDATE_DELAY_MILLIS = 1000;

    private final List<BaseCallback<T>> observers = new CopyOnWriteArrayList<>();
    private final Runnable updateRunnable = this::update;
    protected T mData;

    /** Fetches the data; the result goes to notifyData. */
    protected abstract void update();

    public void addObserve(BaseCallback<T> observer) {
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (mData != null) {
            observer.callback(mData);
        }
        update();
    }

    public void removeObserve(BaseCallback<T> observer) {
        observers.remove(observer);
    }

    /** Asks for an update after UPDATE_DELAY_MILLIS; an earlier pending request is replaced. */
    public void updateDelay() {
        HandlerManager.getMainHandler().removeCallbacks(updateRunnable);
        HandlerManager.getMainHandler().postDelayed(updateRunnable, UPDATE_DELAY_MILLIS);
    }

    protected void notifyData(T data) {
        mData = data;
        for (BaseCallback<T> observer : observers) {
            observer.callback(data);
        }
    }
}
