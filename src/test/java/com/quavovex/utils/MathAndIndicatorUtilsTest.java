/*
 * Pins the arithmetic of MathUtils and IndicatorUtils against the values 1 to 5, which GETTER
 * reads by index, tracing each expected number.
 */
package com.quavovex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.frank.www.base_library.java8.Function;
import com.quavovex.kline.bean.IndicatorBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MathAndIndicatorUtilsTest {
    private static final float[] VALUES = {1f, 2f, 3f, 4f, 5f};
    private static final Function<Integer, Float> GETTER = i -> VALUES[i];

    @Test
    public void sumRepeatsIndexZeroBeforeTheStart() {
        // sum(3, 1) adds index 1 and the two before it, reading the one before 0 as index 0 again:
        // 2 + 1 + 1; zero values sum to 0.
        assertEquals(2f + 1f + 1f, MathUtils.sum(3, 1).apply(GETTER), 0f);
        assertEquals(0f, MathUtils.sum(0, 4).apply(GETTER), 0f);
    }

    @Test
    public void maxAndMinScanHalfOpenRangeSeededAtStart() {
        // max(-3, 4) gives 4, the value at index 3, and min(2, 5) over indices 2 to 4 gives 3.
        // max(2, 1) has an empty range, so it returns its seed, the start value 3.
        assertEquals(4f, MathUtils.max(-3, 4, GETTER), 0f);
        assertEquals(3f, MathUtils.min(2, 5, GETTER), 0f);
        assertEquals(3f, MathUtils.max(2, 1, GETTER), 0f);
    }

    @Test
    public void mapsAndConvertsArrays() {
        assertArrayEquals(new float[]{2f, 4f}, MathUtils.mapToFloat(new float[]{1f, 2f}, v -> v * 2), 0f);
        // mapToString passes the index, not the value, so both 9s map to their positions.
        assertArrayEquals(new String[]{"#0", "#1"}, MathUtils.mapToString(new float[]{9f, 9f}, i -> "#" + i));
        assertArrayEquals(new float[]{1.5f}, MathUtils.convert(new Object[]{1.5f}), 0f);
    }

    @Test(expected = ClassCastException.class)
    public void convertRejectsOtherTypes() {
        MathUtils.convert(new Object[]{"1"});
    }

    @Test
    public void averageDeviationAndMovingAverage() {
        // avedev(0, 2): values 1, 2, 3 with mean 2 give deviations 1, 0, 1, averaging 2/3.
        assertEquals(2f / 3f, IndicatorUtils.avedev(0, 2, GETTER), 1e-6f);
        assertEquals((3f + 4f + 5f) / 3f, IndicatorUtils.ma2(4, 3, GETTER), 1e-6f);
        // ma2(1, 5) has only 2 values up to index 1, so it averages 1 and 2 over 2, not 5.
        assertEquals((1f + 2f) / 2f, IndicatorUtils.ma2(1, 5, GETTER), 1e-6f);
    }

    @Test
    public void emaStartsFromThePreviousValue() {
        // With n 3 the weight is 2/4. Seeded by the previous value 1, the first EMA is 1 × 2/4 + 1
        // × 2/4 = 1, and the second is 2 × 2/4 + 1 × 2/4 = 1.5.
        List<Float> ema = IndicatorUtils.ema(0, 2, 3, 1f, GETTER);
        float first = 1f * 2 / 4 + 1f * 2 / 4;
        assertEquals(Arrays.asList(first, 2f * 2 / 4 + first * 2 / 4), ema);
        // Start equal to end yields an empty list.
        assertEquals(0, IndicatorUtils.ema(3, 3, 3, 0f, GETTER).size());
    }

    @Test
    public void maxMinOverIndicatorValues() {
        List<IndicatorBean> list = Arrays.asList(bean(5f, 0f), bean(7f, -1f), bean(9f, 3f), bean(100f));
        float[] got = new float[2];
        // 100 would be the max if the fourth bean were scanned; 9 and -1 come from the first three
        // beans.
        IndicatorUtils.getMaxMinValue(list, 0, 3, (max, min) -> {
            got[0] = max;
            got[1] = min;
        });
        // the fourth is past n
        assertArrayEquals(new float[]{9f, -1f}, got, 0f);
    }

    private static IndicatorBean bean(float... values) {
        // IndicatorBean is used as a lambda returning the given values.
        return () -> values;
    }
}
