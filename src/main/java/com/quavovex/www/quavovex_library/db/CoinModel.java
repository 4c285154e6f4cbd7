package com.quavovex.www.quavovex_library.db;

import org.litepal.crud.LitePalSupport;

/**
 * A trading pair kept in the local database, with its favourite mark: favorities "1" or "0",
 * sort its place in the favourite list, username the user it was marked for, localFavorite "1"
 * when it was a favourite while signed out. coin_id is the pair's id on the server.
 */
public class CoinModel extends LitePalSupport {
    private long id;
    private int coin_id;
    private String coin_symbol;
    private String currency_symbol;
    private String slashPair;
    private String favorities;
    private String username;
    private int sort;
    private String localFavorite;

    public CoinModel() {
    }

    /** A pair of the market list, e.g. 7, "BTC", "USDT", with the favourite mark given. */
    public CoinModel(int coin_id, String coin_symbol, String currency_symbol, String favorities) {
        this.coin_id = coin_id;
        this.coin_symbol = coin_symbol;
        this.currency_symbol = currency_symbol;
        this.slashPair = coin_symbol + "/" + currency_symbol;
        this.favorities = favorities;
    }

    public long getId() {
        return id;
    }

    public int getCoin_id() {
        return coin_id;
    }

    public String getCoin_symbol() {
        return coin_symbol;
    }

    public String getCurrency_symbol() {
        return currency_symbol;
    }

    public String getSlashPair() {
        return slashPair;
    }

    public String getFavorities() {
        return favorities;
    }

    public void setFavorities(String favorities) {
        this.favorities = favorities;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
