package com.quavovex.www.quavovex_library.model;

import java.util.Map;

/**
 * The signed-in user's favourite pairs: result keyed by pair id.
 */
public class FavoriteListBean extends BaseModelBeanV3<Map<String, Object>> {
}
