/*
 * Looks up the seven child views of an inflated goal row and stores them in the holder's
 * package-private fields. Butterknife's findRequiredViewAsType throws if an id is missing from the
 * layout or the view has a different type, so the goals_item layout and GoalsViewHolder must stay
 * in step.
 */
package com.lanteto.fragment.goals;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanteto.R;
import com.lanteto.view.FontView;
import com.lanteto.view.GoalsItemProgressView;

public class GoalsAdapter$GoalsViewHolder_ViewBinding implements Unbinder {

  public GoalsAdapter$GoalsViewHolder_ViewBinding(final GoalsAdapter.GoalsViewHolder holder, View source) {
    // The quoted string only names the field in the error message thrown when the lookup fails.
    holder.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", FontView.class);
    holder.percentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentage'", FontView.class);
    holder.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", FontView.class);
    holder.goal = Utils.findRequiredViewAsType(source, R.id.goal, "field 'goal'", FontView.class);
    holder.left = Utils.findRequiredViewAsType(source, R.id.left, "field 'left'", FontView.class);
    // Here the view id is progress while the field is progressBar; the message names the field.
    holder.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", GoalsItemProgressView.class);
  }

  /**
   * The body is empty, so the holder's view references are never set back to null.
   */
  @Override
  final public void unbind() {
  }

}
