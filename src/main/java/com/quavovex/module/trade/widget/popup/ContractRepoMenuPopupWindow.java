/*
 * Wraps a 144dp-wide drop-down menu whose row views are public fields, so the caller can attach
 * its own listeners. The constructor builds the window once. Each show call then refreshes the
 * hold-sort arrow from the stored sort rule before anchoring the menu under the given view.
 */
package com.quavovex.module.trade.widget.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavovex.module.trade.R;
import com.quavovex.www.quavovex_library.pop.PopupWindowUtils;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.frank.www.base_library.utils.ui.ScreenUtils;

public class ContractRepoMenuPopupWindow {
    private static final String TAG = "ContractRepoMenuPopupWindow";

    public View tv_contract_bill;
    public View tv_one_key_close_repo;

    public View fl_hold_repo_sort; //合约持仓排序

    private Activity mContext;
    private PopupWindowUtils popupWindowUtils;
    private TextView tv_hold_repo_sort;

    /**
     * The popup window and all four view fields are assigned during construction, before any call
     * to show or dismiss.
     */
    public ContractRepoMenuPopupWindow(Activity context) {
        mContext = context;
        popupWindowUtils = new PopupWindowUtils(context);
        init();
    }

    private void init() {
        int dp_144 = ScreenUtils.dp2px(mContext, 144);

        popupWindowUtils.initPopupWindow(R.layout.pop_contract_repo_menu
                , dp_144
                , ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindowUtils.setOutSideTouch(true);
        popupWindowUtils.setBackListener();
        popupWindowUtils.setScreenBackground();

        View layout = popupWindowUtils.getWindowView();
        tv_contract_bill = layout.findViewById(R.id.tv_contract_bill);
        tv_one_key_close_repo = layout.findViewById(R.id.tv_one_key_close_repo);
        fl_hold_repo_sort = layout.findViewById(R.id.fl_hold_repo_sort);
        tv_hold_repo_sort = layout.findViewById(R.id.tv_hold_repo_sort);
    }


    public void dismiss() {
        popupWindowUtils.dismissWindow();
    }

    public void show(View view) {

        // The rule is read on every show rather than once in init, so the arrow follows a sort
        // rule changed after the menu was built. A value of 1 gives the up icon, 2 the down icon,
        // and any other value the default icon.
        int holdSortRule = SharedStatusUtils.getHoldRepoSortRule();
        if (holdSortRule == 1) {
            //上涨排序
            tv_hold_repo_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_up, 0);
        } else if (holdSortRule == 2) {
            //下跌排序
            tv_hold_repo_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_down, 0);
        } else {
            //默认排序
            tv_hold_repo_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sort_defalut, 0);
        }

        popupWindowUtils.showAsDropDown(view, 0.6f);
    }
}
