package com.quavovex.www.quavovex_library.search.bea;

/**
 * The "nothing found" row of the search list.
 */
public class NullSearchItem {
}
