/*
 * An EditText that shows a caller-chosen drawable on the left, and a clear icon on the right only
 * while it holds text. The text watcher added in init and setIconResource both call updateIcons,
 * which sets both drawables in one call. No icon is shown until the first edit or the first
 * setIconResource call, because init does not call updateIcons itself. onTouchEvent clears the
 * text when a finger lifts over the right icon.
 */
package com.galrolix.hplib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galrolix.hplib.R;

/**
 * 左侧带图标、右侧带清除按钮的输入框
 */
public class ClearableEditTextWithIcon extends AppCompatEditText {

    private Drawable icon;
    private Drawable clearIcon;

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_edit_clear);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcons();
            }
        });
    }

    public void setIconResource(@DrawableRes int resId) {
        icon = ContextCompat.getDrawable(getContext(), resId);
        updateIcons();
    }

    private void updateIcons() {
        // With no text the right slot gets null, so the setText("") in onTouchEvent also hides the
        // clear icon through the watcher.
        Drawable right = getText() != null && getText().length() > 0 ? clearIcon : null;
        setCompoundDrawablesWithIntrinsicBounds(icon, null, right, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right slot, which updateIcons fills only while
        // text is present.
        Drawable right = getCompoundDrawables()[2];
        // The hit zone runs from the right padding edge back by the icon's intrinsic width; for
        // example, width 600, padding 20 and icon 48 give x >= 532. Only ACTION_UP clears the text
        // and consumes the event.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
