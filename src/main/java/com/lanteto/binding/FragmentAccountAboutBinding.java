package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

public final class FragmentAccountAboutBinding implements ViewBinding {
	private final ConstraintLayout root;
	
	public final MaterialTextView email;
	
	public final MaterialTextView review;
	
	public final MaterialTextView tellAFriend;
	
	public final MaterialToolbar toolbar;
	
	public final MaterialTextView twitter;
	
	public final MaterialTextView version;
	
	public final MaterialTextView website;
	
	private FragmentAccountAboutBinding(ConstraintLayout rootView, MaterialTextView email, MaterialTextView review, MaterialTextView tellAFriend, MaterialToolbar toolbar, MaterialTextView twitter, MaterialTextView version, MaterialTextView website) {
		this.root = rootView;
		this.email = email;
		this.review = review;
		this.tellAFriend = tellAFriend;
		this.toolbar = toolbar;
		this.twitter = twitter;
		this.version = version;
		this.website = website;
	}
	
	@Override
	public ConstraintLayout getRoot() {
		return this.root;
	}
	
	public static FragmentAccountAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Attach stays false so the layout root is what reaches bind; parent must be non-null when
		// attachToParent is true.
		View root = inflater.inflate(R.layout.fragment_account_about, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		
		return bind(root);
	}
	
	/**
	 * Seven views are looked up in the order of the fields. For example, if the toolbar is absent,
	 * id is still R.id.toolbar, and the message reads "Missing required view with ID: " followed
	 * by its resource name.
	 */
	public static FragmentAccountAboutBinding bind(View rootView) {
		int id = R.id.email;
		MaterialTextView email = (MaterialTextView) rootView.findViewById(id);
		if (email != null) {
			id = R.id.review;
			MaterialTextView review = (MaterialTextView) rootView.findViewById(id);
			if (review != null) {
				id = R.id.tellAFriend;
				MaterialTextView tellAFriend = (MaterialTextView) rootView.findViewById(id);
				if (tellAFriend != null) {
					id = R.id.toolbar;
					MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
					if (toolbar != null) {
						id = R.id.twitter;
						MaterialTextView twitter = (MaterialTextView) rootView.findViewById(id);
						if (twitter != null) {
							id = R.id.version;
							MaterialTextView version = (MaterialTextView) rootView.findViewById(id);
							if (version != null) {
								id = R.id.website;
								MaterialTextView website = (MaterialTextView) rootView.findViewById(id);
								if (website != null) {
									return new FragmentAccountAboutBinding((ConstraintLayout) rootView, email, review, tellAFriend, toolbar, twitter, version, website);
								}
							}
						}
					}
				}
			}
		}
		
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
