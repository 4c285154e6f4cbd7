package com.frank.www.base_library.config;

/** Build-wide switches. */
public class AppConfig {
    /** Whether this build runs against the test environment (then no domain speed test runs). */
    public static final boolean TEST = false;
}
