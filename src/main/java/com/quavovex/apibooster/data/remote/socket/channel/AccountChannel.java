package com.quavovex.apibooster.data.remote.socket.channel;

import com.quavovex.apibooster.data.remote.socket.processer.AccountProcessor;
import com.quavovex.apibooster.data.remote.socket.websocket.PushType;
import com.quavovex.apibooster.util.thread.ExecutorUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

/**
 * The signed-in user's pushes (pending orders and the like). Each push names its user, which
 * AccountProcessor checks; HTTP backups go out only while a user is signed in.
 */
public class AccountChannel extends BaseChannel {

    public AccountChannel(PushType pushType) {
        super(pushType,
                "ALL_ALL_account",
                false,
                30000,
                60000,
                30000,
                30000,
                false,
                false,
                false,
                ExecutorUtils.getMarketChannelHttpRequestExecutor(),
                ExecutorUtils.getMarketChannelHttpRequestScheduler(),
                AccountProcessor.getInstance());
    }

    /**
     * Account data has no HTTP backup path (AccountProcessor ignores backups).
     */
    @Override
    public Observable<JsonObject> getHttpRequester() {
        return null;
    }

    @Override
    public String validateHttpResponse(JsonObject jsonObject) {
        return null;
    }
}
