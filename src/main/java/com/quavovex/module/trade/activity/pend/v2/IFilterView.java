/*
 * One callback that shows a filter view for the view that was tapped.
 */
package com.quavovex.module.trade.activity.pend.v2;

import android.view.View;

public interface IFilterView {
    void showFilterView(View v);
}
