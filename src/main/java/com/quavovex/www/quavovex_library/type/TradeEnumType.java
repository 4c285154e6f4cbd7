package com.quavovex.www.quavovex_library.type;

/**
 * The trade enums: the kind of account an order or balance belongs to, and the side of a trade.
 * Each carries the number that the server and the screens' arguments use for it.
 */
public final class TradeEnumType {
    private TradeEnumType() {
    }

    public enum AccountType {
        TOKEN(1), MARGIN(2), CONTRACT(3), CONTRACT_COIN(4), MARGIN_CROSS(5), GRID(6);

        private final int flag;

        AccountType(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }

        /** Isolated and cross margin both count as margin. */
        public boolean isMargin() {
            return this == MARGIN || this == MARGIN_CROSS;
        }

        /** The account type with this flag, or null when no type has it. */
        public static AccountType select(int flag) {
            for (AccountType type : values()) {
                if (type.flag == flag) {
                    return type;
                }
            }
            return null;
        }

        public static boolean isMargin(int flag) {
            AccountType type = select(flag);
            return type != null && type.isMargin();
        }
    }

    /** The side of a trade, with the order_side number the server uses (1 buy, 2 sell). */
    public enum TradeType {
        BUY(1), SELL(2);

        private final int flag;

        TradeType(int flag) {
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }
    }
}
