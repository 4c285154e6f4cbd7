package com.quavovex.www.module_quavovex_account.ui.bixhome.bean;

/** A kind of news: its id and name. */
public class NewsTypeBean {
    public int id;
    public String name;
}
