package com.quavovex.utils;

import com.quavovex.kline.bean.IndicatorBean;
import com.frank.www.base_library.java8.BiConsumer;
import com.frank.www.base_library.java8.Consumer;
import com.frank.www.base_library.java8.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Static indicator helpers. Each getter maps an index to a value.
 */
public class IndicatorUtils {
    private IndicatorUtils() {
    }

    /**
     * AVEDEV 平均绝对偏差，返回N日平均绝对偏差
     *
     * @param startPos 开始
     * @param endPos   结束
     * @param getter   自变量函数 pos -> value
     * @return
     */
    public static float avedev(int startPos, int endPos, Function<Integer, Float> getter) {
        // startPos is clamped to 0, so the window shortens near the start. For -2..2, n is 3 over
        // indices 0..2. When endPos is below startPos, n is at most 0 and the result is not a
        // finite average.
        startPos = Math.max(startPos, 0);
        int n = endPos - startPos + 1; //窗口的长度

        float sum = 0f; //全部元素之和
        for (int i = startPos; i <= endPos; i++) {
            sum += getter.apply(i);
        }
        // For values 1, 2, 3 the average is 2, the deviations are 1, 0, 1, and the result is 2/3 ≈
        // 0.667.
        float avg = sum / n; //全部元素的平均值
        sum = 0f; //复用, 清空
        for (int i = startPos; i <= endPos; i++) {
            float val = getter.apply(i);
            sum += Math.abs(val - avg); // sum += |value - avg|
        }
        return sum / n;
    }

    /**
     * @param startPos 开始
     * @param endPos   结束
     * @param getter   自变量函数 pos -> value
     * @return
     */
    private static float ma(int startPos, int endPos, Function<Integer, Float> getter) {
        startPos = Math.max(startPos, 0);
        int n = endPos - startPos + 1; //窗口的长度
        float sum = 0f; //全部元素之和
        for (int i = startPos; i <= endPos; i++) {
            sum += getter.apply(i);
        }

        return sum / n;
    }

    /**
     * MA2 简单移动平均 n 日内的收盘价之和除以 n
     * M1=A/N;
     */
    public static float ma2(int curPos, int period, Function<Integer, Float> getter) {
        // The window is the period values ending at curPos inclusive. curPos 10 with period 5
        // covers 6..10. Near index 0 it shrinks through the clamp in ma.
        return ma(curPos - period + 1, curPos, getter);
    }

    /**
     * SMA 移动平均 Y=C*M/N+Y1*(N-M)/N(Y1表示上一次计算出来的平均值)
     */
    public static List<Float> sma(final int size, final int n, final int m, Function<Integer, Float> getter) {
        List<Float> result = new ArrayList<>();
        result.add(0f);

        for (int i = 1; i < size; i++) {
            Float yi = getter.apply(i);
            float y = (yi * m + result.get(i - 1) * (n - m)) / n;
            result.add(y);
        }
        return result;
    }

    /**
     * region SUM
     *
     * @param startPos 开始, 小于 0 的下标按 0 取值
     * @param endPos   结束(含)
     * @return 返回一个聚合函数 { 元素函数 -> 累积值 }
     */
    public static Function<Function<Integer, Float>, Float> sum(int startPos, int endPos) {
        return getter -> {
            float sum = 0f;
            for (int i = startPos; i <= endPos; i++) {
                // Unlike ma, the window never shrinks. Negative indices re-read index 0, so -2..1
                // sums v0 three times plus v1.
                sum += getter.apply(i < 0 ? 0 : i);
            }
            return sum;
        };
    }

    /**
     * 区间 [startPos, endPos] 的简单移动平均
     */
    public static Function<Function<Integer, Float>, Float> ma(int startPos, int endPos) {
        return getter -> ma(startPos, endPos, getter);
    }

    public static Function<Function<Integer, Float>, Float> ma2(int curPos, int period) {
        return getter -> ma2(curPos, period, getter);
    }

    /**
     * endregion
     */

    public static Function<Function<Integer, Float>, List<Float>> sma(final int size, final int n, final int m) {
        return getter -> sma(size, n, m, getter);
    }

    /**
     * ema = ema(收盘价 n)
     * ema(n) =
     * if(n>1, (2*close+(n-1)*ref(ema(n), n))/(n+1), close)
     * ex ema(close, 26)
     */
    @Deprecated
    public static void ema(int size, int windows, Function<Integer, Float> getter, Consumer<Float> setter) {
        float emaTemp = 0;
        float ema = 0;
        for (int i = 0; i < size; i++) {
            ema = 2 * getter.apply(i) / (windows + 1) + emaTemp * (windows - 1) / (windows + 1);
            emaTemp = ema;
            setter.accept(ema);
        }
    }

    /**
     * @param n      开始点
     * @param m      结束点(不含)
     * @param win    窗口大小
     * @param pre    初始的 ema 值
     * @param getter
     * @return
     */
    public static List<Float> ema(final int n, final int m, final int win,
                                  float pre, Function<Integer, Float> getter) {
        List<Float> result = new ArrayList<>();
        float y = pre;
        for (int i = n; i < m; i++) {
            // ema = 2 * xi / (n + 1) + y' * (n - 1) / (n + 1);
            y = getter.apply(i) * 2 / (win + 1) + y * (win - 1) / (win + 1);
            // The list holds m - n entries, and entry k belongs to index n + k. It is empty when m
            // <= n.
            result.add(y);
        }
        return result;
    }

    @Deprecated
    public static List<Float> ema(int size, final int windows, Function<Integer, Float> getter) {
        List<Float> result = new ArrayList<>();
        ema(size, windows, getter, result::add);
        return result;
    }

    /**
     * 获取 [position, n) 区间内(不超过 list 长度)全部指标值的最大值，最小值
     */
    public static void getMaxMinValue(List<? extends IndicatorBean> list, int position, int n, BiConsumer<Float, Float> consumer) {
        // position must be a valid index. The seed is the first value at position, and the scan
        // covers every value from position up to min(n, size), exclusive.
        float maxValue = list.get(position).getIndicatorValues()[0];
        float minValue = maxValue;
        int overLength = Math.min(n, list.size());
        for (int i = position; i < overLength; i++) {
            for (float value : list.get(i).getIndicatorValues()) {
                maxValue = Math.max(maxValue, value);
                minValue = Math.min(minValue, value);
            }
        }
        consumer.accept(maxValue, minValue);
    }
}
