/*
 * Keeps each channel's subscriber list in a map guarded by the provider's lock. The socket and
 * HTTP work of the first join and the last leave runs after that lock is released. Delivery takes
 * the list reference under the lock and iterates outside it; because the lists are copy-on-write,
 * a subscriber joining or leaving during delivery doesn't disturb the loop.
 */
package com.quavovex.apibooster.data.remote.socket.provider;

import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.quavovex.apibooster.data.remote.socket.websocket.WebSocketManager;
import com.quavovex.apibooster.manage.Subscriber;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a channel's data to its subscribers. The first subscriber of a channel subscribes it on
 * the socket (and asks for the HTTP copy, where the channel wants one); the last one to leave
 * unsubscribes it.
 */
public abstract class BaseProvider<T> {

    private final HashMap<BaseChannel, List<Subscriber<T>>> mSubscribersMap = new HashMap<>();

    public void subscribe(Subscriber<T> subscriber) {
        BaseChannel channel = subscriber.getChannel();
        boolean isFirst;
        synchronized (this) {
            List<Subscriber<T>> subscribers = mSubscribersMap.get(channel);
            isFirst = subscribers == null;
            if (isFirst) {
                subscribers = new CopyOnWriteArrayList<>();
                mSubscribersMap.put(channel, subscribers);
            }
            subscribers.add(subscriber);
        }
        if (isFirst) {
            WebSocketManager.getInstance(channel.getPushType()).subscribe(channel);
            channel.httpRequestFollowSubscribe();
        }
    }

    public void unsubscribe(Subscriber<T> subscriber) {
        BaseChannel channel = subscriber.getChannel();
        synchronized (this) {
            List<Subscriber<T>> subscribers = mSubscribersMap.get(channel);
            // Returns early when the channel is unknown, the subscriber isn't in its list, or
            // others remain. With two subscribers, the first to leave only shrinks the list, and
            // the second removes the channel.
            if (subscribers == null || !subscribers.remove(subscriber) || !subscribers.isEmpty()) {
                return;
            }
            mSubscribersMap.remove(channel);
        }
        WebSocketManager.getInstance(channel.getPushType()).unsubscribe(channel);
        channel.cancelHttpRequest();
    }

    public void onReceivedData(boolean isFromWebSocket, BaseChannel channel, T data) {
        List<Subscriber<T>> subscribers;
        synchronized (this) {
            subscribers = mSubscribersMap.get(channel);
        }
        if (subscribers != null) {
            // accept runs on the caller's thread; data for a channel with no subscribers is
            // dropped.
            for (Subscriber<T> subscriber : subscribers) {
                subscriber.accept(data);
            }
        }
    }
}
