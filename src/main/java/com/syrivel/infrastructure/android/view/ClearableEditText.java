/*
 * Builds its children in code: an EditText that takes the spare width and an ImageButton after it.
 * A watcher on the field shows the button only while the text is non-empty, and the button's click
 * reads the text, empties the field and then calls the listeners. Text, hint, colours, selection,
 * watchers and focus listeners are forwarded to the inner EditText.
 */
package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text field with a clear button at its end, shown while there is text. Tapping the button empties the
 * field and tells the {@link TextClearedListener}s the text that was removed.
 */
public class ClearableEditText extends LinearLayout {

    /**
     * Called in the order added; a listener added twice is called twice.
     */
    private final List<TextClearedListener> textClearedListeners = new ArrayList<TextClearedListener>();
    private EditText editText;
    private ImageButton clearButton;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by both constructors, so a view built from XML or from code gets the same children.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(getContext());
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Width 0 with weight 1: the field fills whatever width the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        clearButton = new ImageButton(getContext());
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Colour 0 is fully transparent, so only the icon shows.
        clearButton.setBackgroundColor(0);
        // Hidden at start, since the field starts empty.
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before clearing, so listeners get the removed text; setText with an empty
                // string then fires the watcher below, which hides the button.
                String previousText = getText();
                editText.setText("");
                for (TextClearedListener listener : textClearedListeners) {
                    listener.textCleared(previousText);
                }
            }
        });
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void addTextClearedListener(TextClearedListener listener) {
        textClearedListeners.add(listener);
    }

    /**
     * Watchers go on the inner field next to the visibility watcher, so they also see the empty
     * text a clear-button tap sets.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        editText.setEllipsize(where);
    }

    /**
     * Reports the focus of the inner field, not of this layout.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    public interface TextClearedListener {
        void textCleared(String previousText);
    }
}
