package com.quavovex.www.quavovex_library.eventbus;

/** Posted when the rise/fall colours are swapped, so screens redraw their prices. */
public class GREventMsg {
}
