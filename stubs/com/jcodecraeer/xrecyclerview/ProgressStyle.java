// Stand-in for XRecyclerView's ProgressStyle (com.jcodecraeer:xrecyclerview, not served on Maven Central).
package com.jcodecraeer.xrecyclerview;

/** Names of the spinner styles; the stand-in draws one plain header whatever the style. */
public final class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;

    private ProgressStyle() {
    }
}
