/*
 * Binds an already inflated error screen whose FrameLayout root holds a title plus retry and
 * contact support buttons. Only bind is offered, so the view must come from elsewhere, such as the
 * include that WebviewFragmentBinding binds.
 */
package com.lanteto.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ErrorScreenBinding implements ViewBinding {
	private final FrameLayout root;
	
	public final MaterialButton contactSupportButton;
	
	public final MaterialButton retryButton;
	
	public final MaterialTextView title;
	
	private ErrorScreenBinding(FrameLayout rootView, MaterialButton contactSupportButton, MaterialButton retryButton, MaterialTextView title) {
		this.root = rootView;
		this.contactSupportButton = contactSupportButton;
		this.retryButton = retryButton;
		this.title = title;
	}
	
	@Override
	public FrameLayout getRoot() {
		return this.root;
	}
	
	public static ErrorScreenBinding bind(View rootView) {
		// id tracks the current lookup. If retryButton is absent, the message carries the
		// retryButton resource name and no binding is made.
		int id = R.id.contactSupportButton;
		MaterialButton contactSupportButton = (MaterialButton) rootView.findViewById(id);
		if (contactSupportButton != null) {
			id = R.id.retryButton;
			MaterialButton retryButton = (MaterialButton) rootView.findViewById(id);
			if (retryButton != null) {
				id = R.id.title;
				MaterialTextView title = (MaterialTextView) rootView.findViewById(id);
				if (title != null) {
					// Throws ClassCastException when the given root is not a FrameLayout.
					return new ErrorScreenBinding((FrameLayout) rootView, contactSupportButton, retryButton, title);
				}
			}
		}
		
		String resourceName = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}
}
