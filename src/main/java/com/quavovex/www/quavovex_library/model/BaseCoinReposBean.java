package com.quavovex.www.quavovex_library.model;

/** A contract position: its pair, margin model (1 cross, 2 isolated) and leverage. */
public class BaseCoinReposBean {
    public String pair;
    public int model;
    public int leverage;

    public String getPair() {
        return pair;
    }

    public int getModel() {
        return model;
    }

    public int getLeverage() {
        return leverage;
    }
}
