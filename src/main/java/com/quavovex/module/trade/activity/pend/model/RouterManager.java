package com.quavovex.module.trade.activity.pend.model;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/** Shows the actions of a MyDataAdapter as a menu at the view. */
public final class RouterManager {
    private RouterManager() {
    }

    public static void showPromptNavigationDialog(Context context, View view, MyDataAdapter adapter, boolean cancelable) {
        PopupMenu menu = new PopupMenu(context, view);
        for (String[] action : adapter.actions) {
            menu.getMenu().add(action[0] + " " + action[1]);
        }
        menu.show();
    }
}
