/*
 * Orders and filters lists of market beans for display, and orders search results by how closely
 * they match a query. One shared instance, obtained through getInstance, builds a comparator for
 * each sort mode in its constructor. sort copies the input, applies the filter that some modes
 * need, sorts with that mode's comparator and reverses the copy when asked. The main-pair list is
 * instance state that setMainPairs can replace, and the two search-match methods sort the caller's
 * list in place with one shared ranking.
 */
package com.quavovex.www.quavovex_library.utils;

import android.text.TextUtils;

import com.quavovex.www.quavovex_library.alias.AliasManager;
import com.quavovex.www.quavovex_library.alias.IAliasSymbol;
import com.quavovex.www.quavovex_library.manager.MarketPairManager;
import com.quavovex.www.quavovex_library.model.MarketBean;
import com.quavovex.www.quavovex_library.product.QuavovexProduct;
import com.blankj.utilcode.util.StringUtils;
import com.frank.www.base_library.utils.PairUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.math.NumberUtils;

public class SortHelper {

    private Comparator<MarketBean.ResultBean> lastPriceCompare;
    private Comparator<MarketBean.ResultBean> amountCompare;
    private Comparator<MarketBean.ResultBean> limitCompare;
    private Comparator<MarketBean.ResultBean> nameCompare;
    private Comparator<MarketBean.ResultBean> newCoinCompare;
    private Comparator<MarketBean.ResultBean> cnyAmountCompare; //成交额排序
    private Comparator<MarketBean.ResultBean> deFiCompare; //DeFi排序
    private Comparator<MarketBean.ResultBean> gameFiCompare; //GameFi排序
    private Comparator<MarketBean.ResultBean> marketStableCompare; //市场稳定币排序
    private Comparator<MarketBean.ResultBean> marketValueAscCompare; //市值排序，升序
    private Comparator<MarketBean.ResultBean> marketValueDescCompare; //市值排序，降序

    private static volatile SortHelper instance;
    private static final Lock lock = new ReentrantLock();
    /**
     * Default order for MAIN_COIN; setMainPairs replaces it but keeps this list when given null or
     * an empty list.
     */
    private List<String> mainCoinList = Arrays.asList("XRP_USDT", "LTC_USDT", "LINK_USDT", "BCH_USDT", "DOT_USDT", "BSV_USDT", "EOS_USDT", "TRX_USDT", "NEO_USDT", "ATOM_USDT");

    /**
     * Order matters: initDeFiComparator and initGameFiComparator copy limitCompare, so they must
     * run after initLimitComparator or those two fields would stay null.
     */
    private SortHelper() {
        initAmountComparator();
        initLastPriceComparator();
        initLimitComparator();
        initNameComparator();
        initNewCoinComparator();
        initCnyAmountComparator();
        initDeFiComparator();
        initGameFiComparator();
        initMarketStableComparator();
        initMarketValueComparator();
    }

    /**
     * Double.compare places NaN above every other value and -0.0 below 0.0, so the comparators
     * built on it stay consistent for those values too.
     */
    private int compare(Double a, Double b) {
        return Double.compare(a, b);
    }

    /** Whether the text parses as a double; one that doesn't ranks below every number. */
    private static boolean isDouble(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public enum MarketOrder {
        AMOUNT,
        LAST_PRICE,
        MAIN_COIN,
        LIMIT,
        UP_AND_DOWN,
        VALUE_AMOUNT,
        NAME,
        NEW_COIN,
        CNY_AMOUNT, //成交额-USDT
        DE_FI, //成交额-DeFi
        GAME_FI, //GameFi
        MARKET_STABLE, //市场稳定币
        MARKET_VALUE; //市值
    }

    private void initAmountComparator() {
        // An amount that fails to parse ranks below every number, and level with another such.
        this.amountCompare = (c1, c2) -> {
            try {
                return compare(Double.parseDouble(c1.getAmount()), Double.parseDouble(c2.getAmount()));
            } catch (Exception e) {
                return Boolean.compare(isDouble(c1.getAmount()), isDouble(c2.getAmount()));
            }
        };
    }

    private void initCnyAmountComparator() {
        // Orders by 24-hour volume, read from the product for each bean's pair type, times
        // getLastRoteForCalc. Any exception, such as an unparseable volume, makes the two beans
        // compare as equal, so such beans have no fixed place in the result.
        this.cnyAmountCompare = (c1, c2) -> {
            try {
                QuavovexProduct product = QuavovexProduct.Companion.getInstance(c1.getPair_type());
                QuavovexProduct product2 = QuavovexProduct.Companion.getInstance(c2.getPair_type());
                double r1 = Double.parseDouble(product.getVol24H(c1));
                r1 = r1 * c1.getLastRoteForCalc();
                double r2 = Double.parseDouble(product2.getVol24H(c2));
                r2 = r2 * c2.getLastRoteForCalc();
                return compare(r1, r2);
            } catch (Exception e) {
                return 0;
            }
        };
    }

    private void initDeFiComparator() {
        // DeFi ordering is the change-percent ordering; only the filter applied before it differs.
        this.deFiCompare = limitCompare;
    }

    private void initGameFiComparator() {
        this.gameFiCompare = limitCompare;
    }

    private void initLastPriceComparator() {
        // Same rule as the amount comparator, applied to getLastRote.
        this.lastPriceCompare = (c1, c2) -> {
            try {
                return compare(Double.parseDouble(c1.getLastRote()), Double.parseDouble(c2.getLastRote()));
            } catch (Exception e) {
                return Boolean.compare(isDouble(c1.getLastRote()), isDouble(c2.getLastRote()));
            }

        };
    }

    private void initLimitComparator() {
        // A null bean or empty percent ranks lowest, then a non-numeric one; two alike are level.
        // "+" and "%" are stripped before parsing, e.g. "+3.5%" becomes 3.5.
        this.limitCompare = (c1, c2) -> {
            if (c1 == null || TextUtils.isEmpty(c1.getPercent())) {
                return c2 == null || TextUtils.isEmpty(c2.getPercent()) ? 0 : -1;
            }
            if (c2 == null || TextUtils.isEmpty(c2.getPercent())) {
                return 1;
            }
            String val1 = c1.getPercent().replaceAll("%", "").replaceAll("\\+", "");
            String val2 = c2.getPercent().replaceAll("%", "").replaceAll("\\+", "");
            if (!NumberUtils.isNumber(val1)) {
                return NumberUtils.isNumber(val2) ? -1 : 0;
            }
            if (!NumberUtils.isNumber(val2)) {
                return 1;
            }
            return compare(Double.parseDouble(val1), Double.parseDouble(val2));
        };
    }

    private void initMarketStableComparator() {
        // Ascending by id.
        this.marketStableCompare = (c1, c2) -> c1.getId() - c2.getId();
    }

    private void initMarketValueComparator() {
        // Non-numeric caps sort before numeric ones, level with each other; numeric caps ascend.
        // This comparator is only used when isReversed is true.
        this.marketValueAscCompare = (c1, c2) -> {
            if (NumberUtils.isNumber(c1.getTotal_cap()) && !NumberUtils.isNumber(c2.getTotal_cap())) {
                return 1;
            } else if (NumberUtils.isNumber(c1.getTotal_cap()) && NumberUtils.isNumber(c2.getTotal_cap())) {
                return new BigDecimal(c1.getTotal_cap()).compareTo(new BigDecimal(c2.getTotal_cap()));
            } else {
                return NumberUtils.isNumber(c2.getTotal_cap()) ? -1 : 0;
            }
        };
        // Numeric caps run from largest to smallest here; non-numeric caps still sort before
        // numeric ones and are level with each other.
        this.marketValueDescCompare = (c1, c2) -> {
            if (NumberUtils.isNumber(c1.getTotal_cap()) && !NumberUtils.isNumber(c2.getTotal_cap())) {
                return 1;
            } else if (NumberUtils.isNumber(c1.getTotal_cap()) && NumberUtils.isNumber(c2.getTotal_cap())) {
                return -new BigDecimal(c1.getTotal_cap()).compareTo(new BigDecimal(c2.getTotal_cap()));
            } else if (!NumberUtils.isNumber(c1.getTotal_cap()) && NumberUtils.isNumber(c2.getTotal_cap())) {
                return -1;
            } else {
                return 0;
            }
        };
    }

    private void initNameComparator() {
        // Descending by upper-cased coin symbol, because name2 is compared against name1: ETH
        // sorts before BTC. Integer.compare folds the difference to -1, 0 or 1.
        this.nameCompare = (c1, c2) -> {
            String name1 = c1.getCoin_symbol().toUpperCase();
            String name2 = c2.getCoin_symbol().toUpperCase();
            try {
                return Integer.compare(name2.compareTo(name1), 0);
            } catch (Exception e) {
                return -1;
            }
        };
    }

    private void initNewCoinComparator() {
        // Ascending by id, so with no reversal lower ids come first.
        this.newCoinCompare = (c1, c2) -> Integer.compare(c1.getId(), c2.getId());
    }

    public static SortHelper getInstance() {
        // Double-checked locking: the volatile field lets callers skip the lock once the instance
        // exists, and the second check stops two threads that both saw null from building two
        // instances.
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new SortHelper();
            }
            lock.unlock();
        }
        return instance;
    }

    public void setMainPairs(List<String> mainPairs) {
        if (mainPairs != null && !mainPairs.isEmpty()) {
            this.mainCoinList = mainPairs;
        }
    }

    /**
     * Null or empty input and a null order return the very same list object. Otherwise the result
     * is a new list and sourceList is left unchanged; filtering modes can return fewer beans than
     * were given.
     */
    public List<MarketBean.ResultBean> sort(List<MarketBean.ResultBean> sourceList, MarketOrder order, boolean isReversed) {
        if (sourceList == null) {
            return sourceList;
        }
        if (sourceList.isEmpty()) {
            return sourceList;
        }
        if (order == null) {
            return sourceList;
        }
        List<MarketBean.ResultBean> targetList = new ArrayList<>(sourceList);
        switch (order) {
            case NAME:
                Collections.sort(targetList, nameCompare);
                break;
            case MAIN_COIN:
                filterMainCoin(targetList, mainCoinList);
                // Reversal is switched off so the main pairs stay in mainCoinList order.
                isReversed = false;
                break;
            case UP_AND_DOWN:
                // UP_AND_DOWN sorts every bean by change percent, while LIMIT first keeps only
                // USDT pairs with enough turnover.
                Collections.sort(targetList, limitCompare);
                break;
            case LIMIT:
                filterIncrease(targetList);
                Collections.sort(targetList, limitCompare);
                break;
            case AMOUNT:
                Collections.sort(targetList, amountCompare);
                break;
            case LAST_PRICE:
                Collections.sort(targetList, lastPriceCompare);
                break;
            case NEW_COIN:
                Collections.sort(targetList, newCoinCompare);
                break;
            case VALUE_AMOUNT:
                Collections.sort(targetList, cnyAmountCompare);
                break;
            case CNY_AMOUNT:
                filterCNYAmountPairs(targetList);
                Collections.sort(targetList, cnyAmountCompare);
                break;
            case DE_FI:
                filterDeFiPairs(targetList);
                Collections.sort(targetList, deFiCompare);
                break;
            case GAME_FI:
                filterGameFiPairs(targetList);
                Collections.sort(targetList, gameFiCompare);
                break;
            case MARKET_STABLE:
                Collections.sort(targetList, marketStableCompare);
                break;
            case MARKET_VALUE:
                // Both branches end with a reverse and return early, skipping the general reversal
                // below. With caps 10, 50, 100 and one non-numeric X: not reversed sorts to X,
                // 100, 50, 10 and flips to 10, 50, 100, X; reversed sorts to X, 10, 50, 100 and
                // flips to 100, 50, 10, X. Non-numeric caps end up last either way.
                if (!isReversed) {
                    Collections.sort(targetList, marketValueDescCompare);
                } else {
                    Collections.sort(targetList, marketValueAscCompare);
                }
                //市值因为有空项,所以要用特殊方法来解决.
                Collections.reverse(targetList);
                return targetList;
            default:
                break;
        }
        if (isReversed) {
            Collections.reverse(targetList);
        }
        return targetList;
    }

    private void filterMainCoin(List<MarketBean.ResultBean> targetList, List<String> mainList) {
        // Walks mainList from last to first and moves each found bean to the front, so the main
        // pairs end up ahead of the rest in mainList order, and the rest keep their relative
        // order. For mainList A, B: B moves to the front, then A goes ahead of it. A pair with no
        // matching bean is skipped.
        for (int i = mainList.size() - 1; i >= 0; i--) {
            MarketBean.ResultBean bean = ListUtils.findFirst(targetList, new SamePairPredicate(mainList.get(i)));
            if (bean != null) {
                targetList.remove(bean);
                targetList.add(0, bean);
            }
        }
    }

    private void filterIncrease(List<MarketBean.ResultBean> targetList) {
        Iterator<MarketBean.ResultBean> iterator = targetList.iterator();
        while (iterator.hasNext()) {
            MarketBean.ResultBean resultBean = iterator.next();
            if (!TextUtils.equals(resultBean.getCurrency_symbol(), "USDT")) {
                iterator.remove();
            } else {
                // A USDT pair is kept only when its 24-hour volume times its USD price, truncated
                // to an int, reaches 20000; a volume of 1000 at 19.99 gives 19990 and is removed.
                if (BigDecimalUtils.INSTANCE.getBigDecimalSafe(resultBean.getVol24H()).multiply(BigDecimalUtils.INSTANCE.getBigDecimalSafe(resultBean.getLastUsd())).intValue() < 20000) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Keeps only USDT-quoted beans, with no turnover threshold, unlike filterIncrease.
     */
    private void filterCNYAmountPairs(List<MarketBean.ResultBean> targetList) {
        Iterator<MarketBean.ResultBean> iterator = targetList.iterator();
        while (iterator.hasNext()) {
            MarketBean.ResultBean bean = iterator.next();
            if (!TextUtils.equals(bean.getCurrency_symbol(), "USDT")) {
                iterator.remove();
            }
        }
    }

    private void filterDeFiPairs(List<MarketBean.ResultBean> targetList) {
        Iterator<MarketBean.ResultBean> iterator = targetList.iterator();
        while (iterator.hasNext()) {
            MarketBean.ResultBean bean = iterator.next();
            // A bean survives only if it is quoted in USDT, its coin symbol starts with neither 4
            // nor 5, it is not hidden, its pair type is 6, and it passes the same 20000 turnover
            // threshold as filterIncrease.
            if (!TextUtils.equals(bean.getCurrency_symbol(), "USDT")) {
                iterator.remove();
            } else if (bean.getCoin_symbol().startsWith("4") || bean.getCoin_symbol().startsWith("5")) {
                iterator.remove();
            } else if (bean.getIs_hide() == 1) {
                iterator.remove();
            } else if (bean.getPair_type() != 6) {
                iterator.remove();
            } else {
                if (BigDecimalUtils.INSTANCE.getBigDecimalSafe(bean.getVol24H()).multiply(BigDecimalUtils.INSTANCE.getBigDecimalSafe(bean.getLastUsd())).intValue() < 20000) {
                    iterator.remove();
                }
            }
        }
    }

    private void filterGameFiPairs(List<MarketBean.ResultBean> targetList) {
        List<String> filteredPairList = MarketPairManager.INSTANCE.getFilteredPairStringList("GameFi");
        // An empty GameFi pair list empties the result instead of leaving it unfiltered.
        if (filteredPairList.isEmpty()) {
            targetList.clear();
            return;
        }
        Iterator<MarketBean.ResultBean> iterator = targetList.iterator();
        while (iterator.hasNext()) {
            MarketBean.ResultBean bean = iterator.next();
            // Builds the key as COIN_CURRENCY, the same form isSamePair uses; coin ABC with
            // currency USDT gives ABC_USDT.
            String pairStr = String.format("%s%s%s", bean.getCoin_symbol(), "_", bean.getCurrency_symbol());
            if (!filteredPairList.contains(pairStr)) {
                iterator.remove();
            } else if (bean.getIs_hide() == 1) {
                iterator.remove();
            } else if (BigDecimalUtils.INSTANCE.getBigDecimalSafe(bean.getVol24H()).multiply(BigDecimalUtils.INSTANCE.getBigDecimalSafe(bean.getLastUsd())).intValue() < 20000) {
                iterator.remove();
            }
        }
    }

    public void sortCoinBeanListBySearchMatch(String search, List<? extends IAliasSymbol> coinList) {
        // A null or empty query leaves the list in its current order.
        if (StringUtils.isEmpty(search)) {
            return;
        }
        String matchStr = search.toUpperCase();

        // Sorts coinList in place by alias symbol, upper-casing both the query and the names so
        // matching ignores case.
        Collections.sort(coinList, (c1, c2) -> {
            String nc1 = c1.getAliasSymbol().toUpperCase();
            String nc2 = c2.getAliasSymbol().toUpperCase();
            return searchMatchCompare(matchStr, nc1, nc2);
        });
    }

    public void sortCoinStringListBySearchMatch(String search, List<String> coinList) {
        if (StringUtils.isEmpty(search)) {
            return;
        }
        String matchStr = search.toUpperCase();

        Collections.sort(coinList, (c1, c2) -> {
            // Each string is reduced to its symbol with PairUtils.getSymbol and then to that
            // symbol's alias, so pair strings are ranked the same way as beans.
            String nc1 = AliasManager.getAliasSymbol(PairUtils.getSymbol(c1)).toUpperCase();
            String nc2 = AliasManager.getAliasSymbol(PairUtils.getSymbol(c2)).toUpperCase();
            return searchMatchCompare(matchStr, nc1, nc2);
        });
    }

    /**
     * Only the sign of the result matters to Collections.sort. Exact matches rank first, then
     * names starting with the query in alphabetical order, then all others alphabetically. For
     * query BT, the names ABT, BTC and BT sort as BT, BTC, ABT.
     */
    private int searchMatchCompare(String target, String nc1, String nc2) {
        if (nc1.equals(target) && nc2.equals(target)) {
            return 0;
        } else if (nc1.equals(target)) {
            return -3;
        } else if (nc2.equals(target)) {
            return 1;
        } else if (nc1.startsWith(target) && nc2.startsWith(target)) {
            int result = nc1.compareTo(nc2);
            if (result == 0) {
                return 0;
            } else if (result > 0) {
                return 2;
            } else {
                return -2;
            }
        } else if (nc1.startsWith(target)) {
            return -2;
        } else if (nc2.startsWith(target)) {
            return 2;
        } else {
            int result = nc1.compareTo(nc2);
            if (result == 0) {
                return 0;
            } else if (result > 0) {
                return 3;
            } else {
                return -1;
            }
        }
    }

    /**
     * True when pair equals the bean's "COIN_CURRENCY" string, case-sensitive.
     */
    public static boolean isSamePair(String pair, MarketBean.ResultBean bean) {
        return TextUtils.equals(pair, bean.getCoin_symbol() + "_" + bean.getCurrency_symbol());
    }
}
