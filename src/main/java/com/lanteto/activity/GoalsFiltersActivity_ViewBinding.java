/*
 * Binds the list container of GoalsFiltersActivity from the given view; the lookup is required, so
 * a layout without that view makes construction fail.
 */
package com.lanteto.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanteto.R;

public class GoalsFiltersActivity_ViewBinding implements Unbinder {
  public GoalsFiltersActivity_ViewBinding(GoalsFiltersActivity target, View source) {
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
