/*
 * Collects a four-digit passcode from a keypad of labelled buttons and shows one filled indicator
 * per entered digit. Key and delete presses pass the inputEnabled check, change the shared
 * enteredDigits list, and then redraw the indicators. The fourth digit schedules onPasscodeEntered
 * 200 ms later. The host answers with rejectPasscode or clearPasscode to empty the list, or with
 * disableInput to lock the keypad, and setBiometricsEnabled decides whether the biometrics button
 * reaches onShowBiometrics.
 */
package com.lanteto.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.lanteto.R
import com.google.android.material.button.MaterialButton
import databinding.PasscodeBinding
import extensions.hide
import extensions.show

class PasscodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = PasscodeBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Holds at most four digit strings in entry order; appendDigit caps the size and deleteDigit
     * removes from the end.
     */
    private val enteredDigits: MutableList<String> = mutableListOf()
    private var biometricsEnabled = false
    /**
     * Starts true and only disableInput changes it, so once it is false every later key and delete
     * press is ignored.
     */
    private var inputEnabled: Boolean = true

    var onShowBiometrics: (() -> Unit)? = null
    var onPasscodeEntered: ((String) -> Unit)? = null

    init {
        setupListeners()
    }

    private fun setupListeners() {
        binding.apply {
            digit1.setOnClickListener(::onKeyClicked)
            digit3.setOnClickListener(::onKeyClicked)
            digit4.setOnClickListener(::onKeyClicked)
            digit5.setOnClickListener(::onKeyClicked)
            digit6.setOnClickListener(::onKeyClicked)
            digit7.setOnClickListener(::onKeyClicked)
            digit8.setOnClickListener(::onKeyClicked)
            digit9.setOnClickListener(::onKeyClicked)
            digit10.setOnClickListener(::onKeyClicked)
            digit2.setOnClickListener(::onKeyClicked)
            delete.setOnClickListener { deleteDigit() }
            biometrics.setOnClickListener { onBiometricsButtonPressed() }
        }
    }

    private fun onBiometricsButtonPressed() {
        // The flag is checked here as well as being used to hide the button, so a press does
        // nothing while biometrics are disabled.
        if (biometricsEnabled) {
            onShowBiometrics?.invoke()
        }
    }

    private fun onKeyClicked(view: View) {
        if (inputEnabled) {
            // The digit comes from the button's label text, so every digit key must be a
            // MaterialButton labelled with its digit.
            val digit = (view as MaterialButton).text.toString()
            appendDigit(digit)
        }
    }

    private fun appendDigit(digit: String) {
        if (inputEnabled && enteredDigits.size < 4) {
            enteredDigits.add(digit)
            updateIndicators()
        }
    }

    private fun updateIndicators() {
        // Report the passcode once all four digits are in
        if (enteredDigits.size == 4) {
            // The string is joined when the delayed action runs, so it reflects the list 200 ms
            // after the fourth press, not at the press itself.
            postDelayed({
                onPasscodeEntered?.invoke(enteredDigits.joinToString(""))
            }, 200L)
        }

        // Every indicator child must be an AppCompatImageView; with two digits entered, children 0
        // and 1 show the dot and the rest are blank.
        binding.indicators.children.toList().forEachIndexed { index, view ->
           (view as AppCompatImageView).apply {
               if (index < enteredDigits.size) {
                   setImageResource(R.drawable.passcode_indicator)
               } else {
                   setImageDrawable(null)
               }
           }
        }
    }

    private fun deleteDigit() {
        if (inputEnabled && enteredDigits.isNotEmpty()) {
            enteredDigits.removeLast()
            updateIndicators()
        }
    }

    /**
     * Shakes the indicators, then empties the entry; inputEnabled is left as it was, so the user
     * can type again.
     */
    fun rejectPasscode() {
        binding.indicators.let {
            val animation = AnimationUtils.loadAnimation(context, R.anim.shake)
            animation.interpolator = AccelerateDecelerateInterpolator()
            it.startAnimation(animation)
        }
        clearPasscode()
    }

    fun setBiometricsEnabled(enabled: Boolean) {
        biometricsEnabled = enabled

        if (enabled) {
            binding.biometrics.apply {
                show()
                isClickable = true
            }
        } else {
            binding.biometrics.apply {
                hide()
                isClickable = false
            }
        }
    }

    fun clearPasscode() {
        enteredDigits.clear()
        updateIndicators()
    }

    fun disableInput() {
        inputEnabled = false
    }

    companion object
}
