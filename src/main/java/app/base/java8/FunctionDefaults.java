/*
 * Builds chained functions lazily: each helper checks its argument for null at once and returns a
 * lambda that calls both functions only when it is applied.
 */
package app.base.java8;

import com.frank.www.base_library.java8.Function;

/**
 * The default methods of Function, callable from classes that implement it by hand.
 */
public final class FunctionDefaults {
    private FunctionDefaults() {
    }

    public static <T, R, V> Function<V, R> compose(Function<T, R> self, Function<? super V, ? extends T> before) {
        if (before == null) {
            throw new NullPointerException();
        }
        // The before function runs first; with before = x+1 and self = x*2, input 3 gives 8.
        return v -> self.apply(before.apply(v));
    }

    public static <T, R, V> Function<T, V> andThen(Function<T, R> self, Function<? super R, ? extends V> after) {
        if (after == null) {
            throw new NullPointerException();
        }
        // The self function runs first; with self = x*2 and after = x+1, input 3 gives 7.
        return t -> after.apply(self.apply(t));
    }
}
