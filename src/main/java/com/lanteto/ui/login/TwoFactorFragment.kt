/*
 * Shows the second sign-in step and reacts to TwoFactorViewModel's LiveData. The pending challenge
 * picks the message for an SMS code or an authenticator app, and an SMS challenge starts a resend
 * countdown. Each countdown tick updates what the resend button does, and the progress flag locks
 * the submit button. A non-blank code is sent for verification, and a successful login opens the
 * main screen and closes this activity.
 */
package com.lanteto.ui.login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.lanteto.R
import com.lanteto.binding.TwoFactorBinding
import com.lanteto.model.Login
import com.lanteto.model.TwoFactorResponse
import com.lanteto.ui.common.BaseBindingFragment
import com.lanteto.util.hideSoftInputFromFragment
import com.lanteto.util.setupFragmentNavigation
import com.google.android.material.snackbar.Snackbar

class TwoFactorFragment : BaseBindingFragment<TwoFactorViewModel, TwoFactorBinding>({ inf, cnt, att -> TwoFactorBinding.inflate(inf, cnt, att) }) {

    private val twoFactorViewModel by viewModels<TwoFactorViewModel>()

    override fun getViewModel() = twoFactorViewModel

    override fun initViews() {
        viewModel.loginData.observe(viewLifecycleOwner, this::onLoginSuccess)
        viewModel.getErrorsLiveData().observe(viewLifecycleOwner, this::showError)
        viewModel.progressData.observe(viewLifecycleOwner, this::onProgressChanged)
        viewModel.timerData.observe(viewLifecycleOwner, this::onTimerChanged)
        // Any two-factor response stored when the view model was built arrives here once the
        // observer is attached.
        viewModel.twoFactorData.observe(viewLifecycleOwner, this::onResponseChanged)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupFragmentNavigation(this, binding.toolbar)

        binding.signinButton.setOnClickListener(this::onSubmitClick)
    }

    private fun onSubmitClick(view: View) {
        // Blank or missing input is ignored, so no request is made until a code is typed.
        binding.twofactorEditText.text?.toString()?.takeUnless { it.isBlank() }?.let { code ->
            viewModel.verifyCode(code)
        }
    }

    // Mirrors the SSO screen: the button label is removed and clicks are disabled while the
    // spinner shows.
    private fun onProgressChanged(loading: Boolean) {
        if (loading) {
            this@TwoFactorFragment.hideSoftInputFromFragment() // hide the keyboard
            binding.signinButton.text = ""
            binding.signinButton.isClickable = false
            binding.signinProgress.visibility = View.VISIBLE
        } else {
            binding.signinButton.text = getText(R.string.Continue)
            binding.signinButton.isClickable = true
            binding.signinProgress.visibility = View.GONE
        }
    }

    private fun showError(error: Error) {
        Snackbar.make(binding.root, error.message!!, Snackbar.LENGTH_INDEFINITE).apply {
            setAction(R.string.ok) { dismiss() }
            show()
        }
    }

    // The login itself is not used here; finishing the activity removes the login flow from the
    // back stack.
    private fun onLoginSuccess(data: Login) {
        NavHostFragment.findNavController(this).navigate(R.id.showMain)
        requireActivity().finish()
    }

    // A response of any other type leaves both the message and the resend button as they were.
    private fun onResponseChanged(response: TwoFactorResponse) {
        // type 1: code sent by SMS, type 2: authenticator app
        if (response.type == 1) {
            binding.twoFactorMessage.text = getString(R.string.two_factor_sms_message, response.phoneNumber)
            viewModel.startTimer(response.resendInterval.toLong())
            binding.sendCodeAgain.visibility = View.VISIBLE
        } else if (response.type == 2) {
            binding.twoFactorMessage.text = getString(R.string.two_factor_authenticator_message)
            binding.sendCodeAgain.visibility = View.GONE
        }
    }

    // Each tick replaces the resend click listener with one that captures the current value. For
    // example, at tick 5 a tap shows "wait 5s"; once the countdown emits 0, a tap calls
    // resendCode.
    private fun onTimerChanged(time: Long) {
        binding.sendCodeAgain.setOnClickListener { view ->
            if (time > 0) {
                Snackbar.make(binding.root, "You may not resend the code so soon. Please wait ${time}s before retrying.", Snackbar.LENGTH_SHORT).show()
            } else {
                viewModel.resendCode()
            }
        }
    }
}
