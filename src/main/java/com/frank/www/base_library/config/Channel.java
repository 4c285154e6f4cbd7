package com.frank.www.base_library.config;

/**
 * The app's distribution channels that the code tells apart (DeviceUtils.getChannel gives the name).
 */
public enum Channel {
    box_a
}
