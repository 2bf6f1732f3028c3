/*
 * Drives the second login step: submitCode verifies the code, saves the returned tokens, then
 * fetches and saves the login with the new access token before publishing it through loginResult,
 * while loadingState marks the work as running. requestCode asks for a new code and then starts a
 * one-second countdown published through countdown.
 */
package com.lanteto.ui.login

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lanteto.data.models.Login
import com.lanteto.data.models.TwoFactor
import com.lanteto.ui.common.BaseViewModel
import session.SessionStore
import repository.AuthRepository
import repository.DataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.Logger

class TwoFactorVM(
    private val authRepository: AuthRepository,
    private val preferences: SessionStore,
    application: Application,
    dataRepository: DataRepository
) : BaseViewModel(application, dataRepository) {
    val loginResult = SingleLiveEvent<Login>()
    val loadingState = MutableLiveData<Boolean>()
    val countdown = SingleLiveEvent<Long>()

    /**
     * Order matters here: getLogin uses the access token that verifyTwoFactor just returned, and
     * the tokens are saved before the login is fetched.
     */
    fun submitCode(code: String, twoFactorId: String) {
        loadingState.value = true
        launchSafely(
            {
                val tokens = authRepository.verifyTwoFactor(code, twoFactorId)
                preferences.saveAccessTokens(tokens)
                val login = authRepository.getLogin(accessToken = tokens.access_token)
                preferences.saveLogin(login)
                loginResult.value = login
            },
            { loadingState.value = false }
        )
    }

    fun requestCode(twoFactor: TwoFactor) {
        launch {
            authRepository.requestTwoFactorCode(twoFactor.methodId, twoFactor.twoFactorId)
            runCountdown(15)
        }
    }

    private fun runCountdown(seconds: Long) {
        // Launched directly on this scope rather than through BaseViewModel's helper
        (this as CoroutineScope).launch {
            // For runCountdown(15), countdown emits 15, then 14 and so on down to 0, one value per
            // second; a zero or negative argument emits only that value.
            var remaining = seconds
            countdown.value = remaining
            while (remaining > 0) {
                delay(1000)
                Logger.debug("Remaining $remaining")
                remaining--
                countdown.value = remaining
            }
        }
    }
}
