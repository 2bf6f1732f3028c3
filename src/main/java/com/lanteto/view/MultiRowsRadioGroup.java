/*
 * A RadioGroup whose radio buttons may sit inside nested layouts, such as one layout per row. When
 * a ViewGroup is added as a direct child, every RadioButton anywhere inside it gets an id, is
 * tracked in radioButtons and is wired so that checking it calls check on this group, which
 * unchecks the previous button. Removing that ViewGroup unwires its buttons again. RadioButtons
 * added directly as children are not picked up by this listener, because a RadioButton is not a
 * ViewGroup.
 */
package com.lanteto.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiRowsRadioGroup extends RadioGroup {

    private List<RadioButton> radioButtons;
    private boolean checking = false;

    public MultiRowsRadioGroup(Context context) {
        super(context);
        setupListeners();
    }

    public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    private ArrayList<RadioButton> collectRadioButtons(ViewGroup rootGroup) {
        // A null group yields an empty list, so callers can loop without checking.
        if (rootGroup == null) return new ArrayList<>();
        final ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();
        collectRecursive(rootGroup, radioButtons);
        return radioButtons;
    }

    /**
     * Walks depth-first in child order, so buttons are listed in the order they appear in the
     * tree.
     */
    private void collectRecursive(ViewGroup rootGroup, ArrayList<RadioButton> radioButtons) {
        final int childCount = rootGroup.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = rootGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                radioButtons.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                collectRecursive((ViewGroup) child, radioButtons);
            }
        }
    }

    private void setupListeners() {
        radioButtons = new ArrayList<>();
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (parent == MultiRowsRadioGroup.this && child instanceof ViewGroup) {
                    for (RadioButton radioButton : collectRadioButtons((ViewGroup) child)) {
                        int id = radioButton.getId();
                        // check works by id, so every button needs one: API 17 and later get a
                        // generated id, older versions use hashCode().
                        if (id == NO_ID) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                id = View.generateViewId();
                            } else {
                                id = radioButton.hashCode();
                            }
                            radioButton.setId(id);
                        }
                        // A button already checked when its row is added becomes the group's
                        // selection.
                        if (radioButton.isChecked()) {
                            check(id);
                        }
                        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Only the newly checked button acts; when check() unchecks the
                                // previous one, that button's listener sees false and does
                                // nothing. Example: with A in row 1 checked, tapping B in row 2
                                // calls check with B's id, which unchecks A.
                                if (isChecked) {
                                    radioButton.setOnCheckedChangeListener(null); // temporarily remove the listener
                                    check(buttonView.getId());
                                    radioButton.setOnCheckedChangeListener(this);
                                }
                            }
                        });
                        radioButtons.add(radioButton);
                    }
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (parent == MultiRowsRadioGroup.this && child instanceof ViewGroup) {
                    for (RadioButton radioButton : collectRadioButtons((ViewGroup) child)) {
                        // Clearing the listener stops a removed button from driving this group's
                        // selection.
                        radioButton.setOnCheckedChangeListener(null);
                        radioButtons.remove(radioButton);
                    }
                }
            }
        });
    }

    // this is triggered by RadioButton element click
    @Override
    public void check(int id) {
        // A call made while super.check is still running, such as one from a listener it triggers,
        // is dropped.
        if (checking) return;
        checking = true; // guards against re-entrant calls
        super.check(id);
        checking = false;

    }

    /**
     * Returns the live field, so it changes as rows are added or removed.
     */
    public List<RadioButton> getRadioButtons() {
        return radioButtons;
    }
}
