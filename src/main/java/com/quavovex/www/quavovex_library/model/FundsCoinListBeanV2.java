/*
 * Holds the wallet's coin list answer. Each ResultBean is one coin. Through Parcelable it can
 * travel in a Bundle or Intent, and through AliasManager it shows its alias symbol. The parcel
 * constructor and writeToParcel must keep the same field order, because Parcel values carry no
 * names and are read back by position.
 */
package com.quavovex.www.quavovex_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.alias.IAliasSymbol;

import java.util.List;

/** The wallet's coins with their balances. */
public class FundsCoinListBeanV2 {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** One coin of the wallet: balances as decimal strings, and whether deposit and withdrawal are open (1) or shut (0). */
    public static class ResultBean implements Parcelable, IAliasSymbol {
        private int id;
        private String symbol;
        private String name;
        private String totalBalance;
        private String CNYValue;
        private String balance;
        private String freeze;
        private int enable_deposit;
        private int enable_withdraw;
        private String global_forbid_info;
        private int deposit_type;
        private int confirm_count;

        /**
         * Empty constructor: ints start at 0 and strings at null until they are filled.
         */
        public ResultBean() {
        }

        /**
         * Reads in the exact order writeToParcel writes: one int, six strings, two ints, one
         * string, two ints. If writeToParcel gained a string before balance and this constructor
         * did not, balance would receive that string and freeze would receive the old balance.
         */
        protected ResultBean(Parcel in) {
            id = in.readInt();
            symbol = in.readString();
            name = in.readString();
            totalBalance = in.readString();
            CNYValue = in.readString();
            balance = in.readString();
            freeze = in.readString();
            enable_deposit = in.readInt();
            enable_withdraw = in.readInt();
            global_forbid_info = in.readString();
            deposit_type = in.readInt();
            confirm_count = in.readInt();
        }

        /**
         * flags is not used; every field is written the same way each time.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(symbol);
            dest.writeString(name);
            dest.writeString(totalBalance);
            dest.writeString(CNYValue);
            dest.writeString(balance);
            dest.writeString(freeze);
            dest.writeInt(enable_deposit);
            dest.writeInt(enable_withdraw);
            dest.writeString(global_forbid_info);
            dest.writeInt(deposit_type);
            dest.writeInt(confirm_count);
        }

        /**
         * 0: none of the written values is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild ResultBean objects from a
         * parcel, so it must stay public static final and keep its name.
         */
        public static final Creator<ResultBean> CREATOR = new Creator<ResultBean>() {
            @Override
            public ResultBean createFromParcel(Parcel in) {
                return new ResultBean(in);
            }

            @Override
            public ResultBean[] newArray(int size) {
                // Returns an array of nulls for the parcel to fill.
                return new ResultBean[size];
            }
        };

        @Override
        public String getAliasSymbol() {
            // The display name for symbol comes from AliasManager, not from the raw symbol.
            return AliasManager.getAliasSymbol(symbol);
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getName() {
            return name;
        }

        public String getTotalBalance() {
            return totalBalance;
        }

        public String getCNYValue() {
            return CNYValue;
        }

        public String getBalance() {
            return balance;
        }

        public String getFreeze() {
            return freeze;
        }

        public int getEnable_deposit() {
            return enable_deposit;
        }

        public int getEnable_withdraw() {
            return enable_withdraw;
        }

        public String getGlobal_forbid_info() {
            return global_forbid_info;
        }

        public int getDeposit_type() {
            return deposit_type;
        }

        public int getConfirm_count() {
            return confirm_count;
        }
    }
}
