/*
 * A text field built from a TextInputLayout and an edit text, with one trailing icon that either
 * clears the text or toggles password visibility. The TextInputViewInputType attribute picks the
 * keyboard class in init, and TextInputViewHint becomes the floating hint. Each text change is
 * forwarded to the one watcher set with setOnTextChangedListener, then updates the icon and clears
 * any shown error. isPassword switches the icon's role and can also be called after inflation.
 */
package com.quavovex.www.quavovex_library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.quavovex.www.quavovex_library.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.frank.www.base_library.utils.SimpleTextWatcher;
import com.google.android.material.textfield.TextInputLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class TextInputView extends RelativeLayout {
    /**
     * TYPE_ALL is the XML default and leaves the layout's input type untouched. TYPE_ENGLISH, the
     * field default used when no attributes exist, has no case in init and so does the same.
     */
    private static final int TYPE_ALL = -1;
    private static final int TYPE_NUMBER = 1;
    private static final int TYPE_PASSWORD = 2;
    private static final int TYPE_EMAIL = 3;
    private static final int TYPE_ENGLISH = 4;
    private static final int TYPE_LOGIN = 5;


    private String hint;
    private ImageView operationIcon;
    private ImageView operationIconLogin;
    private AppCompatEditText edit;

    private TextInputLayout textInputLayout;

    /**
     * Tracks whether the password is currently readable; it is reset to false each time password
     * mode is turned on.
     */
    private boolean showPassword = false;

    private boolean isPassword = false;
    /**
     * Holds a single external watcher: a later setOnTextChangedListener replaces it, and null
     * stops forwarding.
     */
    private SimpleTextWatcher simpleTextWatcher;
    private int inputType = TYPE_ENGLISH;

    public TextInputView(Context context) {
        super(context);
        init(null);
    }

    public TextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TextInputView);
            inputType = typedArray.getInt(R.styleable.TextInputView_TextInputViewInputType, TYPE_ALL);
            hint = typedArray.getString(R.styleable.TextInputView_TextInputViewHint);
            typedArray.recycle();
        }
        // Inflation must follow the attribute reading and come before the findViewById calls
        // below, which look inside the inflated layout.
        inflate(getContext(), R.layout.view_text_input, this);

        edit = findViewById(R.id.text_input_edit);
        textInputLayout = findViewById(R.id.text_input_layout);
        operationIcon = findViewById(R.id.operation_icon);
        operationIconLogin = findViewById(R.id.operation_icon_login);
        // Every field starts in clear mode with the icon hidden; TYPE_PASSWORD switches it below.
        isPassword(false);

        switch (inputType) {
            case TYPE_ALL: {
            }
            break;

            case TYPE_LOGIN: {
                edit.setInputType(
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                );
                // Login fields show a second icon, but no click handler is attached to it here.
                operationIconLogin.setVisibility(VISIBLE);
            }
            break;

            case TYPE_NUMBER: {
                edit.setInputType(
                        InputType.TYPE_CLASS_NUMBER
                );
            }
            break;

            case TYPE_PASSWORD: {
                isPassword(true);
            }
            break;

            case TYPE_EMAIL: {
                edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            break;

            default:
        }

        textInputLayout.setHint(hint);

        edit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (null != simpleTextWatcher) {
                    simpleTextWatcher.afterTextChanged(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                if (null != simpleTextWatcher) {
                    simpleTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != simpleTextWatcher) {
                    simpleTextWatcher.onTextChanged(s, start, before, count);
                }
                // In clear mode the icon shows only while there is text, while password mode keeps
                // it visible.
                if (!isPassword) {
                    if (TextUtils.isEmpty(s)) {
                        operationIcon.setVisibility(View.GONE);
                    } else {
                        operationIcon.setVisibility(VISIBLE);
                    }
                }
                // An error set with setError lasts only until the next change to the text,
                // including changes made through setText.
                if (!TextUtils.isEmpty(textInputLayout.getError())) {
                    setError("");
                }
            }
        });

        operationIcon.setOnClickListener(v -> {
            operation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void operation() {
        // Example in clear mode: tapping the icon empties the text, which runs onTextChanged and
        // hides the icon again.
        if (isPassword) {
            showPassword = !showPassword;
            if (showPassword) {
                operationIcon.setImageResource(R.drawable.vector_eye);
                showPW();
            } else {
                operationIcon.setImageResource(R.drawable.vector_eye_close);
                hidePW();
            }
        } else {
            edit.setText("");
        }
    }

    public void setText(String text) {
        edit.setText(text);
    }

    public void setText(String text, boolean forceMoveToLast) {
        edit.setText(text);
        // text must be non-null when forceMoveToLast is true, since its length places the cursor.
        if (forceMoveToLast) {
            edit.setSelection(text.length());
        }
    }

    public void setOnTextChangedListener(SimpleTextWatcher textChangedListener) {
        this.simpleTextWatcher = textChangedListener;
    }

    /**
     * 显示密码
     */
    private void showPW() {
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // A password input type may bring its own font, so the default typeface is applied again.
        // The cursor then goes to the end so typing continues after the existing text.
        edit.setTypeface(Typeface.DEFAULT);
        edit.setSelection(edit.getText().length());
    }

    /**
     * 隐藏密码
     */
    private void hidePW() {
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edit.setTypeface(Typeface.DEFAULT);
        edit.setSelection(edit.getText().length());
    }

    public String getText() {
        return edit.getText().toString();
    }

    public CharSequence getError() {
        return textInputLayout.getError();
    }

    public void setError(String error) {
        textInputLayout.setError(error);
    }

    public void setErrorNotice(@StyleRes int style, String error) {
        textInputLayout.setErrorTextAppearance(style);
        textInputLayout.setError(error);
    }

    public void setHelperText(String helperText) {
        textInputLayout.setHelperText(helperText);
    }

    public void popSoftInput(Activity activity) {
        // Focus is requested first so that the keyboard opens for this field.
        edit.requestFocus();
        KeyboardUtils.showSoftInput(activity);
    }

    public void hideSoftInput(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }

    public void isPassword(boolean isPassword) {
        this.isPassword = isPassword;
        // Turning password mode on always masks the text, shows the closed-eye icon and resets the
        // toggle. Turning it off only hides the icon and leaves the current input type.
        if (isPassword) {
            showPassword = false;
            operationIcon.setVisibility(VISIBLE);
            operationIcon.setImageResource(R.drawable.vector_eye_close);
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            operationIcon.setVisibility(View.GONE);
        }
    }

    @Deprecated
    public AppCompatEditText getAppCompatEditText() {
        return edit;
    }
}
