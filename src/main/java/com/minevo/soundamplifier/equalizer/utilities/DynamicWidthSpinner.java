/*
 * The listener has to be set through setOnItemSelectedEvenIfUnchangedListener, which keeps it and
 * also registers it normally. A changed selection then reaches it through the Spinner, and an
 * unchanged one through setSelection here.
 */
package com.minevo.soundamplifier.equalizer.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A spinner that tells its listener of every selection, also when setSelection picks the item that
 * is already selected, which a plain Spinner keeps to itself.
 */
public class DynamicWidthSpinner extends AppCompatSpinner {
    private OnItemSelectedListener listener;

    public DynamicWidthSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        setOnItemSelectedListener(listener);
    }

    @Override
    public void setSelection(int position) {
        // Checked before super, since afterwards the position always equals the selection.
        boolean unchanged = position == getSelectedItemPosition();
        super.setSelection(position);
        if (unchanged && listener != null) {
            // Called directly here, with the view and id of the current selection.
            listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
