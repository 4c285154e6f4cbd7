/*
 * Static float helpers. Window sums and max/min read values through a getter callback over index
 * ranges, with negative indices clamped to zero. Also provides a whole-array sum, element mapping
 * and Float unboxing.
 */
package com.quavovex.utils;

import com.frank.www.base_library.java8.FloatFunction;
import com.frank.www.base_library.java8.Function;

public class MathUtils {
    private MathUtils() {
    }

    /**
     * 从 pos 往前 n 个元素之和, 小于 0 的下标按 0 取值
     */
    public static Function<Function<Integer, Float>, Float> sum(int n, int pos) {
        // Indices step down from pos, and any below 0 reuse index 0. So n=3, pos=1 sums
        // getter(1)+getter(0)+getter(0), and an n of 0 or less gives 0.
        return getter -> {
            float sum = 0f;
            for (int i = 0; i < n; i++) {
                int index = pos - i;
                if (index < 0) {
                    index = 0;
                }
                sum += getter.apply(index);
            }
            return sum;
        };
    }

    public static float sum(float[] datas) {
        float sum = 0f;
        for (float aData : datas) {
            sum += aData;
        }
        return sum;
    }

    public static float[] mapToFloat(float[] vals, FloatFunction func) {
        float[] result = new float[vals.length];
        for (int i = 0; i < vals.length; i++) {
            result[i] = func.apply(vals[i]);
        }
        return result;
    }

    /**
     * indexToString: 下标 -> 字符串
     */
    public static String[] mapToString(float[] vals, Function<Integer, String> indexToString) {
        // Only the length of vals matters: each slot gets indexToString applied to its index, not
        // to the value.
        String[] result = new String[vals.length];
        for (int i = 0; i < vals.length; i++) {
            result[i] = indexToString.apply(i);
        }
        return result;
    }

    // 将Float[]自动装箱类型转化为float[]数组类型
    public static float[] convert(Object[] datas) {
        float[] ret = new float[datas.length];
        for (int i = 0; i < datas.length; i++) {
            // Each element is cast through Float and unboxed, so a null element throws
            // NullPointerException.
            ret[i] = (float) datas[i];
        }
        return ret;
    }

    /**
     * 返回 [start, end) 的最大值, start 小于 0 时按 0 计算
     */
    public static float max(int start, int end, Function<Integer, Float> getter) {
        if (start < 0) {
            start = 0;
        }
        // The seed is read at the clamped start, so start=-2, end=3 scans indices 0..2, and end <=
        // start returns getter(start) unchanged.
        float maxValue = getter.apply(start);
        for (int i = start; i < end; i++) {
            maxValue = Math.max(getter.apply(i), maxValue);
        }
        return maxValue;
    }

    public static float min(int start, int end, Function<Integer, Float> getter) {
        if (start < 0) {
            start = 0;
        }
        // Mirrors max, with the same clamping and the same seed at start.
        float value = getter.apply(start);
        for (int i = start; i < end; i++) {
            value = Math.min(getter.apply(i), value);
        }
        return value;
    }


}
