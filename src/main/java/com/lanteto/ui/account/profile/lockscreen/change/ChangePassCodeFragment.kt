/*
 * Runs the passcode change as a three-step flow on a single passcode input, driven by two fields.
 * verified records that the ViewModel accepted the current passcode, and newPasscode holds the
 * first entry of the new passcode until it is confirmed. Every entry goes through
 * onPasscodeEntered, whose when chooses the step from those two fields. A matching confirmation
 * saves the passcode and navigates up.
 */
package com.lanteto.ui.account.profile.lockscreen.change

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.lanteto.binding.ChangePasscodeFragmentBinding
import com.lanteto.ui.common.BaseBindingFragment
import com.lanteto.util.setupFragmentNavigation

/**
 * Change-passcode screen: the current passcode first, then the new one twice.
 */
class ChangePassCodeFragment :
    BaseBindingFragment<ChangePassCodeVM, ChangePasscodeFragmentBinding>(ChangePasscodeFragmentBinding::inflate) {

    private val changePassCodeViewModel: ChangePassCodeVM by viewModels()
    private var verified = false
    private var newPasscode: String? = null

    override fun getViewModel(): ChangePassCodeVM = changePassCodeViewModel

    override fun initViews() {
        setupFragmentNavigation(binding.toolbar)
        binding.title.text = "Enter current passcode"
        binding.passcode.setOnPasscodeEntered { onPasscodeEntered(it) }
    }

    private fun onPasscodeEntered(passcode: String) {
        val first = newPasscode
        when {
            // A wrong current passcode shows the error and stays on this first step.
            !verified && !viewModel.checkPassCode(passcode) -> binding.passcode.showWrongPasscode()
            !verified -> {
                verified = true
                binding.title.text = "Enter new passcode"
                binding.passcode.clearPasscode()
            }
            // The first entry of the new passcode is only kept; it is compared when the
            // confirmation arrives.
            first == null -> {
                newPasscode = passcode
                binding.title.text = "Confirm new passcode"
                binding.passcode.clearPasscode()
            }
            // E.g. 1234 then 1234 saves it; 1234 then 1243 falls to the else branch, which
            // restarts the new-passcode step while verified stays true.
            first == passcode -> {
                viewModel.setPassCode(passcode)
                NavHostFragment.findNavController(this).navigateUp()
            }
            else -> {
                // A mismatch asks for the new passcode again.
                newPasscode = null
                binding.title.text = "Enter new passcode"
                binding.passcode.showWrongPasscode()
            }
        }
    }
}
