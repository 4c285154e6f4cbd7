/*
 * Turns numeric codes from order and product data into localized labels read from string
 * resources, and holds the code constants that these lookups and their callers compare against.
 * Most lookups read strings through BaseApplication.getContext(); the private bank lookups use the
 * context passed in. The string lookups return "" for codes they do not list, except orderFrom,
 * which falls back to a generic pending label.
 */
package com.quavovex.www.quavovex_library.utils;

import android.content.Context;

import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.type.TradeEnumType;
import com.frank.www.base_library.application.BaseApplication;

public class OrderUtils {
    /*--- order_from ---*/
    public static final int QUICK_CLOSE = 16;
    /**
     * Order source codes handled by orderFrom; only 7, 8, 10, 16, 17, 18 and 19 have their own
     * label, so 9 and 11 to 15 show the default label.
     */
    public static final int STRATEGY_PROFIT_LOSS = 17;
    public static final int OPPOSE_OPEN = 18;
    public static final int ONE_KEY_CLOSE = 19;
    public static final int STRATEGY_PLAN = 7;
    public static final int STRATEGY_ICE = 8;
    public static final int STRATEGY_TIME = 9;
    public static final int STRATEGY_TRACK = 10;
    public static final int MARGIN_ARBITRAGE = 15;
    public static final int MARKET_MAKING = 11;
    public static final int MARKET_MAKING_TRADESELF = 12;
    public static final int CONTRACT_COPYTRADING = 13;
    public static final int CONTRACT_GRID_TRADING = 14;

    /**
     * The separator of code and label in the status_product_bank entries
     * (getStautsPrivateBankProduct).
     */
    public static final String SEPARATOR = ",,";

    public static final int spot_order_side_all = 0;
    public static final int spot_side_buy = 1;
    public static final int spot_side_sell = 2;

    public static final int cbu_side_open_l = 1;
    public static final int cbu_side_open_s = 2;
    public static final int cbu_side_close_l = 3;
    public static final int cbu_side_close_s = 4;

    public static final int order_side_up = 1;
    public static final int order_side_fall = 2;

    /**
     * isMarket compares against the literal 2, the same value as cp_order_type_bbo.
     */
    public static final int cp_order_type_limit = 0;
    public static final int cp_order_type_bbo = 2;

    /**
     * Types 1 to 6 map to card titles; any other value returns "".
     */
    public static String getCardTitle(int type) {
        String title = "";
        switch (type) {
            case 1:
                title = BaseApplication.getContext().getString(R.string.lab_financial_card_new_users);
                break;
            case 2:
                title = BaseApplication.getContext().getString(R.string.lab_financial_card_old_users);
                break;
            case 3:
                title = BaseApplication.getContext().getString(R.string.lab_financial_card_vip_users);
                break;
            case 4:
                title = BaseApplication.getContext().getString(R.string.lab_financial_card_old_users_manager);
                break;
            case 5:
                title = BaseApplication.getContext().getString(R.string.lab_financial_card_quavovex);
                break;
            case 6:
                title = BaseApplication.getContext().getString(R.string.lab_financial_card_pro_users);
                break;
        }
        return title;
    }

    public static String getSideText(int side, int stop_status) {
        String suffix;
        // Only stop_status 1 selects the profit label; every other value, including 0, selects the
        // loss label.
        if (stop_status == 1) {
            suffix = BaseApplication.getContext().getString(R.string.stop_profit);
        } else {
            suffix = BaseApplication.getContext().getString(R.string.stop_loss);
        }
        // Only sides 3 and 4 produce text, e.g. side 4 with stop_status 1 gives the cs label, a
        // slash, then the stop-profit label; other sides return "" even though the suffix is
        // already loaded.
        switch (side) {
            default:
                return "";
            case cbu_side_close_s:
                return BaseApplication.getContext().getString(R.string.lab_flag_coin_contract_cs)
                        + "/" + suffix;
            case cbu_side_close_l:
                return BaseApplication.getContext().getString(R.string.lab_flag_coin_contract_cl)
                        + "/" + suffix;
        }
    }

    public static boolean isPositionLimit(int side, int position_status) {
        // && binds tighter than ||, so this is true for the BUY flag with status 3 or the SELL
        // flag with status 4, and false for any other pair.
        return side == TradeEnumType.TradeType.BUY.getFlag() && position_status == 3 || side == TradeEnumType.TradeType.SELL.getFlag() && position_status == 4;
    }

    public static String getStautsPrivateBankProduct(Context mContext, int type) {
        // Each array entry must be "code,,label"; the first entry whose code equals type wins, so
        // an entry "3,,X" returns "X" for type 3. A non-numeric code makes Integer.parseInt throw
        // NumberFormatException.
        for (String str : mContext.getResources().getStringArray(R.array.status_product_bank)) {
            String[] strs = str.split(SEPARATOR);
            if (type == Integer.parseInt(strs[0]))
                return strs[1];
        }
        return "";
    }

    public static String getStautsPrivateBankProductCurrent(Context mContext, int type) {
        String state = "";
        // Only type 1 has a label; 0, 2 and every other value leave the empty string.
        switch (type) {
            case 1:
                state = mContext.getString(R.string.private_bank_no_limit);
                break;
            case 0:
            case 2:
                break;
        }
        return state;
    }

    public static String getStautsPrivateBankProductSaveMoney(Context mContext, int type) {
        String state = "";
        // Codes 0 to 4 map to successive status labels; other values return "".
        switch (type) {
            case 0:
                state = mContext.getString(R.string.lab_item_about_begin);
                break;
            case 1:
                state = mContext.getString(R.string.btr_bot_state_doing);
                break;
            case 2:
                state = mContext.getString(R.string.done_implemented);
                break;
            case 3:
                state = mContext.getString(R.string.bmf_cbb_status_interest_accruing);
                break;
            case 4:
                state = mContext.getString(R.string.bmf_cbb_status_interest_settled);
                break;
        }
        return state;
    }

    public static String orderFrom(int type) {
        String str;
        // Any code without its own case, including 9 and 11 to 15, gets the pending label.
        switch (type) {
            case QUICK_CLOSE:
                str = BaseApplication.getContext().getString(R.string.txt_lightning_close);
                break;
            case STRATEGY_PLAN:
                str = BaseApplication.getContext().getString(R.string.pending_plan_title);
                break;
            case STRATEGY_ICE:
                str = BaseApplication.getContext().getString(R.string.pending_berg_title);
                break;
            case STRATEGY_TRACK:
                str = BaseApplication.getContext().getString(R.string.btr_pop_strategy_trailing);
                break;
            case STRATEGY_PROFIT_LOSS:
                str = BaseApplication.getContext().getString(R.string.tv_c_control_profit);
                break;
            case OPPOSE_OPEN:
                str = BaseApplication.getContext().getString(R.string.lab_reverse_open);
                break;
            case ONE_KEY_CLOSE:
                str = BaseApplication.getContext().getString(R.string.btr_close_order_fast);
                break;
            default:
                str = BaseApplication.getContext().getString(R.string.trans_nor_pending);
                break;
        }
        return str;
    }

    /**
     * Only order type 2 counts as market; the result is a boxed Boolean.
     */
    public static Boolean isMarket(int order_type) {
        return order_type == 2;
    }
}
