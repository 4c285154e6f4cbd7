package com.quavovex.apibooster.data.remote.socket.channel;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quavovex.apibooster.account.AccountManager;
import com.quavovex.apibooster.data.remote.http.RetryStrategy;
import com.quavovex.apibooster.data.remote.socket.processer.BaseProcessor;
import com.quavovex.apibooster.data.remote.socket.receiver.JsonDataReceiver;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.util.log.MyLog;
import com.quavovex.apibooster.util.net.NetworkUtils;
import com.quavovex.apibooster.util.thread.ExecutorUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * One push channel. It watches how old its data is, reports a timeout, and can fetch the same data
 * over HTTP as a backup. Equality and hashing use only push type and channel name.
 */
public abstract class BaseChannel {
    private final String TAG = getClass().getSimpleName();

    /**
     * The timeout sits after retryWhen, so these 3 s cover the first attempt and any retries
     * together.
     */
    private static final int HTTP_REQUEST_TIMEOUT_IN_MILLISECONDS = 3000;
    /**
     * Marks "never started": isTimeout stays false until init() or updateLastUpdateTime() sets a
     * real time.
     */
    private static final int INITIAL_LAST_UPDATE_TIME = -1;
    /**
     * This counts calls to isNeedTimeoutResubscribe(), not elapsed time.
     */
    private static final int INTERVAL_TIMEOUT_RESUBSCRIBE_IN_SECONDS = 30;

    /**
     * Shared by every channel built with isSharedHttpRequest=true. Only one shared request can be
     * in flight across all of them, and they share one last-request time.
     */
    private static volatile boolean sIsHttpRequesting; // 全局共享的http请求
    private static long sLastHttpRequestTime;
    private static Disposable sHttpRequestDisposable;

    private final PushType mPushType;
    public final String mChannelName;
    private final boolean mIsHighFrequency;
    private final int mChannelTimeoutWhenWebSocketClosed;
    private final int mHttpRequestIntervalWhenWebSocketClosed;
    private final int mChannelTimeoutWhenWebSocketOpened;
    private final int mHttpRequestIntervalWhenWebSocketOpened;
    private final boolean mIsSharedHttpRequest; // http请求是否是全局共享的
    private final boolean mIsSendHttpRequestFollowSubscribe; // 在订阅数据时，是否一并发出http请求
    private final boolean mIsBackupHttpRequestRetry; // 备用http请求失败时，是否需要重试
    private final ExecutorService mHttpRequestExecutorService;
    private final Scheduler mHttpRequestScheduler;
    private final BaseProcessor mDataProcessor;

    private volatile boolean mIsHttpRequesting = false;
    private Disposable mHttpRequestDisposable;
    private long mLastHttpRequestTime;
    private long mLastUpdateTime = INITIAL_LAST_UPDATE_TIME;
    private int mNeedTimeoutResubscribeTimeCounter; // 需要重新订阅channel的超时时间计数器
    private final RealChannelInfo mRealChannelInfo = new RealChannelInfo();
    private ChannelStatusChangedListener mChannelStatusChangedListener;

    public BaseChannel(PushType pushType,
                       String channelName,
                       boolean isHighFrequency,
                       int channelTimeoutWhenWebSocketClosed,
                       int channelTimeoutWhenWebSocketOpened,
                       int httpRequestIntervalWhenWebSocketClosed,
                       int httpRequestIntervalWhenWebSocketOpened,
                       boolean isSharedHttpRequest,
                       boolean isSendHttpRequestFollowSubscribe,
                       boolean isBackupHttpRequestRetry,
                       ExecutorService httpRequestExecutorService,
                       Scheduler httpRequestScheduler,
                       BaseProcessor dataProcessor) {
        this.mPushType = pushType;
        this.mChannelName = channelName;
        this.mIsHighFrequency = isHighFrequency;
        this.mChannelTimeoutWhenWebSocketClosed = channelTimeoutWhenWebSocketClosed;
        this.mChannelTimeoutWhenWebSocketOpened = channelTimeoutWhenWebSocketOpened;
        this.mHttpRequestIntervalWhenWebSocketClosed = httpRequestIntervalWhenWebSocketClosed;
        this.mHttpRequestIntervalWhenWebSocketOpened = httpRequestIntervalWhenWebSocketOpened;
        this.mIsSharedHttpRequest = isSharedHttpRequest;
        this.mIsSendHttpRequestFollowSubscribe = isSendHttpRequestFollowSubscribe;
        this.mIsBackupHttpRequestRetry = isBackupHttpRequestRetry;
        this.mHttpRequestExecutorService = httpRequestExecutorService;
        this.mHttpRequestScheduler = httpRequestScheduler;
        this.mDataProcessor = dataProcessor;

        mRealChannelInfo.setPushType(pushType);
        mRealChannelInfo.setChannelName(channelName);
    }

    /**
     * Cheap guards run first and return silently. Only timeout-driven requests need network
     * connectivity, pass the interval limit and bump the timeout request counter.
     */
    private void httpRequest(boolean isWebSocketOpened, boolean isFollowSubscribe, boolean retry) {
        if (this instanceof AccountChannel && !AccountManager.isLoggedIn()) {
            MyLog.d(TAG, "requestByHttp ignored due to not logged in", "isFollowSubscribe", isFollowSubscribe, this);
            return;
        }

        Observable<JsonObject> httpRequester = getHttpRequester();
        if (httpRequester == null) {
            MyLog.d(TAG, "requestByHttp ignored due to not provide http requester", "isFollowSubscribe", isFollowSubscribe, this);
            return;
        }

        if(!mIsSendHttpRequestFollowSubscribe && isFollowSubscribe) {
            MyLog.d(TAG, "requestByHttp ignored due to not follow subscribe", this);
            return;
        }

        if (MyLog.isCanLog()) {
            ExecutorUtils.printExecutorServiceTaskDetails(TAG, mHttpRequestExecutorService);
        }

        if(!isFollowSubscribe && !NetworkUtils.isConnected()) {
            MyLog.d(TAG, "requestByHttp ignored due to network not connected", this);
            return;
        }

        // A non-zero "state" or a failed validation turns into an error. The retry strategy then
        // applies to it too, and the in-flight flag is cleared in the error callback.
        Observable<JsonElement> observable = httpRequester.subscribeOn(mHttpRequestScheduler)
                .map(jsonObject -> {
                    int state = jsonObject.get("state").getAsInt();
                    if (state != 0) {
                        throw new IllegalStateException("requestByHttp returned illegal state: " + state
                                + ", isFollowSubscribe: " + isFollowSubscribe + ", " + this);
                    } else {
                        String errorMessage = validateHttpResponse(jsonObject);
                        if (!TextUtils.isEmpty(errorMessage)) {
                            throw new IllegalStateException("requestByHttp returned invalidate response: " + errorMessage
                                    + ", isFollowSubscribe: " + isFollowSubscribe + ", " + this);
                        }
                        // Only the "result" member is passed on to the receiver.
                        return jsonObject.get("result");
                    }
                })
                .retryWhen(retry ? RetryStrategy::twice : RetryStrategy::no)
                .timeout(HTTP_REQUEST_TIMEOUT_IN_MILLISECONDS, TimeUnit.MILLISECONDS);

        // A private channel keeps its own in-flight flag and last-request time. A shared channel
        // uses the static ones instead.
        if (!mIsSharedHttpRequest) {
            if (mIsHttpRequesting) {
                MyLog.d(TAG, "requestByHttp ignored due to requesting", "isFollowSubscribe", isFollowSubscribe, this);
                return;
            }

            long now = SystemClock.elapsedRealtime();
            // Follow-subscribe requests skip this limit but still stamp the last-request time,
            // which holds back the next timeout request. With a 1000 ms interval, a timeout
            // request 400 ms after the last one is dropped.
            if (!isFollowSubscribe && (now - mLastHttpRequestTime) < (isWebSocketOpened ? mHttpRequestIntervalWhenWebSocketOpened : mHttpRequestIntervalWhenWebSocketClosed)) {
                MyLog.d(TAG, "requestByHttp ignored due to request interval limit", this);
                return;
            }

            MyLog.w(TAG, "requestByHttp processed", "isFollowSubscribe", isFollowSubscribe, this);
            if (!isFollowSubscribe) {
                increaseTimeoutHttpRequestCount();
            }

            mLastHttpRequestTime = now;
            // Set before subscribing and cleared in both callbacks, so a failed request never
            // blocks later ones. A disposed request runs neither callback, which is why
            // cancelHttpRequest() clears it itself.
            mIsHttpRequesting = true;
            mHttpRequestDisposable = observable.subscribe(jsonElement -> {
                mIsHttpRequesting = false;
                JsonDataReceiver.onReceivedHttpBackupJsonData(this, jsonElement);
                MyLog.d(TAG, "requestByHttp succeed", "isFollowSubscribe", isFollowSubscribe, this);
            }, throwable -> {
                mIsHttpRequesting = false;
                MyLog.printStackTrace(throwable);
            });
        } else {
            if (sIsHttpRequesting) {
                MyLog.d(TAG, "requestByHttp ignored due to requesting", "isFollowSubscribe", isFollowSubscribe, this);
                return;
            }

            long now = SystemClock.elapsedRealtime();
            // The global last-request time is measured against this channel's own interval, so
            // sharing channels with different intervals throttle each other unevenly.
            if (!isFollowSubscribe && (now - sLastHttpRequestTime) < (isWebSocketOpened ? mHttpRequestIntervalWhenWebSocketOpened : mHttpRequestIntervalWhenWebSocketClosed)) {
                MyLog.d(TAG, "requestByHttp ignored due to request interval limit", this);
                return;
            }

            MyLog.w(TAG, "requestByHttp processed", "isFollowSubscribe", isFollowSubscribe, this);
            if (!isFollowSubscribe) {
                increaseTimeoutHttpRequestCount();
            }

            sLastHttpRequestTime = now;
            sIsHttpRequesting = true;
            sHttpRequestDisposable = observable.subscribe(jsonElement -> {
                sIsHttpRequesting = false;
                JsonDataReceiver.onReceivedHttpBackupJsonData(this, jsonElement);
                MyLog.d(TAG, "requestByHttp succeed", "isFollowSubscribe", isFollowSubscribe, this);
            }, throwable -> {
                sIsHttpRequesting = false;
                MyLog.printStackTrace(throwable);
            });
        }
    }

    public PushType getPushType() {
        return mPushType;
    }

    public abstract Observable<JsonObject> getHttpRequester();

    public abstract String validateHttpResponse(JsonObject jsonObject);

    /**
     * A shared request belongs to every sharing channel, so one channel cannot cancel it. Zeroing
     * the last-request time lets the next timeout request go out at once.
     */
    public void cancelHttpRequest() {
        if (mIsSharedHttpRequest) { // 共享的http请求不取消
            return;
        }

        if (mHttpRequestDisposable != null && !mHttpRequestDisposable.isDisposed()) {
            mHttpRequestDisposable.dispose();
            MyLog.d(TAG, "requestByHttp cancel", this);
        }

        mIsHttpRequesting = false;
        mLastHttpRequestTime = 0;
    }

    /**
     * The websocket flag only affects the interval check, which follow-subscribe requests skip.
     * These requests always use the retry strategy.
     */
    public void httpRequestFollowSubscribe() {
        httpRequest(true, true, true);
    }

    public void httpRequestDueToTimeout(boolean isWebSocketOpened) {
        httpRequest(isWebSocketOpened, false, mIsBackupHttpRequestRetry);
    }

    /**
     * Any received data restarts the resubscribe count and moves the channel back to NORMAL.
     */
    public void updateLastUpdateTime() {
        mNeedTimeoutResubscribeTimeCounter = 0;
        mLastUpdateTime = SystemClock.elapsedRealtime();
        setChannelStatusIfNeed(ChannelStatus.NORMAL);
    }

    public boolean isNeedTimeoutResubscribe() {
        // Returns true on every 30th call after a reset. The assignment in the second operand
        // zeroes the counter and always compares equal.
        return ++mNeedTimeoutResubscribeTimeCounter >= INTERVAL_TIMEOUT_RESUBSCRIBE_IN_SECONDS && (mNeedTimeoutResubscribeTimeCounter = 0) == 0;
    }

    /**
     * Example: opened threshold 5000, last update at 10000, now 15000 gives a timeout. The
     * threshold used is recorded and the status becomes TIMEOUT.
     */
    public boolean isTimeout(boolean isWebSocketOpened) {
        if (mLastUpdateTime == INITIAL_LAST_UPDATE_TIME) {
            return false;
        }

        int timeoutThreshold = isWebSocketOpened ? mChannelTimeoutWhenWebSocketOpened : mChannelTimeoutWhenWebSocketClosed;
        boolean isTimeout = (SystemClock.elapsedRealtime() - mLastUpdateTime) >= timeoutThreshold;
        if (isTimeout) {
            mRealChannelInfo.setCurrentTimeoutThreshold(timeoutThreshold);
            setChannelStatusIfNeed(ChannelStatus.TIMEOUT);
        }

        return isTimeout;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public RealChannelInfo getRealChannelInfo() {
        return mRealChannelInfo;
    }

    /**
     * Starts the timeout clock. The listener must be set here before any TIMEOUT status, because
     * it is called with no null check.
     */
    public void init(ChannelStatusChangedListener channelStatusChangedListener) {
        mNeedTimeoutResubscribeTimeCounter = 0;
        mLastUpdateTime = SystemClock.elapsedRealtime();
        mChannelStatusChangedListener = channelStatusChangedListener;
    }

    /**
     * The listener hears only the change into TIMEOUT. A repeated TIMEOUT and the return to NORMAL
     * are not reported.
     */
    public void setChannelStatusIfNeed(ChannelStatus newStatus) {
        if (newStatus != mRealChannelInfo.getChannelStatus()) {
            mRealChannelInfo.setChannelStatus(newStatus);

            if (newStatus == ChannelStatus.TIMEOUT) {
                mChannelStatusChangedListener.onRealChannelStatusChanged(mRealChannelInfo);
            }
        }
    }

    public boolean getIsHighFrequency() {
        return mIsHighFrequency;
    }

    public void increaseTimeoutHttpRequestCount() {
        mRealChannelInfo.increaseTimeoutHttpRequestCount();
    }

    public void increaseTimeoutResubscribeCount() {
        mRealChannelInfo.increaseTimeoutResubscribeCount();
    }

    public BaseProcessor getDataProcessor() {
        return mDataProcessor;
    }

    @NonNull
    @Override
    public String toString() {
        // This includes the static shared-request state, so the output can differ between calls
        // with no change to this channel.
        return TAG + "{" +
                "sIsHttpRequesting=" + sIsHttpRequesting +
                ", sLastHttpRequestTime=" + sLastHttpRequestTime +
                ", sHttpRequestDisposable=" + sHttpRequestDisposable +
                ", mPushType=" + mPushType +
                ", mChannelName='" + mChannelName + '\'' +
                ", mChannelTimeoutWhenWebSocketClosed=" + mChannelTimeoutWhenWebSocketClosed +
                ", mHttpRequestIntervalWhenWebSocketClosed=" + mHttpRequestIntervalWhenWebSocketClosed +
                ", mChannelTimeoutWhenWebSocketOpened=" + mChannelTimeoutWhenWebSocketOpened +
                ", mHttpRequestIntervalWhenWebSocketOpened=" + mHttpRequestIntervalWhenWebSocketOpened +
                ", mIsSharedHttpRequest=" + mIsSharedHttpRequest +
                ", mIsSendHttpRequestFollowSubscribe=" + mIsSendHttpRequestFollowSubscribe +
                ", mIsBackupHttpRequestRetry=" + mIsBackupHttpRequestRetry +
                ", mIsHttpRequesting=" + mIsHttpRequesting +
                ", mHttpRequestDisposable=" + mHttpRequestDisposable +
                ", mLastUpdateTime=" + mLastUpdateTime +
                ", mNeedTimeoutResubscribeTimeCounter=" + mNeedTimeoutResubscribeTimeCounter +
                ", mRealChannelInfo=" + mRealChannelInfo +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // 不同类的KLineChannel之间也视为可比较
        if ((o == null) || (getClass() != o.getClass())) {
            // The empty branch falls through to the field comparison, so any two KLineChannel
            // objects are compared by push type and name.
            if (this instanceof KLineChannel && o instanceof KLineChannel) {
            } else {
                return false;
            }
        }

        BaseChannel that = (BaseChannel) o;
        return mPushType == that.mPushType && Objects.equals(mChannelName, that.mChannelName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mPushType, mChannelName);
    }
}
