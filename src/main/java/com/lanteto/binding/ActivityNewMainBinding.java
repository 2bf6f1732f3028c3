/*
 * Binds the activity_new_main layout. Its ConstraintLayout root holds a bottom navigation bar, a
 * loader image inside its own container, a ViewPager2, and two included layouts that get nested
 * bindings of their own. inflate builds the tree and delegates to bind. bind looks up each
 * required view in a fixed order and stops at the first one that is missing.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanteto.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityNewMainBinding implements ViewBinding {
	private final ConstraintLayout root;
	
	public final BottomNavigationView bottomNav;
	
	public final ImageView loader;
	
	public final FrameLayout loaderContainer;
	
	public final ViewPager2 mainPager;
	
	/**
	 * Holds the nested binding made by ButtonTitleBinding.bind on the subscriptionEnded sub-view,
	 * rather than the raw view.
	 */
	public final ButtonTitleBinding subscriptionEnded;
	
	public final ButtonTitleAltBinding trialEnded;
	
	private ActivityNewMainBinding(ConstraintLayout rootView, BottomNavigationView bottomNav, ImageView loader, FrameLayout loaderContainer, ViewPager2 mainPager, ButtonTitleBinding subscriptionEnded, ButtonTitleAltBinding trialEnded) {
		this.root = rootView;
		this.bottomNav = bottomNav;
		this.loader = loader;
		this.loaderContainer = loaderContainer;
		this.mainPager = mainPager;
		this.subscriptionEnded = subscriptionEnded;
		this.trialEnded = trialEnded;
	}
	
	@Override
	public ConstraintLayout getRoot() {
		return this.root;
	}
	
	public static ActivityNewMainBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static ActivityNewMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflates the view detached and adds the root only when asked, so parent must be non-null
		// if attachToParent is true.
		View root = inflater.inflate(R.layout.activity_new_main, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		
		return bind(root);
	}
	
	public static ActivityNewMainBinding bind(View rootView) {
		// id always holds the ID of the lookup being tried. When a step fails, control falls out
		// of the nested ifs and the error names exactly that view. For example, a layout without
		// R.id.loader reports the loader resource name, not bottom_nav.
		int id = R.id.bottom_nav;
		BottomNavigationView bottomNav = (BottomNavigationView) rootView.findViewById(id);
		if (bottomNav != null) {
			id = R.id.loader;
			ImageView loader = (ImageView) rootView.findViewById(id);
			if (loader != null) {
				id = R.id.loaderContainer;
				FrameLayout loaderContainer = (FrameLayout) rootView.findViewById(id);
				if (loaderContainer != null) {
					id = R.id.mainPager;
					ViewPager2 mainPager = (ViewPager2) rootView.findViewById(id);
					if (mainPager != null) {
						id = R.id.subscriptionEnded;
						View subscriptionEndedView = rootView.findViewById(id);
						if (subscriptionEndedView != null) {
							// The nested binding is built as soon as its sub-view is found, before
							// trialEnded is looked up.
							ButtonTitleBinding subscriptionEnded = ButtonTitleBinding.bind(subscriptionEndedView);
							id = R.id.trialEnded;
							View trialEndedView = rootView.findViewById(id);
							if (trialEndedView != null) {
								ButtonTitleAltBinding trialEnded = ButtonTitleAltBinding.bind(trialEndedView);
								return new ActivityNewMainBinding((ConstraintLayout) rootView, bottomNav, loader, loaderContainer, mainPager, subscriptionEnded, trialEnded);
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
