package com.syrivel.infrastructure.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit text with a clear button at its end, shown while there is text. Tapping the button empties the field and
 * tells the {@link TextClearedListener}s the text that was removed.
 */
public class ClearableEditText extends EditText {

    private final List<TextClearedListener> textClearedListeners = new ArrayList<TextClearedListener>();
    private Drawable clearButton;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearButton = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearButton != null) {
            clearButton.setBounds(0, 0, clearButton.getIntrinsicWidth(), clearButton.getIntrinsicHeight());
        }
        updateClearButton();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void addTextClearedListener(TextClearedListener listener) {
        textClearedListeners.add(listener);
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearButton : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clearButton != null && length() > 0
                && event.getX() > getWidth() - getPaddingRight() - clearButton.getIntrinsicWidth()) {
            String previousText = getText().toString();
            setText("");
            for (TextClearedListener listener : textClearedListeners) {
                listener.textCleared(previousText);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface TextClearedListener {
        void textCleared(String previousText);
    }
}
