/*
 * Wraps an inflated layout that holds an edit box and a cancel view. The constructor ties the
 * cancel tap to clearing the box, and the remaining methods forward to the EditText.
 */
package com.quavovex.www.quavovex_library.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovex.www.quavovex_library.R;

/** A search box with a cancel button that clears it; its text changes go to a TextChangeListener. */
public class CancelSearchView extends LinearLayout {
    /** The box's text watcher. */
    public interface TextChangeListener extends TextWatcher {
    }

    private final EditText editText;
    private final TextView cancelView;

    public CancelSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_cancel_search, this);
        editText = findViewById(R.id.search_edit);
        cancelView = findViewById(R.id.search_cancel);
        // setText("") also fires the watchers added through setTextChangeListener, so listeners
        // see the clear as an ordinary text change.
        cancelView.setOnClickListener(v -> editText.setText(""));
    }

    public void setTextChangeListener(TextChangeListener listener) {
        // Each call adds one more watcher and keeps the earlier ones, so calling it twice delivers
        // every change twice.
        editText.addTextChangedListener(listener);
    }

    public void hideCancelTTV() {
        // With GONE the cancel view also gives up its space, and a tap can no longer clear the
        // box.
        cancelView.setVisibility(GONE);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void clearEditFocus() {
        editText.clearFocus();
    }

    public void setEditText(String text) {
        editText.setText(text);
        // Puts the cursor after the new text, so "btc" leaves it at index 3.
        editText.setSelection(editText.length());
    }

    public Editable getEditText() {
        return editText.getText();
    }
}
