/*
 * Binds one alerts list row from layout_alerts_item: a switch, an icon, and title and subtitle
 * texts under a ConstraintLayout root. inflate creates the row detached, attaches it only on
 * request and passes it to bind. bind resolves the four views in order and throws on the first one
 * missing.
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
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class AlertsItemBinding implements ViewBinding {
	private final ConstraintLayout root;
	
	/**
	 * Bound from R.id.enabled, not from an ID matching this field's name.
	 */
	public final SwitchMaterial enabledSwitch;
	
	public final AppCompatImageView icon;
	
	public final AppCompatTextView subtitle;
	
	public final AppCompatTextView title;
	
	private AlertsItemBinding(ConstraintLayout rootView, SwitchMaterial enabledSwitch, AppCompatImageView icon, AppCompatTextView subtitle, AppCompatTextView title) {
		this.root = rootView;
		this.enabledSwitch = enabledSwitch;
		this.icon = icon;
		this.subtitle = subtitle;
		this.title = title;
	}
	
	@Override
	public ConstraintLayout getRoot() {
		return this.root;
	}
	
	public static AlertsItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Passing parent with false lets the inflater use parent for the root's layout params,
		// while attaching stays under this method's control; a true attachToParent needs a
		// non-null parent.
		View root = inflater.inflate(R.layout.layout_alerts_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		
		return bind(root);
	}
	
	public static AlertsItemBinding bind(View rootView) {
		// Each step overwrites id before its lookup, so the exception names the first absent view.
		// For example, it reports R.id.subtitle when enabled and icon exist but subtitle does not.
		int id = R.id.enabled;
		SwitchMaterial enabledSwitch = (SwitchMaterial) rootView.findViewById(id);
		if (enabledSwitch != null) {
			id = R.id.icon;
			AppCompatImageView icon = (AppCompatImageView) rootView.findViewById(id);
			if (icon != null) {
				id = R.id.subtitle;
				AppCompatTextView subtitle = (AppCompatTextView) rootView.findViewById(id);
				if (subtitle != null) {
					id = R.id.title;
					AppCompatTextView title = (AppCompatTextView) rootView.findViewById(id);
					if (title != null) {
						return new AlertsItemBinding((ConstraintLayout) rootView, enabledSwitch, icon, subtitle, title);
					}
				}
			}
		}
		
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
