package com.quavovex.apibooster.data.remote.socket.receiver;

import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.quavovex.apibooster.data.remote.socket.websocket.WebSocketManager;
import com.quavovex.apibooster.util.log.MyLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Where pushed and backup JSON enter the SDK: each goes to its channel's processor. One at a time,
 * since the processors keep per-channel state.
 */
public final class JsonDataReceiver {

    private static final String TAG = "JsonDataReceiver";

    private JsonDataReceiver() {
    }

    /**
     * A push {"channel": name, ...} for a subscribed channel; it also marks the channel as fresh.
     */
    public static synchronized void onReceivedWebSocketJsonData(WebSocketManager webSocketManager, String text) {
        JsonObject jsonObject = JsonParser.parseString(text).getAsJsonObject();
        JsonElement channelName = jsonObject.get("channel");
        BaseChannel channel = channelName == null ? null : webSocketManager.getChannel(channelName.getAsString());
        if (channel == null) {
            MyLog.d(TAG, "push ignored, no such channel subscribed", text);
            return;
        }
        channel.updateLastUpdateTime();
        channel.getDataProcessor().processWebSocketJsonData(channel, jsonObject, text);
    }

    public static synchronized void onReceivedHttpBackupJsonData(BaseChannel channel, JsonElement jsonElement) {
        channel.getDataProcessor().processHttpBackupJsonData(channel, jsonElement);
    }
}
