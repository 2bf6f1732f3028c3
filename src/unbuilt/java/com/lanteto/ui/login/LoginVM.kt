/*
 * Signs a user in with either an email and password or a Google account, and stores the session in
 * the injected SessionStore. A successful sign-in on either path runs the same chain: save the
 * tokens, fetch the login record with the new access token, save that record, then set
 * loginResult. The password path can instead return a two-factor challenge, which is published on
 * twoFactorResult.
 */
package com.lanteto.ui.login

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.lanteto.data.models.AccessTokens
import com.lanteto.data.models.AuthResponse
import com.lanteto.data.models.Login
import com.lanteto.data.models.TwoFactor
import com.lanteto.ui.common.BaseViewModel
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import d2.SessionStore
import k2.AuthRepository
import k2.DataRepository
import l3.SingleLiveEvent

class LoginVM(
    application: Application,
    private val authRepository: AuthRepository,
    private val preferences: SessionStore,
    dataRepository: DataRepository
) : BaseViewModel(application, dataRepository) {

    val twoFactorResult = SingleLiveEvent<AuthResponse>()
    val loginResult = SingleLiveEvent<Login>()
    val loading = MutableLiveData<Boolean>()

    init {
        val preference = SessionStore(getApplication())
        preference.init()
    }

    fun login(email: String, password: String) {
        loading.postValue(true)
        launchSafely({
            // Only AccessTokens and TwoFactor results are handled; any other result type leaves
            // both result fields untouched.
            when (val result = authRepository.login(email, password)) {
                is AccessTokens -> {
                    preferences.saveTokens(result)
                    // The login record is fetched with the access token just returned, so this
                    // step can only run after the login call succeeds.
                    val login = authRepository.loadLogin(accessToken = result.access_token)
                    preferences.saveLogin(login)
                    login.user?.email?.let { preferences.saveEmail(email) }
                    loginResult.value = login
                }
                is TwoFactor -> {
                    preferences.saveEmail(email)
                    twoFactorResult.value = result
                }
            }
        }, {
            loading.value = false
        })
    }

    fun signInWithGoogle(completedTask: Task<GoogleSignInAccount>) {
        launch {
            completedTask.result?.apply {
                val idToken = idToken
                val email = email
                // The token and email are copied to locals so these null checks allow smart casts.
                // If either is missing, nothing is published and no error is raised.
                if (idToken != null && email != null) {
                    val result = authRepository.signInWithGoogle(idToken)
                    preferences.saveTokens(result)
                    val login = authRepository.loadLogin(accessToken = result.access_token)
                    preferences.saveLogin(login)
                    login.user?.email?.let { preferences.saveEmail(it) }
                    loginResult.value = login
                }
            }
        }
    }
}
