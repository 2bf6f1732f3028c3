/*
 * Passcode entry in two steps. The first entry is held in firstEntry and the second is compared
 * with it. Only a matching pair reaches the view model's setPassCode before the screen navigates
 * up. While firstEntry is null, the screen is on the first step.
 */
package com.lanteto.ui.account.profile.lockscreen.set

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.lanteto.binding.SetPasscodeBinding
import com.lanteto.ui.common.BaseBindingFragment
import com.lanteto.util.setupFragmentNavigation

/**
 * Set-passcode screen: the passcode is asked twice and stored only when both entries match.
 */
class SetPassCodeFragment :
    BaseBindingFragment<SetPassCodeVM, SetPasscodeBinding>(SetPasscodeBinding::inflate) {

    private val setPassCodeViewModel: SetPassCodeVM by viewModels()
    private var firstEntry: String? = null

    override fun getViewModel(): SetPassCodeVM = setPassCodeViewModel

    override fun initViews() {
        setupFragmentNavigation(binding.toolbar)
        binding.passcode.setOnPasscodeEntered { onPasscodeEntered(it) }
    }

    private fun onPasscodeEntered(passcode: String) {
        val first = firstEntry
        when {
            first == null -> {
                firstEntry = passcode
                binding.title.text = "Confirm passcode"
                // The field is emptied so that the confirmation is typed from scratch. For
                // example, 1234 then 1234 stores 1234, while 1234 then 4321 goes back to step one.
                binding.passcode.clearPasscode()
            }
            first == passcode -> {
                viewModel.setPassCode(passcode)
                NavHostFragment.findNavController(this).navigateUp()
            }
            else -> {
                // A mismatch starts over from the first entry.
                firstEntry = null
                binding.title.text = "Enter passcode"
                binding.passcode.showWrongPasscode()
            }
        }
    }
}
