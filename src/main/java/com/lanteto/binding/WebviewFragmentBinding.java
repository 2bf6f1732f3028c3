/*
 * Binds the web view fragment layout. Its ConstraintLayout root holds a swipe refresh container, a
 * DataboxWebView and two included screens, error and no connection, each given its own nested
 * binding. inflate builds the tree and calls bind, which resolves the views in order and throws
 * naming the first ID it cannot find.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.lanteto.view.DataboxWebView;

public final class WebviewFragmentBinding implements ViewBinding {
	private final ConstraintLayout root;
	
	public final ErrorScreenBinding errorScreen;
	
	public final ErrorRetryBinding noConnectionScreen;
	
	/**
	 * Bound from R.id.swipeContainer rather than an ID matching this field's name.
	 */
	public final SwipeRefreshLayout swipeRefresh;
	
	public final DataboxWebView webView;
	
	private WebviewFragmentBinding(ConstraintLayout rootView, ErrorScreenBinding errorScreen, ErrorRetryBinding noConnectionScreen, SwipeRefreshLayout swipeRefresh, DataboxWebView webView) {
		this.root = rootView;
		this.errorScreen = errorScreen;
		this.noConnectionScreen = noConnectionScreen;
		this.swipeRefresh = swipeRefresh;
		this.webView = webView;
	}
	
	@Override
	public ConstraintLayout getRoot() {
		return this.root;
	}
	
	public static WebviewFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflates against parent for layout params only; the root is added separately when
		// attachToParent is true, which needs a non-null parent.
		View root = inflater.inflate(R.layout.fragment_webview, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		
		return bind(root);
	}
	
	public static WebviewFragmentBinding bind(View rootView) {
		int id = R.id.errorScreen;
		// The included error screen goes through ErrorScreenBinding.bind, which runs its own
		// lookups. A missing button inside it therefore throws with that inner ID before
		// noConnectionScreen is even looked for.
		View errorView = rootView.findViewById(id);
		if (errorView != null) {
			ErrorScreenBinding errorScreen = ErrorScreenBinding.bind(errorView);
			id = R.id.noConnectionScreen;
			View noConnectionView = rootView.findViewById(id);
			if (noConnectionView != null) {
				ErrorRetryBinding noConnectionScreen = ErrorRetryBinding.bind(noConnectionView);
				// id moves on with each later lookup. For example, a layout with both includes but
				// no swipeContainer reports swipeContainer.
				id = R.id.swipeContainer;
				SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
				if (swipeRefresh != null) {
					id = R.id.webView;
					DataboxWebView webView = (DataboxWebView) rootView.findViewById(id);
					if (webView != null) {
						return new WebviewFragmentBinding((ConstraintLayout) rootView, errorScreen, noConnectionScreen, swipeRefresh, webView);
					}
				}
			}
		}
		
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
