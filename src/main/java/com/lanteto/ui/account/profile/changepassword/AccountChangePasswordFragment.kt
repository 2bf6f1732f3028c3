/*
 * Runs the change-password screen: it checks the three password fields locally, marks empty or
 * mismatched entries on their input layouts, and only when all three are filled and the two new
 * entries match does it pass the old and new password to the view model and log a tracking event.
 * The view model answers through three streams observed in initViews. A loading flag swaps the
 * button label for a spinner, a changed flag shows a snackbar and navigates back, and errors
 * appear as snackbars that stay until the user taps OK. Each input layout clears its own error as
 * soon as its text changes.
 */
package com.lanteto.ui.account.profile.changepassword

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.lanteto.R
import com.lanteto.analytics.Tracker
import com.lanteto.binding.ChangePasswordBinding
import com.lanteto.ui.common.BaseBindingFragment
import com.lanteto.util.clearErrorOnTextChange
import com.lanteto.util.hideSoftInputFromFragment
import com.lanteto.util.setupFragmentNavigation
import com.google.android.material.snackbar.Snackbar

class AccountChangePasswordFragment :
    BaseBindingFragment<ChangePasswordViewModel, ChangePasswordBinding>(ChangePasswordBinding::inflate) {

    /**
     * Scoped to this fragment by viewModels(); getViewModel hands it to the base class, whose
     * viewModel property the rest of the code reads.
     */
    private val changePasswordViewModel: ChangePasswordViewModel by viewModels()

    override fun getViewModel(): ChangePasswordViewModel = changePasswordViewModel

    /**
     * Null and false both return early, so only a confirmed change shows the snackbar; it is shown
     * on binding.root before navigateUp pops this screen.
     */
    private fun showResetSuccess(sent: Boolean?) {
        if (sent != true) return
        val resetSnackbar = Snackbar.make(binding.root, "Password reset succesfully", Snackbar.LENGTH_INDEFINITE).apply {
            setAction(R.string.ok) { dismissSuccessSnackbar(this, it) }
        }
        resetSnackbar.show()
        NavHostFragment.findNavController(this).navigateUp()
    }

    private fun dismissSuccessSnackbar(snackbar: Snackbar, view: View) {
        snackbar.dismiss()
    }

    /**
     * While loading, the keyboard is hidden, the label is blanked so the spinner shows in its
     * place, and clicks are disabled so a second submit cannot start; false restores the label and
     * clicks.
     */
    private fun updateProgress(visible: Boolean) {
        if (visible) {
            hideSoftInputFromFragment()
            binding.confirmButton.text = ""
            binding.confirmButton.isClickable = false
            binding.continueProgress.visibility = View.VISIBLE
        } else {
            binding.confirmButton.text = "Set new password"
            binding.confirmButton.isClickable = true
            binding.continueProgress.visibility = View.GONE
        }
    }

    /**
     * The snackbar uses LENGTH_INDEFINITE, so each error stays on screen until its OK action
     * dismisses it.
     */
    private fun showError(it: Error) {
        val errorSnackbar = Snackbar.make(binding.root, it.message as CharSequence, Snackbar.LENGTH_INDEFINITE).apply {
            setAction(R.string.ok) { dismissErrorSnackbar(this, it) }
        }
        errorSnackbar.show()
    }

    private fun dismissErrorSnackbar(snackbar: Snackbar, view: View) {
        snackbar.dismiss()
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop delivering once the fragment's view
     * is destroyed.
     */
    override fun initViews() {
        viewModel.passwordChanged.observe(viewLifecycleOwner, {
            showResetSuccess(it)
        })
        viewModel.loading.observe(viewLifecycleOwner, {
            updateProgress(it)
        })
        viewModel.getErrorsLiveData().observe(viewLifecycleOwner, {
            showError(it)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFragmentNavigation(binding.toolbar)
        binding.oldPasswordInputLayout.clearErrorOnTextChange()
        binding.newPasswordInputLayout.clearErrorOnTextChange()
        binding.newPasswordConfirmInputLayout.clearErrorOnTextChange()
        binding.confirmButton.setOnClickListener {
            // The three empty checks run one after another, so every blank field is flagged in a
            // single tap.
            if (binding.oldPasswordEditText.text.isNullOrEmpty()) {
                binding.oldPasswordInputLayout.error = "Enter your current password"
            }
            if (binding.newPasswordEditText.text.isNullOrEmpty()) {
                binding.newPasswordInputLayout.error = "Enter new password"
            }
            if (binding.newPasswordConfirmEditText.text.isNullOrEmpty()) {
                binding.newPasswordConfirmInputLayout.error = "Confirm your new password"
            } else if (!binding.oldPasswordEditText.text.isNullOrEmpty() && !binding.newPasswordEditText.text.isNullOrEmpty() && !binding.newPasswordConfirmEditText.text.isNullOrEmpty()) {
                if (binding.newPasswordEditText.text.toString() != binding.newPasswordConfirmEditText.text.toString()) {
                    binding.newPasswordInputLayout.error = "New password does not match"
                    binding.newPasswordConfirmInputLayout.error = "New password does not match"
                } else {
                    // Leftover mismatch errors are cleared before the request goes out.
                    binding.newPasswordInputLayout.error = null
                    binding.newPasswordConfirmInputLayout.error = null
                    viewModel.changePassword(binding.oldPasswordEditText.text.toString(), binding.newPasswordEditText.text.toString())
                    Tracker.getInstance().trackEvent("Password changed")
                }
            }
        }
    }
}
