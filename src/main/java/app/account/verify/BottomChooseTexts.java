package app.account.verify;

import com.quavovex.www.quavovex_library.widget.BottomChooseDialog;

public final class BottomChooseTexts {
    /**
     * The item is not read; every call yields null.
     */
    public static String textOf(BottomChooseDialog.IBean item) {
        return null;
    }
}
