/*
 * A FontView that shows a data item's change text and colours it by the arrow it contains.
 * bindDataItem records the previous and current items and sets the text to getChangeStr or "-".
 * onTextChanged then recolours through setColors. An up triangle takes the positive colour, a down
 * triangle the negative colour, and anything else defaultColor. When the item's change-invert flag
 * is true, the green and red resources swap roles.
 */
package com.lanteto.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;

import com.lanteto.R;
import com.lanteto.model.DataItem;
import com.lanteto.model.Theme;

public class ChangeView extends FontView {

    private int defaultColor = Color.WHITE;

    public ChangeView(final Context context) {
        super(context);
    }

    public ChangeView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isInverted() {
        // A null item or a null invert flag both count as not inverted.
        return currentItem != null && currentItem.getChangeInvert() != null && currentItem.getChangeInvert();
    }

    private void setColors(final String value) {
        // The up triangle is tested first, so text containing both arrows takes the positive
        // colour.
        if (value.contains("\u25b2")) {
            setTextColor(getPositiveChangeColor());
        }
        else if (value.contains("\u25bc")) {
            setTextColor(getNegativeChangeColor());
        }
        else {
            setTextColor(defaultColor);
        }
    }

    @Override
    public void bindDataItem(final DataItem dataItem, final boolean force) {
        previousItem = currentItem;
        currentItem = dataItem;
        if (currentItem != null) {
            setText(dataItem.getChangeStr());
        }
        else {
            setText("-");
        }
    }

    public void applyDimmedColor() {
        // The fade lasts only until the next text change or applyChangeColor call, since both run
        // setColors and overwrite it.
        setTextColor(Theme.adjustAlpha(defaultColor, 0.2f));
    }

    public void applyChangeColor() {

        String stringText = "";

        final CharSequence currentText = getText();
        // Text that is neither a SpannableString nor a String leaves stringText empty, so
        // defaultColor is applied.
        if (currentText instanceof SpannableString) {
            final SpannableString spell = (SpannableString) currentText;
            stringText = spell.toString();
        }
        else if (currentText instanceof String) {
            stringText = (String) getText();
        }

        setColors(stringText);
    }

    public int getNegativeChangeColor() {
        return isInverted() ?
                getContext().getResources().getColor(R.color.change_green) :
                getContext().getResources().getColor(R.color.change_red);
    }

    public int getPositiveChangeColor() {
        return isInverted() ?
                getContext().getResources().getColor(R.color.change_red) :
                getContext().getResources().getColor(R.color.change_green);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int lengthBefore,
            final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        final String stringText = text.toString();
        // Every text change, including the one made by bindDataItem, recolours the view, so
        // callers rarely need applyChangeColor after binding.
        setColors(stringText);
    }

    @Override
    public void setDataItem(final DataItem item) {
        // Always binds with force false.
        bindDataItem(item, false);
    }

    public void setDefaultColor(final int defaultColor) {
        this.defaultColor = defaultColor;
    }
}
