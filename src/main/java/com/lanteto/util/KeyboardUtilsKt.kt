/*
 * Adds Context and Fragment extensions that hide the soft keyboard. The Fragment extension passes
 * its root view to its host activity's Context extension.
 */
package com.lanteto.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Extensions to easier handle hiding soft input
 */

fun Context.hideSoftInput(view: View) {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The view's window token picks the window to hide input from, and flags 0 request no special
    // hide behavior.
    inputManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.hideSoftInputFromFragment() {
    // Does nothing if the fragment has no view or no attached activity.
    view?.let { activity?.hideSoftInput(it) }
}
