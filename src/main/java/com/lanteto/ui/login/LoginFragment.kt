/*
 * Runs the email-and-password login screen: it checks the input locally, hands credentials or a
 * Google sign-in task to the view model, and reacts to the view model's LiveData by navigating,
 * showing errors or switching the sign-in button into a progress state. Google sign-in runs
 * through onActivityResult, where the request code decides whether a result is an account choice
 * to relaunch or a finished sign-in to pass on. A hidden gesture of five quick taps on the logo
 * opens a picker that changes the SdkConfig environment.
 */
package com.lanteto.ui.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.lanteto.R
import com.lanteto.api.SdkConfig
import com.lanteto.binding.LoginFragmentBinding
import com.lanteto.util.hideSoftInputFromFragment
import com.lanteto.util.isValidEmail
import com.lanteto.util.scrollToBottom
import com.lanteto.util2.GoogleSignInHelper
import com.lanteto.view.TextDrawable
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

class LoginFragment : Hilt_LoginFragment<LoginViewModel, LoginFragmentBinding>(LoginFragmentBinding::inflate) {

    lateinit var googleSignInClient: GoogleSignInClient

    private lateinit var forgotPasswordDrawable: TextDrawable

    /**
     * Scoped to this fragment, and getViewModel returns this one instance, so every observer and
     * every login call share the same state.
     */
    private val loginViewModel: LoginViewModel by viewModels()

    override fun getViewModel(): LoginViewModel {
        return loginViewModel
    }

    override fun initViews() {
        // A result with a two-factor response keeps the activity and opens the two-factor screen;
        // any other result shows main and finishes the hosting activity.
        getViewModel().loginResult.observe(viewLifecycleOwner) {
            if (it.twoFactorResponse != null) {
                NavHostFragment.findNavController(this@LoginFragment).navigate(
                    LoginDirections.twoFactorAction()
                )
            } else {
                NavHostFragment.findNavController(this@LoginFragment).navigate(R.id.showMain)
                requireActivity().finish()
            }
        }
        getViewModel().getErrorsLiveData().observe(viewLifecycleOwner) {
            // An indefinite snackbar stays until OK is tapped.
            with(Snackbar.make(binding.root, it.message!!, Snackbar.LENGTH_INDEFINITE)) {
                setAction(R.string.ok) {
                    dismiss()
                }
                show()
            }
        }

        getViewModel().loading.observe(viewLifecycleOwner) {
            // While loading, the keyboard is hidden and the button loses its text and its clicks,
            // so the spinner shows in its place and a second login cannot be submitted.
            if (it) {
                hideSoftInputFromFragment()
                binding.signinButton.text = ""
                binding.signinButton.isClickable = false
                binding.signinProgress.visibility = View.VISIBLE
            } else {
                binding.signinButton.text = "Sign in"
                binding.signinButton.isClickable = true
                binding.signinProgress.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful results are handled; a cancelled account choice or sign-in does nothing
        // here.
        if (resultCode == Activity.RESULT_OK) {
            // A 3465 result carries a chosen account. Its name starts a new sign-in intent under
            // 3464, so that flow ends in the branch below.
            if (requestCode == 3465 && data != null) {
                GoogleSignInHelper.INSTANCE.getAccountName(data)?.let { accName ->
                    startActivityForResult(
                        GoogleSignInHelper.INSTANCE.getSignInIntent(requireActivity(), accName),
                        3464,
                    )
                }
            }
            if (requestCode == 3464) {
                // getSignedInAccountFromIntent yields a Task that may hold a failure; the view
                // model receives it as is and handles the outcome.
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                getViewModel().handleGoogleSignIn(task)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestProfile()
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()
        googleSignInClient = GoogleSignIn.getClient(requireActivity(), gso)

        // Text rendered as a drawable so it can sit in the password field's end-icon slot.
        forgotPasswordDrawable = TextDrawable(resources, "Forgot?")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            passwordInputLayout.apply {
                // Matches the field's current text colour, or white when the layout has no edit
                // text.
                forgotPasswordDrawable.setTextColor(
                    editText?.currentTextColor ?: Color.WHITE
                )
                endIconMode = TextInputLayout.END_ICON_CUSTOM
                isEndIconVisible = true
                endIconDrawable = forgotPasswordDrawable
                setEndIconOnClickListener {
                    NavHostFragment.findNavController(this@LoginFragment).navigate(LoginDirections.forgotPasswordAction())
                }
                // The end-icon view is set to full opacity so the text drawable is not shown
                // dimmed.
                findViewById<View>(R.id.text_input_end_icon)!!.alpha = 1f
            }
            loginWithSSO.setOnClickListener {
                NavHostFragment.findNavController(this@LoginFragment).navigate(LoginDirections.loginWithSsoAction())
            }
            dontHaveAccount.setOnClickListener {
                NavHostFragment.findNavController(this@LoginFragment).navigate(LoginDirections.noAccountAction())
            }
            emailEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // The scroll is posted 100 ms later instead of run at once, so it happens
                    // after the focus change has been processed.
                    binding.scrollView.postDelayed({
                        scrollToBottom(binding.scrollView)
                    }, 100)
                }
            }
            passwordEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.scrollView.postDelayed({
                        scrollToBottom(binding.scrollView)
                    }, 100)
                }
            }

            emailEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Re-validating only while an error is shown lets the message clear or update
                    // as the user types, without flagging a field before the first submit.
                    if (emailInputLayout.error != null) {
                        isValidEmail(emailInputLayout)
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            passwordEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (passwordInputLayout.error != null) {
                        checkPassword()
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })

            signinButton.setOnClickListener {
                // Because of short-circuiting, an invalid email means checkPassword does not run,
                // so the password error is not refreshed on that tap.
                if (isValidEmail(emailInputLayout) && checkPassword()) {
                    getViewModel().login(emailEditText.text.toString(), passwordEditText.text.toString())
                }
            }
            signinWithGoogleButton.setOnClickListener {
                // Unlike the options in onCreate, these also request a server auth code; the
                // intent returns under 3464 directly, skipping the account-name step.
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestServerAuthCode("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com", false)
                    .build()
                startActivityForResult(
                    GoogleSignIn.getClient(requireActivity(), gso).signInIntent,
                    3464,
                )
            }
            // Five taps on the logo, each within a second of the last, open the environment picker.
            var clickCount = 0
            fun clearClickCount() {
                clickCount = 0
            }
            val clearClickCountRunnable = Runnable { clearClickCount() }
            // Each tap cancels the pending reset and schedules a new one a second later. Taps at
            // 0, 0.5, 0.9, 1.4 and 1.8 s reach five, while a gap of 1.2 s lets the reset set the
            // count back to zero.
            logo.setOnClickListener {
                ++clickCount
                if (clickCount == 5) {
                    showEnvironmentPicker()
                    clickCount = 0
                }
                it.let {
                    it.removeCallbacks(clearClickCountRunnable)
                    it.postDelayed(clearClickCountRunnable, 1000L)
                }
            }
        }
        supportFragmentResult()
    }

    private fun supportFragmentResult() {
        // The flag is stored under the same key as the request; only true shows the confirmation.
        setFragmentResultListener("password_reset_result") { requestKey, bundle ->
            if (bundle.getBoolean(requestKey)) {
                Snackbar.make(binding.root, getText(R.string.forgot_password_instructions_sent), Snackbar.LENGTH_INDEFINITE).apply {
                    setAction(R.string.ok) {
                        dismiss()
                    }
                    show()
                }
            }
        }
    }

    private fun showEnvironmentPicker() {
        // Stays 0 when no environment matches the current mode.
        var selectedItem = 0
        with(SdkConfig.getEnvironments()) {
            val arr = Array(size) {
                ""
            }

            // Each entry is labelled by its mode name, and the one whose mode equals the current
            // environment's is preselected; if several match, the last one wins.
            for (i in 0 until arr.size) {
                if (SdkConfig.getEnvironments()[i].mode == SdkConfig.getEnvironment().mode) {
                    selectedItem = i
                }
                arr[i] = SdkConfig.getEnvironments()[i].mode.name
            }

            with(AlertDialog.Builder(requireContext())) {
                // There is no click listener, so the choice is read only when OK is pressed.
                setSingleChoiceItems(arr, selectedItem, null)

                setPositiveButton("OK") { dialog, which ->
                    dialog.dismiss()
                    with((dialog as AlertDialog).listView) {
                        // checkedItemPosition indexes getEnvironments again, which relies on the
                        // list keeping the same order used for the labels.
                        with(SdkConfig.getEnvironments()[checkedItemPosition]) {
                            SdkConfig.setEnvironment(this)
                        }
                    }
                }
                // The dialog cannot be dismissed by back or an outside tap, so OK is the only way
                // to close it.
                setCancelable(false)

                show()
            }
        }
    }

    private fun checkPassword(): Boolean {
        // Blank covers both empty and whitespace-only input. The else branch clears a stale
        // message once the field is filled.
        if (binding.passwordEditText.text.toString().isBlank()) {
            binding.passwordInputLayout.error = "Enter your password."
            return false
        } else {
            binding.passwordInputLayout.error = null
        }
        return true
    }
}
