/*
 * Base for per-data-type processors that parse socket pushes and HTTP backup responses and forward
 * the results. Subclasses share a logger tag and a per-channel last-update-time map.
 */
package com.quavovex.apibooster.data.remote.socket.processer;

import androidx.annotation.NonNull;

import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;

public abstract class BaseProcessor {

    public final String TAG = getClass().getSimpleName();
    /**
     * Keyed by channel name. Socket handlers record the latest data time here, and HTTP backup
     * handlers compare against it to drop responses older than what the socket has already
     * delivered.
     */
    public final HashMap<String, Long> mLastUpdateTimeMap = new HashMap<>();

    public abstract void processWebSocketJsonData(BaseChannel channel,
                                                  @NonNull JsonObject jsonObject,
                                                  String rawJsonString);

    public abstract void processHttpBackupJsonData(BaseChannel channel,
                                                   @NonNull JsonElement jsonElement);

}
