package com.quavovex.apibooster.manage;

import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.quavovex.apibooster.util.consumer.Consumer;

/**
 * One receiver of data: of a channel's pushes (given to a provider), or of a K-line period's
 * updates (no channel; the timeout is the caller's).
 */
public final class Subscriber<T> {

    private final BaseChannel mChannel;
    private final Consumer<T> mConsumer;
    private final int mTimeout;

    public Subscriber(BaseChannel channel, Consumer<T> consumer) {
        mChannel = channel;
        mConsumer = consumer;
        mTimeout = 0;
    }

    public Subscriber(Consumer<T> consumer, int timeout) {
        mChannel = null;
        mConsumer = consumer;
        mTimeout = timeout;
    }

    public BaseChannel getChannel() {
        return mChannel;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public void accept(T data) {
        mConsumer.accept(data);
    }
}
