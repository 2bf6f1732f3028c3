/*
 * Password-reset screen: the user enters an email, and Continue validates it through the input
 * layout before asking the view model to send a reset. Three LiveData observers then drive the
 * outcome. The loading flag swaps the button label for a progress view and locks the button. A
 * true reset result goes back to the previous screen as a fragment result and this screen pops
 * itself, while a false result or an error keeps the user here with a snackbar.
 */
package com.lanteto.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.lanteto.R
import com.lanteto.binding.ForgotPasswordFragmentBinding
import com.lanteto.ui.common.BaseBindingFragment
import com.lanteto.util.hideSoftInputFromFragment
import com.lanteto.util.isValidEmail
import com.lanteto.util.setupFragmentNavigation
import com.google.android.material.snackbar.Snackbar

class ForgotPasswordFragment :
    BaseBindingFragment<ForgotPasswordViewModel, ForgotPasswordFragmentBinding>(
        ForgotPasswordFragmentBinding::inflate
    ) {

    private val forgotPasswordViewModel: ForgotPasswordViewModel by viewModels()

    override fun getViewModel() = forgotPasswordViewModel

    private fun onPasswordResetResult(
        fragment: ForgotPasswordFragment,
        passwordReset: Boolean,
    ) {
        // Only success publishes a result, so a listener on REQUEST_KEY_PASSWORD_RESET only ever
        // receives true; failures stay on this screen.
        if (passwordReset) {
            fragment.setFragmentResult(
                REQUEST_KEY_PASSWORD_RESET,
                Bundle().apply { putBoolean(BUNDLE_KEY_PASSWORD_RESET_RESULT, passwordReset) }
            )
            // navigateUp runs after setFragmentResult, so the result is already stored when the
            // previous destination becomes active again.
            NavHostFragment.findNavController(fragment).navigateUp()
        } else {
            // LENGTH_INDEFINITE keeps the message on screen until the OK action dismisses it.
            Snackbar.make(
                fragment.binding.root,
                "Something went wrong. Please try again.",
                Snackbar.LENGTH_INDEFINITE
            ).apply {
                setAction(R.string.ok) { view -> dismissFailureSnackbar(this, view) }
            }.show()
        }
    }

    private fun showError(fragment: ForgotPasswordFragment, error: Error) {
        // Shows the message of each Error the view model emits, held on screen until OK is
        // pressed.
        Snackbar.make(fragment.binding.root, error.message!!, Snackbar.LENGTH_INDEFINITE)
            .apply {
                setAction(R.string.ok) { view -> dismissErrorSnackbar(this, view) }
            }.show()

    }

    private fun dismissFailureSnackbar(snackbar: Snackbar, view: View) {
        snackbar.dismiss()
    }

    private fun dismissErrorSnackbar(snackbar: Snackbar, view: View) {
        snackbar.dismiss()
    }

    private fun updateProgress(fragment: ForgotPasswordFragment, loading: Boolean) {
        // Starts empty, so while loading the button shows no label and the progress view is the
        // only feedback.
        var continueButtonText: CharSequence = ""

        if (loading) {
            fragment.hideSoftInputFromFragment()
            fragment.binding.continueButton.text = continueButtonText
            // Taps are ignored while a request is in flight; the else branch restores the Continue
            // label and clicks.
            fragment.binding.continueButton.isClickable = false
            fragment.binding.continueProgress.visibility = View.VISIBLE
        } else {
            continueButtonText = fragment.getText(R.string.Continue)
            fragment.binding.continueButton.text = continueButtonText
            fragment.binding.continueButton.isClickable = true
            fragment.binding.continueProgress.visibility = View.GONE
        }
    }

    private fun onContinueClicked(fragment: ForgotPasswordFragment, view: View) {
        val emailInputLayout = fragment.binding.emailInputLayout
        // Nothing is sent unless isValidEmail() on the layout returns true; the string template
        // turns the editable text into a String.
        if (emailInputLayout.isValidEmail()) {
            fragment.viewModel.resetPassword("${fragment.binding.emailEditText.text}")
        }
    }

    override fun initViews() {
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and a recreated view gets only its own set.
        viewModel.resetEvent.observe(viewLifecycleOwner) { passwordReset ->
            onPasswordResetResult(this, passwordReset)
        }

        viewModel.getErrorsLiveData().observe(viewLifecycleOwner) { error ->
            showError(this, error)
        }

        viewModel.loading.observe(viewLifecycleOwner) { progress ->
            updateProgress(this, progress)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = binding.toolbar
        setupFragmentNavigation(this, toolbar)

        val emailEditText = binding.emailEditText
        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the layout's error, so an old validation message disappears as
                // soon as the user types.
                binding.emailInputLayout.error = null
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })

        binding.continueButton.setOnClickListener {
            onContinueClicked(this, it)
        }
    }

    companion object {
        /**
         * Request key that the previous screen listens on; the boolean inside the bundle is stored
         * under BUNDLE_KEY_PASSWORD_RESET_RESULT.
         */
        const val REQUEST_KEY_PASSWORD_RESET = "password_reset_result"
        const val BUNDLE_KEY_PASSWORD_RESET_RESULT = "password_reset_result"
    }
}
