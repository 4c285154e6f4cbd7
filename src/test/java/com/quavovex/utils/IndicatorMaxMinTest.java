/*
 * Checks IndicatorUtils.getMaxMinValue over two beans given as lambdas. The max 9 and min -3 both
 * come from the first bean, from its third and second values, so every value of that bean is
 * scanned, not just one.
 */
package com.quavovex.utils;

import static org.junit.Assert.assertArrayEquals;

import com.quavovex.kline.bean.IndicatorBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class IndicatorMaxMinTest {
    @Test
    public void everyValueAtTheFirstPositionCounts() {
        List<IndicatorBean> list = Arrays.asList(() -> new float[]{5f, -3f, 9f}, () -> new float[]{4f, 7f});
        float[] got = new float[2];
        IndicatorUtils.getMaxMinValue(list, 0, 2, (max, min) -> {
            got[0] = max;
            got[1] = min;
        });
        assertArrayEquals(new float[]{9f, -3f}, got, 0f);
    }
}
