/*
 * Turns account socket pushes into AccountData and hands them to the AccountProvider singleton.
 * Each message is first checked against the logged-in user's ID from AccountManager and dropped
 * with a warning if the IDs differ. A pending-order payload has its short keys renamed to
 * descriptive ones and is rewrapped under orderpending, while any other payload is forwarded
 * unchanged. HTTP backup data is ignored.
 */
package com.quavovex.apibooster.data.remote.socket.processer;

import androidx.annotation.NonNull;

import com.quavovex.apibooster.account.AccountManager;
import com.quavovex.apibooster.data.bean.AccountData;
import com.quavovex.apibooster.data.remote.socket.channel.BaseChannel;
import com.quavovex.apibooster.data.remote.socket.provider.AccountProvider;
import com.quavovex.apibooster.util.log.MyLog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class AccountProcessor extends BaseProcessor {

    private static final AccountProcessor sInstance = new AccountProcessor();

    private AccountProcessor() {
    }

    public static AccountProcessor getInstance() {
        return sInstance;
    }

    /**
     * Compares the message uid with the local user ID. The equals call is made on the local value,
     * and a message without a uid member throws.
     */
    private boolean isCurrentAccountData(JsonObject jsonObject) {
        String dataUid = jsonObject.get("uid").getAsString();
        String localUid = AccountManager.getUserID();
        return localUid.equals(dataUid);
    }

    @Override
    public void processWebSocketJsonData(BaseChannel channel,
                                         @NonNull JsonObject jsonObject,
                                         String rawJsonString) {
        if (!isCurrentAccountData(jsonObject)) {
            MyLog.w(TAG, "Not current account data", "local user id",
                    AccountManager.getUserID(), "channel", channel, "data", jsonObject);
            return;
        }

        JsonObject d = jsonObject.getAsJsonObject("d");
        AccountData accountData = new AccountData();

        // getAsJsonObject returns null when the key is absent, which selects the plain branch
        // below.
        JsonObject orderpending = d.getAsJsonObject("orderpending");
        if (orderpending != null) {
            // Maps abbreviated keys to full names: cid becomes client_oid, bs becomes coin_symbol
            // and qs becomes currency_symbol. A key missing from the push is stored as JSON null
            // by JsonObject.add.
            JsonObject realD = new JsonObject();
            realD.add("id", orderpending.get("id"));
            realD.add("client_oid", orderpending.get("cid"));
            realD.add("account_type", orderpending.get("at"));
            realD.add("coin_symbol", orderpending.get("bs"));
            realD.add("currency_symbol", orderpending.get("qs"));
            realD.add("price", orderpending.get("p"));
            realD.add("deal_price", orderpending.get("dp"));
            realD.add("amount", orderpending.get("a"));
            realD.add("deal_amount", orderpending.get("da"));
            realD.add("deal_money", orderpending.get("dm"));
            realD.add("deal_count", orderpending.get("dc"));
            realD.add("order_from", orderpending.get("of"));
            realD.add("order_side", orderpending.get("os"));
            realD.add("order_type", orderpending.get("ot"));
            realD.add("status", orderpending.get("s"));
            realD.add("createdAt", orderpending.get("ct"));

            // The renamed object is nested under orderpending so consumers see the same top-level
            // key as the incoming payload.
            JsonObject realDJsonObject = new JsonObject();
            realDJsonObject.add("orderpending", realD);

            accountData.setJsonObject(realDJsonObject);
            MyLog.d(TAG, "received accountData-orderpending", "channel", channel, "local user id",
                    AccountManager.getUserID(), "data", accountData);
            // The true flag marks socket-sourced data, matching the false that the HTTP backup
            // paths pass in the other processors.
            AccountProvider.getInstance().onReceivedData(true, channel, accountData);
        } else {
            accountData.setJsonObject(d);
            MyLog.d(TAG, "received accountData", "channel", channel, "local user id",
                    AccountManager.getUserID(), "data", accountData);
            AccountProvider.getInstance().onReceivedData(true, channel, accountData);
        }
    }

    /**
     * Account HTTP backup responses are discarded, so only socket pushes reach the provider.
     */
    @Override
    public void processHttpBackupJsonData(BaseChannel channel, JsonElement jsonElement) {
    }

}
