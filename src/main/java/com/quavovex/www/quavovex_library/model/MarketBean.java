/*
 * MarketBean only scopes ResultBean, which holds one trading pair's market figures as strings. A
 * ResultBean can be passed through a parcel, copied with clone and shown by alias through
 * AliasManager. It also derives a "COIN/CURRENCY" label, lastRote as a number, and whether the
 * pair is still waiting to open. The total cap is reached through two getter and setter pairs that
 * share one field. The parcel constructor must read the fields in the order writeToParcel writes
 * them.
 */
package com.quavovex.www.quavovex_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.alias.IAliasSymbol;

/**
 * The market list: one ResultBean a trading pair with its latest 24-hour figures.
 */
public class MarketBean {

    public static class ResultBean implements Parcelable, Cloneable, IAliasSymbol {
        private int id;
        private int pair_type;
        private int is_hide;
        /**
         * Strings start as "" rather than null, so a bean built with the empty constructor joins
         * cleanly: getSlashPair gives "/" instead of "null/null". A setter or a parcel can still
         * put null in.
         */
        private String coin_symbol = "";
        private String currency_symbol = "";
        private String last = "";
        private String lastUsd = "";
        private String lastRote = "";
        private String percent = "";
        private String amount = "";
        private String vol24H = "";
        /** The coin's total market cap; totalCapNumber is the same value. */
        private String total_cap = "";
        /** 1 rising, -1 falling, 0 unchanged. */
        private int colorStatus;
        /** When the pair opens for trading, in ms. */
        private long onLineTime;
        /**
         * contract and margin travel through the parcel as one byte each, 1 for true.
         */
        private boolean contract;
        private boolean margin;

        public ResultBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPair_type() {
            return pair_type;
        }

        public void setPair_type(int pair_type) {
            this.pair_type = pair_type;
        }

        public int getIs_hide() {
            return is_hide;
        }

        public void setIs_hide(int is_hide) {
            this.is_hide = is_hide;
        }

        public String getCoin_symbol() {
            return coin_symbol;
        }

        public void setCoin_symbol(String coin_symbol) {
            this.coin_symbol = coin_symbol;
        }

        public String getCurrency_symbol() {
            return currency_symbol;
        }

        public void setCurrency_symbol(String currency_symbol) {
            this.currency_symbol = currency_symbol;
        }

        /** "BTC/USDT". */
        public String getSlashPair() {
            // With coin "ETH" and currency "BTC" this gives "ETH/BTC". Nothing is checked, so a
            // null field prints as "null".
            return coin_symbol + "/" + currency_symbol;
        }

        public String getLast() {
            return last;
        }

        public void setLast(String last) {
            this.last = last;
        }

        public String getLastUsd() {
            return lastUsd;
        }

        public void setLastUsd(String lastUsd) {
            this.lastUsd = lastUsd;
        }

        public String getLastRote() {
            return lastRote;
        }

        public void setLastRote(String lastRote) {
            this.lastRote = lastRote;
        }

        /** lastRote as a number, 0 when it is not one. */
        public double getLastRoteForCalc() {
            // Any failure reads as 0. "1.5" gives 1.5, while "" or "2.1%" throw
            // NumberFormatException and null throws NullPointerException, and both are caught.
            try {
                return Double.parseDouble(lastRote);
            } catch (Exception e) {
                return 0;
            }
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getVol24H() {
            return vol24H;
        }

        public void setVol24H(String vol24H) {
            this.vol24H = vol24H;
        }

        public String getTotal_cap() {
            return total_cap;
        }

        public void setTotal_cap(String total_cap) {
            this.total_cap = total_cap;
        }

        public String getTotalCapNumber() {
            return total_cap;
        }

        /** The market-value sort reads total_cap, so this writes that field. */
        public void setTotalCapNumber(String totalCapNumber) {
            this.total_cap = totalCapNumber;
        }

        public int getColorStatus() {
            return colorStatus;
        }

        public void setColorStatus(int colorStatus) {
            this.colorStatus = colorStatus;
        }

        public long getOnLineTime() {
            return onLineTime;
        }

        public void setOnLineTime(long onLineTime) {
            this.onLineTime = onLineTime;
        }

        /** A pair that is listed but not open for trading yet. */
        public boolean isNewCoin() {
            // Compared with the device clock at each call, so the same bean turns false once
            // onLineTime passes. An unset onLineTime of 0 gives false.
            return onLineTime > System.currentTimeMillis();
        }

        public boolean isContract() {
            return contract;
        }

        public void setContract(boolean contract) {
            this.contract = contract;
        }

        public boolean isMargin() {
            return margin;
        }

        public void setMargin(boolean margin) {
            this.margin = margin;
        }

        @Override
        public String getAliasSymbol() {
            // Uses the coin symbol, not the currency, for the alias.
            return AliasManager.getAliasSymbol(coin_symbol);
        }

        /**
         * A field-by-field copy. Every field is a primitive or an immutable String, so changing
         * the copy leaves the original as it was. The class implements Cloneable, so the caught
         * exception cannot arise and is turned into an AssertionError.
         */
        @Override
        public ResultBean clone() {
            try {
                return (ResultBean) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        /**
         * Reads three ints, nine strings, one int, one long and two bytes, in exactly the order
         * writeToParcel writes them. Each byte becomes a boolean by comparing it with 0.
         */
        protected ResultBean(Parcel in) {
            id = in.readInt();
            pair_type = in.readInt();
            is_hide = in.readInt();
            coin_symbol = in.readString();
            currency_symbol = in.readString();
            last = in.readString();
            lastUsd = in.readString();
            lastRote = in.readString();
            percent = in.readString();
            amount = in.readString();
            vol24H = in.readString();
            total_cap = in.readString();
            colorStatus = in.readInt();
            onLineTime = in.readLong();
            contract = in.readByte() != 0;
            margin = in.readByte() != 0;
        }

        /**
         * The order here must match the parcel constructor, since Parcel stores values by position
         * only. Booleans go out as byte 1 or 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(pair_type);
            dest.writeInt(is_hide);
            dest.writeString(coin_symbol);
            dest.writeString(currency_symbol);
            dest.writeString(last);
            dest.writeString(lastUsd);
            dest.writeString(lastRote);
            dest.writeString(percent);
            dest.writeString(amount);
            dest.writeString(vol24H);
            dest.writeString(total_cap);
            dest.writeInt(colorStatus);
            dest.writeLong(onLineTime);
            dest.writeByte((byte) (contract ? 1 : 0));
            dest.writeByte((byte) (margin ? 1 : 0));
        }

        /**
         * 0: no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this public static CREATOR by name to rebuild beans from a parcel.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                return new ResultBean[size];
            }
        };
    }
}
