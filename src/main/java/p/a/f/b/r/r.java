package p.a.f.b.r;

import com.quavovex.www.quavovex_library.model.MarketBean;
import com.quavovex.www.quavovex_library.utils.SortHelper;

import java.util.function.Predicate;

/**
 * Matches the market entry of one "COIN_CURRENCY" pair (SortHelper's main-coin lookup).
 */
public final class r implements Predicate<MarketBean.ResultBean> {
    private final String pair;

    public r(String pair) {
        this.pair = pair;
    }

    @Override
    public boolean test(MarketBean.ResultBean bean) {
        return SortHelper.isSamePair(pair, bean);
    }
}
