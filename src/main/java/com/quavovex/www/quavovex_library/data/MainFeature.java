package com.quavovex.www.quavovex_library.data;

/** A feature entry of the home page: its name and the page it opens. */
public class MainFeature {
    public String name;
    public String url;
}
