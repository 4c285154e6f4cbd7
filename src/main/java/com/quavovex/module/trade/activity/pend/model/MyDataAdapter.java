package com.quavovex.module.trade.activity.pend.model;

import java.util.ArrayList;
import java.util.List;

/** The actions a prompt offers for an order: action code and order id. */
public class MyDataAdapter {
    final List<String[]> actions = new ArrayList<>();

    public void addAction(int action, String id) {
        actions.add(new String[]{String.valueOf(action), id});
    }
}
