/*
 * An image button that shows whether a trading pair is a favourite according to FavoriteLocalUtils
 * and toggles it on tap; in USDT mode it tracks a single USDT entry instead. setTokenPair accepts
 * BASE/QUOTE or BASE_QUOTE, stores the normalised pair and sets the image.
 * onWindowVisibilityChanged re-reads the state each time the window becomes visible. A tap shows a
 * progress dialog for logged-in users and asks FavoriteLocalUtils to change the favourite, and the
 * callback closes the dialog and redraws the icon. setIsUsdtCoin should be called before
 * setTokenPair, since the mode is read when the image is set.
 */
package com.quavovex.www.quavovex_library.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.db.CoinModel;
import com.quavovex.www.quavovex_library.dialog.ProgressDialog;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.mvp.CommonConstract;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;
import com.quavovex.www.quavovex_library.utils.favorite.FavoriteLocalUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import java.util.Map;

import org.litepal.LitePal;

public class FavoriteView extends AppCompatImageView implements CommonConstract.View, View.OnClickListener {
    public FavoriteView(Context context) {
        this(context, null);
    }


    public FavoriteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoriteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setOnClickListener(this);
    }

    /**
     * 埋点上报的页面
     */
    private String mPage = "";
    /**
     * 当前显示的交易币对
     */
    private String mTokenPair;
    /**
     * When set, every read and toggle uses the USDT lite-mode favourite instead of the per-pair
     * one.
     */
    private boolean mIsUsdtCoin;
    /**
     * It is created on the first logged-in tap unless setmProgressDialog supplied one. It is
     * dismissed on presenter results, in toggle callbacks and on detach.
     */
    private ProgressDialog mProgressDialog;

    private void initView() {

    }

    /**
     * Example: BTC_USDT becomes BTC/USDT and is split into BTC and USDT. A value with neither
     * separator, or one that splits into fewer than two parts such as BTC/, leaves mTokenPair and
     * the image unchanged.
     */
    public void setTokenPair(@NonNull String tokenPair) {
        if (!tokenPair.contains("/")) {
            if (tokenPair.contains("_")) {
                tokenPair = tokenPair.replace("_", "/");
            } else {
                ignoreInvalidPair(tokenPair);
                return;
            }
        }
        String[] split = tokenPair.split("/");
        if (split.length < 2) {
            ignoreInvalidPair(tokenPair);
            return;
        }
        mTokenPair = tokenPair;
        setTokenPair(split[0], split[1]);
    }

    private void ignoreInvalidPair(@NonNull String tokenPair) {
    }

    private void setTokenPair(@NonNull String coinSymbol, @NonNull String currencySymbol) {
        boolean isFavorite;
        // The two symbols matter only in pair mode; USDT mode ignores them.
        if (!mIsUsdtCoin) {
            isFavorite = FavoriteLocalUtils.getInstance().isFavorite(coinSymbol, currencySymbol);
        } else {
            isFavorite = FavoriteLocalUtils.getInstance().isLiteModeUsdtCoinFavorite();
        }
        setImg(isFavorite);
    }

    private void setImg(boolean isFavorite) {
        setImageResource(isFavorite ? R.drawable.vector_favorite : R.drawable.vector_unfavorite_view);
    }

    public boolean isLogin() {
        return getAccount() != null;
    }

    /**
     * A pair must be set first. Returns the first stored CoinModel row matching both symbols, or
     * null from LitePal when none match.
     */
    public CoinModel getCoinModel() {
        String[] split = mTokenPair.split("/");
        return LitePal.where(" coin_symbol=? and currency_symbol=?", split[0], split[1]).findFirst(CoinModel.class);
    }

    public void setmProgressDialog(ProgressDialog progressDialog) {
        mProgressDialog = progressDialog;
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Presenter streams are tied to this view's attach state.
        return RxLifecycleAndroid.bindView(this);
    }

    @Override
    public void failed(Map<String, Object> request, String method, Exception e, String fail, String... show) {
        // As a presenter view, it only closes the progress dialog on either result.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void suc(Map<String, Object> request, String method, String data, String... show) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public Account getAccount() {
        return AccountManager.getInstance().getAccount();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only logged-in users get a spinner; the rest of the tap runs either way.
        if (AccountManager.getInstance().isLogin()) {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(getContext());
            }
            mProgressDialog.show();
        }
        if (!mIsUsdtCoin) {
            CoinModel coinModel = getCoinModel();
            FavoriteLocalUtils.getInstance().changeFav(coinModel, changed -> {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                // The icon is redrawn from the store rather than from changed, so it shows
                // whatever state the toggle left.
                setImg(FavoriteLocalUtils.getInstance().isFavorite(coinModel.getCoin_symbol(), coinModel.getCurrency_symbol()));
            });
            String[] split = mTokenPair.split("/");
            // The tracked flag is the negation of the favourite state read right after changeFav
            // is called.
            ShenCeUtils.trackFav(getContext(), !FavoriteLocalUtils.getInstance().isFavorite(split[0], split[1]), "", mTokenPair, mPage);
        } else {
            FavoriteLocalUtils.getInstance().changeLiteModeUsdtCoinFav(changed -> {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                setImg(FavoriteLocalUtils.getInstance().isLiteModeUsdtCoinFavorite());
            });
            ShenCeUtils.trackFav(getContext(), !FavoriteLocalUtils.getInstance().isLiteModeUsdtCoinFavorite(), "", "USDT", mPage);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Refreshing on each return to view shows favourite changes made elsewhere. The refresh is
        // skipped until a valid pair has been set.
        if (visibility == VISIBLE && !TextUtils.isEmpty(mTokenPair)) {
            String[] split = mTokenPair.split("/");
            if (split.length > 1) {
                if (!mIsUsdtCoin) {
                    setImg(FavoriteLocalUtils.getInstance().isFavorite(split[0], split[1]));
                } else {
                    setImg(FavoriteLocalUtils.getInstance().isLiteModeUsdtCoinFavorite());
                }
            }
        }
    }

    public void setPage(String page) {
        mPage = page;
    }

    public void setIsUsdtCoin(boolean isUsdtCoin) {
        mIsUsdtCoin = isUsdtCoin;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closing the dialog here keeps the progress dialog from outliving the view.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}
