/*
 * Wraps a layout whose root view is itself a MaterialTextView, so root and textView are the same
 * object. bind does no child lookup. It rejects a null view with a NullPointerException and casts
 * the view, which throws ClassCastException for any other type.
 */
package com.lanteto.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class TextViewBinding implements ViewBinding {
	private final MaterialTextView root;
	
	public final MaterialTextView textView;
	
	private TextViewBinding(MaterialTextView rootView, MaterialTextView textView) {
		this.root = rootView;
		this.textView = textView;
	}
	
	@Override
	public MaterialTextView getRoot() {
		return this.root;
	}
	
	public static TextViewBinding bind(View rootView) {
		Objects.requireNonNull(rootView, "rootView");
		MaterialTextView textView = (MaterialTextView) rootView;
		return new TextViewBinding((MaterialTextView) rootView, textView);
	}
}
