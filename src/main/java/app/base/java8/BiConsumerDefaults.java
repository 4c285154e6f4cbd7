package app.base.java8;

import com.frank.www.base_library.java8.BiConsumer;

/**
 * The default method of BiConsumer, callable from classes that implement it by hand.
 */
public final class BiConsumerDefaults {
    private BiConsumerDefaults() {
    }

    public static <T, U> BiConsumer<T, U> andThen(BiConsumer<T, U> self, BiConsumer<? super T, ? super U> after) {
        if (after == null) {
            throw new NullPointerException();
        }
        return (t, u) -> {
            self.accept(t, u);
            after.accept(t, u);
        };
    }
}
