/*
 * A RelativeLayout that acts as a single Checkable and pushes its checked state to every Checkable
 * view anywhere beneath it. A recursive walk builds the list of those views once, after inflation.
 * setChecked and toggle then loop over that list.
 */
package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckableRelativeLayout extends RelativeLayout implements
      Checkable {
  private boolean checked;
  private List<Checkable> checkableChildren;

  public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize(attrs);
  }

  public CheckableRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize(attrs);
  }

  /**
   * Walks depth-first, and a view that is both Checkable and a ViewGroup is added and also
   * searched. For example, a CheckBox inside a LinearLayout child is still found.
   */
  private void collectCheckables(View v) {
    if (v instanceof Checkable) {
      checkableChildren.add((Checkable) v);
    }
    if (v instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) v;
      int childCount = vg.getChildCount();
      for (int i = 0; i < childCount; i++) {
        collectCheckables(vg.getChildAt(i));
      }
    }
  }

  private void initialize(AttributeSet attrs) {
    checked = false;
    checkableChildren = new ArrayList<>(5);
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The list is filled only here, so views added after inflation are not followed by setChecked
    // or toggle.
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      collectCheckables(getChildAt(i));
    }
  }

  @Override
  public void setChecked(boolean checked) {
    this.checked = checked;
    for (Checkable c : checkableChildren) {
      c.setChecked(checked);
    }
  }

  @Override
  public void toggle() {
    // Each child flips its own state rather than taking this layout's new value. So children match
    // the layout afterwards only if they matched before.
    checked = !checked;
    for (Checkable c : checkableChildren) {
      c.toggle();
    }
  }
}
