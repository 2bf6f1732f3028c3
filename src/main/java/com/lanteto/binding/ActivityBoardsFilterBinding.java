/*
 * Wraps the activity_boards_filter layout, whose ConstraintLayout root holds one fragment
 * container, so callers reach both views without doing their own lookups. The inflate overloads
 * build the view tree and hand it to bind. bind finds the container once and throws at once if the
 * layout lacks it.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;

public final class ActivityBoardsFilterBinding implements ViewBinding {
	private final ConstraintLayout root;
	
	public final FragmentContainerView navHostContainer;
	
	private ActivityBoardsFilterBinding(ConstraintLayout rootView, FragmentContainerView navHostContainer) {
		this.root = rootView;
		this.navHostContainer = navHostContainer;
	}
	
	@Override
	public ConstraintLayout getRoot() {
		return this.root;
	}
	
	public static ActivityBoardsFilterBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static ActivityBoardsFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflates with attachToParent false even when attaching is requested, then adds the view
		// itself. The parent is still used for the root's layout params, and it must be non-null
		// whenever attachToParent is true.
		View root = inflater.inflate(R.layout.activity_boards_filter, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		
		return bind(root);
	}
	
	public static ActivityBoardsFilterBinding bind(View rootView) {
		FragmentContainerView navHostContainer = (FragmentContainerView) rootView.findViewById(R.id.nav_host_container);
		if (navHostContainer == null) {
			String resourceName = rootView.getResources().getResourceName(R.id.nav_host_container);
			throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
		}
		// The cast throws ClassCastException if the given root is not a ConstraintLayout.
		return new ActivityBoardsFilterBinding((ConstraintLayout) rootView, navHostContainer);
	}
}
