/*
 * Builds the simple-mode home from two market models, each shown by its own child fragment in its
 * own container; the fragment resumes both models when the page becomes visible and pauses them
 * when it is hidden.
 */
package com.quavovex.www.module_quavovex_account.ui.bixhome.concise;

import android.os.Bundle;

import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.quavovex_library.base.RxBaseFragment;
import com.quavovex.www.quavovex_library.widget.fragment.RefresChildFragmeng;

/** The home page of the simple mode: the favourite pairs and all pairs by market value. */
public class ConciseHomeFragment extends RxBaseFragment {
    private ConciseFavMarketModel favModel;
    private ConciseMarketModel allModel;

    @Override
    public int getLayoutId() {
        return R.layout.account_fragment_concise_home;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        favModel = new ConciseFavMarketModel(mContext);
        allModel = new ConciseMarketModel(mContext);
        // Both child fragments go in one transaction, each wrapping the model created just above.
        getChildFragmentManager().beginTransaction()
                .add(R.id.concise_fav_list, RefresChildFragmeng.Companion.newInstance(favModel))
                .add(R.id.concise_all_list, RefresChildFragmeng.Companion.newInstance(allModel))
                .commit();
    }

    /** The lists poll every second while the page shows. */
    @Override
    public void onVisible() {
        super.onVisible();
        // Visibility can change before initViews has run; both models are created together, so
        // checking one covers both.
        if (favModel != null) {
            favModel.resume();
            allModel.resume();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (favModel != null) {
            favModel.pause();
            allModel.pause();
        }
    }
}
