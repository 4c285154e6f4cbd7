package com.quavovex.module.trade.bean;

import android.view.View;

/** An entry of a bot screen's menu: its title and what a tap on it does. */
public class BotMenuBean {
    public String title;

    public BotMenuBean() {
    }

    public BotMenuBean(String title) {
        this.title = title;
    }

    public void click(View view) {
    }
}
