/*
 * Closed set of states in which only Paused carries data and the others are singletons.
 */
package com.lanteto.data.models

import org.threeten.bp.LocalDateTime

sealed class Subscription {
    data class Paused(
        val resumesAt: LocalDateTime?,
        val canResume: Boolean,
        val isWhiteLabel: Boolean
    ) : Subscription()

    object Active : Subscription()
    object Canceled : Subscription()
    object TrialEnded : Subscription()
}
