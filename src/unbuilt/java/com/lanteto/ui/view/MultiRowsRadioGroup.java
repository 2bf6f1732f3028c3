/*
 * Lets radio buttons that sit inside nested layouts, such as rows placed in the group, behave as
 * one exclusive set. When a ViewGroup is added directly to the group, a hierarchy listener walks
 * it recursively and gives each RadioButton an id. It then wires the button's checked-change
 * listener to the group's check(), which RadioGroup uses to uncheck the previous button. The
 * checking flag stops check() from re-entering while super.check toggles buttons, and removing a
 * row undoes its wiring.
 */
package com.lanteto.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiRowsRadioGroup extends RadioGroup
{

    /**
     * Every RadioButton found in rows added to the group, in discovery order; getRadioButtons
     * hands out this same list, so callers see later additions and removals.
     */
    private List<RadioButton> radioButtons;
    /**
     * True only while super.check runs; check() returns early when it is set, so callbacks fired
     * by the state changes inside super.check cannot start a second check.
     */
    private boolean checking;

    public MultiRowsRadioGroup(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        checking = false;
        setupHierarchyListener();
    }

    /**
     * Returns a new list of every RadioButton under the given ViewGroup, in depth-first child
     * order; a null group yields an empty list.
     */
    private ArrayList<RadioButton> findRadioButtons(ViewGroup paramViewGroup)
    {
        if (paramViewGroup == null)
            return new ArrayList<RadioButton>();
        ArrayList<RadioButton> arraylist = new ArrayList<RadioButton>();
        collectRadioButtons(paramViewGroup, arraylist);
        return arraylist;
    }

    /**
     * Called from each constructor so the list exists and the listener is in place before XML
     * inflation adds the child rows.
     */
    private void setupHierarchyListener()
    {
        radioButtons = new ArrayList<RadioButton>();
        setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener()
        {

            public void onChildViewAdded(View parent, View child)
            {
                // Only events for this group are handled; a button added later inside an already
                // attached row raises no event here and stays unwired.
                if (parent != MultiRowsRadioGroup.this)
                    return;
                // A RadioButton added directly is not a ViewGroup, so it is skipped here and never
                // enters radioButtons.
                if (child instanceof ViewGroup)
                {
                    Iterator<RadioButton> iterator = findRadioButtons((ViewGroup)child).iterator();
                    while (iterator.hasNext())
                    {
                        RadioButton radioButton = (RadioButton)iterator.next();
                        int i = radioButton.getId();
                        // -1 is View.NO_ID; the group finds buttons by id, so a button declared
                        // without android:id gets a generated one.
                        if (i == -1)
                        {
                            i = View.generateViewId();
                            radioButton.setId(i);
                        }
                        // A button already checked in the layout makes the group record it as the
                        // checked one.
                        if (radioButton.isChecked())
                            check(i);
                        radioButton.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener(){

                            public void onCheckedChanged(CompoundButton compoundbutton, boolean checked)
                            {
                                // Unchecking is ignored: the group unchecks the old button itself
                                // inside check(), and reacting to that would start another check.
                                if (checked)
                                {
                                	// The listener is removed around check() so that the group's
                                	// setChecked(true) on this same button does not call back into
                                	// it, then restored. Example: A is checked and the user taps
                                	// B; B's callback calls check(B), super.check unchecks A (A's
                                	// callback sees false and does nothing) and marks B.
                                	radioButton.setOnCheckedChangeListener(null);
                                    check(compoundbutton.getId());
                                    radioButton.setOnCheckedChangeListener(this);
                                }
                            }
                        });
                        radioButtons.add(radioButton);
                    }
                }
            }

            public void onChildViewRemoved(View parent, View child)
            {
                if (parent != MultiRowsRadioGroup.this)
                    return;
                if (child instanceof ViewGroup)
                {
                    // Unwires every button of the removed row so it no longer drives the group,
                    // and drops it from radioButtons; a child that is not a ViewGroup was never
                    // tracked.
                    Iterator<RadioButton> iterator = findRadioButtons((ViewGroup)child).iterator();
                    while (iterator.hasNext())
                    {
                        RadioButton radioButton = (RadioButton)iterator.next();
                        radioButton.setOnCheckedChangeListener(null);
                        radioButtons.remove(radioButton);
                    }
                }
            }
        });
    }

    /**
     * Wrapper over RadioGroup.check that sets checking for the duration, so nested calls from
     * button callbacks return at once.
     */
    public void check(int paramInt)
    {
        if (checking)
        {
            return;
        } else
        {
            checking = true;
            super.check(paramInt);
            checking = false;
            return;
        }
    }

    /**
     * Depth-first walk that appends each RadioButton and recurses into other ViewGroups; a
     * RadioButton itself is not searched further.
     */
    private void collectRadioButtons(ViewGroup paramViewGroup, ArrayList<RadioButton> arraylist)
    {
        int j = paramViewGroup.getChildCount();
        for (int i = 0; i < j; i++)
        {
            View childView = paramViewGroup.getChildAt(i);
            if (childView instanceof RadioButton)
                arraylist.add((RadioButton)childView);
            else
                if (childView instanceof ViewGroup)
                    collectRadioButtons((ViewGroup)childView, arraylist);
        }

    }

    public MultiRowsRadioGroup(Context paramContext)
    {
        super(paramContext);
        checking = false;
        setupHierarchyListener();
    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<RadioButton> getRadioButtons()
    {
        return radioButtons;
    }
}
