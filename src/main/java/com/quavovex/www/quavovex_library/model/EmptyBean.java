package com.quavovex.www.quavovex_library.model;

/** A v1 answer whose results the caller does not read. */
public class EmptyBean extends BaseModelBean {
}
