/*
 * Keeps one WebSocket per PushType, shared by every channel of that type and indexed by channel
 * name. subscribe registers a channel and either sends addChannel on an open socket or starts a
 * connection; onOpen then sends addChannel for every registered channel. The checker thread is
 * made on the first subscribe and runs check once a second, reconnecting and letting late channels
 * back up over HTTP. Listener events act only when they come from the current socket, so a
 * replaced or closed socket can't clear the new one's state.
 */
package com.quavovex.apibooster.data.remote.socket.websocket;

import androidx.annotation.NonNull;

import com.quavovex.apibooster.core.APIBooster;
import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.quavovex.apibooster.data.remote.socket.channel.ChannelStatusChangedListener;
import com.quavovex.apibooster.data.remote.socket.channel.RealChannelInfo;
import com.quavovex.apibooster.data.remote.socket.receiver.JsonDataReceiver;
import com.quavovex.apibooster.util.log.MyLog;
import com.google.gson.JsonObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.util.EnumMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The socket of one push server. It subscribes channels with {"event": "addChannel", "channel":
 * name} (removeChannel to leave), hands each push to JsonDataReceiver, and checks its channels
 * every second: a channel whose data is late gets an HTTP backup, and while the socket is open it
 * is subscribed again on every 30th late check. A closed socket is opened again at the next check.
 */
public final class WebSocketManager implements ChannelStatusChangedListener {

    private static final String TAG = "WebSocketManager";
    private static final int CHECK_INTERVAL_IN_MILLISECONDS = 1000;
    private static final EnumMap<PushType, WebSocketManager> sManagers = new EnumMap<>(PushType.class);
    /**
     * OkHttp sends a ping every 20 seconds and fails the socket when a pong doesn't come back in
     * time. That failure reaches onFailure, and the next check reconnects.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .pingInterval(20, TimeUnit.SECONDS)
            .build();

    private final PushType mPushType;
    /**
     * Concurrent, so check and getChannel read it without the instance lock; a second channel with
     * the same name replaces the first.
     */
    private final ConcurrentHashMap<String, BaseChannel> mChannels = new ConcurrentHashMap<>();
    /**
     * Runs on a daemon thread, so it never keeps the process alive; nothing in this class shuts it
     * down.
     */
    private ScheduledExecutorService mChecker;
    private WebSocket mWebSocket;
    /**
     * Volatile, so check and isOpened read it without the lock. Only onOpen sets it true, and only
     * for the current socket.
     */
    private volatile boolean mIsOpened;

    private WebSocketManager(PushType pushType) {
        mPushType = pushType;
    }

    public static synchronized WebSocketManager getInstance(PushType pushType) {
        WebSocketManager manager = sManagers.get(pushType);
        if (manager == null) {
            manager = new WebSocketManager(pushType);
            sManagers.put(pushType, manager);
        }
        return manager;
    }

    public synchronized void subscribe(BaseChannel channel) {
        // The channel is initialized before check can see it through mChannels.
        channel.init(this);
        mChannels.put(channel.getChannelName(), channel);
        if (mIsOpened) {
            send("addChannel", channel);
        } else {
            // If a socket is already connecting, connect returns at once and onOpen will add this
            // channel.
            connect();
        }
        if (mChecker == null) {
            mChecker = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "apibooster-socket-check");
                thread.setDaemon(true);
                return thread;
            });
            mChecker.scheduleWithFixedDelay(this::check, CHECK_INTERVAL_IN_MILLISECONDS,
                    CHECK_INTERVAL_IN_MILLISECONDS, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void unsubscribe(BaseChannel channel) {
        // removeChannel goes out only for a registered channel on an open socket; after a
        // reconnect, onOpen adds only the channels still in the map.
        if (mChannels.remove(channel.getChannelName()) != null && mIsOpened) {
            send("removeChannel", channel);
        }
    }

    public BaseChannel getChannel(String channelName) {
        return mChannels.get(channelName);
    }

    public boolean isOpened() {
        return mIsOpened;
    }

    /**
     * Closes the socket; the next check opens it again while channels are subscribed.
     */
    public synchronized void close() {
        if (mWebSocket != null) {
            mWebSocket.close(1000, null);
        }
        // Cleared at once, so the old socket's later close callbacks fail the identity test in
        // onSocketEnded. The channels stay registered, so check reconnects.
        mWebSocket = null;
        mIsOpened = false;
    }

    private void check() {
        // Read once, so the whole pass uses one value even if onOpen flips it meanwhile.
        boolean isOpened = mIsOpened;
        if (!isOpened && !mChannels.isEmpty()) {
            connect();
        }
        for (BaseChannel channel : mChannels.values()) {
            if (channel.isTimeout(isOpened)) {
                channel.httpRequestDueToTimeout(isOpened);
                if (isOpened && channel.isNeedTimeoutResubscribe()) {
                    send("addChannel", channel);
                    channel.increaseTimeoutResubscribeCount();
                }
            }
        }
    }

    private synchronized void connect() {
        if (mWebSocket != null) {
            return;
        }
        // replaceFirst turns https into wss and http into ws. The path is then appended with no
        // separator, so the host must end with '/'.
        String url = APIBooster.getInstance().getHost().replaceFirst("^http", "ws") + mPushType.getPath();
        mWebSocket = sClient.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    private synchronized void send(String event, BaseChannel channel) {
        if (mWebSocket != null) {
            JsonObject message = new JsonObject();
            message.addProperty("event", event);
            message.addProperty("channel", channel.getChannelName());
            mWebSocket.send(message.toString());
        }
    }

    private synchronized void onSocketEnded(WebSocket webSocket) {
        if (webSocket == mWebSocket) {
            mWebSocket = null;
            mIsOpened = false;
        }
    }

    @Override
    public void onRealChannelStatusChanged(RealChannelInfo realChannelInfo) {
        MyLog.w(TAG, "channel status changed", realChannelInfo);
    }

    private final class Listener extends WebSocketListener {

        @Override
        public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
            // Holding the same lock as subscribe means a channel added around opening gets one
            // addChannel from the pair: here if subscribe ran first, from subscribe if it ran
            // after.
            synchronized (WebSocketManager.this) {
                if (webSocket != mWebSocket) {
                    return;
                }
                mIsOpened = true;
                for (BaseChannel channel : mChannels.values()) {
                    send("addChannel", channel);
                }
            }
        }

        @Override
        public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
            if (webSocket == mWebSocket) {
                JsonDataReceiver.onReceivedWebSocketJsonData(WebSocketManager.this, text);
            }
        }

        @Override
        public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            // Answering the server's close completes the handshake before the state is cleared.
            webSocket.close(1000, null);
            onSocketEnded(webSocket);
        }

        @Override
        public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            onSocketEnded(webSocket);
        }

        @Override
        public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
            MyLog.d(TAG, "socket failed", t.toString());
            onSocketEnded(webSocket);
        }
    }
}
