/*
 * Holds the main screen's state. On creation it derives admin status from the cached login,
 * refreshes the login and subscription when an access token is stored, registers push tokens and
 * refreshes the repository. The screen reports each part's readiness through the set…Ready
 * methods, which store a flag, may start a load and then recompute readyState. The home, metrics
 * and goals web URLs are built from the current environment's web URL, the theme and the session
 * query, and each is published only when that query is non-null.
 */
package com.lanteto.ui.main

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import com.lanteto.R
import com.lanteto.data.models.Subscription
import com.lanteto.data.sources.legacy.api.ApiEnvironment
import com.lanteto.ui.common.BaseViewModel
import notifications.NotificationType
import repository.AuthRepository
import repository.DataRepository
import session.SessionStore
import avatars.AvatarManager
import boards.BoardsManager
import logging.Logger
import si.zalvovia.gms.play.PlayServicesHelper

class MainActivityVM(
    application: Application,
    dataRepository: DataRepository,
    avatarManager: AvatarManager,
    private val authRepository: AuthRepository,
    val defaultPreferences: SessionStore,
    val boardsManager: BoardsManager
) : BaseViewModel(application, dataRepository) {
    val homeUrl = MutableLiveData<String>()
    val metricsUrl = MutableLiveData<String>()
    val goalsUrl = MutableLiveData<String>()
    private val profileUrl = MutableLiveData<String>()
    val avatar = avatarManager.getAvatar()
    val subscriptionStatus = MutableLiveData<Subscription>()
    val adminState = MutableLiveData<Boolean>()
    val readyState = MutableLiveData(false)
    val navigationTarget = MutableLiveData<Int>()

    /**
     * These readiness flags are changed only by the public setters, and updateReadyState reads
     * them together with adminState.
     */
    private var sessionReady = false
    private var boardsReady = false
    private var metricsReady = false
    private var goalsReady = false
    private var alertsReady = false
    var intentExtras: Bundle? = null
        private set

    init {
        val userLevel = dataRepository.getCachedLogin()
        // A user whose level is 4 counts as admin; with no cached login or user this gives false,
        // so adminState is not null after init.
        adminState.value = userLevel?.user?.let {
            it.level == 4
        } ?: false

        launch {
            // With no stored tokens or no access token, the login refresh, avatar load and
            // subscription update are all skipped.
            val tokens = defaultPreferences.getAccessTokens() ?: return@launch
            tokens.access_token ?: return@launch

            val login = dataRepository.fetchLogin()
            defaultPreferences.saveLogin(login)
            avatarManager.loadAvatar()

            // Any status other than these four leaves subscriptionStatus unchanged.
            when (login.subscriptionStatus) {
                "active" -> subscriptionStatus.value = Subscription.Active
                "paused" -> subscriptionStatus.value = Subscription.Paused(
                    login.pauseResumesAt,
                    login.user?.isAdmin() ?: false,
                    login.requestedDomainEnabled ?: false
                )
                "canceled" -> subscriptionStatus.value = Subscription.Canceled
                "trial_ended" -> subscriptionStatus.value = Subscription.TrialEnded
            }
        }

        // Forwards every token update to the repository
        launch {
            PlayServicesHelper.getToken(application)
                .asFlow()
                .collect {
                    dataRepository.registerToken(it)
                }
        }

        launch {
            dataRepository.refresh()
        }
    }

    /**
     * Admins need only boards, metrics and session ready, while other users also need goals and
     * alerts. readyState is only set to true here, so once reached it stays true even if a flag
     * later becomes false.
     */
    private fun updateReadyState() {
        when (adminState.value) {
            true -> if (boardsReady && metricsReady && sessionReady) {
                readyState.setValue(true)
            }
            false -> if (boardsReady && metricsReady && goalsReady && alertsReady && sessionReady) {
                readyState.setValue(true)
            }
        }
    }

    /**
     * Setting new extras rebuilds homeUrl, so a later notification intent can point the home page
     * at that notification.
     */
    fun setIntentExtras(extras: Bundle?) {
        intentExtras = extras
        handleIntent()
    }

    fun setSessionReady(ready: Boolean) {
        sessionReady = ready
        updateReadyState()
    }

    /**
     * The metrics URL is loaded on every call, whether ready is true or false.
     */
    fun setMetricsReady(ready: Boolean) {
        metricsReady = ready
        loadMetricsUrl()
        updateReadyState()
    }

    fun setGoalsReady(ready: Boolean) {
        goalsReady = ready
        loadGoalsUrl()
        updateReadyState()
    }

    fun setAlertsReady(ready: Boolean) {
        alertsReady = ready
        updateReadyState()
    }

    /**
     * Boards are refreshed on every call, whether ready is true or false.
     */
    fun setBoardsReady(ready: Boolean) {
        boardsReady = ready
        refreshBoards()
        updateReadyState()
    }

    private fun refreshBoards() {
        launch {
            boardsManager.refresh()
        }
    }

    private fun loadGoalsUrl() {
        launch {
            dataRepository.getSessionQuery()?.let { queryString ->
                goalsUrl.value = "${ApiEnvironment.current().webUrl}m/goals?theme=${theme}&$queryString"
            }
        }
    }

    /**
     * A notification with a String MESSAGE_ID and an Int MESSAGE_TYPE matching Scorecard or
     * SmartAlert leads to that notification's page. Anything else leads to the plain home page.
     */
    private fun handleIntent() {
        launch {
            var intentUrl: String? = null
            Logger.info("Bundle? ${intentExtras?.keySet()}")
            intentExtras?.let { bundle ->
                if (bundle.containsKey("MESSAGE_ID") && bundle.containsKey("MESSAGE_TYPE")) {
                    // The safe casts turn a value of another type into null, which the check below
                    // handles the same way as a missing key.
                    val messageId = bundle["MESSAGE_ID"] as? String
                    val messageType = bundle["MESSAGE_TYPE"] as? Int
                    Logger.debug("intentData $messageId $messageType¬")
                    if (messageId != null && messageType != null) {
                        val messageTypeString = when (messageType) {
                            NotificationType.Scorecard.id -> "scorecard"
                            NotificationType.SmartAlert.id -> "alert"
                            else -> null
                        }

                        Logger.info("Notification type $messageTypeString")
                        // For a Scorecard type with id "42", this builds
                        // …m/home/notifications/scorecard/42?theme=…&<query> and switches
                        // navigation to the home tab.
                        if (messageTypeString != null) dataRepository.getSessionQuery()?.let {
                            intentUrl = "${ApiEnvironment.current().webUrl}m/home/notifications/$messageTypeString/$messageId?theme=${theme}&$it"
                            navigationTarget.value = R.id.home_menu
                        }
                    }
                }
            }

            Logger.info("$intentUrl")
            if (intentUrl == null) {
                dataRepository.getSessionQuery()?.let {
                    intentUrl = "${ApiEnvironment.current().webUrl}m/home?theme=${theme}&$it"
                }
            }

            // If the session query is null, homeUrl is set to null.
            homeUrl.value = intentUrl
        }
    }

    private fun loadMetricsUrl() {
        launch {
            dataRepository.getSessionQuery()?.let { queryString ->
                metricsUrl.value = "${ApiEnvironment.current().webUrl}m/metrics?theme=${theme}&$queryString"
            }
        }
    }

    fun setPreferenceFlag(value: Boolean) {
        defaultPreferences.setPreferenceFlag(value)
    }

    fun needsOnboarding(): Boolean {
        return !defaultPreferences.isOnboarded()
    }
}
