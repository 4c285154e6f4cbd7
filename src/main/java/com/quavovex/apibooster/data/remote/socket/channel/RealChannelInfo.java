/*
 * Holds one channel's reported state: push type, name, the threshold last crossed, the status and
 * two counters. Setters and status accessors are plain unsynchronized writes and reads. Both
 * counters are incremented and read under the instance lock, so increments from different threads
 * aren't lost. toString joins every field into one line, which WebSocketManager logs when a change
 * is reported.
 */
package com.quavovex.apibooster.data.remote.socket.channel;

import androidx.annotation.NonNull;

import com.quavovex.apibooster.data.remote.socket.websocket.PushType;

/**
 * What a channel reports about itself: its status, the timeout threshold last crossed and how
 * often a timeout led to an HTTP backup or a resubscribe.
 */
public final class RealChannelInfo {

    private PushType mPushType;
    private String mChannelName;
    private int mCurrentTimeoutThreshold;
    /**
     * Starts at NORMAL, so a new info reports nothing amiss before any setter runs.
     */
    private ChannelStatus mChannelStatus = ChannelStatus.NORMAL;
    private int mTimeoutHttpRequestCount;
    private int mTimeoutResubscribeCount;

    public void setPushType(PushType pushType) {
        mPushType = pushType;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public void setCurrentTimeoutThreshold(int currentTimeoutThreshold) {
        mCurrentTimeoutThreshold = currentTimeoutThreshold;
    }

    public ChannelStatus getChannelStatus() {
        return mChannelStatus;
    }

    public void setChannelStatus(ChannelStatus channelStatus) {
        mChannelStatus = channelStatus;
    }

    /**
     * Counters only have increment and read here and are never reset, so they only grow over the
     * object's life.
     */
    public synchronized void increaseTimeoutHttpRequestCount() {
        mTimeoutHttpRequestCount++;
    }

    public synchronized void increaseTimeoutResubscribeCount() {
        mTimeoutResubscribeCount++;
    }

    public synchronized int getTimeoutHttpRequestCount() {
        return mTimeoutHttpRequestCount;
    }

    public synchronized int getTimeoutResubscribeCount() {
        return mTimeoutResubscribeCount;
    }

    @NonNull
    @Override
    public String toString() {
        return "RealChannelInfo{" + mPushType + ", " + mChannelName + ", " + mChannelStatus
                + ", threshold=" + mCurrentTimeoutThreshold + ", httpRequests=" + mTimeoutHttpRequestCount
                + ", resubscribes=" + mTimeoutResubscribeCount + '}';
    }
}
