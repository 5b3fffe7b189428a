/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text, and
 * empties the field when that icon is tapped. The icon is rechecked after every text change and
 * every focus change. A touch released over the right padding area while the icon is shown clears
 * the text.
 */
package com.zaltetra.heartintelligencehelp.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end, shown while it has focus and text.
 */
public class EditTextWithDel extends EditText {

    private Drawable delete;

    public EditTextWithDel(Context context) {
        this(context, null);
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        // The platform editTextStyle attribute keeps the standard EditText look, whether the view
        // is built in code or from XML.
        super(context, attrs, android.R.attr.editTextStyle);
        delete = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // Sized to 1.2 times the text size, so 40 px text gives a 48 px square; setBounds is
        // required because setCompoundDrawables uses the drawable's bounds as they stand.
        int size = (int) (getTextSize() * 1.2f);
        delete.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelete();
            }
        });
    }

    private void updateDelete() {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(d[0], d[1], isFocused() && length() > 0 ? delete : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // A focus change does not change the text, so the icon is updated here as well.
        updateDelete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon sits in the right padding area, so an ACTION_UP with x beyond width minus total
        // right padding counts as a tap on it. Checking that the right drawable is delete ignores
        // touches there while the icon is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == delete
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // The event is consumed, and the emptied text triggers afterTextChanged, which hides
            // the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
