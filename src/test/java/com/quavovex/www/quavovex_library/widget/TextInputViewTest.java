/*
 * Builds TextInputView from attribute sets and checks how they set its hint and input type. It
 * checks the operation icon as a show/hide toggle in password mode and as a clear button when no
 * type is given. It also checks that setText clears the error and reaches the text-changed
 * listener, and that "email" and "login" both give an email-address field.
 */
package com.quavovex.www.quavovex_library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.frank.www.base_library.utils.SimpleTextWatcher;
import com.google.android.material.textfield.TextInputLayout;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.dialog.OpenNotificationDialogTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextInputViewTest {

    @Test
    public void aPasswordFieldFromItsAttributesTogglesItsTextAndClearsItsError() {
        OpenNotificationDialogTest.HostActivity activity =
                Robolectric.buildActivity(OpenNotificationDialogTest.HostActivity.class).setup().get();
        // Robolectric.buildAttributeSet supplies the custom attributes as a layout would, and type
        // "password" makes the operation icon the visibility toggle.
        TextInputView view = new TextInputView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.TextInputViewInputType, "password")
                .addAttribute(R.attr.TextInputViewHint, "Password")
                .build());
        EditText edit = view.findViewById(R.id.text_input_edit);
        View eye = view.findViewById(R.id.operation_icon);
        List<String> typed = new ArrayList<>();
        view.setOnTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                typed.add(s.toString());
            }
        });

        assertEquals("Password", ((TextInputLayout) view.findViewById(R.id.text_input_layout)).getHint().toString());
        assertEquals(View.VISIBLE, eye.getVisibility());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());
        view.setError("Too short");
        // Setting the text clears the error set just before and fires the listener, so "secret" is
        // its first entry.
        view.setText("secret", true);
        assertTrue(TextUtils.isEmpty(view.getError()));
        assertEquals("secret", typed.get(0));

        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, edit.getInputType());
        // After the switch to visible, the cursor sits at the end of the six-character text.
        assertEquals(6, edit.getSelectionEnd());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit.getInputType());
        // Going back to hidden keeps the text.
        assertEquals("secret", view.getText());
        // Shown, then password mode again: it starts hidden, and the next tap shows it.
        eye.performClick();
        view.isPassword(true);
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, edit.getInputType());

        // With no attributes, the operation icon is a clear button: it is visible once there is
        // text, and a tap empties the field and sets the icon GONE.
        TextInputView plain = new TextInputView(activity, Robolectric.buildAttributeSet().build());
        View clear = plain.findViewById(R.id.operation_icon);
        plain.setText("abc");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", plain.getText());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void emailAndLoginFieldsAreTextFieldsForAnEmailAddress() {
        OpenNotificationDialogTest.HostActivity activity =
                Robolectric.buildActivity(OpenNotificationDialogTest.HostActivity.class).setup().get();
        for (String type : new String[]{"email", "login"}) {
            TextInputView view = new TextInputView(activity, Robolectric.buildAttributeSet()
                    .addAttribute(R.attr.TextInputViewInputType, type).build());
            EditText edit = view.findViewById(R.id.text_input_edit);
            // The type is the assertion message, so a failure names which of the two values broke.
            assertEquals(type, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, edit.getInputType());
        }
    }
}
