// Kotlin-callable forms of the Java facades in this package (ViewExtensionsKt and the others), in
// both call shapes the Kotlin files use: as extensions, and with the receiver as first argument.
@file:JvmName("KotlinExtensions")

package com.lanteto.util

import android.content.Context
import android.view.View
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout

fun View.gone() = ViewExtensionsKt.gone(this)

/**
 * show reuses setVisible with true, so it follows the same Java path as setVisible(view).
 */
fun View.show() = ViewExtensionsKt.setVisible(this, true)

fun View.setVisible(visible: Boolean = true) = ViewExtensionsKt.setVisible(this, visible)

/**
 * On the JVM, the extension above and this function would both compile to setVisible(View,
 * boolean) in KotlinExtensions. The distinct JVM name lets both exist, and Kotlin callers still
 * write setVisible(view).
 */
@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean = true) = ViewExtensionsKt.setVisible(view, visible)

fun Exception.getErrorMessage(): String? = ExceptionExtensionsKt.getErrorMessage(this)

/**
 * This is renamed for the same JVM signature clash as setVisibleOf, and isValidEmailOf and
 * setupFragmentNavigationOf follow the same pattern.
 */
@JvmName("getErrorMessageOf")
fun getErrorMessage(e: Exception): String? = ExceptionExtensionsKt.getErrorMessage(e)

fun isNightMode(context: Context) = ContextExtensionsKt.isNightMode(context)

fun scrollToBottom(view: ScrollView) = ScrollViewExtensionsKt.scrollToBottom(view)

fun TextInputLayout.isValidEmail() = TextInputLayoutExtensionsKt.isValidEmail(this)

@JvmName("isValidEmailOf")
fun isValidEmail(layout: TextInputLayout) = TextInputLayoutExtensionsKt.isValidEmail(layout)

fun TextInputLayout.clearErrorOnTextChange() = TextInputLayoutExtensionsKt.clearErrorOnTextChange(this)

fun Fragment.setupFragmentNavigation(toolbar: Toolbar) = NavigationExtensionsKt.setupFragmentNavigation(this, toolbar)

@JvmName("setupFragmentNavigationOf")
fun setupFragmentNavigation(fragment: Fragment, toolbar: Toolbar) = NavigationExtensionsKt.setupFragmentNavigation(fragment, toolbar)
