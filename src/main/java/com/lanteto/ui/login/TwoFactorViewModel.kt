/*
 * Holds the two-factor sign-in state as LiveData for the fragment. At construction it reads the
 * pending login's two-factor response and publishes it. verifyCode and resendCode both use that
 * response's temporary token, the first to finish the login and the second to ask for a fresh
 * code. A timer coroutine publishes the resend countdown one second at a time.
 */
package com.lanteto.ui.login

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lanteto.DataboxApplication
import com.lanteto.analytics.Tracker
import com.lanteto.model.Login
import com.lanteto.model.TwoFactorResponse
import com.lanteto.ui.activity.AppPreferences
import com.lanteto.ui.common.BaseViewModel
import com.lanteto.util.getErrorMessage
import com.lanteto.livedata.SingleLiveEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch as launchCoroutine

class TwoFactorViewModel(app: Application) : BaseViewModel(app) {
    val progressData = MutableLiveData<Boolean>()
    /**
     * loginData, twoFactorData and timerData are SingleLiveEvent instances.
     */
    val loginData = SingleLiveEvent<Login>()
    val twoFactorData = SingleLiveEvent<TwoFactorResponse>()
    val timerData = SingleLiveEvent<Long>()

    init {
        component.getLogin()?.twoFactorResponse?.let {
            twoFactorData.value = it
        }
    }

    fun verifyCode(code: String) {
        launchTask {
            // Without a stored temporary token nothing happens, and progressData is not changed.
            component.getLogin()?.twoFactorResponse?.tempToken?.let {
                try {
                    // A null login result is turned into an exception by error(), so it reaches
                    // the same error path as a failed request.
                    val data = component.forceLogin(code, it) ?: error("There was a problem logging you in.")
                    // For a login with a user, that user's email and unopened count are saved to
                    // preferences and the tracker is started for them before the login is
                    // published.
                    data.user?.run {
                        val prefs = AppPreferences(getApplication())
                        prefs.setUserEmail(email)
                        prefs.setUnopenedActivities(unopened)
                        Tracker.getInstance().init(getApplication(), this, hashMapOf())
                    }
                    loginData.value = data
                } catch (e: Exception) {
                    errors.value = Error(getErrorMessage(e))
                } finally {
                    // Runs on success and failure alike, which unlocks the submit button in the
                    // fragment.
                    progressData.value = false
                }
            }
        }
    }

    fun resendCode() {
        launchTask {
            getApplication<DataboxApplication>().session.run {
                requestTwoFactor(getLogin()?.twoFactorResponse?.tempToken)?.let { response ->
                    timerData.value = response.resendInterval.toLong()
                    startTimer(response.resendInterval.toLong())
                }
            }
        }
    }

    // Counts down from the given number of seconds to zero, one step per second
    fun startTimer(seconds: Long) {
        launchCoroutine {
            // Counting includes zero. For example, 30 emits 30, 29 and so on down to 0, which is
            // 31 values, with 0 arriving about 30 seconds after the start.
            for (i in seconds downTo 0L) {
                timerData.value = i
                delay(1000L)
            }
        }
    }
}
