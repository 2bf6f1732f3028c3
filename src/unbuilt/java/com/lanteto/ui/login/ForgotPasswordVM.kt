/*
 * Sends a password reset request for an email and publishes whatever the repository returns on
 * resetResult. The loading flag is set while the request runs and cleared by the second block
 * passed to launchSafely.
 */
package com.lanteto.ui.login

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lanteto.ui.common.BaseViewModel
import k2.AuthRepository
import k2.DataRepository
import l2.errorMessage
import l3.SingleLiveEvent

class ForgotPasswordVM(
    val authRepository: AuthRepository,
    application: Application,
    dataRepository: DataRepository
) : BaseViewModel(application, dataRepository) {

    val resetResult = SingleLiveEvent<Any>()
    val loading = MutableLiveData<Boolean>()

    fun resetPassword(email: String) {
        launchSafely({
            loading.value = true
            try {
                resetResult.value = authRepository.resetPassword(email)
            } catch (e: Exception) {
                // A thrown exception becomes an Error on mutableErrors, and resetResult is left
                // unset.
                mutableErrors.value = Error(e.errorMessage())
            }
        }, {
            loading.value = false
        })
    }
}
