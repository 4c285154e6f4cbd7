/*
 * A channel's reported state; RealChannelInfo starts each one at NORMAL.
 */
package com.quavovex.apibooster.data.remote.socket.channel;

public enum ChannelStatus {
    NORMAL,
    TIMEOUT
}
