package com.quavovex.www.quavovex_library.alias;

/**
 * Something that names a coin and can show the coin's display symbol.
 */
public interface IAliasSymbol {
    String getAliasSymbol();
}
