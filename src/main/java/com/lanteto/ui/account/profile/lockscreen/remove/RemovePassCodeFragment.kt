/*
 * Asks for the current passcode. When checkPassCode accepts it, the view model removes the
 * passcode and the screen navigates up; otherwise the passcode field shows its wrong-entry state
 * and waits for another try.
 */
package com.lanteto.ui.account.profile.lockscreen.remove

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.lanteto.binding.RemovePasscodeBinding
import com.lanteto.ui.common.BaseBindingFragment
import com.lanteto.util.setupFragmentNavigation

/**
 * Remove-passcode screen: the current passcode clears the passcode and the biometrics flag.
 */
class RemovePassCodeFragment :
    BaseBindingFragment<RemovePassCodeVM, RemovePasscodeBinding>(RemovePasscodeBinding::inflate) {

    private val removePassCodeViewModel: RemovePassCodeVM by viewModels()

    override fun getViewModel(): RemovePassCodeVM = removePassCodeViewModel

    override fun initViews() {
        setupFragmentNavigation(binding.toolbar)
        binding.title.text = "Enter current passcode"
        binding.passcode.setOnPasscodeEntered { onPasscodeEntered(it) }
    }

    private fun onPasscodeEntered(passcode: String) {
        // The check comes first, so removePassCode never runs for a wrong entry.
        if (viewModel.checkPassCode(passcode)) {
            viewModel.removePassCode()
            NavHostFragment.findNavController(this).navigateUp()
        } else {
            binding.passcode.showWrongPasscode()
        }
    }
}
