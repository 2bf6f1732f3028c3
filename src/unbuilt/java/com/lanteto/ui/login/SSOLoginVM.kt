/*
 * Handles single sign-on in two steps. loginWithEmail sends an email to the repository and
 * publishes the reply on ssoEmailResult. loginWithToken exchanges a token for session tokens,
 * loads and saves the login record, and publishes it on loginResult. Failures from the token path
 * are reported on mutableErrors.
 */
package com.lanteto.ui.login

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lanteto.data.models.Login
import com.lanteto.ui.common.BaseViewModel
import d2.SessionStore
import k2.AuthRepository
import k2.DataRepository
import l2.errorMessage
import l3.SingleLiveEvent

class SSOLoginVM(
    private val authRepository: AuthRepository,
    private val preferences: SessionStore,
    application: Application,
    dataRepository: DataRepository
) : BaseViewModel(application, dataRepository) {

    val loginResult = SingleLiveEvent<Login>()
    val ssoEmailResult = SingleLiveEvent<Any>()
    val loading = MutableLiveData<Boolean>()

    fun loginWithEmail(email: String) {
        launch {
            ssoEmailResult.value = authRepository.ssoEmail(email)
        }
    }

    fun loginWithToken(token: String) {
        // postValue can be called from any thread. The finally block clears the flag with value
        // once the launched block ends, whether or not the exchange succeeded.
        loading.postValue(true)
        launch {
            try {
                val result = authRepository.ssoToken(token)
                preferences.saveTokens(result)
                val login = authRepository.loadLogin(accessToken = result.access_token)
                preferences.saveLogin(login)
                login.user?.email?.let { preferences.saveEmail(it) }
                loginResult.value = login
            } catch (e: Exception) {
                mutableErrors.value = Error(e.errorMessage())
            } finally {
                loading.value = false
            }
        }
    }

    fun setLoading(loading: Boolean) {
        this.loading.value = loading
    }
}
