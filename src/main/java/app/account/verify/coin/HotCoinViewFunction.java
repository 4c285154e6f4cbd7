/*
 * Lets a parent ViewGroup be mapped through HotCoinWidget.createHolder via the library's Function
 * interface. The same consumer, fixed at construction, is passed on every call.
 */
package app.account.verify.coin;

import android.view.ViewGroup;

import com.quavovex.www.quavovex_library.widget.coin.HotCoinWidget;
import com.frank.www.base_library.java8.Consumer;
import com.frank.www.base_library.java8.Function;

import app.base.java8.FunctionDefaults;

/**
 * Turns a ViewGroup into whatever HotCoinWidget.createHolder returns, passing along the
 * consumer held since construction.
 */
public final class HotCoinViewFunction implements Function {
    public final Consumer consumer;

    public HotCoinViewFunction(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final Object apply(Object value) {
        // A non-null value that is not a ViewGroup fails the cast with ClassCastException before
        // createHolder is reached.
        return HotCoinWidget.createHolder(this.consumer, (ViewGroup) value);
    }

    @Override
    public Function andThen(Function function) {
        // Composition in either direction is handed to FunctionDefaults, with this instance as the
        // first argument.
        return FunctionDefaults.andThen(this, function);
    }

    @Override
    public Function compose(Function function) {
        return FunctionDefaults.compose(this, function);
    }

}
