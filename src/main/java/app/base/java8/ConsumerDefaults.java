package app.base.java8;

import com.frank.www.base_library.java8.Consumer;

/**
 * The default method of Consumer, callable from classes that implement it by hand.
 */
public final class ConsumerDefaults {
    private ConsumerDefaults() {
    }

    public static <T> Consumer<T> andThen(Consumer<T> self, Consumer<? super T> after) {
        if (after == null) {
            throw new NullPointerException();
        }
        return t -> {
            self.accept(t);
            after.accept(t);
        };
    }
}
