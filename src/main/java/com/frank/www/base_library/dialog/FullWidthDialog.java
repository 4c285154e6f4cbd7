/*
 * Gives subclasses a DialogFragment whose layout and view binding come from two abstract hooks.
 * onCreateView inflates getLayoutId(), and the framework's onViewCreated forwards to the
 * one-argument hook. onStart then stretches the dialog window to full width at the subclass's
 * gravity.
 */
package com.frank.www.base_library.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog as wide as the screen: the subclass names its layout, finds its views in
 * onViewCreated(View) and may place it with getGravity().
 */
public abstract class FullWidthDialog extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void onViewCreated(View view);

    public int getGravity() {
        return Gravity.CENTER;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false inflates against the container's layout parameters without attaching,
        // because the fragment machinery adds the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists only once the dialog has been created, so sizing happens here.
        // When getDialog() is null, nothing is resized.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Only the width fills the screen; the height stays as tall as the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(getGravity());
        }
    }
}
