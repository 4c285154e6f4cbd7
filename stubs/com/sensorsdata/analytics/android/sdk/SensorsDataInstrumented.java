package com.sensorsdata.analytics.android.sdk;

/** Stand-in for the Sensors Analytics SDK's marker of tracked click handlers. */
public @interface SensorsDataInstrumented {
}
