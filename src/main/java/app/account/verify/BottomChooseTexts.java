package app.account.verify;

import com.quavovex.www.quavovex_library.widget.BottomChooseDialog;

public final class BottomChooseTexts {
    /**
     * The text a chooser shows for an item: its name.
     */
    public static String textOf(BottomChooseDialog.IBean item) {
        return item.getName();
    }
}
