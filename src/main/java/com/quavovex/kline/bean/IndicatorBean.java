package com.quavovex.kline.bean;

/**
 * A K-line point that carries the values of an indicator.
 */
public interface IndicatorBean {
    float[] getIndicatorValues();
}
