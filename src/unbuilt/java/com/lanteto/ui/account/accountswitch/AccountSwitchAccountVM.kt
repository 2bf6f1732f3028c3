/*
 * Shows the login's user spaces and switches the session to another space. Init reads
 * dataRepository.getLogin() and routes any failure to mutableErrors. switchAccount trades the
 * stored access token through authRepository.switchSpace and saves the response in
 * defaultPreferences.
 */
package com.lanteto.ui.account.accountswitch

import android.app.Application
import androidx.lifecycle.v_2
import com.lanteto.data.models.UserSpace
import com.lanteto.ui.common.BaseViewModel
import d2.SessionStore
import k2.AuthRepository
import k2.DataRepository
import l2.ErrorMessages

class AccountSwitchAccountVM(
    application: Application,
    dataRepository: DataRepository,
    val authRepository: AuthRepository,
    val defaultPreferences: SessionStore
) : BaseViewModel(application, dataRepository) {

    val userSpaces = v_2<List<UserSpace?>>()
    val loadingState = v_2<Boolean>()
    val switchCompleted = v_2<Boolean>()
    val switchInProgress = v_2<Boolean>()

    init {
        // compareBy on !isEnterprise sorts false (enterprise) before true, and the sort is stable,
        // so repository order holds within each group; a missing login or space list gives an
        // empty list.
        launch {
            try {
                // Enterprise spaces are listed first
                userSpaces.n(
                    dataRepository.getLogin()?.userSpaces
                        ?.sortedWith(
                        compareBy({ !it.isEnterprise })
                        )?: listOf()
                )
            } catch (e: Exception) {
                mutableErrors.n(Error(ErrorMessages.from(e)))
            } finally {
                // Runs after success or failure, so loading ends with false either way.
                loadingState.n(false)
            }
        }
    }

    /**
     * Returns 0 when the login, its user or the space id is null.
     */
    fun getCurrentSpaceId(): Int {
        return dataRepository.getLogin()?.user?.spaceId ?: 0
    }

    fun switchAccount(spaceId: Int) {
        // Without a stored access token the body returns early, so nothing is saved and
        // switchCompleted is not set.
        launchSafely(
            body = {
                switchInProgress.n(true)

                val accessToken = defaultPreferences.getAccessTokens()?.access_token ?: return@launchSafely

                val response = authRepository.switchSpace(spaceId, accessToken)

                defaultPreferences.saveLogin(response)
                switchCompleted.n(true)
            },
            final = {
                switchInProgress.n(false)
            }
        )
    }
}
