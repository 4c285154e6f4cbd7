/*
 * Callback carrying a channel's RealChannelInfo; WebSocketManager implements it by logging.
 */
package com.quavovex.apibooster.data.remote.socket.channel;

public interface ChannelStatusChangedListener {
    void onRealChannelStatusChanged(RealChannelInfo realChannelInfo);
}
