/*
 * Drives a password-change screen. On creation it loads a two-factor challenge, but only if a
 * trust token is stored. submitCode verifies a code against that challenge and keeps the returned
 * trust token, which changePassword then sends along with the access token. Progress flags,
 * results and a resend countdown are exposed as LiveData.
 */
package com.lanteto.ui.account.profile.changepassword

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lanteto.data.models.TwoFactor
import com.lanteto.data.models.Unknown2Fa
import com.lanteto.ui.common.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.Logger
import preferences.SessionStore
import repository.AuthRepository
import repository.DataRepository

class AccountChangePasswordVM(
    private val authRepository: AuthRepository,
    private val defaultPreferences: SessionStore,
    application: Application,
    dataRepository: DataRepository
) : BaseViewModel(application, dataRepository) {

    val changeResult = SingleLiveEvent<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val codeLoading = MutableLiveData<Boolean>()
    val initLoading = MutableLiveData<Boolean>()
    val twoFactor = MutableLiveData<TwoFactor>()

    /**
     * Stays null until submitCode verifies a code, and changePassword passes it unchanged, so a
     * change made earlier sends null.
     */
    private var trustToken: String? = null

    init {
        launchSafely({
            initLoading.value = true
            defaultPreferences.getTrustToken()?.let {
                twoFactor.value = authRepository.loadTwoFactor(it)
            }
        }, {
            initLoading.value = false
        })
    }

    fun submitCode(code: String) {
        // Empty codes are ignored, and when no challenge was loaded in init the verification step
        // is skipped too.
        if (code.isEmpty()) return
        launchSafely({
            codeLoading.value = true
            twoFactor.value?.let { twoFactor ->
                val tokens = authRepository.verifyCode(code, twoFactor.twoFactorId)
                trustToken = tokens.trust_token
                // Replaces the verified challenge with Unknown2Fa once its trust token is kept.
                this@AccountChangePasswordVM.twoFactor.value = Unknown2Fa
            }
        }, {
            codeLoading.value = false
        })
    }

    fun resendCode(twoFactor: TwoFactor) {
        safeLaunch {
            authRepository.sendCode(twoFactor.methodId, twoFactor.twoFactorId)
            startCountdown(15)
        }
    }

    fun changePassword(currentPassword: String, newPassword: String) {
        launchSafely({
            loading.value = true
            // Without a stored access token the block returns early, so changeResult is not
            // published for this call.
            val token = defaultPreferences.getAccessTokens()?.access_token ?: return@launchSafely
            changeResult.value =
                authRepository.changePassword(currentPassword, newPassword, token, trustToken)
        }, {
            loading.value = false
        })
    }

    val countdown = SingleLiveEvent<Long>()

    // Publishes the remaining seconds, one step per second, down to zero
    private fun startCountdown(seconds: Long) {
        launch {
            countdown.value = seconds
            for (remaining in seconds downTo 0) {
                countdown.value = remaining
                delay(1000)
                Logger.log("Remaining $remaining")
            }
        }
    }
}
