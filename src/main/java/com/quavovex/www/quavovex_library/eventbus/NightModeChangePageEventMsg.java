package com.quavovex.www.quavovex_library.eventbus;

/** Posted when the night mode setting changes, so open screens rebuild in the new theme. */
public class NightModeChangePageEventMsg {
}
