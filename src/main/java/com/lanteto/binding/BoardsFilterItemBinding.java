/*
 * Binds a row of the boards filter list from layout_boards_filter_item, exposing the board name
 * and sources texts plus icon and visibility images. inflate produces the row and defers to bind.
 * bind checks the four IDs in sequence and throws a NullPointerException naming the first one the
 * row lacks.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;

public final class BoardsFilterItemBinding implements ViewBinding {
	private final ConstraintLayout root;
	
	public final AppCompatTextView boardName;
	
	public final AppCompatImageView icon;
	
	public final AppCompatTextView sources;
	
	public final AppCompatImageView visibility;
	
	private BoardsFilterItemBinding(ConstraintLayout rootView, AppCompatTextView boardName, AppCompatImageView icon, AppCompatTextView sources, AppCompatImageView visibility) {
		this.root = rootView;
		this.boardName = boardName;
		this.icon = icon;
		this.sources = sources;
		this.visibility = visibility;
	}
	
	@Override
	public ConstraintLayout getRoot() {
		return this.root;
	}
	
	public static BoardsFilterItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// The row is inflated against parent for its layout params, but the inflater never
		// attaches it. addView below runs only when attachToParent is true, which needs a non-null
		// parent.
		View root = inflater.inflate(R.layout.layout_boards_filter_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		
		return bind(root);
	}
	
	public static BoardsFilterItemBinding bind(View rootView) {
		// Lookups run boardName, icon, sources, visibility. A row missing both icon and visibility
		// reports icon, because id stops at the first failure.
		int id = R.id.boardName;
		AppCompatTextView boardName = (AppCompatTextView) rootView.findViewById(id);
		if (boardName != null) {
			id = R.id.icon;
			AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
			if (icon != null) {
				id = R.id.sources;
				AppCompatTextView sources = (AppCompatTextView) rootView.findViewById(id);
				if (sources != null) {
					id = R.id.visibility;
					AppCompatImageView visibility = (AppCompatImageView) rootView.findViewById(id);
					if (visibility != null) {
						return new BoardsFilterItemBinding((ConstraintLayout) rootView, boardName, icon, sources, visibility);
					}
				}
			}
		}
		
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
