/*
 * Signs a user in through single sign-on: a validated email is turned into an SSO address by the
 * application session and loaded into a WebView, and a SamlWebViewClient reports back through
 * three callbacks. A received token is handed to the view model's loginWithToken, and the view
 * model's login result, errors and loading flag drive navigation, a snackbar and the button state.
 * Loading is switched on when the page starts loading and off again only by the client's
 * page-finished or error callbacks, so the button stays locked while the page loads.
 */
package com.lanteto.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.lanteto.DataboxApplication
import com.lanteto.R
import com.lanteto.binding.SsoLoginBinding
import com.lanteto.model.Login
import com.lanteto.ui.common.BaseBindingFragment
import com.lanteto.util.hideSoftInputFromFragment
import com.lanteto.util.isValidEmail
import com.lanteto.util.setupFragmentNavigation
import com.lanteto.web.SamlWebViewClient
import com.google.android.material.snackbar.Snackbar

/**
 * The base class inflates the view binding through the lambda and exposes the view model returned
 * by getViewModel as viewModel.
 */
class SSOLoginFragment : BaseBindingFragment<SsoLoginViewModel, SsoLoginBinding>({ inf, cnt, att -> SsoLoginBinding.inflate(inf, cnt, att) }) {

    private val clickListener = View.OnClickListener { view ->
        onLoginClick(view)
    }

    private val ssoLoginViewModel by viewModels<SsoLoginViewModel>()

    override fun getViewModel() = ssoLoginViewModel

    override fun initViews() {
        // Observers are tied to the view lifecycle, so they detach when the view is destroyed
        // while the fragment itself may live on.
        viewModel.loginResult.observe(viewLifecycleOwner, this::onLoginResult)
        viewModel.getErrorsLiveData().observe(viewLifecycleOwner, this::showError)
        viewModel.loading.observe(viewLifecycleOwner, this::onProgressChanged)
    }

    // A login that still needs a second factor goes to the two-factor screen and keeps this
    // activity alive; any other login opens the main screen and finishes this activity so Back
    // cannot return to the login flow.
    private fun onLoginResult(login: Login) {
        if (login.twoFactorResponse != null) {
            NavHostFragment.findNavController(this).navigate(LoginDirections.twoFactorAction())
        } else {
            NavHostFragment.findNavController(this).navigate(R.id.showMain)
            requireActivity().finish()
        }
    }

    // The lint warning is suppressed because JavaScript is switched on for the sign-in WebView
    // below.
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupFragmentNavigation(this, binding.toolbar)

        // WebView configuration
        val samlClient = SamlWebViewClient(object : SamlWebViewClient.Callback {
            override fun onPageFinished() {
                // Show the login WebView
                binding.webView.visibility = View.VISIBLE
                viewModel.setLoading(false)
            }

            // The token is sent with the "saml" type, and the WebView is hidden so the sign-in
            // page cannot be used again while that login runs.
            override fun onTokenReceived(token: String) {
                // Hide the WebView and log in with the SAML token
                binding.webView.visibility = View.GONE
                viewModel.loginWithToken(token, "saml")
            }

            // Hiding the WebView and clearing loading lets the user edit the email and try again.
            override fun onError(error: String) {
                // WebView error
                Snackbar.make(view, error, Snackbar.LENGTH_SHORT).show()
                binding.webView.visibility = View.GONE
                viewModel.setLoading(false)
            }
        })

        binding.webView.webViewClient = samlClient
        binding.webView.settings.javaScriptEnabled = true

        binding.loginSSOButtonText.setOnClickListener(clickListener)
        // Only requests the soft keyboard for the email field; showSoftInput may do nothing if the
        // field has no focus yet.
        showKeyboard(binding.emailEditText)

        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any error shown on the email field is cleared as soon as the user edits it.
                binding.emailInputLayout.error = null
            }

            override fun afterTextChanged(s: Editable?) {}

        })
    }

    private fun showKeyboard(view: View) {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    private fun onLoginClick(view: View) {
        // When the email check fails, the method returns here, so no page is loaded and loading
        // stays off.
        if (!isValidEmail(binding.emailInputLayout)) {
            return
        }
        val session = (requireActivity().application as DataboxApplication).session
        binding.webView.loadUrl(session.getSsoUrl(binding.emailInputLayout.editText?.text.toString()))
        hideKeyboard(view)
        // Loading stays on until the WebView client reports page finished or an error.
        viewModel.setLoading(true)
        binding.emailInputLayout.error = null
    }

    private fun hideKeyboard(view: View) {
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // While loading, the button text is blanked and clicks are ignored so the spinner shows in its
    // place; when loading ends, the label and clickability come back.
    private fun onProgressChanged(loading: Boolean) {
        if (loading) {
            this@SSOLoginFragment.hideSoftInputFromFragment() // hide the keyboard
            binding.loginSSOButtonText.text = ""
            binding.loginSSOButtonText.isClickable = false
            binding.loginSSOButtonLoader.visibility = View.VISIBLE
        } else {
            binding.loginSSOButtonText.setText(R.string.sign_in_with_sso)
            binding.loginSSOButtonText.isClickable = true
            binding.loginSSOButtonLoader.visibility = View.GONE
        }
    }

    private fun showError(error: Error) {
        // An indefinite snackbar stays on screen until the user taps OK.
        Snackbar.make(binding.root, error.message!!, Snackbar.LENGTH_INDEFINITE).apply {
            setAction(R.string.ok) { dismiss() }
            show()
        }
    }
}
